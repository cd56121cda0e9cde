/*
 * Holds the values parsed from the server's reply to a Pendencia packet: the shared Header fields
 * plus response code, sequence number, comprovante text, reply message and NSU. PendenciaResponse
 * fills it through the setters as XML elements arrive, and callers read the getters afterwards. No
 * field is validated, so numbers stay 0 and strings stay null for any tag the reply lacks.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import java.util.Date;

public class PendenciaResponseData implements Header {

	/**
	 * Starts at 6 but, unlike the request side, can be overwritten through setIdPacote when the
	 * reply carries ID_PACOTE.
	 */
	private int idPacote = 6;
	private int versaoLayout;
	private int agente;
	private int regiao;
	private int pdv;
	private Date data;
	private int idRede;
	/**
	 * codtrnID and codtrnValue have no branch in PendenciaResponse.element, so parsing leaves them
	 * at 0.
	 */
	private int codtrnID;
	private int codtrnValue;
	private int codResposta;
	private int sequencial;
	/**
	 * Kept as the raw string the parser passes, with no conversion.
	 */
	private String comprovante;
	private String mensagemResposta;
	/**
	 * A long rather than an int, so NSU values above 2147483647 parse without overflow.
	 */
	private long nsuTransacao;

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
	 * Not part of Header; it lets the parser record the id the server reports.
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

	public int getSequencial() {
		return sequencial;
	}

	public void setSequencial(int sequencial) {
		this.sequencial = sequencial;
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
