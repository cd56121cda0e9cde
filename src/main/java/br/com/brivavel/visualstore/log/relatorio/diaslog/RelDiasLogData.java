/*
 * Holds the day-log report's parameters and header labels, each with a default. The period runs
 * from the start of the current month to now, the store range covers 0 to 9999 and the user is 0
 * until the caller sets them.
 */
package br.com.brivavel.visualstore.log.relatorio.diaslog;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelDiasLogData extends BaseRelPdf {

	protected String lblPeriodo = "Período: ";
	protected String lblLoja = "Loja: ";
	protected String lblSeparador = " à ";
	protected String LojasLiberadas = "";

	/**
	 * Field initializers run before the constructor body, so these defaults are in place as soon
	 * as the report object exists.
	 */
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();
	private int lojaIni = 0;
	private int lojaFim = 9999;
	private int user = 0;

	/**
	 * The day-of-month constructor zeroes the time fields, so any moment in March yields 1 March
	 * at 00:00 in the default time zone.
	 */
	private Date getFirstDayMonth() {
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(GregorianCalendar.MONTH);
		int ano = greg.get(GregorianCalendar.YEAR);

		greg = new GregorianCalendar(ano, mes, dia);
		return greg.getTime();
	}
	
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

	public void setLojaIni(int lojaIni) {
		this.lojaIni = lojaIni;
	}

	public int getLojaFim() {
		return lojaFim;
	}

	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}

	public int getUser() {
		return user;
	}

	public void setUser(int user) {
		this.user = user;
	}

	public void setLojasLiberadas(String lojas) {
		this.LojasLiberadas = lojas;
	}
}
