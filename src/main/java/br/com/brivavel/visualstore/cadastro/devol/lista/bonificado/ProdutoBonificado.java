/*
 * Saves or deletes one product's price in one store for a bonus list, keyed by list code, product
 * and store. Whether a save inserts or updates is decided from the table's current rows, not from
 * how the object was built.
 */
package br.com.brivavel.visualstore.cadastro.devol.lista.bonificado;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class ProdutoBonificado extends ValidatorCRUD
{
    public ProdutoBonificadoData data;
    
    public ProdutoBonificado(Conexao con,int codigo,int codigoProduto,int loja)
    {
        this.setConexao(con);
        this.data = new ProdutoBonificadoData(codigo,codigoProduto,loja);
        this.initValues();
    }

    public void initValues()
    {
        this.tabela = "BONIFICACAO_PRODUTO";
        this.objeto = "Produto bonificado";
        this.values = data;
    }
    
    /**
     * Gives the "store|product" key that ListaBonificada uses for its collection and for
     * getBonificado.
     */
    @Override
    public String toString()
    {
        return data.getLoja() + "|" + data.getIdProduto();
    }

    @Override
    public int salvar()
    {
        // 2 = edição, 1 = inclusão
        if (existe())
        {
            data.setOperacao(2);
        }
        else
        {
            data.setOperacao(1);
        }
        
        return super.salvar();
    }
    
}
