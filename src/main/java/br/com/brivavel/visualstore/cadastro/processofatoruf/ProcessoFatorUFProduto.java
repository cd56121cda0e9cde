/*
 * Create, edit and save for one factor row of PROCESSO_FATOR_UF_PRODUTO, with the values held in
 * data and shared with the ValidatorCRUD base through super.values.
 */
package br.com.brivavel.visualstore.cadastro.processofatoruf;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class ProcessoFatorUFProduto extends ValidatorCRUD {

    public ProcessoFatorUFProdutoData data = new ProcessoFatorUFProdutoData();

    public ProcessoFatorUFProduto(Conexao banco,int usuario) {
        super.setConexao(banco);
        super.setUsuario(usuario);
        super.values = data;
        tabela = "PROCESSO_FATOR_UF_PRODUTO";
        objeto = "Cadastro de Processo Fator UF - Produto UF";
    }

    /**
     * super.values must be pointed at the new data object as well, or the base class would keep
     * the old one.
     */
    public void initValues() {
        data = new ProcessoFatorUFProdutoData();
        super.values = data;
    }

    public void incluir() {
         super.incluir();
    }

    public int salvar() {
        // The operation passed to the base save is chosen by whether the row already exists in the
        // database, not by whether incluir or editar was called first.
        data.setOperacao(existe() ? 2 : 1);
        return super.salvar();
    }

    public void editar() {
        super.editar();
    }
}
