/*
 * Holds the filter state shared by fiscal-data PDF reports: translated label prefixes for header
 * lines, and start and end bounds for period, store, PDV and operator. Each bound keeps its
 * default until its setter replaces it. The period defaults to the first day of the current month
 * through the moment the object is built.
 */
package br.com.brivavel.visualstore.log.relatorio.dadosfiscais;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelDadosFiscaisData extends BaseRelPdf {
	
	/**
	 * Labels are resolved through getTranslated when the instance is created. Each prefix ends in
	 * ": " so a value can be appended directly, and lblSeparador is padded with a space on both
	 * sides to sit between two values.
	 */
	protected String lblAgrupamento = getTranslated(EKeyLanguage.GROUPING.getKey()) + ": ";
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
	protected String lblPdv = getTranslated(EKeyLanguage.PDV_NUMBER.getKey()) + ": ";
	protected String lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";
	protected String lblTodos = getTranslated(EKeyLanguage.ALL.getKey());
	protected String lblLegenda = getTranslated(EKeyLanguage.SUBTITLE.getKey()) + ": ";
	protected String lblItemStatus = getTranslated(EKeyLanguage.STATUS.getKey()) + ": ";
	protected String lblUsuario = getTranslated(EKeyLanguage.USER.getKey()) + ": ";
	
	/**
	 * Both defaults are computed at construction: the start is midnight on the first of the
	 * current month, and the end is the current instant.
	 */
	private Date periodoIni = getFirstDayMonth();
    private Date periodoFim = UtilDate.now();
	
	private int lojaIni = 0;
	private int lojaFim = 9999;
	
	private short pdvIni = 0;
	private short pdvFim = 256;
	private long operadorIni = 0;
	private long operadorFim = 999999;
	
	
	public long getOperadorIni() {
		return operadorIni;
	}

	public void setOperadorIni(long operadorIni) {
		this.operadorIni = operadorIni;
	}

	public long getOperadorFim() {
		return operadorFim;
	}

	public void setOperadorFim(long operadorFim) {
		this.operadorFim = operadorFim;
	}

	/**
	 * Rebuilds a calendar from only the year and month of the current time with day 1, which drops
	 * the time of day. Example: at 14:30 on the 15th of March it returns 00:00 on the 1st of March
	 * in the default time zone.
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

  	
	public Date getPeriodoIni()
	{
		return periodoIni;
	}
	
	public void setPeriodoIni(Date periodoIni)
	{
		this.periodoIni = periodoIni;
	}
	
	public Date getPeriodoFim()
	{
	    return periodoFim;
	}
	
	public void setPeriodoFim(Date periodoFim)
	{
	    this.periodoFim = periodoFim;
	}
	
	public int getLojaIni()
	{
	    return lojaIni;
	}
	
	public void setLojaIni(int lojaIni)
	{
	    this.lojaIni = lojaIni;
	}
	
	public int getLojaFim()
	{
	    return lojaFim;
	}
	
	public void setLojaFim(int lojaFim)
	{
	    this.lojaFim = lojaFim;
	}
	
	public short getPdvIni() {
 		return pdvIni;
 	}

 	public void setPdvIni(short pdvIni) {
 		this.pdvIni = pdvIni;
 	}

 	public short getPdvFim() {
 		return pdvFim;
 	}

 	public void setPdvFim(short pdvFim) {
 		this.pdvFim = pdvFim;
 	}
}
