/*
 * Keeps a user's saved product searches in USUARIO_PESQUISA, keyed by user and sequence, and
 * clears the product rows linked to them in USUARIO_PESQUISA_PROD. The base class reads and writes
 * through values, which points at the same object as data. Deletes remove the product rows first
 * and then the search rows.
 */
package br.com.brivavel.visualstore.parametro.cadastro.lista.produtoetiqueta;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.validator.ValidatorCRUD;

public class UsuarioPesquisa extends ValidatorCRUD{

	public UsuarioPesquisaData data = new UsuarioPesquisaData();
	
	public UsuarioPesquisa(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
		// The base class works on values, so values must point at the current data; initValues
		// swaps both together.
		values = data;
		tabela = "USUARIO_PESQUISA";
		objeto = "Cadastro de Lista Produto Etiqueta";
	}

	public void initValues() {
		data = new UsuarioPesquisaData();
		values = data;
	}

	@Override
	public void incluir() {
		super.incluir();
	}

	@Override
	public int salvar() {
		// Every save here calls setInclusao first; it never checks whether the row already exists.
		data.setInclusao();	
        return super.salvar();
    }
    
    public void editar(int codigo) {
        super.editar();
	}

    @Override
    public int excluir() {
    	// Product rows for this user and sequence go first, while data still holds the key, and
    	// then the base class deletes the search row.
    	excluirProdutos(data.getUsuario(), data.getSequencial());
        return super.excluir();
    }
    
	public void excluirProdutos(long usuario, long sequencial){
		getConexao().executeSQL("DELETE FROM USUARIO_PESQUISA_PROD "
				                + " WHERE USUARIO = " + getConexao().toString(usuario)
				                + " AND SEQUENCIAL = " + getConexao().toString(sequencial));
	}

	public void excluirTodosProdutos(long usuario){
		getConexao().executeSQL("DELETE FROM USUARIO_PESQUISA_PROD "
				                + " WHERE USUARIO = " + getConexao().toString(usuario));
	}

	/**
	 * Returns the user's highest SEQUENCIAL plus one, so a max of 4 gives 5; the starting 1 is
	 * kept only when the query returns no row.
	 */
	public long getMaxSequencial(long usuario) {
		long sequencial = 1;
		
		IRecordSet rst;
		rst = getConexao().getRecordSet("SELECT MAX(SEQUENCIAL) AS SEQUENCIAL FROM " + tabela + " WHERE USUARIO = " + getConexao().toString(usuario));
		if (rst.next())
			sequencial = rst.getLong("SEQUENCIAL") + 1L;
		rst.close();
		
		return sequencial;
	}
	
	/**
	 * Deletes every search of the user in data, then all of that user's product rows across every
	 * sequence.
	 */
	public void excluirTodos(){	
		getConexao().executeSQL("DELETE FROM USUARIO_PESQUISA "
				                + " WHERE USUARIO = " + getConexao().toString(data.getUsuario()));
       
		excluirTodosProdutos(data.getUsuario()); //Deleta todos os produtos salvos para o usuario
	}
}
