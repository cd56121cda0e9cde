/*
 * Holds the discount report's filter parameters, with defaults, and the translated header labels.
 * The defaults cover day 1 of the current month up to now, stores 0 to 9999 and PDVs 0 to 999.
 * Setters replace them before the report runs, with no range checks.
 */
package br.com.brivavel.visualstore.log.relatorio.descontogeral;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelDescontoGeralData extends BaseRelPdf{
    //labels
    
    protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey())+": ";
    /**
     * Each label ends in a colon and a space, and the separator has a space on both sides, so
     * gerarCabecalho joins them with values directly.
     */
    protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey())+": ";
    protected String lblPdv = getTranslated(EKeyLanguage.POS.getKey())+": ";
    protected String lblSeparador = " "+getTranslated(EKeyLanguage.UNTIL.getKey())+" ";
    
    /**
     * Both default bounds are fixed when the object is created, from the clock at that moment.
     */
    private java.util.Date periodoIni = getFirstDayMonth();
    private java.util.Date periodoFim = UtilDate.now();
    private int lojaIni = 0;
    private int lojaFim = 9999;
    private short pdvIni = 0;
    private short pdvFim = 999;
    
    /**
     * Builds a new calendar from year, month and day 1 alone, so the result is day 1 of the
     * current month at 00:00 in the default time zone, whatever the current time of day.
     */
    private Date getFirstDayMonth() {
        GregorianCalendar greg = new GregorianCalendar();
        greg.setTime(UtilDate.now());
        int dia = 1;
        int mes = greg.get(GregorianCalendar.MONTH);
        int ano = greg.get(GregorianCalendar.YEAR);
        greg = new GregorianCalendar(ano, mes, dia);
        return greg.getTime();
    }

    public java.util.Date getPeriodoIni() {
        return periodoIni;
    }

    public void setPeriodoIni(java.util.Date periodoIni) {
        this.periodoIni = periodoIni;
    }

    public java.util.Date getPeriodoFim() {
        return periodoFim;
    }

    public void setPeriodoFim(java.util.Date periodoFim) {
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
