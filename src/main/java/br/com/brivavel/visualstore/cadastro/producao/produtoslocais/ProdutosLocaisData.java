/*
 * Record for one product-location assignment: loja and produto are marked @index, local is marked
 * @field, and all three start at 0.
 */
package br.com.brivavel.visualstore.cadastro.producao.produtoslocais;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class ProdutosLocaisData extends BaseData{
    
    @index
    private int loja = 0;
    @index
    private long produto = 0;
    /**
     * The location assigned to the product; it is the only non-index column.
     */
    @field
    private int local = 0;

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public long getProduto() {
        return produto;
    }

    public void setProduto(long produto) {
        this.produto = produto;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }
    
}
