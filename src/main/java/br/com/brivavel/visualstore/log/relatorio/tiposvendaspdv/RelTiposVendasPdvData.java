/*
 * Holds the filter and record parameters for a point-of-sale sales-type PDF report on top of
 * BaseRelPdf: a store range, a date range, single-record keys (store, PDV number, coupon and NSU
 * events, sale type, date) and a detail flag. Every member is a plain getter or setter, with no
 * checks between the values.
 */
package br.com.brivavel.visualstore.log.relatorio.tiposvendaspdv;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

/**
 * Abstract, so it cannot be created on its own; a concrete subclass that produces the document is
 * needed before it can be used.
 */
public abstract class RelTiposVendasPdvData  extends BaseRelPdf {
	/**
	 * Bounds of a store range; nothing here enforces that lojaIni is not greater than lojaFim.
	 */
	private int lojaIni, lojaFim;
	private Date dataIni, dataFim;
	/**
	 * These int fields start at 0 until set, so a reader cannot tell an unset value from a real
	 * zero.
	 */
	private int loja, numPdv, evtCupom, evtNsu, tipoVenda;
	private Date data;
	/**
	 * Defaults to false until setDetalhe is called.
	 */
	private boolean detalhe;

	public int getLojaIni() {
		return lojaIni;
	}

	public void setLojaIni(int lojaIni) {
		this.lojaIni = lojaIni;
	}

	public int getLojaFim() {
		return lojaFim;
	}

	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}

	public Date getDataIni() {
		return dataIni;
	}

	public void setDataIni(Date dataIni) {
		this.dataIni = dataIni;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getNumPdv() {
		return numPdv;
	}

	public void setNumPdv(int numPdv) {
		this.numPdv = numPdv;
	}

	public int getEvtCupom() {
		return evtCupom;
	}

	public void setEvtCupom(int evtCupom) {
		this.evtCupom = evtCupom;
	}

	public int getEvtNsu() {
		return evtNsu;
	}

	public void setEvtNsu(int evtNsu) {
		this.evtNsu = evtNsu;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public void setTipoVenda(int tipoVenda) {
		this.tipoVenda = tipoVenda;
	}
	public int getTipoVenda() {
		return tipoVenda;
	}

	public boolean isDetalhe() {
		return detalhe;
	}

	public void setDetalhe(boolean detalhe) {
		this.detalhe = detalhe;
	}
	
}
