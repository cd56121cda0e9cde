/*
 * Holds the store and operation date that RelPDVLoja reads for its header and query.
 */
package br.com.brivavel.visualstore.log.relatorio.internos.pdvloja;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public class RelPDVLojaData extends BaseRelPdf {

    /**
     * The default 999999, like 9999, makes the report cover every store the user may see; getLoja
     * widens it to long for those comparisons.
     */
    private int  loja          = 999999;
    private Date dataOperacao  = UtilDate.getDateSerial("2000", "01", "01");

    public long getLoja() {
        return this.loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public Date getDataOperacao() {
        return this.dataOperacao;
    }

    public void setDataOperacao(Date dataOperacao) {
        this.dataOperacao = dataOperacao;
    }

}
