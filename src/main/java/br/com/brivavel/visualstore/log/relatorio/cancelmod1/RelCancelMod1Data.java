/*
 * Holds the filter settings for the Model 1 cancellation report on top of BaseRelPdf. The settings
 * are a reference date, a store, a POS range, operator and responsible ranges, a grouping type and
 * a summary flag. Each setting has a getter and setter that store the value unchanged. Translated
 * labels for the report are built once per instance when its fields are initialised.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelmod1;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Dados para o relatório de cancelamento Modelo 1
 */
public abstract class RelCancelMod1Data extends BaseRelPdf {

    /**
     * These run as field initialisers, after the BaseRelPdf constructor, so getTranslated sees the
     * parent's setup. Every label except lblTodos ends with " : ", and lblSeparador also starts
     * with a space.
     */
    protected String lblData = getTranslated(EKeyLanguage.DATE.getKey()) + " : ",
            lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + " : ",
            lblPdv = getTranslated(EKeyLanguage.POS.getKey()) + " : ",
            lblSeparador = " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " : ",
            lblTodos = getTranslated(EKeyLanguage.ALL.getKey()),
            lblResp = getTranslated(EKeyLanguage.RESPONSIBLE.getKey()) + " : ",
            lblOper = getTranslated(EKeyLanguage.OPERATOR.getKey()) + " : ";

    /**
     * The default is the cancellation grouping. The setter accepts any byte, not only the two
     * constants below.
     */
    private byte tipoagrupamento = TIPO_AGRUPAMENTO_CANCELAMENTO;
    private boolean usaresumo = false;
    /**
     * This is computed once, when the instance is created. It stays at that month's first day
     * until setData replaces it.
     */
    private Date data = getFirstDayMonth();
    private int loja = 0;
    /**
     * The default ranges span 0–999 for POS and 0–999999 for operator and responsible, inclusive
     * at both ends. The setters do not check that Ini is at most Fim.
     */
    private short pdvIni = 0, pdvFim = 999;
    private long operIni = 0, operFim = 999999, respIni = 0, respFim = 999999;

    public long getOperIni() {
        return operIni;
    }

    public void setOperIni(long operIni) {
        this.operIni = operIni;
    }

    public long getOperFim() {
        return operFim;
    }

    public void setOperFim(long operFim) {
        this.operFim = operFim;
    }

    public long getRespIni() {
        return respIni;
    }

    public void setRespIni(long respIni) {
        this.respIni = respIni;
    }

    public long getRespFim() {
        return respFim;
    }

    public void setRespFim(long respFim) {
        this.respFim = respFim;
    }

    /**
     * Takes year and month from UtilDate.now() and rebuilds the calendar with day 1, leaving the
     * time fields at zero. For example, if now is the 17th at 15:40, the result is midnight on the
     * 1st of that month in the default time zone. Calendar.MONTH is zero-based, and the
     * constructor expects it that way.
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

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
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

    public byte getTipoagrupamento() {
        return tipoagrupamento;
    }

    public void setTipoagrupamento(byte tipoagrupamento) {
        this.tipoagrupamento = tipoagrupamento;
    }

    public boolean isUsaresumo() {
        return usaresumo;
    }

    public void setUsaresumo(boolean usaresumo) {
        this.usaresumo = usaresumo;
    }

    /**
     * These are the two values tipoagrupamento is given in this class: 0 for cancellation
     * grouping, 1 for ranking.
     */
    public static final byte TIPO_AGRUPAMENTO_CANCELAMENTO = 0, TIPO_AGRUPAMENTO_RANKING = 1;

}
