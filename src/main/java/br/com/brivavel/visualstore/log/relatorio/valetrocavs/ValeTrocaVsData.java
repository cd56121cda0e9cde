/*
 * Holds the filter state for the devol report. The label prefixes are translated once, when the
 * object is built. The period defaults to the first day of the current month through now, and the
 * store range defaults to 0 through 9999. ValeTrocaVs reads these values through the getters when
 * it builds its query, header and file name.
 */
package br.com.brivavel.visualstore.log.relatorio.valetrocavs;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class ValeTrocaVsData extends BaseRelPdf {

    /**
     * The leading and trailing spaces let these labels be joined directly to formatted values in
     * the header filters.
     */
    protected String lblPeriodo = (" " + getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ");
    protected String lblLoja = (" " + getTranslated(EKeyLanguage.STORE.getKey()) + ": ");
    protected String lblSeparador = (" " + getTranslated(EKeyLanguage.UNTIL.getKey()) + "  ");
	private Date periodoIni = getFirstDayMonth();
	private Date periodoFim = UtilDate.now();
	private int lojaIni = 0;
	/**
	 * 0 to 9999 spans every store code that the 0000 format prints, so the report covers all
	 * stores unless the range is narrowed.
	 */
	private int lojaFim = 9999;
	private Double valor = 0.0;
	private int qtdeVales = 0;
	private int totalGeralVales = 0;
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

    public ValeTrocaVsData() {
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
     * Rebuilds the calendar from year and month only, so the result is midnight local time on day
     * 1; for example, a call made in the afternoon of the 17th yields the 1st at 00:00:00.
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
