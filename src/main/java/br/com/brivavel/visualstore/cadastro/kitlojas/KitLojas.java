/*
 * Maintains KITLOJAS rows, each keyed by kit CODIGO, LOJA_CAPA and LOJA, through the public data
 * object: callers fill data and then call salvar, excluir or editar. Failures are recorded in
 * data.erros and are not thrown. salvar first normalizes the loja and clears the existing rows
 * whenever store 9999 is involved, then inserts. The existe, permissaoLoja and existeLoja checks
 * query KITLOJAS, ACESSO_OPERADORES_LOJAS and LOJAS with the same data values.
 */
package br.com.brivavel.visualstore.cadastro.kitlojas;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class KitLojas extends Base {
	/**
	 * Shared state for every method: it supplies the key for the inserts, deletes and lookups, and
	 * editar writes the loaded row into it.
	 */
	public KitLojasData data = new KitLojasData();

	public KitLojas(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
	}
	
	/**
	 * Only resets the error list; codigo, loja and lojaCapa keep whatever values they already had.
	 */
	public void incluir() {
		data.erros.inicializar();
	}
	
	public void salvar(){
		// 999999 is rewritten to 9999 before anything else, so both values are stored and checked
		// as 9999.
		if(data.getLoja() == 999999) data.setLoja(9999);
		// Saving 9999 deletes every loja under this kit and loja capa first, for example rows 1
		// and 2 are removed before 9999 is inserted. Saving an individual loja while a 9999 row
		// exists removes that row first, so the two kinds of row never coexist.
		if(data.getLoja() == 9999 || existeTodasLojas()) excluirTodasLojas();
		int retorno = 0;
		SQLCreator objSqlCreator = new SQLCreator("KITLOJAS");
		objSqlCreator.addCampo("CODIGO",super.toString(data.getCodigo()),true);
		objSqlCreator.addCampo("LOJA_CAPA",super.toString(data.getLojaCapa()),true);
		objSqlCreator.addCampo("LOJA",super.toString(data.getLoja()),true);
		retorno = executeSQL(objSqlCreator.getInsert());
		if(retorno<=0){
			data.erros.gerarErro("Erro de atualização");
		}
		objSqlCreator = null;
	}

	/**
	 * Deletes one row matched on all three key columns; deleting nothing counts as an error.
	 */
	public void excluir(){
		int retorno=0;
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.setTabela("KITLOJAS");
		objSqlCreator.addCampo("CODIGO", super.toString(data.getCodigo()), true);
		objSqlCreator.addCampo("LOJA_CAPA", super.toString(data.getLojaCapa()), true);
		objSqlCreator.addCampo("LOJA", super.toString(data.getLoja()), true);	
		retorno=executeSQL(objSqlCreator.getDelete());
		if (retorno<=0){
			data.erros.gerarErro("Erro ao excluir Loja");
		}
		if(data.erros.getErro()) {
				objSqlCreator=null; 
				return;
		}
		objSqlCreator=null;  
	} 

	/**
	 * Returns true when at least one row matches all three values, and the record set is closed on
	 * both paths.
	 */
	public boolean existe(int loja,int lojaCapa,long codigo) {
		SQLCreator objSqlCreator = new SQLCreator("KITLOJAS");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("LOJA",super.toString(loja),true,"=");
		objSqlCreator.addCampo("LOJA_CAPA",super.toString(lojaCapa),true,"=");
		objSqlCreator.addCampo("CODIGO",super.toString(codigo),true,"=");
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());	
		if (rst.next()) {
			rst.close();
			return true;
		}
		rst.close();
		objSqlCreator = null;
		return false;
	}
	
	public boolean existe() {
		return existe(data.getLoja(),data.getLojaCapa(),data.getCodigo());
	}
	
	public boolean existeTodasLojas() {
		// The all-stores marker is looked up as store 9999 under the current cover store.
		return existe(9999,data.getLojaCapa(),data.getCodigo());
	}

	/**
	 * 9999 skips the lookup; any other loja needs a row linking the current user to that loja
	 * code, and without one an error is recorded and false is returned.
	 */
	public boolean permissaoLoja() {
		if(data.getLoja() == 9999) return true;
		SQLCreator objSqlCreator = new SQLCreator("ACESSO_OPERADORES_LOJAS");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGOOPERADOR", toString(super.getUsuario()), true, "=");
		objSqlCreator.addCampo("CODIGO", toString(data.getLoja()), true, "=");
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (rst.next()) {
			rst.close();
			return true;
		} else {
			data.erros.gerarErro("Usuário não cadastrado para Loja:" + data.getLoja());
		};
		objSqlCreator = null;   
		return false; 
	}

	/**
	 * 9999 and 999999 count as existing without a query; any other code must be present in LOJAS.
	 */
	public boolean existeLoja(){
		if(data.getLoja() != 9999 && data.getLoja() != 999999){
			SQLCreator sql = new SQLCreator("LOJAS");
			sql.addCampo("*");
			sql.addCampo("CODIGO", toString(data.getLoja()), true);
			return sql.getExiste(super.getConexao());
		}
		return true;
	}

	/**
	 * On a match the row is copied into data and setEdicao is called; on a miss an error is
	 * recorded, data keeps its old values and false is returned.
	 */
	public boolean editar(int codigo,int loja,int lojaCapa) {
		data.erros.inicializar();
		SQLCreator objSqlCreator = new SQLCreator("KITLOJAS");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		objSqlCreator.addCampo("LOJA_CAPA", toString(lojaCapa), true);
		objSqlCreator.addCampo("LOJA", toString(loja), true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		// Verifica se veio resultados
		if (rst.next()) {
			data.setCodigo(rst.getInt("CODIGO"));
			data.setLojaCapa(rst.getInt("LOJA_CAPA"));
			data.setLoja(rst.getInt("LOJA"));
		} else {
			rst.close(); rst = null;
			data.erros.gerarErro("Pontos/Loja não cadastrado.");
			return false;
		}
		rst.close(); rst = null;
		data.setEdicao();
		objSqlCreator = null;
		return true;
	} 
	
	/**
	 * Deletes all lojas for this codigo and loja capa; only a negative result is an error, because
	 * salvar can call this when no row exists and zero rows deleted is then normal.
	 */
	public void excluirTodasLojas(){
		int retorno=0;
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.setTabela("KITLOJAS");
		objSqlCreator.addCampo("CODIGO", super.toString(data.getCodigo()), true);
		objSqlCreator.addCampo("LOJA_CAPA", super.toString(data.getLojaCapa()), true);
		retorno=executeSQL(objSqlCreator.getDelete());
		if (retorno < 0){
			data.erros.gerarErro("Erro ao excluir Todas as Lojas");
		}
		if(data.erros.getErro()) {
				objSqlCreator=null; 
				return;
		}
		objSqlCreator=null;  
	}
	
 }
