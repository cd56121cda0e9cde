/*
 * Holds the report filters: the operator code, the inclusive store range and the product, where a
 * product of 0 lets the query return every product.
 */
package br.com.brivavel.visualstore.relatorio.cadastro.produtosatacado;

public class ProdutoAtacadoImpressaoData {

    /**
     * Operator code; the query returns only stores this operator has access to.
     */
    private int usuario;
    private int lojaIni;
    private int lojaFim;
    private int produto;

    public int getUsuario() {
        return this.usuario;
    }

    public void setUsuario(int usuario) {
        this.usuario = usuario;
    }

    public int getLojaIni() {
        return this.lojaIni;
    }

    public void setLojaIni(int lojaIni) {
        this.lojaIni = lojaIni;
    }

    public int getLojaFim() {
        return this.lojaFim;
    }

    public void setLojaFim(int lojaFim) {
        this.lojaFim = lojaFim;
    }

    public int getProduto() {
        return this.produto;
    }

    public void setProduto(int produto) {
        this.produto = produto;
    }
}
