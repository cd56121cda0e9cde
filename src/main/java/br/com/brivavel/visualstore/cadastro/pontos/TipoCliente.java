/*
 * Holds one customer type as a code and a description; it does not extend BaseData, and descricao
 * starts null, not empty.
 */
package br.com.brivavel.visualstore.cadastro.pontos;


/**
 * One customer type (CSTCLIENTES_TIPO).
 */
public class TipoCliente {
    private int codigo;
    private String descricao;

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
}
