/*
 * Holds the voucher report's filter ranges for campaigns, stores and dates. The constructor sets
 * campaigns and stores to 1–9999 and both dates to the current moment, so a fresh instance covers
 * everything for today. No setter checks ranges; RelVoucher.criticar does that.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.voucher.jsptela;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class RelVoucherData {

    private int campanhaInicio;
    private int campanhaFim;
    private int lojainicio;
    private int lojaFim;
    private Date dataInicio;
    private Date dataFim;

    public RelVoucherData() {
        setCampanhaInicio(1);
        setCampanhaFim(9999);
        setLojaInicio(1);
        setLojaFim(9999);
        setDataInicio(UtilDate.now());
        setDataFim(UtilDate.now());
    }

    public int getCampanhaInicio() {
        return campanhaInicio;
    }

    public void setCampanhaInicio(int campanhaInicio) {
        this.campanhaInicio = campanhaInicio;
    }

    public int getCampanhaFim() {
        return campanhaFim;
    }

    public void setCampanhaFim(int campanhaFim) {
        this.campanhaFim = campanhaFim;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public int getLojaInicio() {
        return lojainicio;
    }

    /**
     * Sets only the start store; the end store is left unchanged.
     */
    public void setCodigo(int codigo) {
        this.setLojaInicio(codigo);
    }

    public int getLojaFim() {
        return lojaFim;
    }

    public void setLojaFim(int lojaFim) {
        this.lojaFim = lojaFim;
    }

    public void setLojaInicio(int lojainicio) {
        this.lojainicio = lojainicio;
    }
}
