/*
 * Holds the values parsed from the reply to a request packet: the shared Header fields plus
 * response code and message, the DATA_CONTABIL date, NSU, sequence number and amount.
 * SolicitacaoResponse writes them through the setters as tags arrive, and callers read the getters
 * afterwards. Nothing is validated; fields whose tags are absent keep 0, 0.0 or null.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import java.util.Date;

public class SolicitacaoResponseData implements Header {

	/**
	 * Has no initializer, unlike the other packet classes, so getIdPacote returns 0 until the
	 * reply's ID_PACOTE sets it.
	 */
	private int idPacote;
	private int versaoLayout;
	private int agente;
	private int regiao;
	private int pdv;
	/**
	 * Holds both day and time: DATA sets the day, then HORA merges in the time.
	 */
	private Date data;
	private int idRede;
	private int codtrnID;
	private int codtrnValue;
	private int codResposta;
	private String mensagemResposta;
	private Date dataContabil;
	/**
	 * A long, so NSU values above the int range parse without overflow.
	 */
	private long nsuTransacao;
	private int sequencial;
	/**
	 * Already in whole units, because the parser divides the hundredths it receives by 100.
	 */
	private double valor;

	@Override
	public int getCodtrnID() {
		return this.codtrnID;
	}

	@Override
	public void setCodtrnID(int codtrnID) {
		this.codtrnID = codtrnID;
	}

	@Override
	public int getCodtrnValue() {
		return this.codtrnValue;
	}

	@Override
	public void setCodtrnValue(int codtrnValue) {
		this.codtrnValue = codtrnValue;
	}

	@Override
	public int getIdPacote() {
		return this.idPacote;
	}
	
	/**
	 * Outside Header; it lets the parser store the id the server reports.
	 */
	public void setIdPacote(int idPacote) {
		this.idPacote = idPacote;
	}
	
	@Override
	public int getVersaoLayout() {
		return this.versaoLayout;
	}
	
	@Override
	public void setVersaoLayout(int versaoLayout) {
		this.versaoLayout = versaoLayout;
	}
	
	@Override
	public int getAgente() {
		return this.agente;
	}
	
	@Override
	public void setAgente(int agente) {
		this.agente = agente;
	}
	
	@Override
	public int getRegiao() {
		return this.regiao;
	}
	
	@Override
	public void setRegiao(int regiao) {
		this.regiao = regiao;
	}
	
	@Override
	public int getPdv() {
		return this.pdv;
	}
	
	@Override
	public void setPdv(int pdv) {
		this.pdv = pdv;
	}
	
	@Override
	public Date getData() {
		return this.data;
	}
	
	@Override
	public void setData(Date data) {
		this.data = data;
	}
	
	@Override
	public int getIdRede() {
		return this.idRede;
	}
	
	@Override
	public void setIdRede(int idRede) {
		this.idRede = idRede;
	}

	public int getCodResposta() {
		return codResposta;
	}

	public void setCodResposta(int codResposta) {
		this.codResposta = codResposta;
	}

	public String getMensagemResposta() {
		return mensagemResposta;
	}

	public void setMensagemResposta(String mensagemResposta) {
		this.mensagemResposta = mensagemResposta;
	}

	public Date getDataContabil() {
		return dataContabil;
	}

	public void setDataContabil(Date dataContabil) {
		this.dataContabil = dataContabil;
	}

	public long getNsuTransacao() {
		return nsuTransacao;
	}

	public void setNsuTransacao(long nsuTransacao) {
		this.nsuTransacao = nsuTransacao;
	}

	public int getSequencial() {
		return sequencial;
	}

	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}
		
}
