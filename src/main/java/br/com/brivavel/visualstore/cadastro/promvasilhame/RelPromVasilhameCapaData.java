/*
 * Abstract report base that adds container-promotion filters to BaseRelPdf and turns the numeric
 * status into a label for printing.
 */
package br.com.brivavel.visualstore.cadastro.promvasilhame;

import br.com.brivavel.generico.relatorios.BaseRelPdf;
import java.util.Date;

/**
 * Filters of the container promotion report: the promotion's code, description, status and period.
 */
public abstract class RelPromVasilhameCapaData extends BaseRelPdf {
    private int codigo;
    private String descricao = "";
    /**
     * Defaults to 0; getDescricaoStatus returns Ativa only for 1, so 0 and any other value, such
     * as 2 or -1, print as Inativa.
     */
    private int status;
    /**
     * Both period dates default to null, and nothing here checks that dataInicial comes before
     * dataFinal.
     */
    private Date dataInicial;
    private Date dataFinal;

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Date getDataInicial() { return dataInicial; }
    public void setDataInicial(Date dataInicial) { this.dataInicial = dataInicial; }
    public Date getDataFinal() { return dataFinal; }
    public void setDataFinal(Date dataFinal) { this.dataFinal = dataFinal; }

    /** Text of the status: 1 active, 0 inactive. */
    public String getDescricaoStatus() { return status == 1 ? "Ativa" : "Inativa"; }
}
