/*
 * Links an immediate-price list to stores in PRECO_IMEDIATO_LOJA, one row per list code and store
 * code, with the keys taken from the public data object. salvar and excluir handle a single store.
 * salvarTodas walks every store in CSTLOJAS and links each one that is not linked yet, provided
 * the user passes permissaoLoja or has code 999999. excluirTodasLojas removes every link of the
 * list. Problems are recorded through data.erros, which incluir and salvarTodas reset first and
 * salvar does not.
 */
package br.com.brivavel.visualstore.cadastro.listaloja.precoimediato;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class ListaLoja extends Base {
	
	public ListaLojaData data = new ListaLojaData();
	
	public ListaLoja(Conexao banco){
		this.setConexao(banco);
	}
	
	public void incluir(){	
		data.erros.inicializar();
	}
	
	public void salvar(){
		int retorno = 0;
		
		SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
		objSqlCreator.addCampo("CODIGO_CAPA", this.toString(data.getCodigoLista()));
		objSqlCreator.addCampo("CODIGO_LOJA", this.toString(data.getCodigoLoja()));
		retorno = executeSQL(objSqlCreator.getInsert());
		// Any row count of zero or less from the insert is treated as a failure.
		if (retorno <= 0){
			data.erros.gerarErro("Erro de atualização");
		}
		objSqlCreator = null;
	}
	
	public void salvarTodas(){
		int retorno = 0;
		SQLCreator objSqlCreator;
		SQLCreator sql = new SQLCreator("CSTLOJAS");
		sql.addCampo("CODIGO");
		IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect());
		data.erros.inicializar();
		while(rst.next()){
			objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
			objSqlCreator.addCampo("CODIGO_CAPA", this.toString(data.getCodigoLista()));
			objSqlCreator.addCampo("CODIGO_LOJA", this.toString(rst.getInt("CODIGO")));
			// The store code is copied into data because existe and permissaoLoja read it from
			// there, so after the loop data holds the last store visited.
			data.setCodigoLoja(rst.getInt("CODIGO"));
			// Stores that are already linked are skipped, and a store the user lacks permission
			// for adds an error through permissaoLoja while the loop moves on.
			if(!this.existe()){
				if(this.getUsuario() == 999999){
					retorno = executeSQL(objSqlCreator.getInsert());
				} else {
					if(this.permissaoLoja()){
						retorno = executeSQL(objSqlCreator.getInsert());
					}	
				}
				
			}
			// retorno is not reset for each store, so it holds the last insert attempted, and a
			// negative value ends the method at once.
			if(retorno < 0){
				data.erros.gerarErro("Erro ao inserir.");
				return;
			}
			objSqlCreator = null;
			sql = null;
		}
		rst.close();
	}
	
	public void excluir(){
		int retorno = 0;
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.setTabela("PRECO_IMEDIATO_LOJA");
		objSqlCreator.addCampo("CODIGO_CAPA", this.toString(data.getCodigoLista()), true);
		objSqlCreator.addCampo("CODIGO_LOJA", this.toString(data.getCodigoLoja()), true);
		retorno = this.executeSQL(objSqlCreator.getDelete());
		
		// Deleting zero rows is a failure, so removing a link that does not exist sets an error.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro ao excluir Loja");
		}
		if (data.erros.getErro()) {
			objSqlCreator = null;
			return;
		}
		objSqlCreator = null;		
	}
	
	public boolean existe(){
		SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO_LOJA", this.toString(data.getCodigoLoja()), true, "=");
		objSqlCreator.addCampo("CODIGO_CAPA", this.toString(data.getCodigoLista()), true, "=");
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if (rst.next()) {
			rst.close();
			return true;
		}
		
		objSqlCreator = null;
		return false;
	}
	
	public boolean existeTodas(){
		SQLCreator objSqlCreator = new SQLCreator("PRECO_IMEDIATO_LOJA");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO_CAPA", this.toString(data.getCodigoLista()), true, "=");
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		// Any row with this list code is enough, whatever its store.
		if (rst.next()) {
			rst.close();
			return true;
		}
		
		objSqlCreator = null;
		return false;
	}
	
	public boolean permissaoLoja(){
		SQLCreator objSqlCreator = new SQLCreator("ACESSO_OPERADORES_LOJAS");
		objSqlCreator.addCampo("*");
		// Permission means a row in ACESSO_OPERADORES_LOJAS that pairs the current user code with
		// the store code.
		objSqlCreator.addCampo("CODIGOOPERADOR", toString(this.getUsuario()), true, "=");
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigoLoja()), true, "=");
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if (rst.next()) {
			rst.close();
			return true;	
		} else {
			data.erros.gerarErro("Usuário não cadastrado para Loja:" + data.getCodigoLoja());
		}
		objSqlCreator = null;
		return false;
	}

	public boolean existeLoja(){
		SQLCreator sql = new SQLCreator("CSTLOJAS");
		sql.addCampo("*");
		sql.addCampo("CODIGO", this.toString(data.getCodigoLoja()), true);
		return sql.getExiste(this.getConexao());
		
	}
	public void excluirTodasLojas() {
		int retorno = 0;
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.setTabela("PRECO_IMEDIATO_LOJA");
		objSqlCreator.addCampo("CODIGO_CAPA", this.toString(data.getCodigoLista()), true);
		retorno = this.executeSQL(objSqlCreator.getDelete());
		// A list with no linked stores deletes zero rows and so records an error.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro ao excluir Lojas");
		}
		if (data.erros.getErro()) {
			objSqlCreator = null;
			return;
		}
		objSqlCreator = null;
	}
	
	
}
