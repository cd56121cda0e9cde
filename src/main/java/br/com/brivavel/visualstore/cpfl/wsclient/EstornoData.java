/*
 * Holds the values of a reversal request, grouped as the header and body of the XML that Estorno
 * builds. Every field is plain state with a getter and setter, except idPacote, which is fixed at
 * 7. The caller fills the fields before the request is sent, except codtrnID, which
 * CPFLCentral.estorno sets to 2.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import java.util.Date;

public class EstornoData implements Header 
{
	// ADMINISTRATIVO
	private final int idPacote = 7;
	
	// HEADER
	private int versaoLayout;
	private int agente;
	private int regiao;
	private int pdv;
	/**
	 * Used for both DATA and HORA in the request.
	 */
	private Date data;
	private int idRede;

	// BODY
	private int codtrnID; 	// String N(3)
	private int codtrnValue;	// String N(6)
	private int sequencial; // String N(6)
	/**
	 * Kept as a String and sent unchanged, unlike the numeric fields, which are zero-padded.
	 */
	private String codBarras;
	/**
	 * Given in whole units; Estorno multiplies it by 100 to send it in centavos, so 7.35 is sent
	 * as 735.
	 */
	private double valor;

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

	public String getCodBarras() {
		return codBarras;
	}

	public void setCodBarras(String codBarras) {
		this.codBarras = codBarras;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}
}
