/*
 * Maintains a bonus list header in BONIFICACAO and its per-store product prices in
 * BONIFICACAO_PRODUTO, both through the ValidatorCRUD save, edit and delete cycle. Products loaded
 * or saved here are held in data's bonificados collection under a "store|product" key, the same
 * text ProdutoBonificado.toString builds, so lookups, saves and removals must keep that order.
 * Editing loads the header and then its products, and deleting removes the products before the
 * header. When a product's own save or delete fails, the product's errors replace the list's
 * errors.
 */
package br.com.brivavel.visualstore.cadastro.devol.lista.bonificado;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class ListaBonificada extends ValidatorCRUD
{
    /**
     * Also assigned to the base field values, so base saves and validations read and write this
     * object; initValues replaces both together.
     */
    public ListaBonificadaData data;
    
    public ListaBonificada(Conexao con)
    {
        this.setConexao(con);
        this.initValues();
    }

    public void initValues()
    {
        data = new ListaBonificadaData();
        values = data;
        this.tabela = "BONIFICACAO";
        this.objeto = "Lista Bonificada";
    }
    
    @Override
    public int salvar()
    {
        // A new list gets its code from the automation helper for BONIFICACAO.CODIGO before the
        // base save, which needs it as the key; an edit keeps the code it loaded.
        if (data.isInclusao())
        {
            data.setCodigo(AutomacaoAuxiliar.getInstance().geraCodigoMax(tabela, "CODIGO"));
        }
        
        return super.salvar();
    }
    
    @Override
    public void criticar()
    {
        super.criticar();
        
        // Runs after the base checks and adds an error when comparaDatas returns -1 for the start
        // and end dates.
        if (UtilDate.comparaDatas(data.getDataIni(),data.getDataFim()) == -1)
        {
            data.getErros().gerarErro("Data inicial deve ser inferior a data final.");
        }
    }

    @Override
    public int excluir()
    {
        //excluir bonificados antes de excluir o cadastro
        excluirBonificados();
        
        //realizar a exclusão
        return super.excluir();
    }

    @Override
    public void editar()
    {
        super.editar();
        
        editarBonificados();
    }

    private void editarBonificados()
    {
        // Reads every product row of this list's code, ordered by store and then product, and
        // rebuilds each as a ProdutoBonificado carrying its stored price; store 3 with product 150
        // is kept under "3|150".
        SQLCreator sql = new SQLCreator("BONIFICACAO_PRODUTO");
        sql.addCampo("PRODUTO_ID");
        sql.addCampo("LOJA");
        sql.addCampo("PRECO");
        sql.addCampo("CODIGO", this.toString(data.getCodigo()), true);
        sql.addSort("loja",true);
        sql.addSort("PRODUTO_ID", true);
        
        IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
        
        while (rst.next())
        {
            ProdutoBonificado pBonificado = this.gerarBonificado(rst.getInt("PRODUTO_ID"),rst.getInt("LOJA"));
            pBonificado.data.setPreco(rst.getDouble("PRECO"));
            data.getBonificados().put(pBonificado.toString(), pBonificado);
        }
        
        rst.close();
    }

    private void excluirBonificados()
    {
        SQLCreator query = new SQLCreator("BONIFICACAO_PRODUTO");
        // One statement deletes all product rows that carry this list's code.
        query.addCampo("CODIGO",this.toString(data.getCodigo()),true);
        this.getConexao().executeSQL(query.getDelete());
    }
    
    public ProdutoBonificado gerarBonificado(int codigoProduto,int loja)
    {
        return new ProdutoBonificado(this.getConexao(),data.getCodigo(),codigoProduto,loja);
    }
    
    public int salvarBonificado(ProdutoBonificado pBonificado)
    {
        // Both error holders are cleared first, so errors left from earlier calls do not mark this
        // save as failed. On failure the product's errors become the list's errors and the
        // collection is left as it was; otherwise the product is stored under its key.
        pBonificado.data.getErros().inicializar();
        data.getErros().inicializar();
        int resultado = pBonificado.salvar();
        
        if (pBonificado.data.getErros().getErro())
        {
            data.erros.inicializar();
            data.setErros(pBonificado.data.getErros());
            return resultado;
        }
        else
        {
            data.getBonificados().put(pBonificado.toString(), pBonificado);
            return resultado;
        }
    }
    
    public int excluirBonificado(ProdutoBonificado pBonificado)
    {
        // Uses the same error hand-off as salvarBonificado; the entry leaves the collection only
        // when the delete reported no error.
        pBonificado.data.getErros().inicializar();
        int resultado = pBonificado.excluir();
        
        if (pBonificado.data.getErros().getErro())
        {
            data.erros.inicializar();
            data.setErros(pBonificado.data.getErros());
            return resultado;
        }
        else
        {
            data.getBonificados().remove(pBonificado.toString());
            return resultado;
        }
    }
    
    public ProdutoBonificado getBonificado(int pProduto,int loja)
    {
        // The key puts the store first and the product second, matching
        // ProdutoBonificado.toString; null means nothing is held under it.
        return data.getBonificados().get(loja + "|" + pProduto);
    }
    
    public void removerBonificado(int pProduto,int loja)
    {
        ProdutoBonificado pBonificado = getBonificado(pProduto,loja);
        // Removing a product that is not held does nothing.
        if (pBonificado == null)
        {
            return;
        }
        this.excluirBonificado(pBonificado);
    }
    
    public double getPrecoEmbalagem(int pProduto,int loja)
    {
        // Returns the sale price of the product in that store from EMBALAGEM_LOJA, taken from the
        // first row found, or 0.0 when there is none.
        double preco = 0.0;
        
        SQLCreator sql = new SQLCreator("EMBALAGEM_LOJA");
        sql.addCampo("preco_venda","preco");
        sql.addCampo("produto_id",this.getConexao().toString(pProduto),true);
        sql.addCampo("loja",this.getConexao().toString(loja),true);
        
        IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
        
        if (rst.next())
        {
            preco = rst.getDouble("preco");
        }
        
        rst.close();
        
        return preco;
        
    }
    
    public void editar(int codigo)
    {
        // The code is set before editar so the base load and the product query both use it.
        this.data.setCodigo(codigo);
        this.editar();
    }
}
