/*
 * Holds the filter settings for the Model 2 cancellation report on top of BaseRelPdf. The settings
 * are a period with a start and end, a single store, a single POS, an operator, a responsible, a
 * status integer, and flags for showing items and summarising by POS. The setters store values
 * unchanged. Translated labels are built once per instance during field initialisation.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelmod2;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Dados para o relatório de cancelamento Modelo 2
 */
public abstract class RelCancelMod2Data extends BaseRelPdf {

    /**
     * Each label is a translated text followed by ": " via concat. This runs after the BaseRelPdf
     * constructor.
     */
    protected String lblAgrupamento = getTranslated(EKeyLanguage.GROUPING.getKey()).concat(": ");
    protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()).concat(": ");
    protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()).concat(": ");
    protected String lblPdv = getTranslated(EKeyLanguage.POS.getKey()).concat(": ");
    /**
     * Unlike the other labels, this one gets a leading space and no trailing colon.
     */
    protected String lblSeparador = " ".concat(getTranslated(EKeyLanguage.UNTIL.getKey()));
    protected String lblTodos = getTranslated(EKeyLanguage.ALL.getKey());
    protected String lblLegenda = getTranslated(EKeyLanguage.CAPTION.getKey()).concat(": ");
    protected String lblItemStatus = getTranslated(EKeyLanguage.STATUS.getKey()).concat(": ");
    protected String lblUsuario = getTranslated(EKeyLanguage.OPERATOR.getKey()).concat(": ");

    /**
     * Both values are taken once, at instance creation. The default period therefore runs from
     * midnight on the current month's first day to the moment the object was built.
     */
    private Date periodoIni = getFirstDayMonth(),
            periodoFim = UtilDate.now();
    /**
     * Store, POS, operator, responsible and status all start at zero. Here the POS is a single
     * value, not a range.
     */
    private int loja = 0;
    private short pdv = 0;
    private long operador = 0;
    private long Responsavel = 0;
    private boolean exibeItens = false;
    private boolean resumoPdv = false;
    private int Situacao = 0;

    /**
     * Rebuilds the calendar from the current year and zero-based month with day 1, so the time
     * fields are zero. For example, if now is the 9th at 08:15, the result is midnight on the 1st
     * of that month in the default time zone.
     */
    private Date getFirstDayMonth() {
        GregorianCalendar greg = new GregorianCalendar();
        greg.setTime(UtilDate.now());
        int dia = 1;
        int mes = greg.get(Calendar.MONTH);
        int ano = greg.get(Calendar.YEAR);
        greg = new GregorianCalendar(ano, mes, dia);
        return greg.getTime();
    }

    public boolean getExibeItens() {
        return exibeItens;
    }

    public void setExibeItens(boolean exibeitens) {
        exibeItens = exibeitens;
    }

    /**
     * The accessor names use "ResumoPDV" while the field is resumoPdv. Reflective callers must use
     * the method names.
     */
    public boolean getResumoPDV() {
        return resumoPdv;
    }

    public void setResumoPDV(boolean resumo) {
        resumoPdv = resumo;
    }

    public int getSituacao() {
        return Situacao;
    }

    public void setSituacao(int situacao) {
        Situacao = situacao;
    }

    public long getOperador() {
        return operador;
    }

    public void setOperador(long operador) {
        this.operador = operador;
    }

    public long getResponsavel() {
        return Responsavel;
    }

    public void setResponsavel(long Responsavel) {
        this.Responsavel = Responsavel;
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

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public short getPdv() {
        return pdv;
    }

    public void setPdv(short pdv) {
        this.pdv = pdv;
    }

}
