/*
 * Holds the report's filter and sort settings as plain fields with getters and setters. The report
 * subclass reads them when it builds its query and header, and BaseRelPdf supplies the PDF side.
 */
package br.com.brivavel.visualstore.log.relatorio.estatistica.vendaprodutos;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public class RelVendasProdutosData extends BaseRelPdf {

    /**
     * A store id or category level of 0 leaves that filter out of the query; only values above 0
     * filter.
     */
    private int     loja;
    /**
     * Both ends of the range are included, and the report reads both when building any output, so
     * both must be set first.
     */
    private Date    dataIni, dataFim;
    private int merc1;
    private int merc2;
    private int merc3;
    private int merc4;
    private int merc5;
    /**
     * The SQL expression placed after ORDER BY; ordenarByCampo is the label shown in the PDF
     * header, so the two are meant to name the same field.
     */
    private String  ordenarBySQLCampo;
    private String  ordenarByCampo;
    /**
     * Ascending unless set otherwise; it drives both the SQL direction and the header wording.
     */
    private boolean asc = true;

    public Date getDataIni() {
        return dataIni;
    }

    public void setDataIni(Date dataIni) {
        this.dataIni = dataIni;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getLoja() {
        return loja;
    }

    public void setMerc1(int merc1) {
        this.merc1 = merc1;
    }

    public int getMerc1() {
        return merc1;
    }

    public void setMerc2(int merc2) {
        this.merc2 = merc2;
    }

    public int getMerc2() {
        return merc2;
    }

    public void setMerc3(int merc3) {
        this.merc3 = merc3;
    }

    public int getMerc3() {
        return merc3;
    }

    public void setMerc4(int merc4) {
        this.merc4 = merc4;
    }

    public int getMerc4() {
        return merc4;
    }

    public void setMerc5(int merc5) {
        this.merc5 = merc5;
    }

    public int getMerc5() {
        return merc5;
    }

    public String getOrdenarBySQLCampo() {
        return ordenarBySQLCampo;
    }

    public void setOrdenarBySQLCampo(String ordenarBySQLCampo) {
        this.ordenarBySQLCampo = ordenarBySQLCampo;
    }

    public String getOrdenarByCampo() {
        return ordenarByCampo;
    }

    public void setOrdenarByCampo(String ordenarByCampo) {
        this.ordenarByCampo = ordenarByCampo;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

}
