/*
 * Abstract base for the summary map PDF reports. It holds the report filters (store, date,
 * starting user, a consistency value and an automatic-process flag) and the label texts. It also
 * defines the byte codes for the PDV consistency messages, with static helpers that list the
 * grouping codes and map each code to its description text.
 */
package br.com.brivavel.visualstore.log.mapa;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MapaResumoData extends BaseRelPdf {

    /**
     * A public mutable field that starts at 0; subclasses or callers set it directly.
     */
    public int tiporeldivergencia = 0;

    protected String lblAgrupamento = "Agrupamento: ";
    protected String lblData = "Período: ";
    protected String lblLoja = "Loja: ";
    protected String lblUsuario = "Usuário: ";

    /**
     * Defaults to the moment the object is created, until setData replaces it.
     */
    private Date data = UtilDate.now();
    private int loja;
    private long usuarioini;
    private byte consistido = 100;
    private boolean processoAutomatico = false;//usado para lancar os dados nas consistencias automaticas.

    /**
     * The codes run from 0 to 9 without gaps and are used, as strings, as the keys of
     * getTipoMsgErroDesc.
     */
    public static final byte MSG_CUPOM_INICIAL_INVALIDO = 0;
    public static final byte MSG_SEM_ABERTURA = 1;
    public static final byte MSG_CUPOM_FINAL_INVALIDO = 2;
    public static final byte MSG_GTINICIAL_DIFERENTE_GTFINAL_DIA_ANTERIOR = 3;
    public static final byte MSG_REDUCAO_INVALIDO = 4;
    public static final byte MSG_GTFINAL_INVALIDO = 5;
    public static final byte MSG_VALORCONTABIL_INVALIDO = 6;
    public static final byte MSG_VALORIMPOSTOS_INVALIDO = 7;
    public static final byte MSG_SEMLOGVENDAS = 8;
    public static final byte MSG_PDVOK = 9;

    /**
     * Returns a new list with codes 0 to 7 only; MSG_SEMLOGVENDAS and MSG_PDVOK are left out of
     * the grouping choices.
     */
    public static List<Byte> getTipoAgrupamentos() {
        List<Byte> obj = new ArrayList<Byte>();
        obj.add(MSG_CUPOM_INICIAL_INVALIDO);
        obj.add(MSG_SEM_ABERTURA);
        obj.add(MSG_CUPOM_FINAL_INVALIDO);
        obj.add(MSG_GTINICIAL_DIFERENTE_GTFINAL_DIA_ANTERIOR);
        obj.add(MSG_REDUCAO_INVALIDO);
        obj.add(MSG_GTFINAL_INVALIDO);
        obj.add(MSG_VALORCONTABIL_INVALIDO);
        obj.add(MSG_VALORIMPOSTOS_INVALIDO);
        return obj;
    }

    /**
     * A LinkedHashMap keeps codes 0 to 9 in order. Keys are the codes as strings, so "3" maps to
     * the GT text. Each description starts with " - " so it can follow a PDV identifier.
     */
    public static Map<String, String> getTipoMsgErroDesc() {
        Map<String, String> obj = new LinkedHashMap<String, String>();
        obj.put(String.valueOf(MSG_CUPOM_INICIAL_INVALIDO), " - CUPOM INICIAL FORA DE SEQUENCIA COM CUPOM FINAL");
        obj.put(String.valueOf(MSG_SEM_ABERTURA), " - PDV SEM OS DADOS DE ABERTURA");
        obj.put(String.valueOf(MSG_CUPOM_FINAL_INVALIDO), " - CUPOM FINAL MENOR OU IGUAL AO CUPOM INICIAL ");
        obj.put(String.valueOf(MSG_GTINICIAL_DIFERENTE_GTFINAL_DIA_ANTERIOR), " - GT INICIAL DIFERENTE GT FINAL DO DIA ANTERIOR ");
        obj.put(String.valueOf(MSG_REDUCAO_INVALIDO), " - NUMERO DE REDUCAO FORA DE SEQUENCIA");
        obj.put(String.valueOf(MSG_GTFINAL_INVALIDO), " - GT FINAL MENOS A VENDA BRUTA DIFERENTE DO GT INICIAL");
        obj.put(String.valueOf(MSG_VALORCONTABIL_INVALIDO), " - VALOR CONTABIL DIFERENTE DA SOMA DA BASE DE CALCULO DOS IMPOSTOS");
        obj.put(String.valueOf(MSG_VALORIMPOSTOS_INVALIDO), " - PDV SEM O VALOR DOS IMPOSTOS");
        obj.put(String.valueOf(MSG_SEMLOGVENDAS), " - PDV SEM LOG DE VENDAS PARA O DIA");
        obj.put(String.valueOf(MSG_PDVOK), " - PDV OK");
        return obj;
    }

    /**
     * The accessors below read and write the filter fields without any checks; null or zero values
     * are stored as given.
     */
    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public int getLoja() {
        return this.loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public long getUsuarioini() {
        return usuarioini;
    }

    public void setUsuarioini(long usuarioini) {
        this.usuarioini = usuarioini;
    }

    public byte getConsistido() {
        return consistido;
    }

    public void setConsistido(byte consistido) {
        this.consistido = consistido;
    }

    public boolean isProcessoAutomatico() {
        return processoAutomatico;
    }

    public void setProcessoAutomatico(boolean processoAutomatico) {
        this.processoAutomatico = processoAutomatico;
    }
}
