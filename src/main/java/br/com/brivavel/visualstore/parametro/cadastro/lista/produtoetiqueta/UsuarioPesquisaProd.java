/*
 * Stores and removes the product rows of a user's saved search with direct SQL, taking the user,
 * sequence and product from the shared data object. It can also build a product list from a filter
 * string, using either an integration process or a chain of mercadologico level codes.
 * getDescFiltro turns a mercadologico filter into its stored description.
 */
package br.com.brivavel.visualstore.parametro.cadastro.lista.produtoetiqueta;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

import java.util.LinkedList;

public class UsuarioPesquisaProd extends Base{

	public UsuarioPesquisaProdData data = new UsuarioPesquisaProdData();
	
	public UsuarioPesquisaProd(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
	}

    public void salvar() {    	
    	// existe matches on user and product only, so a product already saved under any of this
    	// user's sequences is not inserted again under another one.
    	if (existe()) //Verifica se o produto ja existe
    		return; //Se ja existir nao inclui novamente
    	
        String sql = "INSERT INTO USUARIO_PESQUISA_PROD(USUARIO, SEQUENCIAL, PRODUTO) VALUES("
                + getConexao().toString(data.getUsuario()) + ","
                + getConexao().toString(data.getSequencial()) + ","
                + getConexao().toString(data.getProduto()) + ")";
        
        getConexao().executeSQL(sql);
    }
    
	public boolean existe() {
		boolean existe = false;
		
		IRecordSet rst;
		rst = getConexao().getRecordSet("SELECT PRODUTO FROM USUARIO_PESQUISA_PROD "
				            	        + " WHERE USUARIO = " + getConexao().toString(data.getUsuario())
				            	        + " AND PRODUTO = " + getConexao().toString(data.getProduto()));
		
		if (rst.next())
			existe = true;
		rst.close();
		
		return existe;
    }
	
	/**
	 * Removes only the single row that matches user, sequence and product.
	 */
	public void excluir(){		
		getConexao().executeSQL("DELETE FROM USUARIO_PESQUISA_PROD "
				                + " WHERE USUARIO = " + getConexao().toString(data.getUsuario())
				                + " AND SEQUENCIAL = " + getConexao().toString(data.getSequencial())
		                	    + " AND PRODUTO = " + getConexao().toString(data.getProduto()));
    }
	
	public void excluirTodos(){		
		getConexao().executeSQL("DELETE FROM USUARIO_PESQUISA_PROD "
				                + " WHERE USUARIO = " + getConexao().toString(data.getUsuario()));
    }
	
	/**
	 * dados is a comma-separated string of codes. When integracao is true, only the first code is
	 * read, as PROCESSO_ID. Otherwise each position becomes one level: "3, 7, 0, 2" gives
	 * MERCADOLOGICO1 = 3 AND MERCADOLOGICO2 = 7 AND MERCADOLOGICO4 = 2. A part that is not a
	 * number makes Long.parseLong throw.
	 */
	public LinkedList<Long> getListaProd(String dados, boolean integracao) {

		LinkedList<Long> listaProdutos = new LinkedList<Long>();
		
		String[] codigos = dados.split(",");

		IRecordSet rst;
		String sql = "";
		String where = "";
		
		if (integracao){
			sql = "SELECT PRODUTO_ID FROM INTEGRACAO_PROC_PROD";
			where = " WHERE PROCESSO_ID = " + getConexao().toString(Long.parseLong(codigos[0]));
			
		} else { //Mercadologico
			
			sql = "SELECT PRODUTO_ID FROM PRODUTOS";
			where = " WHERE MERCADOLOGICO1 = " + getConexao().toString(Long.parseLong(codigos[0].trim()));
			
			for (int i = 1; i < codigos.length; i++) {
				// A zero means the level is not filtered, so it adds no condition. The level
				// numbers still follow the positions in the string.
				if (!codigos[i].trim().equals("0")){
					where += " AND MERCADOLOGICO" + (i + 1) + " = " + getConexao().toString(Long.parseLong(codigos[i].trim()));
				}
			}
		}
		
		rst = getConexao().getRecordSet(sql + where);
		while(rst.next())
			listaProdutos.add(rst.getLong("PRODUTO_ID"));
		rst.close();

		return listaProdutos;
	}
	
	/**
	 * Returns filtro unchanged unless tipoPesquisa, once trimmed, equals "Por mercadológico"
	 * ignoring case. In that case it returns the DESCRICAO of the first matching row, or filtro
	 * itself if no row matches.
	 */
	public String getDescFiltro(String tipoPesquisa, String filtro) {
		if (!tipoPesquisa.trim().equalsIgnoreCase("Por mercadológico"))
			return filtro;
		
		String[] mercads = filtro.split(",");
		
		String sql = "SELECT DESCRICAO FROM MERCADOLOGICOS"
				   + " WHERE MERCADOLOGICO1 = " + getConexao().toString(Long.parseLong(mercads[0].trim()));
		
		// Unlike getListaProd, zeros are not skipped here, so "3,0" requires MERCADOLOGICO2 = 0.
		for (int i = 1; i < mercads.length; i++) {
			sql += " AND MERCADOLOGICO" + (i + 1) + " = " + getConexao().toString(Long.parseLong(mercads[i].trim()));
		}
		
		IRecordSet rst;
		rst = getConexao().getRecordSet(sql);
		if (rst.next())
			filtro = rst.getString("DESCRICAO");
		rst.close();
		
		return filtro;
	}
	
}
