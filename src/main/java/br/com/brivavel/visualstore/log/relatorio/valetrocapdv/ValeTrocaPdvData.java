/*
 * Holds the filters and labels for the PDV exchange-voucher report, which ValeTrocaPdv reads to
 * build its query and header. By default the period runs from the first day of the current month
 * up to the moment of construction, and the store range 0 to 9999 and PDV range 0 to 999 span
 * every value the four- and three-digit header formats can show. The value and count fields only
 * have accessors here; ValeTrocaPdv keeps its running totals in local variables.
 */
package br.com.brivavel.visualstore.log.relatorio.valetrocapdv;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public class ValeTrocaPdvData extends BaseRelPdf{
	/**
	 * These labels are translated once, while the object is built, so they follow the language in
	 * effect at construction; lblPdv stays untranslated.
	 */
	protected String  lblPeriodo   = " "+getTranslated(EKeyLanguage.PERIOD.getKey())+": ";
	protected String  lblLoja      = " "+getTranslated(EKeyLanguage.STORE.getKey())+": ";
	protected String  lblSeparador = " "+getTranslated(EKeyLanguage.UNTIL.getKey())+"  ";
	protected String  lblPdv = "Pdv: ";
	/**
	 * Starting the period at midnight on day 1 means an unchanged filter covers the month so far.
	 */
	private Date periodoIni = getFirstDayMonth();
    private Date periodoFim = UtilDate.now();
    private int lojaIni = 0;
    private int lojaFim = 9999;
    private short pdvIni = 0;
    private short pdvFim = 999;
    private Double valor = 0.0;
    private Double valorTotalValesPdv = 0.0;
    private int qtdeVales = 0;
    private int totalGeralVales = 0;
    
    
    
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

	public Double getValorTotalValesPdv() {
		return valorTotalValesPdv;
	}

	public void setValorTotalValesPdv(Double valorTotalValesPdv) {
		this.valorTotalValesPdv = valorTotalValesPdv;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public int getQtdeVales() {
		return qtdeVales;
	}

	public void setQtdeVales(int qtdeVales) {
		this.qtdeVales = qtdeVales;
	}

	public int getTotalGeralVales() {
		return totalGeralVales;
	}

	public void setTotalGeralVales(int totalGeralVales) {
		this.totalGeralVales = totalGeralVales;
	}

	public Date getPeriodoIni() {
		return periodoIni;
	}

	public void setPeriodoIni(Date PeriodoIni) {
		this.periodoIni = PeriodoIni;
	}

	public Date getPeriodoFim() {
		return periodoFim;
	}

	public void setPeriodoFim(Date PeriodoFim) {
		this.periodoFim = PeriodoFim;
	}

	public int getLojaIni() {
		return lojaIni;
	}

	public void setLojaIni(int LojaIni) {
		this.lojaIni = LojaIni;
	}

	public int getLojaFim() {
		return lojaFim;
	}

	public void setLojaFim(int LojaFim) {
		this.lojaFim = LojaFim;
	}
	
	
	/**
	 * Rebuilds the calendar from year, month and day only, so the time is 00:00:00 local: any
	 * moment in a given month yields the 1st of that month at midnight.
	 */
	private Date getFirstDayMonth() {		
		GregorianCalendar greg = new GregorianCalendar();	
		greg.setTime(UtilDate.now());
			
		int dia = 01;
		// Calendar months are zero-based both when read and when passed to the constructor, so no
		// adjustment is needed.
		int mes = greg.get(GregorianCalendar.MONTH);
		int ano = greg.get(GregorianCalendar.YEAR);
			
		greg = new GregorianCalendar(ano, mes, dia);
		return greg.getTime();
	}
   
}
