/*
 * Carries one price-list item between callers and ListaItens: capa code, product id and sequence
 * form the row key, and precoVenda is the price that gets written and checked. The erros collector
 * comes from BaseData.
 */
package br.com.brivavel.visualstore.preco.Item;

import br.com.maxicode.core.BaseData;

public class ListaItensData extends BaseData {


    public int codigoCapa;
    public long produtoId;
    /**
     * Written to PRECO_VENDA and, when the price check is on, compared against each linked store's
     * EMBALAGEM_LOJA price.
     */
    public double precoVenda;
    public double precoVendaAnter;
    public int sequencia;



    public int getCodigoCapa() {
        return codigoCapa;
    }
    public void setCodigoCapa(int codigoCapa) {
        this.codigoCapa = codigoCapa;
    }

    public long getProdutoId() {
        return produtoId;
    }
    public void setProdutoId(long produtoId) {
        this.produtoId = produtoId;
    }

    public double getPrecoVenda() {
        return precoVenda;
    }
    public void setPrecoVenda(double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public double getPrecoVendaAnter() {
        return precoVendaAnter;
    }
    public void setPrecoVendaAnter(double precoVendaAnter) {
        this.precoVendaAnter = precoVendaAnter;
    }

    public int getSequencia() {
        return sequencia;
    }
    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

}
