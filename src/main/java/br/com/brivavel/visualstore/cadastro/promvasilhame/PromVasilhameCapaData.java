/*
 * Bean for a returnable-container promotion header whose three dates are all initialised from
 * UtilDate.now() when an instance is built, and whose status starts at 1.
 */
package br.com.brivavel.visualstore.cadastro.promvasilhame;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import java.util.Date;

/**
 * One PROMVASILHAME_CAPA row: a returnable-container promotion, its period and status (0 inactive, 1 active).
 */
public class PromVasilhameCapaData extends BaseData {
    @index
    private int codigo;
    @field
    private String descricao = "";
    /**
     * Annotated with the name DATA_INICIAL; the other two dates also give their underscored names
     * explicitly.
     */
    @field(name = "DATA_INICIAL")
    private Date dataInicial = UtilDate.now();
    @field(name = "DATA_FINAL")
    private Date dataFinal = UtilDate.now();
    @field(name = "DATA_INCLUSAO")
    private Date dataInclusao = UtilDate.now();
    @field
    private int status = 1;

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public Date getDataInicial() { return dataInicial; }
    public void setDataInicial(Date dataInicial) { this.dataInicial = dataInicial; }
    public Date getDataFinal() { return dataFinal; }
    public void setDataFinal(Date dataFinal) { this.dataFinal = dataFinal; }
    public Date getDataInclusao() { return dataInclusao; }
    public void setDataInclusao(Date dataInclusao) { this.dataInclusao = dataInclusao; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
