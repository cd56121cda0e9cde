/*
 * Holds the inputs of a product export: the source and destination store codes and the product
 * selection that ExportacaoProduto splices into its SQL.
 */
package br.com.brivavel.visualstore.processo.exportacaoproduto;

import br.com.maxicode.core.BaseData;

public class ExportacaoProdutoData extends BaseData {

private int lojaOrigem;
private int lojaDestino;
/**
 * Starts empty; salvar needs it set to a product-id list or a subquery, since the value becomes
 * the body of an IN clause.
 */
private String queryProdutos="";

    public int getLojaOrigem(){
        return lojaOrigem;
    }

    public void setLojaOrigem(int fornecedor) {
        this.lojaOrigem = fornecedor;
    }



    public String getQueryProdutos(){
        return queryProdutos;
    }

    public void setQueryProdutos(String query) {
        this.queryProdutos = query;
    }



    /**
     * @return the lojaDestino
     */
    public int getLojaDestino() {
        return lojaDestino;
    }

    /**
     * @param lojaDestino the lojaDestino to set
     */
    public void setLojaDestino(int lojaDestino) {
        this.lojaDestino = lojaDestino;
    }


}
