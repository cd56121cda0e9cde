/*
 * Holds the filters shared by financial reports, plus label texts used in their headers: a date
 * period, a store range and a PDV range. Subclasses read the values through the getters when
 * building queries and header lines. With no setter calls the report covers the first day of the
 * current month up to now, stores 0 to 9999 and PDVs 0 to 999.
 */
package br.com.brivavel.visualstore.log.relatorio.financeiro;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelFinanceiroData extends BaseRelPdf {
	
	protected String lblAgrupamento = "Agrupamento: ";
	protected String lblPeriodo = "Período: ";
	protected String lblLoja = "Loja: ";
	protected String lblPdv = "Pdv: ";
	protected String lblSeparador = " à ";	
	protected String lblTodos = "Todos";
	
	protected String lblFinalizTroca = "Finalizadoras Troca:";
	
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();

	private int lojaIni = 0;
	private int lojaFim = 9999;
	private short pdvIni = 0;
	private short pdvFim = 999;

	/**
	 * Rebuilds the calendar from the current year and month with day 1, which drops the time of
	 * day, so any moment in a month gives that month's first day at midnight.
	 */
	private Date getFirstDayMonth() {
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(2);
		int ano = greg.get(1);
		greg = new GregorianCalendar(ano, mes, dia);
		return greg.getTime();
	}

	public Date getPeriodoIni() {
		return this.periodoIni;
	}

	public void setPeriodoIni(Date periodoIni) {
		this.periodoIni = periodoIni;
	}

	public Date getPeriodoFim() {
		return this.periodoFim;
	}

	public void setPeriodoFim(Date periodoFim) {
		this.periodoFim = periodoFim;
	}

	public int getLojaIni() {
		return this.lojaIni;
	}

	public void setLojaIni(int lojaIni) {
		this.lojaIni = lojaIni;
	}

	public int getLojaFim() {
		return this.lojaFim;
	}

	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}

	public short getPdvIni() {
		return this.pdvIni;
	}

	public void setPdvIni(short pdvIni) {
		this.pdvIni = pdvIni;
	}

	public short getPdvFim() {
		return this.pdvFim;
	}

	public void setPdvFim(short pdvFim) {
		this.pdvFim = pdvFim;
	}
}
