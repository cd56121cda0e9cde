/*
 * Holds the parameters of the sales-discount report (period, store range and category level)
 * together with translated header labels. By default the period runs from midnight on the first
 * day of the current month to the current moment, both stores are 0 and the level is 1.
 */
package br.com.brivavel.visualstore.log.relatorio.vendadescto;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelVendaDescData extends BaseRelPdf {
    /**
     * Labels are translated while the fields are initialised, through the base-class
     * getTranslated.
     */
    protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
	protected String lblLoja = getTranslated(EKeyLanguage.INITIAL_STORE.getKey()) + ": ";
    protected String lblLojaFinal = getTranslated(EKeyLanguage.FINAL_STORE.getKey()) + ": ";
    protected String lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";
    private Date periodoIni;
    private Date periodoFim;
    private int loja = 0;
    private int lojaFinal = 0;
    /**
     * Public, and read directly by the subclass; any value above 1 adds level-two rows.
     */
    public int nivel;    
	
    public RelVendaDescData() {
        periodoIni = getFirstDayMonth();
        periodoFim = UtilDate.now();
        nivel = 1;
	}
	
	/**
	 * Keeps only the current year and month and rebuilds the calendar with day 1, so the time
	 * fields are zero (midnight).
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

    public int getLojaFinal() {
        return lojaFinal;
    }

    public void setLojaFinal(int lojaFinal) {
        this.lojaFinal = lojaFinal;
    }

    public int getNivel() {
        return nivel;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }
	
}
