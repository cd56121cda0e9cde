package br.com.brivavel.visualstore.log.relatorio.descprecdiv;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public class RelDescPrecDivData extends BaseRelPdf
{

    /**
     * 999999, like 9999, is read by the report as all stores.
     */
    private int loja = 999999;  //representa todas. Valor por default
    /**
     * Both dates default to the same day, so an unset period covers a single day.
     */
    private Date dataIni = UtilDate.getDateSerial("2000","01","01");
    private Date dataFim = UtilDate.getDateSerial("2000","01","01");
    /**
     * This is filled by the report from loja before querying. It holds a comma list of store
     * codes, or -1.
     */
    private String lojas = "";
    /**
     * With true, cancelled items stay in the report. Callers should not pass null, since the
     * report unboxes this value.
     */
    private Boolean cancelado = true;

    /**
     * @return the loja
     */
    public int getLoja() {
        return loja;
    }

    /**
     * @param loja the loja to set
     */
    public void setLoja(int loja) {
        this.loja = loja;
    }

    /**
     * @return the dataIni
     */
    public Date getDataIni() {
        return dataIni;
    }

    /**
     * @param dataIni the dataIni to set
     */
    public void setDataIni(Date dataIni) {
        this.dataIni = dataIni;
    }

    /**
     * @return the dataFim
     */
    public Date getDataFim() {
        return dataFim;
    }

    /**
     * @param dataFim the dataFim to set
     */
    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    /**
     * @return the lojas
     */
    public String getLojas() {
        return lojas;
    }

    /**
     * @param lojas the lojas to set
     */
    public void setLojas(String lojas) {
        this.lojas = lojas;
    }

    /**
     * @return the cancelado
     */
    public Boolean getCancelado() {
        return cancelado;
    }

    /**
     * @param cancelado the cancelado to set
     */
    public void setCancelado(Boolean cancelado) {
        this.cancelado = cancelado;
    }

}
