/*
 * Holds the translated labels used in filter headers, plus the period, store and operator ranges
 * that the report query filters on. Without setters being called, the ranges default to the first
 * day of the current month up to now, stores 0 to 9999 and operators 0 to 999999.
 */
package br.com.brivavel.visualstore.log.relatorio.cupomcancelado;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelCupomCanceladoData extends BaseRelPdf {
	
	//Labels
	protected String lblAgrupamento = getTranslated(EKeyLanguage.GROUPING.getKey()) + ":";	
	/**
	 * Field initializers run after the BaseRelPdf constructor, so getTranslated is called on a
	 * constructed superclass.
	 */
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
	protected String lblPdv = getTranslated(EKeyLanguage.POS.getKey()) + ": ";
	protected String lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";
	protected String lblTodos = getTranslated(EKeyLanguage.ALL.getKey());
	protected String lblLegenda = getTranslated(EKeyLanguage.CAPTION.getKey()) + ": ";
	protected String lblUsuario = getTranslated(EKeyLanguage.USER.getKey()) + ": ";
	
	// Filtros do relatório: período, faixa de lojas e faixa de operadores
	private Date periodoIni = getFirstDayMonth();
	
	/**
	 * Set once when the object is built, not when the report runs.
	 */
	private Date periodoFim = UtilDate.now();
	
	private int lojaIni = 0;
	
	private int lojaFim = 9999;
	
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
	 * Rebuilds the date from the current year and month with day 1, which drops the time part. The
	 * MONTH value is 0-based but is passed straight back to the constructor, so it stays
	 * consistent.
	 */
	private Date getFirstDayMonth(){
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
	
}
