/*
 * Holds the parking report's parameters, namely the period, store range, sort field and sort
 * direction, along with the label prefixes its header lines use.
 */
package br.com.brivavel.visualstore.log.relatorio.estacionamento;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public abstract class RelEstacionamentoData extends BaseRelPdf
{
	protected String lblPeriodo = "Período: ";
	protected String lblLoja = "Loja: ";
	protected String lblSeparador = " à ";
	
	/**
	 * By default the report covers stores 1 to 999 and starts and ends the period at
	 * UtilDate.now().
	 */
	private int lojaIni = 1;
	private int lojaFim = 999;
	private Date periodoIni = UtilDate.now();
	private Date periodoFim = UtilDate.now(); 
	
	/**
	 * Null until set, in which case getRst adds no extra sort field.
	 */
	private String ordenarByCampo;
	
	/**
	 * Defaults to false, which the report treats as descending order.
	 */
	private boolean asc;
	
	
	public Date getPeriodoIni() {
		return periodoIni;
	}
	public void setPeriodoIni(Date periodoIni) {
		this.periodoIni = periodoIni;
	}
	public Date getPeriodoFim() {
		return periodoFim;
	}
	public void setPeriodoFim(Date periodoFim) {
		this.periodoFim = periodoFim;
	}
	public int getLojaIni() {
		return lojaIni;
	}
	/**
	 * Sets only the start of the store range; the end is set through setLojaFim.
	 */
	public void setLoja(int lojaIni) {
		this.lojaIni = lojaIni;
	}
	public int getLojaFim() {
		return lojaFim;
	}
	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}
	public String getOrdenarByCampo() {
		return ordenarByCampo;
	}
	public void setOrdenarByCampo(String ordenarByCampo) {
		this.ordenarByCampo = ordenarByCampo;
	}
	
	public boolean isAsc() {
		return asc;
	}
	
	public void setAsc(boolean asc) {
		this.asc = asc;
	}
}
