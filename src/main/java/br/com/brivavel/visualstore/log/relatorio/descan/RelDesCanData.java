/*
 * Keeps the period and store-range filters and the header label prefixes used by RelDesCan, which
 * reads them through the getters when building its query and filter lines.
 */
package br.com.brivavel.visualstore.log.relatorio.descan;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelDesCanData extends BaseRelPdf {
	
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
	protected String lblLoja    = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
	/**
	 * Padded with two spaces on each side, unlike the single space in the other reports'
	 * separator.
	 */
	protected String lblSeparador = "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + "  ";
	
	/**
	 * The period starts at midnight on the first of the current month and ends at the instant the
	 * object is built. Stores default to 0 through 9999.
	 */
	private Date periodoIni = getFirstDayMonth();
    private Date periodoFim = UtilDate.now();
	private int lojaIni = 0;
	private int lojaFim = 9999;

	public Date getPeriodoIni()
	{
		return periodoIni;
	}
	
	public void setPeriodoIni(Date PeriodoIni)
	{
		periodoIni = PeriodoIni;
	}
	
	public Date getPeriodoFim()
	{
	    return periodoFim;
	}
	
	public void setPeriodoFim(Date PeriodoFim)
	{
	    periodoFim = PeriodoFim;
	}
	
	public int getLojaIni()
	{
	    return lojaIni;
	}
	
	public void setLojaIni(int LojaIni)
	{
	    lojaIni = LojaIni;
	}
	
	public int getLojaFim()
	{
	    return lojaFim;
	}
	
	public void setLojaFim(int LojaFim)
	{
	    lojaFim = LojaFim;
	}
	
	/**
	 * Keeps only the year and month of the current time and sets day 1, so 14:30 on the 15th of
	 * March becomes 00:00 on the 1st of March.
	 */
	private Date getFirstDayMonth(){
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
        int mes = greg.get(Calendar.MONTH);
        int ano = greg.get(Calendar.YEAR);
        greg = new GregorianCalendar(ano, mes, dia);
        return greg.getTime();
	}
}
