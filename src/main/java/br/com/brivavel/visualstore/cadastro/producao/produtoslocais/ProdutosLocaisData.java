package br.com.brivavel.visualstore.cadastro.producao.produtoslocais;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class ProdutosLocaisData extends BaseData{
    
    @index
    private int loja = 0;
    /**
     * The product key is held as a float, so a product code must fit float precision to match
     * exactly.
     */
    @index
    private float produto = 0;
    @field
    private int local = 0;

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public float getProduto() {
        return produto;
    }

    public void setProduto(float produto) {
        this.produto = produto;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }
    
}
