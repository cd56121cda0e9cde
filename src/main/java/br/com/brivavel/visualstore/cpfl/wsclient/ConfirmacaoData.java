/*
 * Holds the values of a confirmation request, grouped as the header and body of the XML that
 * Confirmacao builds. Every field is plain state with a getter and setter, except idPacote. The
 * request is filled in by the caller, except codtrnID, which CPFLCentral.confirmacao sets to 1.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import java.util.Date;

public class ConfirmacaoData implements Header
{
	// ADMINISTRATIVO
	private final int idPacote = 3;
	
	// HEADER
	private int versaoLayout;
	private int agente;
	private int regiao;
	private int pdv;
	/**
	 * One Date supplies both the DATA and the HORA tags.
	 */
	private Date data;
	private int idRede;
	
	// BODY
	private int codtrnID;
	private int codtrnValue;
	private int sequencial; // String N(6)
	private int codResposta; // String N(2)
	/**
	 * A long, because ten digits reach 9,999,999,999, which is above the int maximum of
	 * 2,147,483,647.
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

	/**
	 * Spelled with a lower-case c, unlike getCodResposta in ConfirmacaoResponseData; Confirmacao
	 * calls it by this spelling.
	 */
	public int getcodResposta() {
		return codResposta;
	}

	public void setcodResposta(int codResposta) {
		this.codResposta = codResposta;
	}

	public long getNsuTransacao() {
		return nsuTransacao;
	}

	public void setNsuTransacao(long nsuTransacao) {
		this.nsuTransacao = nsuTransacao;
	}
}
