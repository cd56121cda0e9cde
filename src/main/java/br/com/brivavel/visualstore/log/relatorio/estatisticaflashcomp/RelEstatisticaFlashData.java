/*
 * Holds the report parameters the CSV subclass reads: the store code range, the reference date,
 * the view type, and a grouping flag that the subclass constructor sets to false.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public abstract class RelEstatisticaFlashData extends BaseRelPdf {

    private int lojaIni;
    private int lojaFim;
    private Date data;
    /**
     * Defaults to 0, which the subclass treats as the per-store layout; 1 gives the group layout
     * and 2 the structure layout.
     */
    private byte tipoVisualizar = 0;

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

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setTipoVisualizar(byte tipo) {
        tipoVisualizar = tipo;
    }

    public byte getTipoVisualizar() {
        return tipoVisualizar;
    }

    private boolean isAgrupar;

    public boolean isAgrupar() {
        return isAgrupar;
    }

    public void setAgrupar(boolean isAgrupar) {
        this.isAgrupar = isAgrupar;
    }
}
