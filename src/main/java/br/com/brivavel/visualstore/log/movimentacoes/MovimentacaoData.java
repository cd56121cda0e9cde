/*
 * Holds the mutable parameters for Movimentacao.execute: store, optional PDV, date range and item
 * flag, plus the output path that execute overwrites for each file it writes.
 */
package br.com.brivavel.visualstore.log.movimentacoes;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class MovimentacaoData extends BaseData {

    private int loja = 0;
    /**
     * 0 means all PDVs, because execute adds the pdv filter only when the value is greater than 0.
     */
    private int pdv = 0;

    private Date dataIni = UtilDate.now();
    private Date dataFim = UtilDate.now();

    /**
     * execute overwrites this for each row, so after a run it holds the path of the last file
     * written.
     */
    private String path = "";

    /**
     * When true, execute starts a separate file for each loja/pdv pair and passes the flag on to
     * the record writer; when false, it writes one file per store.
     */
    private boolean imprimeItem = false;

    public int getPdv() {
        return pdv;
    }

    public void setPdv(int pdv) {
        this.pdv = pdv;
    }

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

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setImprimeItem(boolean imprimeItem) {
        this.imprimeItem = imprimeItem;
    }

    public boolean isImprimeItem() {
        return imprimeItem;
    }

}
