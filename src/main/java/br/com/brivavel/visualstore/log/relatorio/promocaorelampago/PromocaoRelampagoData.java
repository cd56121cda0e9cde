/*
 * Holds the report's filters and the labels used in its header. The defaults cover the period from
 * the first day of the current month up to now, and stores 0 to 9999.
 */
package br.com.brivavel.visualstore.log.relatorio.promocaorelampago;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

// ############################################################################
/**
 * Filtros do relatorio de Promocao Relampago
 */
public abstract class PromocaoRelampagoData extends BaseRelPdf {
	/**
	 * These labels are translated once, when the object is created, and are then concatenated into
	 * the filter lines.
	 */
	protected String lblPeriodo = " " + getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
	protected String lblLoja = " " + getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
	protected String lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + "  ";
	   
	private Date periodoIni = getFirstDayMonth(); 
	private Date periodoFim = UtilDate.now(); 

	/**
	 * The default bounds span every four-digit store number, matching the "0000" padding used in
	 * the header.
	 */
	private int lojaIni = 0;
	private int lojaFim = 9999;

	public Date getPeriodoIni() { return periodoIni; }
	public void setPeriodoIni(Date PeriodoIni) { periodoIni = PeriodoIni; }
	public Date getPeriodoFim() { return periodoFim; }
	public void setPeriodoFim(Date PeriodoFim) { periodoFim = PeriodoFim; }
	public int getLojaIni() { return lojaIni; }
	public void setLojaIni(int LojaIni) { lojaIni = LojaIni; }
	public int getLojaFim() { return lojaFim; }
	public void setLojaFim(int LojaFim) { lojaFim = LojaFim; }


	/**
	 * Rebuilds the date from year, zero-based month and day 1; the constructor also takes a
	 * zero-based month, so no adjustment is needed. The time is left at midnight, e.g. any day of
	 * a month yields the 1st at 00:00.
	 */
	private  Date getFirstDayMonth () {
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(GregorianCalendar.MONTH);
		int ano = greg.get(GregorianCalendar.YEAR);
		greg = new GregorianCalendar(ano, mes, dia);
		return greg.getTime();
	}	

}
// ----------------------------------------------------------------------------
