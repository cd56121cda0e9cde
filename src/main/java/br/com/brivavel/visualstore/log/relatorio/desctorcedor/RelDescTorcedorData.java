/*
 * Holds the filter values for a PDF report built on BaseRelPdf: a date range, store and POS
 * ranges, a supplier code, a model code and a report type. Each value has a plain getter and
 * setter. Only the date defaults are computed; the others start as fixed literals, and modelo
 * starts at 0.
 */
package br.com.brivavel.visualstore.log.relatorio.desctorcedor;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RelDescTorcedorData extends BaseRelPdf{

	/**
	 * Defaults the range to the current month so far: from midnight on its first day up to the
	 * moment the object is built.
	 */
	private Date dataIni = getFirstDayMonth();
	private Date dataFim = UtilDate.now();
	private int lojaIni = 0;
	private int lojaFim = 9999;
	
	private int pdvIni = 0;
	private int pdvFim = 999;
	
	private int fornecedor = 0;
	private int modelo;
	private int tipoRelatorio = 1;

	/**
	 * Rebuilds a calendar from only the year and month of now, with day 1, which also zeroes the
	 * time; for example 14:30 on the 17th gives 00:00 on the 1st of that month.
	 */
	private Date getFirstDayMonth() {
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(Calendar.MONTH);
		int ano = greg.get(Calendar.YEAR);
		greg = new GregorianCalendar(ano, mes, dia);
		return greg.getTime();
	}
	
	public Date getDataIni() {
		return dataIni;
	}
	
	public void setDataIni(Date dt) {
		this.dataIni = dt;
	}
	
	public Date getDataFim() {
		return dataFim;
	}
	
	public void setDataFim(Date dt) {
		this.dataFim = dt;
	}
	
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
	
	public int getPdvIni() {
		return pdvIni;
	}

	public void setPdvIni(int pdvIni) {
		this.pdvIni = pdvIni;
	}

	public int getPdvFim() {
		return pdvFim;
	}

	public void setPdvFim(int pdvFim) {
		this.pdvFim = pdvFim;
	}

	public void setFornecedor(int fornecedor) {
		this.fornecedor = fornecedor;
	}
	
	public int getFornecedor() {
		return fornecedor;
	}
	
	public void setModelo(int modelo) {
		this.modelo = modelo;
	}
	
	public int getModelo() {
		return modelo;
	}
	
	public void setTipoRelatorio(int tipoRelatorio) {
		this.tipoRelatorio = tipoRelatorio;
	}
	
	public int getTipoRelatorio() {
		return this.tipoRelatorio;
	}
}
