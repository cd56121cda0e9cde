/*
 * Holds what an outgoing request packet with id 1 needs: the shared Header fields and the body
 * fields sequence number, bar code, capture form, amount and payment form. Solicitacao reads these
 * getters to build its XML, so each should be set before getXml is called. An unset int goes out
 * as zeros, and an unset codBarras is written as the text null.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import java.util.Date;

public class SolicitacaoData implements Header {
	
	/**
	 * Final, so getIdPacote always returns 1, matching the literal 01 that Solicitacao writes.
	 */
	private final int idPacote = 1;
	private int versaoLayout;
	private int agente;
	private int regiao;
	private int pdv;
	private Date data;
	private int idRede;
	private int codtrnID;
	private int codtrnValue;
	private int sequencial;
	private String codBarras;
	private int formaCaptura;
	/**
	 * Amount in whole units; Solicitacao multiplies it by 100 before formatting, so 12.50 becomes
	 * 1250.0.
	 */
	private double valor;
	/**
	 * Capitalized field name; getFormaPgto and setFormaPgto are the only way to reach it.
	 */
	private int FormaPgto;

	@Override
	public int getCodtrnID() {
		return codtrnID;
	}

	@Override
	public void setCodtrnID(int codtrnID) {
		this.codtrnID = codtrnID;
	}

	@Override
	public int getCodtrnValue() {
		return codtrnValue;
	}

	@Override
	public void setCodtrnValue(int codtrnValue) {
		this.codtrnValue = codtrnValue;
	}

	@Override
	public int getIdPacote() {
		return this.idPacote;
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
	
	public int getFormaCaptura() {
		return formaCaptura;
	}
	
	public void setFormaCaptura(int formaCaptura) {
		this.formaCaptura = formaCaptura;
	}
	
	public double getValor() {
		return valor;
	}
	
	public void setValor(double valor) {
		this.valor = valor;
	}
	
	public int getFormaPgto() {
		return FormaPgto;
	}

	public void setFormaPgto(int formaPgto) {
		FormaPgto = formaPgto;
	}
	
	
}
