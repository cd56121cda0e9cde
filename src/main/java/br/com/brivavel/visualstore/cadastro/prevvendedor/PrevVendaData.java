/*
 * Joins a seller target's header (code, description, start and end dates) with one seller's code
 * and goal, so a single object carries both the target and the value being edited, through plain
 * getters and setters.
 */
package br.com.brivavel.visualstore.cadastro.prevvendedor;

import br.com.maxicode.core.BaseData;
import java.util.Date;

/**
 * A seller target (PREV_VENDEDOR) and the seller whose value (PREV_VENDEDOR_VALORES) is edited.
 */
public class PrevVendaData extends BaseData {
    private int codigoPrevisao;
    /**
     * Defaults to an empty string rather than null; both dates default to null.
     */
    private String descricao = "";
    private Date dataInicio;
    private Date dataFim;
    private int codigoVendedor;
    /**
     * Paired with codigoVendedor, but setting one does not change the other, so switching to
     * another seller means setting both.
     */
    private double metaVendedor;

    public int getCodigoPrevisao() { return codigoPrevisao; }
    public void setCodigoPrevisao(int codigoPrevisao) { this.codigoPrevisao = codigoPrevisao; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public Date getDataInicio() { return dataInicio; }
    public void setDataInicio(Date dataInicio) { this.dataInicio = dataInicio; }
    public Date getDataFim() { return dataFim; }
    public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
    public int getCodigoVendedor() { return codigoVendedor; }
    public void setCodigoVendedor(int codigoVendedor) { this.codigoVendedor = codigoVendedor; }
    public double getMetaVendedor() { return metaVendedor; }
    public void setMetaVendedor(double metaVendedor) { this.metaVendedor = metaVendedor; }
}
