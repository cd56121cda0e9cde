/*
 * Saves and deletes the items of an immediate-price list in PRECO_IMEDIATO_ITENS, each keyed by
 * header code, product and sequence, reading every key and value from the public data object that
 * callers fill first. salvar chooses between update and insert, and problems are recorded with
 * data.erros.gerarErro rather than thrown. existe and retornaCodigo work on the header table
 * PRECO_IMEDIATO_CAPA, and existeItem checks the product in CSTPRODUTOS.
 */
package br.com.brivavel.visualstore.cadastro.listaitens.precoimediato;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;

public class ListaItens extends Base {
	
	public ListaItensData data = new ListaItensData();
	
	public ListaItens(Conexao banco){
		this.setConexao(banco);
	}
	
	public void salvar(){
		int retorno = 0;
		data.erros.inicializar();
		// Stops before touching the database if the error state is still set after inicializar.
		if (data.erros.getErro()) {
			return;
		}
		
		SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_ITENS");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO_CAPA", this.toString(data.getCodigoCapa()), true, "=");
		objSqlCreator.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()), true, "=");
		objSqlCreator.addCampo("SEQUENCIA", this.toString(data.getSequencia()), true, "=");
		// The lookup only decides between UPDATE and INSERT; its columns are never read.
		IRecordSet rst = this.getConexao().getRecordSet(objSqlCreator.getSelect());
		
		SQLCreator objSqlPreco = new SQLCreator("PRECO_IMEDIATO_ITENS");
		objSqlPreco.addCampo("CODIGO_CAPA", this.toString(data.getCodigoCapa()), true, "=");
		objSqlPreco.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()), true, "=");
		objSqlPreco.addCampo("SEQUENCIA", this.toString(data.getSequencia()), true, "=");
		objSqlPreco.addCampo("PRECO_VENDA", this.toString(data.getPrecoVenda()), false, "=");
		objSqlPreco.addCampo("DATA_ATUALIZACAO", this.toString(UtilDate.now()), false, "=");
		
		if (rst.next()){
			//UPDATE
			retorno = executeSQL(objSqlPreco.getUpdate());
		} else {
			//INSERT
			retorno = executeSQL(objSqlPreco.getInsert());
		}
		rst.close();
		
		
		if (retorno < 0) {
			data.erros.gerarErro("Erro ao inserir.");
			objSqlPreco = null;
		}
		objSqlCreator = null;
	}
	
	public void excluir(){
		int retorno = 0;
		data.erros.inicializar();
		
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.setTabela("PRECO_IMEDIATO_ITENS");
		objSqlCreator.addCampo("CODIGO_CAPA", this.toString(data.getCodigoCapa()), true);
		objSqlCreator.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()), true);
		retorno = this.executeSQL(objSqlCreator.getDelete());
		
		// Deleting zero rows counts as a failure, so removing an item that is already gone sets an
		// error.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro ao excluir Produto");
		}
		if (data.erros.getErro()) {
			objSqlCreator = null;
			return;
		}
		objSqlCreator = null;		
	}
	
	public boolean existe(int codigoCapa){
		
		SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_CAPA");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigoCapa()), true);
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		// A matching header row means the code is taken, so an error is recorded as well as true
		// returned.
		if (rst.next()) {
			data.erros.gerarErro("Lista ja Cadastrada");
			rst.close();
			return true;
		}
		
		objSqlCreator = null;
		return false;
	}
	
	public boolean existeItem(){
		SQLCreator sql = new SQLCreator("CSTPRODUTOS");
		sql.addCampo("*");
		sql.addCampo("PRODUTO_ID", this.toString(data.getProdutoId()), true, "=");
		
		return sql.getExiste(this.getConexao());
		
	}
	
	public int retornaCodigo(){
		int retorno = 1;
		String sql = "";
		
		// The next code is the current maximum plus one; for example, a highest CODIGO of 41 gives
		// 42, and retorno stays 1 if no row comes back.
		sql = "SELECT MAX(CODIGO) AS CODIGO FROM PRECO_IMEDIATO_CAPA";
		IRecordSet rst = this.getConexao().getRecordSet(sql);
		if (rst.next()) {
			retorno = (rst.getInt("CODIGO") + 1);
		}
		rst.close();
		return retorno;
	}
	
}
