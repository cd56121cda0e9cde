/*
 * Carries the header values of an outgoing packet whose package id is fixed at 5, plus a
 * transaction NSU. Every field is a plain property, read and written through its accessor with no
 * checks. The methods marked @Override come from Header, so code holding only a Header can fill
 * the shared fields, while the NSU needs the concrete type.
 */
package br.com.brivavel.visualstore.cpfl.wsclient;

import java.util.Date;

public class PendenciaData implements Header {

	/**
	 * Final and never assigned elsewhere, so getIdPacote always returns 5 and this class has no
	 * setter for it.
	 */
	private final int idPacote = 5;
	private int versaoLayout;
	private int agente;
	private int regiao;
	private int pdv;
	private Date data;
	private int idRede;
	private int codtrnID;
	private int codtrnValue;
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

	/**
	 * Not an override, so the NSU is reachable only through PendenciaData itself.
	 */
	public long getNsuTransacao() {
		return this.nsuTransacao;
	}

	public void setNsuTransacao(long nsuTransacao) {
		this.nsuTransacao = nsuTransacao;
	}

}
