/*
 * Abstract base that holds the filter settings, label strings and running totals for a BaseRelPdf
 * report, so a subclass can read them when it builds its document. By default the filters cover
 * everything: stores 0 to 9999, POS 0 to 999, no grouping, and dates from the first day of the
 * current month up to now. The two static helpers describe the grouping codes, once as a list in
 * the order they are offered and once mapped to display names keyed by the code as text.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocasadinha.antigo;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RelDescontoData extends BaseRelPdf{

    protected String lblAgrupamento = "Agrupamento: ";
    protected String lblPeriodo = "Período: ";
    protected String lblLoja = "Loja: ";
    protected String lblPdv = "Pdv: ";
    protected String lblTipo = "Tipo: ";
    protected String lblSeparador = " à ";
    protected String lblTodos = "Todos";
    protected String lblCasadinha = "Casadinha: ";
    /**
     * These counters and the discount total start at zero and are never updated in this class;
     * they are protected so a subclass can accumulate them while it writes rows.
     */
    protected double qtdePromovido = 0;
    protected double qtdeProdutos = 0;
    protected double qtdeAcoes = 0;
    protected double totalDesconto = 0;

    /**
     * Holds one of the TIPO_AGRUPAMENTO_* codes; the setter stores any byte without checking it
     * against them.
     */
    private byte tipoAgrupamento = TIPO_AGRUPAMENTO_NENHUM;
    /**
     * This initializer calls an instance method during construction, which works because
     * getFirstDayMonth reads no instance fields.
     */
    private java.util.Date periodoIni = getFirstDayMonth();
    private java.util.Date periodoFim = UtilDate.now();
    private int lojaIni = 0;
    private int lojaFim = 9999;
    private short pdvIni = 0;
    private short pdvFim = 999;
    private int casadinha = 0;
    private int tipo = 0;

    public static final byte TIPO_AGRUPAMENTO_NENHUM = 0;
    public static final byte TIPO_AGRUPAMENTO_LOJA = 1;
    public static final byte TIPO_AGRUPAMENTO_DIA = 2;
    public static final byte TIPO_AGRUPAMENTO_PDV = 3;
    public static final byte TIPO_AGRUPAMENTO_TIPO = 4;
    public static final byte TIPO_AGRUPAMENTO_PRODUTO = 5;
    public static final byte TIPO_AGRUPAMENTO_CASADINHA = 6;
        
    /**
     * Each call builds a new list, and DIA (2) comes before LOJA (1), so the list is not in
     * numeric order.
     */
    public static List<Byte> getTipoAgrupamentos() {
        List<Byte> lista = new ArrayList<>();

        lista.add(TIPO_AGRUPAMENTO_NENHUM);
        lista.add(TIPO_AGRUPAMENTO_DIA);
        lista.add(TIPO_AGRUPAMENTO_LOJA);
        lista.add(TIPO_AGRUPAMENTO_PDV);
        lista.add(TIPO_AGRUPAMENTO_TIPO);
        lista.add(TIPO_AGRUPAMENTO_PRODUTO);
        lista.add(TIPO_AGRUPAMENTO_CASADINHA);

        return lista;
    }

    /**
     * LinkedHashMap keeps insertion order, which here is numeric order; keys are the codes as
     * text, such as "0" for Nenhum and "6" for Casadinha.
     */
    public static Map<String, String> getTipoAgrupamentoDesc() {
        Map<String, String> mapa = new LinkedHashMap<>();

        mapa.put(String.valueOf(TIPO_AGRUPAMENTO_NENHUM), "Nenhum");
        mapa.put(String.valueOf(TIPO_AGRUPAMENTO_LOJA), "Loja");
        mapa.put(String.valueOf(TIPO_AGRUPAMENTO_DIA), "Dia");
        mapa.put(String.valueOf(TIPO_AGRUPAMENTO_PDV), "Pdv");
        mapa.put(String.valueOf(TIPO_AGRUPAMENTO_TIPO), "Tipo");
        mapa.put(String.valueOf(TIPO_AGRUPAMENTO_PRODUTO), "Produto");
        mapa.put(String.valueOf(TIPO_AGRUPAMENTO_CASADINHA), "Casadinha");

        return mapa;
    }

    /**
     * Keeps only the year and month of now and rebuilds the calendar with day 1, so the time
     * fields are zero; run on the 17th of a month, this gives the 1st of that month at midnight in
     * the default time zone.
     */
    private java.util.Date getFirstDayMonth() {

        int dia = 1;
        int mes;
        int ano;

        GregorianCalendar greg = new GregorianCalendar();
        greg.setTime(UtilDate.now());

        // MONTH is zero-based, but it goes straight back into the constructor, so no adjustment is
        // needed.
        mes = greg.get(GregorianCalendar.MONTH);
        ano = greg.get(GregorianCalendar.YEAR);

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

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public byte getTipoAgrupamento() {
        return tipoAgrupamento;
    }

    public void setTipoAgrupamento(byte tipoAgrupamento) {
        this.tipoAgrupamento = tipoAgrupamento;
    }

    public int getCasadinha() {
        return casadinha;
    }

    public void setCasadinha(int casadinha) {
        this.casadinha = casadinha;
    }
}
