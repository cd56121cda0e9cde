/*
 * Holds one brand as a long code, wider than the int codes of some sibling rows, and a description
 * that starts empty rather than null.
 */
package br.com.brivavel.visualstore.cadastro.marca;

import br.com.maxicode.core.BaseData;

/**
 * One MARCA row (brand).
 */
public class MarcaData extends BaseData {
    private long codigo;
    private String descricao = "";

    public long getCodigo() { return codigo; }
    public void setCodigo(long codigo) { this.codigo = codigo; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
}
