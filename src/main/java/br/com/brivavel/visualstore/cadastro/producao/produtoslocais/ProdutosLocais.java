/*
 * Create, read, update and delete for the location assigned to each product in
 * LOCAISPRODUCAO_PRODUTO, keyed by store and product. The same ProdutosLocaisData object is held
 * in data and in the base class's values, and each operation taking keys writes them there before
 * delegating.
 */
package br.com.brivavel.visualstore.cadastro.producao.produtoslocais;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;
import br.com.brivavel.visualstore.Pontos_Senha;

public class ProdutosLocais extends ValidatorCRUD{
    
    public ProdutosLocaisData data = new ProdutosLocaisData();
    
    public ProdutosLocais(Conexao con) {
        setConexao(con);
        tabela = "LOCAISPRODUCAO_PRODUTO";
        objeto = "Produto local";
        values = data;
        
        PtoSenha_Excluir = Pontos_Senha.LOCAISPRODUTO_EXCLUIR;
        PtoSenha_Incluir = Pontos_Senha.LOCAISPRODUTO_INCLUIR;
        PtoSenha_Alterar = Pontos_Senha.LOCAISPRODUTO_ALTERAR;
    }
    
    /**
     * Replaces data and values together so the base class keeps working on the new object.
     */
    public void initValues() {
        data = new ProdutosLocaisData();
        values = data;
    }
    
    @Override
    public int salvar(){
        return super.salvar();
    }

    /**
     * These key-taking overloads overwrite loja and produto on the shared data, so fields from an
     * earlier record remain unless initValues ran.
     */
    public void excluir(int loja, long produto){
        data.setLoja(loja);
        data.setProduto(produto);
        super.excluir();
    }
    
    public void editar(int loja, long produto){
        data.setLoja(loja);
        data.setProduto(produto);
        super.editar();
    }
    
    public boolean existe(int loja, long produto){
        data.setLoja(loja);
        data.setProduto(produto);
        return super.existe();
    }

    public void incluir (){
        super.incluir();
    }
}
