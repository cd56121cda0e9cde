/*
 * Holds the filter state and translated header labels for the packaging log report: period, store
 * range and product id. The defaults are the first day of the current month up to now, stores 0 to
 * 9999 and product 0. The labels are translated once during field initialisation through
 * getTranslated from BaseRelPdf.
 */
package br.com.brivavel.visualstore.log.relatorio.log.embalagemloja;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public class RelLojaEmbalagemLojaData extends BaseRelPdf {
	
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey())+ ": ";
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey())+ ": ";
	protected String lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";
	protected String lblTodos = getTranslated(EKeyLanguage.ALL.getKey());
	protected String lblProdutoId = getTranslated(EKeyLanguage.PRODUCT_ID.getKey())+ ": ";

	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();
	private int lojaIni = 0;
	private int lojaFim = 9999;
	/**
	 * Zero, the default, means every product: the subclass skips the product filter and shows the
	 * all label.
	 */
	private long produtoId;
	
	/**
	 * Rebuilds a calendar from the current year and month with day 1. The three-argument
	 * constructor leaves the hour, minute and second at zero, so any day in a month yields
	 * midnight on its 1st.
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
	public long getProdutoId() {
		return produtoId;
	}
	public void setProdutoId(long produtoId) {
		this.produtoId = produtoId;
	}

}
