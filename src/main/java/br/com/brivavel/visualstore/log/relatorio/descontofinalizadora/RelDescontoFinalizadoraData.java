/*
 * Abstract base that holds the filter state of the discount report (grouping, period, store and
 * PDV ranges, promotion) with usable defaults, plus the translated header labels and the grouping
 * constants that subclasses switch on. With the defaults, a report covers the current month up to
 * now for all stores and PDVs, grouped by PDV.
 */
package br.com.brivavel.visualstore.log.relatorio.descontofinalizadora;

import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RelDescontoFinalizadoraData extends BaseRelPdf {

    /**
     * The labels are translated once, during field initialisation, which runs before the subclass
     * constructor body.
     */
    protected String lblAgrupamento = getTranslated(EKeyLanguage.GROUPING.getKey()) + ": ";
    protected String lblPeriodo = getTranslated(EKeyLanguage.PERIOD.getKey()) + ": ";
    protected String lblLoja = getTranslated(EKeyLanguage.STORE.getKey()) + ": ";
    protected String lblPdv = getTranslated(EKeyLanguage.POS.getKey()) + ": ";
    protected String lblSeparador = "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ";
    private byte tipoAgrupamento = TIPO_AGRUPAMENTO_PDV;
    private Date periodoIni = getFirstDayMonth();
    /**
     * Holds the current time, not midnight, so rows dated earlier today fall within the default
     * range.
     */
    private Date periodoFim = UtilDate.now();
    private int lojaIni = 0;
    private int lojaFim = 9999;
    private short pdvIni = 0;
    private short pdvFim = 999;
    /**
     * In getRst only the value 999999 turns off the promotion filter; any other value, this
     * default of 0 included, is applied as a code condition.
     */
    private int promocao = 0;
    /**
     * These byte values are used both as switch cases and, through String.valueOf, as keys in
     * getTipoAgrupamentoDesc.
     */
    public static final byte TIPO_AGRUPAMENTO_LOJA = 0;
    public static final byte TIPO_AGRUPAMENTO_PDV = 1;
    public static final byte TIPO_AGRUPAMENTO_DATA = 2;
    public static final byte TIPO_AGRUPAMENTO_PROMOCAO = 3;

    /**
     * Returns a new list on each call, with PDV, date and promotion in that order;
     * TIPO_AGRUPAMENTO_LOJA is left out of it, although getRst and getTipoAgrupamentoDesc both
     * handle it.
     */
    public static List<Byte> getTipoAgrupamentos() {
        List<Byte> obj = new ArrayList<Byte>();

        obj.add(TIPO_AGRUPAMENTO_PDV);
        obj.add(TIPO_AGRUPAMENTO_DATA);
        obj.add(TIPO_AGRUPAMENTO_PROMOCAO);

        return obj;
    }

    /**
     * Keys are the constants as strings, for example "1" for TIPO_AGRUPAMENTO_PDV, and the values
     * are untranslated language keys. LinkedHashMap keeps the insertion order.
     */
    public static Map<String, String> getTipoAgrupamentoDesc() {
        Map<String, String> obj = new LinkedHashMap<String, String>();

        obj.put(String.valueOf(TIPO_AGRUPAMENTO_LOJA), EKeyLanguage.STORE.getKey());
        obj.put(String.valueOf(TIPO_AGRUPAMENTO_PDV), EKeyLanguage.POS.getKey());
        obj.put(String.valueOf(TIPO_AGRUPAMENTO_DATA), EKeyLanguage.DATE.getKey());
        obj.put(String.valueOf(TIPO_AGRUPAMENTO_PROMOCAO), EKeyLanguage.PROMOTION.getKey());

        return obj;
    }

    /**
     * Rebuilding the calendar from year, month and day alone sets the time fields to zero, so the
     * result is midnight on the first day of the current month.
     */
    private Date getFirstDayMonth() {
        GregorianCalendar greg = new GregorianCalendar();
        greg.setTime(UtilDate.now());
        int dia = 1;
        int mes = greg.get(GregorianCalendar.MONTH); // 0 : janeiro, 11 : dezembro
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

    public byte getTipoAgrupamento() {
        return tipoAgrupamento;
    }

    public void setTipoAgrupamento(byte tipoAgrupamento) {
        this.tipoAgrupamento = tipoAgrupamento;
    }

    public int getPromocao() {
        return promocao;
    }

    public void setPromocao(int promocao) {
        this.promocao = promocao;
    }
}
