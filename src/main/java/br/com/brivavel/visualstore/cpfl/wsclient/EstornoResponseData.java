/*
 * Holds the fields of a reversal reply, as set by EstornoResponse.element. It matches
 * ConfirmacaoResponseData, with one more field, dataContabil, a second date that carries no time.
 * idPacote has a setter because it is read from the reply. Any tag missing from the reply leaves
 * its field at the Java default: 0 for numbers and null for Date and String.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import java.util.Date;

public class EstornoResponseData implements Header
{
	// ADMINISTRATIVO
	private int idPacote;
	
	// HEADER
	private int versaoLayout;
	private int agente;
	private int regiao;
	private int pdv;
	/**
	 * Starts as the DATA date; EstornoResponse adds the HORA time of day to it.
	 */
	private Date data;
	private int idRede;
	
	// BODY
	private int codtrnID;
	private int codtrnValue;
	private int sequencial;
	private int codResposta;
	/**
	 * Parsed with the yyyyMMdd pattern only, so it carries no time of day, unlike data.
	 */
	private Date dataContabil;
	private String comprovante;
	/**
	 * Raw text of MENSAGEM_RESPOSTA with no conversion.
	 */
	private String mensagemResposta;
	/**
	 * A long, so a ten-digit NSU larger than the int maximum still fits.
	 */
	private long nsuTransacao; //String N(10)
	
	public int getCodtrnID() {
		return codtrnID;
	}

	public void setCodtrnID(int codtrnID) {
		this.codtrnID = codtrnID;
	}

	public int getCodtrnValue() {
		return codtrnValue;
	}

	public void setCodtrnValue(int codtrnValue) {
		this.codtrnValue = codtrnValue;
	}

	// Administrativo
	public int getIdPacote() {
		return idPacote;
	}

	public void setIdPacote(int idPacote) {
		this.idPacote = idPacote;
	}
	
	
	// HEADER
	public int getVersaoLayout() {
		return versaoLayout;
	}
	
	public void setVersaoLayout(int versaoLayout) {
		this.versaoLayout = versaoLayout;
	}
	
	public int getAgente() {
		return agente;
	}
	
	public void setAgente(int agente) {
		this.agente = agente;
	}
	
	public int getRegiao() {
		return regiao;
	}
	
	public void setRegiao(int regiao) {
		this.regiao = regiao;
	}
	
	public int getPdv() {
		return pdv;
	}
	
	public void setPdv(int pdv) {
		this.pdv = pdv;
	}
	
	public Date getData() {
		return data;
	}
	
	public void setData(Date data) {
		this.data = data;
	}
	
	public int getIdRede() {
		return idRede;
	}
	
	public void setIdRede(int idRede) {
		this.idRede = idRede;
	}
	
	
	// BODY
	public int getSequencial() {
		return sequencial;
	}

	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
	}

	public int getCodResposta() {
		return codResposta;
	}

	public void setCodResposta(int codResposta) {
		this.codResposta = codResposta;
	}

	public Date getDataContabil() {
		return dataContabil;
	}

	public void setDataContabil(Date dataContabil) {
		this.dataContabil = dataContabil;
	}
	
	public String getComprovante() {
		return comprovante;
	}

	public void setComprovante(String comprovante) {
		this.comprovante = comprovante;
	}

	public String getMensagemResposta() {
		return mensagemResposta;
	}

	public void setMensagemResposta(String mensagemResposta) {
		this.mensagemResposta = mensagemResposta;
	}

	public long getNsuTransacao() {
		return nsuTransacao;
	}

	public void setNsuTransacao(long nsuTransacao) {
		this.nsuTransacao = nsuTransacao;
	}
}
