package br.com.brivavel.visualstore.log.relatorio.crm;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Classe que contém os dados do relatório.
 * 
 */
public class RelCrmData extends BaseRelPdf {

	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey())+": ";
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey())+": ";
	protected String lblOperador = getTranslated("Operador")+": ";
	protected String lblSeparador = " "+ getTranslated(EKeyLanguage.UNTIL.getKey())+ " ";

	/**
	 * The default period runs from the first day of the current month until the current moment.
	 */
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();
	
	/**
	 * A lojaIni of 0 is used as an equality filter by RelCrm, so a store must be set before
	 * running. Operador 0 means all operators.
	 */
	private int lojaIni = 0;
	/**
	 * lojaFim is stored and exposed but not used by RelCrm's query.
	 */
	private int lojaFim = 9999;
	private int operador = 0;
	
	private Date getFirstDayMonth(){
		
		// Only year and month are kept. The new calendar starts at midnight local time on day 1.
		// For example, any instant in a March resolves to March 1 at 00:00.
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(Calendar.MONTH);
		int ano = greg.get(Calendar.YEAR);
		
		greg = new GregorianCalendar(ano,mes,dia);
		
		return greg.getTime();
	}

	/**
	 * @return the periodoIni
	 */
	public Date getPeriodoIni() {
		return periodoIni;
	}

	/**
	 * @param periodoIni
	 *            the periodoIni to set
	 */
	public void setPeriodoIni(Date periodoIni) {
		this.periodoIni = periodoIni;
	}

	/**
	 * @return the periodoFim
	 */
	public Date getPeriodoFim() {
		return periodoFim;
	}

	/**
	 * @param periodoFim
	 *            the periodoFim to set
	 */
	public void setPeriodoFim(Date periodoFim) {
		this.periodoFim = periodoFim;
	}

	/**
	 * @return the lojaIni
	 */
	public int getLojaIni() {
		return lojaIni;
	}

	/**
	 * @param lojaIni
	 *            the lojaIni to set
	 */
	public void setLojaIni(int lojaIni) {
		this.lojaIni = lojaIni;
	}

	/**
	 * @return the lojaFim
	 */
	public int getLojaFim() {
		return lojaFim;
	}

	/**
	 * @param lojaFim
	 *            the lojaFim to set
	 */
	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}
	
	/**
	 * @return the operador
	 */
	public int getOperador() {
		return operador;
	}
	
	
	/**
	 * @param operador
	 *            the operador to set
	 */
	public void setOperador(int operador) {
		this.operador = operador;
	}

}
