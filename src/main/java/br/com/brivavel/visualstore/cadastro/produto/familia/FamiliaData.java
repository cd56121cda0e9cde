/*
 * Bean for a product family keyed by a string code, extending InfoLog02 instead of BaseData.
 */
package br.com.brivavel.visualstore.cadastro.produto.familia;

import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * One FAMILIA row (product family), with its inclusion and alteration stamps.
 */
public class FamiliaData extends InfoLog02 {
    /**
     * The key is a String and, like descricao, defaults to an empty string rather than null.
     */
    @index
    private String codigo = "";
    @field
    private String descricao = "";

    public String getCodigo() { return codigo; }
    public void setCodigo(String codigo) { this.codigo = codigo; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
}
