/*
 * Wraps the EMBALAGEM_LOJA_UF table in the ValidatorCRUD workflow. The constructor binds the
 * connection, user, table name and object label, and hands the EmbalagemLojaUFData instance to the
 * base as super.values. salvar chooses between insert and update before delegating, and
 * excluirConjunto deletes by ID_PRODUTO and ID_LOJA directly through the connection.
 */
package br.com.brivavel.visualstore.cadastro.embalagemloja;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class EmbalagemLojaUF extends ValidatorCRUD
{
    public EmbalagemLojaUFData data = new EmbalagemLojaUFData();
    
    public EmbalagemLojaUF ( Conexao banco, int usuario )
    {
        super.setConexao( banco );
        super.setUsuario( usuario );
        super.values = data;
        
        super.tabela = "EMBALAGEM_LOJA_UF";
        super.objeto = "Cadastro de Produtos - Fator UF";
    }

    public void initValues()
    {
        // Replacing data must be followed by reassigning super.values, or the base class would
        // keep working on the old object.
        data =   new EmbalagemLojaUFData();
        super.values = data;
    }

    public void incluir()
    {
        super.incluir();
    }

    public int salvar()
    {
        data.erros.inicializar();
        
        // 2 = alteracao de registro existente, 1 = inclusao
        data.setOperacao( existe() ? 2 : 1 );
        
        return super.salvar();
    }

    public void editar()
    {
        super.editar();
    }

    public int  excluir()
    {
        return super.excluir();
    }

    public void excluirConjunto()
    {
        // Deletes every row with this ID_PRODUTO and ID_LOJA, whatever its UF_DESTINO, bypassing
        // the base excluir.
        getConexao().executeSQL("DELETE FROM " + super.tabela + " WHERE ID_PRODUTO = " + data.getIdProduto() + " AND ID_LOJA = " + data.getIdLoja() );
    }
}
