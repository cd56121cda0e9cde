/*
 * Links list entries to stores in LISTA_PRODUTO_LOJA, each row being a list CODIGO, a LOJA and a
 * PRODUTO_ORDEM taken from the public data object. It extends Base and writes its SQL by hand.
 * salvar inserts only when no identical triple exists, and the delete methods remove rows by list,
 * by list and store, or by the full triple.
 */
package br.com.brivavel.visualstore.parametro.cadastro.lista.listatipo;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

public class ListaTipoLoja extends Base
{
	public ListaTipoLojaData data = new ListaTipoLojaData();
	
	/**
	 * The usuario argument is not used; only the connection is stored.
	 */
	public ListaTipoLoja(Conexao banco,int usuario)
	{
		super.setConexao(banco);
	}

	public void salvar(){
		data.erros.inicializar();

		// A duplicate triple returns without inserting and without raising an error, so a repeated
		// save leaves the table unchanged.
		if (existeProdutoLoja()) return;
		
		String sql = "INSERT INTO LISTA_PRODUTO_LOJA (CODIGO, LOJA, PRODUTO_ORDEM) "+
					 "VALUES("+this.toString(data.getCodigo())+
					 ","+this.toString(data.getLoja())+
					 ","+this.toString(data.getProdutoOrdem())+")";
		// A count below 1 means no row was inserted. The order number is appended with no
		// separator, so order 3 gives "Erro ao incluir item sequencial3".
		if (executeSQL(sql)<1){
			data.erros.gerarErro("Erro ao incluir item sequencial"+data.getProdutoOrdem());
		}
	}
	
	public boolean existeProdutoLoja(){
		boolean retorno=false;
		IRecordSet rst = this.getRecordSet("SELECT 1 FROM LISTA_PRODUTO_LOJA "+
										" WHERE LOJA = "+this.toString(data.getLoja())+
										" AND CODIGO = "+this.toString(data.getCodigo())+
										" AND PRODUTO_ORDEM = "+this.toString(data.getProdutoOrdem()));
		// True if any row has the same store, list and order.
		retorno = rst.next();
		rst.close();
		return retorno;
	}
	
	public void excluirTodasLojas(){
		// Removes every store link of the list, whatever the store or order.
		this.executeSQL("DELETE FROM LISTA_PRODUTO_LOJA "+
					" WHERE CODIGO = "+this.toString(data.getCodigo()));
	}
	
	public void excluirProdutosLoja(){
		// Narrower than excluirTodasLojas: only the links of this list for this store.
		this.executeSQL("DELETE FROM LISTA_PRODUTO_LOJA "+
					" WHERE CODIGO = "+this.toString(data.getCodigo())+
					" AND  LOJA = "+this.toString(data.getLoja()));
	}
	
	
	public void excluir(){
		// Removes the single link that matches all three values.
		this.executeSQL("DELETE FROM LISTA_PRODUTO_LOJA "+
						" WHERE CODIGO = "+this.toString(data.getCodigo())+
						" AND PRODUTO_ORDEM = "+this.toString(data.getProdutoOrdem())+
						" AND LOJA = "+this.toString(data.getLoja()));
	}
}
