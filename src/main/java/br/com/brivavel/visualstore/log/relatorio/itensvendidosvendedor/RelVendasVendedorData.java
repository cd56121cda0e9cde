/*
 * Holds the parameters of the sales-by-salesperson report (period, store and supplier) on top of
 * BaseRelPdf, along with label prefixes translated once when the instance is built. A new instance
 * covers the current month up to now, for all stores and suppliers.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidosvendedor;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelVendasVendedorData extends BaseRelPdf {

	//*** variaveis para translacao de labels
	protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
	protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
	protected String lblFornecedor = getTranslated(EKeyLanguage.PROVIDER.getKey()) + ": ";
	protected String lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";
	
	
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now(); 
	/**
	 * A value of 0 leaves out the store filter and the supplier filter in the queries of
	 * RelVendasVendedor.
	 */
	private int loja = 0;
	private long fornecedor = 0;
		
	/**
	 * Rebuilds the calendar from year and month with day 1, which drops the time of day; any
	 * moment on the 17th gives the 1st of that month at 00:00.
	 */
	private Date getFirstDayMonth() {
		GregorianCalendar greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());

		int dia = 1;
		int mes = greg.get(Calendar.MONTH);
		int ano = greg.get(Calendar.YEAR);

		greg = new GregorianCalendar(ano,mes,dia);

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

	public void setFornecedor(long fornecedor) {
		this.fornecedor = fornecedor;
	}

	public long getFornecedor() {
		return fornecedor;
	}

	
}
