/*
 * Holds one cash-check row keyed by finalizadora, with four short columns, each declared to the
 * range 0 to 32767. Four static tables map the codes of those columns to labels. The tables are
 * filled once while the class loads, when the static isIniMaps initializer calls iniMaps, and
 * every instance shares them.
 */
package br.com.brivavel.visualstore.parametro.cadastro.conferenciadecaixa;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.visualstore.Sistema;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ConferenciaCaixaData extends BaseData {

    @index
    @rangeLong(min = 0, max = Short.MAX_VALUE)
    private short finalizadora = 0;
    @field
    @rangeLong(min = 0, max = Short.MAX_VALUE)
    private short tipoDominio = 0;
    @field
    @rangeLong(min = 0, max = Short.MAX_VALUE)
    private short campo = 0;
    /**
     * The field annotation gives the name edicao, which differs from the Java name edita.
     */
    @field(name = "edicao")
    @rangeLong(min = 0, max = Short.MAX_VALUE)
    private short edita = 0;
    @field
    @rangeLong(min = 0, max = Short.MAX_VALUE)
    private short acao = 0;
    /**
     * Each table maps a numeric code, stored as a string key, to its display label; LinkedHashMap
     * keeps insertion order, so iteration follows the order of the put calls in iniMaps.
     */
    private static LinkedHashMap<String, String> mapCampo;
    private static LinkedHashMap<String, String> mapEdicao;
    private static LinkedHashMap<String, String> mapTipo;
    private static LinkedHashMap<String, String> mapDominio;

    public short getEdita() {
        return edita;
    }

    /**
     * Instance getter for the static flag, so every instance reports the outcome of the single
     * load-time run of iniMaps.
     */
    public boolean isIniMaps() {
        return isIniMaps;
    }

    public void setEdita(short edita) {
        this.edita = edita;
    }

    public short getFinalizadora() {
        return finalizadora;
    }

    public void setFinalizadora(short finalizadora) {
        this.finalizadora = finalizadora;
    }

    public short getTipoDominio() {
        return tipoDominio;
    }

    public void setTipoDominio(short tipoDominio) {
        this.tipoDominio = tipoDominio;
    }

    public short getCampo() {
        return campo;
    }

    public void setCampo(short campo) {
        this.campo = campo;
    }

    public short getAcao() {
        return acao;
    }

    public void setAcao(short acao) {
        this.acao = acao;
    }

    /**
     * Declared as HashMap, but the object returned is the LinkedHashMap built in iniMaps, so
     * iteration still follows insertion order.
     */
    public static HashMap<String, String> getMapCampo() {
        return mapCampo;
    }

    public static HashMap<String, String> getMapDominio() {
        return mapDominio;
    }

    public static HashMap<String, String> getMapEdicao() {
        return mapEdicao;
    }

    public static HashMap<String, String> getMapTipo() {
        return mapTipo;
    }
    /**
     * Runs iniMaps once while the class loads, so the static getters hand filled tables to any
     * caller; the flag is false only if an exception escaped the build.
     */
    private static boolean isIniMaps = iniMaps();

    /**
     * Builds each table only while it is still null, so repeated calls leave existing tables
     * untouched and return true; any exception is swallowed and reported as false, and the tables
     * after the failing one stay null.
     */
    public static boolean iniMaps() {
        try {
            if (mapCampo == null) {
                mapCampo = new LinkedHashMap<String, String>();
                mapCampo.put("0", "Nenhum");
                mapCampo.put("1", "01 - Campo 1");
                mapCampo.put("2", "02 - Campo 2");
                mapCampo.put("3", "03 - Campo 3");
                mapCampo.put("4", "04 - Campo 4");
                mapCampo.put("5", "05 - Campo 5");
            }

            if (mapEdicao == null) {
                mapEdicao = new LinkedHashMap<String, String>();
                mapEdicao.put("0", "00 - Normal");
                mapEdicao.put("1", "01 - Cartão");
                mapEdicao.put("2", "02 - Cheque");
                mapEdicao.put("3", "03 - Ticket");
                mapEdicao.put("4", "04 - Cheque com Cmc7");
                mapEdicao.put("5", "05 - Convênio Central");
                mapEdicao.put("6", "06 - Outros Documentos");
                mapEdicao.put("7", "07 - Estorno");
                mapEdicao.put("8", "08 - Promissória");
                mapEdicao.put("9", "09 - Devolução");
                mapEdicao.put("10", "10 - Convênio ASU");
                mapEdicao.put("11", "11 - Convênio CSC");
                mapEdicao.put("12", "12 - Cenvênio Celta");
                mapEdicao.put("13", "13 - Despesa");
                mapEdicao.put("14", "14 - Devolução com Nota");
                mapEdicao.put("15", "15 - Boleto");
                mapEdicao.put("16", "16 - Carta de Crédito");
                mapEdicao.put("17", "17 - Vale Troca");
                mapEdicao.put("18", "18 - Cartão Próprio");
            }

            if (mapTipo == null) {
                mapTipo = new LinkedHashMap<String, String>();
                mapTipo.put("0", "0-Finalizadora");
                mapTipo.put("1", "1-Abatimento da Venda");
            }

            // Domain keys are not contiguous: after 0 to 5 come 66, 77, 78, 88, 99 and 188, and
            // iteration yields exactly that order rather than a string sort, which would put "188"
            // before "2".
            if (mapDominio == null) {
                mapDominio = new LinkedHashMap<String, String>();
                mapDominio.put("0", "00 - Nenhum");
                mapDominio.put("1", "01 - Domínio 1");
                mapDominio.put("2", "02 - Domínio 2");
                mapDominio.put("3", "03 - Domínio 3");
                mapDominio.put("4", "04 - Domínio 4");
                mapDominio.put("5", "05 - Domínio 5");
                mapDominio.put("66", "66 - Convênio Central");
                mapDominio.put("77", "77 - Convênio");
                mapDominio.put("78", "78 - Convênio Empresas");
                mapDominio.put("88", "88 - Tef");
                mapDominio.put("99", "99 - Data");
                mapDominio.put("188", "188 - Tef(Tipo Crédito)");
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the label stored under key "0" of the field table, Nenhum, to the system log, relying
     * on the build that ran when the class loaded.
     */
    public static void main(String[] args) {
        Sistema.log.write(getMapCampo().get("0"));
    }
}
