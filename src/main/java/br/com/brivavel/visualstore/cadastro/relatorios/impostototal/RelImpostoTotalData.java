/*
 * Holds the two filter values of the tax-total report, a store and a product id, both starting at
 * zero.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.impostototal;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

public abstract class RelImpostoTotalData extends BaseRelPdf
{
    /**
     * RelImpostoTotal adds a query condition only for values above zero.
     */
    private int loja        = 0;
    private long produtoId   = 0L;
    
    public void setLoja(int loja)
    {
    	this.loja = loja;
    }
    
    public int getLoja()
    {
    	return loja;
    }
    
    public void setProdutoId(long produtoId)
    {
        this.produtoId = produtoId;
    }
    
    public long getProdutoId()
    {
        return produtoId;
    }
}
