/*
 * Holds one sales pooling group as a code, a description that starts empty, and a situacao int
 * that starts at 0, so a new instance is not active until set to 1.
 */
package br.com.brivavel.visualstore.cadastro.pooling.vendas;

import br.com.maxicode.core.BaseData;

/**
 * One POOL_VENDA row: a sales pooling group (situacao 1 = active).
 */
public class PoolVendaData extends BaseData {
    private int codigo;
    private String descricao = "";
    private int situacao;

    public int getCodigo() { return codigo; }
    public void setCodigo(int codigo) { this.codigo = codigo; }
    public String getDescricao() { return descricao; }
    public void setDescricao(String descricao) { this.descricao = descricao; }
    public int getSituacao() { return situacao; }
    public void setSituacao(int situacao) { this.situacao = situacao; }
}
