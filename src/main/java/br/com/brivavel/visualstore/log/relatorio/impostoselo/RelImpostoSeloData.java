/*
 * Holds the filter state and translated filter labels for the report: period and store bounds with
 * their defaults, which the subclass reads when building queries and header lines.
 */
package br.com.brivavel.visualstore.log.relatorio.impostoselo;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelImpostoSeloData extends BaseRelPdf
{
	/**
	 * Labels are translated once, when the object is built.
	 */
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
	protected String lblSeparador = (" " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ");
	protected String lblTodos = getTranslated(EKeyLanguage.ALL.getKey());
	/**
	 * Defaults run from the first day of the current month to now and from store 0 to 9999; the
	 * setters accept any value without checks.
	 */
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();
	private int lojaIni = 0;
	private int lojaFim = 9999;

	private Date getFirstDayMonth()
	{
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(GregorianCalendar.MONTH);
		int ano = greg.get(GregorianCalendar.YEAR);

		// Rebuilding the calendar from year, month and day 1 drops the time of day, so the period
		// starts at midnight, while the end default keeps the current time.
		greg = new GregorianCalendar(ano, mes, dia);
		return greg.getTime();
	}

	public Date getPeriodoIni()
	{
		return this.periodoIni;
	}

	public void setPeriodoIni(Date periodoIni)
	{
		this.periodoIni = periodoIni;
	}

	public Date getPeriodoFim()
	{
		return this.periodoFim;
	}

	public void setPeriodoFim(Date periodoFim)
	{
		this.periodoFim = periodoFim;
	}

	public int getLojaIni()
	{
		return this.lojaIni;
	}

	public void setLojaIni(int lojaIni)
	{
		this.lojaIni = lojaIni;
	}

	public int getLojaFim()
	{
		return this.lojaFim;
	}

	public void setLojaFim(int lojaFim)
	{
		this.lojaFim = lojaFim;
	}
}
