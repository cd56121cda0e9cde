/*
 * Base for the PIS report, holding its filters (period, store and discount mode) and the
 * translated header labels. The period defaults to running from the first day of the current month
 * to the current moment.
 */
package br.com.brivavel.visualstore.log.relatorio.pis;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelPisData extends BaseRelPdf
{
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
	protected String lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";
	
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();
	private int loja = 0;
	/**
	 * The default of 0 makes the report subtract discounts from sales; any other value reports
	 * gross totals.
	 */
	private short desconto = 0;
	
	private Date getFirstDayMonth(){
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		
		
		int dia = 1;
		int mes = greg.get(GregorianCalendar.MONTH);
		int ano = greg.get(GregorianCalendar.YEAR);
		
		// Building the calendar from year, month and day 1 also resets the time to midnight, so
		// the default period starts at the very beginning of the month.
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


	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getLoja() {
		return loja;
	}

	public void setDesconto(short desconto) {
		this.desconto = desconto;
	}

	public short getDesconto() {
		return desconto;
	}
}
