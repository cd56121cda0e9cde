/*
 * Holds the key and price of one product row in a bonus list. Its annotations declare to the
 * validator the key fields, the tables each key value must exist in, the allowed numeric ranges
 * and the single plain field; the accessors only read and write these values.
 */
package br.com.brivavel.visualstore.cadastro.devol.lista.bonificado;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;
import br.com.brivavel.generico.validator.rangeLong;

public class ProdutoBonificadoData extends BaseData
{
    /**
     * Must match a CODIGO in BONIFICACAO, from 1 up to Integer.MAX_VALUE.
     */
    @index
    @inTable(table = "BONIFICACAO",field = "CODIGO",name = "Código Lista Bonificados")
    @rangeLong(min = 1,max = Integer.MAX_VALUE)
    private int codigo;
    
    /**
     * Bound to the PRODUTO_ID column and must exist in PRODUTOS, from 1 to 99999999.
     */
    @index(name = "PRODUTO_ID")
    @inTable(table = "PRODUTOS",field = "PRODUTO_ID",name = "ID Produto")
    @rangeLong(min = 1,max = 99999999)
    private int idProduto;
    
    /**
     * Must match a CODIGO in LOJAS, from 1 to 999.
     */
    @index
    @inTable(table = "LOJAS",field = "CODIGO",name = "Código Loja")
    @rangeLong(min = 1,max = 999)
    private int loja;
    
    /**
     * The only non-key field, allowed from 0.01 to 999999.00; the default of 0 lies outside that
     * range, so a price is expected to be set before saving.
     */
    @field
    @rangeDouble(min=0.01,max=999999.00)
    private double preco;
    
    public ProdutoBonificadoData()
    {
        loja = 0;
        idProduto = 0;
        codigo = 0;
        preco = 0;
    }

    /**
     * Fills the three key values and leaves the price at 0 for the caller to set.
     */
    public ProdutoBonificadoData(int codigo,int idProduto,int loja)
    {
        this.codigo = codigo;
        this.idProduto = idProduto;
        this.loja = loja;
        preco = 0;
    }

    /**
     * @return the codigo
     */
    public int getCodigo()
    {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(int codigo)
    {
        this.codigo = codigo;
    }

    /**
     * @return the loja
     */
    public int getLoja()
    {
        return loja;
    }

    /**
     * @param loja the loja to set
     */
    public void setLoja(int loja)
    {
        this.loja = loja;
    }

    /**
     * @return the preco
     */
    public double getPreco()
    {
        return preco;
    }

    /**
     * @param preco the preco to set
     */
    public void setPreco(double preco)
    {
        this.preco = preco;
    }

    /**
     * @return the idProduto
     */
    public int getIdProduto()
    {
        return idProduto;
    }

    /**
     * @param idProduto the idProduto to set
     */
    public void setIdProduto(int idProduto)
    {
        this.idProduto = idProduto;
    }
}
