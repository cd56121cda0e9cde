/*
 * Maintains POOL_VENDA_LOJAS links between a sales pooling and a store. salvar checks the store
 * against LOJAS when including and validates the operation. It then removes all existing links of
 * that store and inserts the new pooling/store pair. excluir can remove a single pair or every
 * link of a store.
 */
package br.com.brivavel.visualstore.cadastro.pooling.vendas;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class PoolVendaLojas extends Base {

	private String tabPoolVendaLojas = "POOL_VENDA_LOJAS"; 

	public PoolVendaLojasData data  = new PoolVendaLojasData();

	
	public PoolVendaLojas(Conexao banco, int usuario) {
		super();
		this.setConexao(banco);
		this.setUsuario(usuario);
	}
	
	public void incluir(){
		data.erros.inicializar();
		data.setPooling(0);
		data.setLoja(0);
		data.setInclusao();
	}
	
	/**
	 * Loads the link matched on both POOLING and LOJA. When none exists, it records an error,
	 * returns false and keeps data as it was.
	 */
	public boolean editar(int pooling, int loja) {
		data.erros.inicializar();

		SQLCreator objSqlCreator = new SQLCreator(tabPoolVendaLojas);
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("POOLING", this.toString(pooling), true);
		objSqlCreator.addCampo("LOJA",    this.toString(loja), true);
		
		IRecordSet rst = this.getRecordSet(objSqlCreator.getSelect());
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Pooling/Loja não cadastrado.");
			return false;
		}
		
		data.setPooling(rst.getInt("POOLING"));
		data.setLoja(rst.getInt("LOJA"));

		rst.close();
		data.setEdicao();

		return true;
	}


	/**
	 * Returns 0 without writing if the store is not in LOJAS or validation fails. The store check
	 * applies only in inclusion mode.
	 */
	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();
		
		if( data.isInclusao() ){
			if( !this.existeLoja(data.getLoja()) ){
				data.erros.gerarErro("Loja não cadastrada.");
				return 0;
			}
		}
		
		critica();
		if (data.erros.getErro()) {
			return retorno;	
		}
		
		// a loja fica vinculada a um único pooling
		this.excluir(data.getLoja());

		// The preceding delete cleared the store's links and reset data.erros. Its result is
		// ignored, and here a failed insert only records an error, with no rollback call.
		SQLCreator objSqlCreator = new SQLCreator(tabPoolVendaLojas);
		objSqlCreator.addCampo("POOLING", this.toString(data.getPooling()) , true );
		objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true);

		retorno = executeSQL(objSqlCreator.getInsert());

		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização.");
		} else {
			data.setEdicao();
		}			
		
		return retorno;
	}
	

	/**
	 * Returns 0 without deleting when the pair is missing. Only a negative delete count counts as
	 * an error, so 0 rows deleted passes silently.
	 */
	public int excluir(int pooling, int loja) {
		int retorno = 0;
		data.erros.inicializar();
		
		if (!existe(pooling, loja)) {
			data.erros.gerarErro("Pooling não cadastrado.");
		}
		if (data.erros.getErro()) {
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator(tabPoolVendaLojas);
		objSqlCreator.addCampo("POOLING", this.toString(pooling), true);
		objSqlCreator.addCampo("LOJA", this.toString(loja), true);
		
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno < 0) {
			data.erros.gerarErro("Erro de exclusão.");
		}			

		return retorno;
	}

	/**
	 * Removes every link of the store in any pooling, without checking existence first. It is the
	 * step salvar uses before inserting.
	 */
	public int excluir(int loja) {
		int retorno = 0;
		data.erros.inicializar();
		
		SQLCreator objSqlCreator = new SQLCreator(tabPoolVendaLojas);
		objSqlCreator.addCampo("LOJA", this.toString(loja), true);
		
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno < 0) {
			data.erros.gerarErro("Erro de exclusão.");
		}			

		return retorno;
	}

	private void critica() {

		switch (data.getOperacao()) {
		case 1:
		case 2:
			break;
		default:
			data.erros.gerarErro("Operação inválida.");
			break;
		}
		
	}

	public boolean existe(int pooling, int loja) {
		SQLCreator objSqlCreator = new SQLCreator(tabPoolVendaLojas);
		objSqlCreator.addCampo("POOLING", this.toString(pooling), true);
		objSqlCreator.addCampo("LOJA", this.toString(loja), true);
		
		return objSqlCreator.getExiste(this.getConexao());
	}

	/**
	 * Checks only that the store's CODIGO exists in LOJAS.
	 */
	public boolean existeLoja(int loja) {
		SQLCreator objSqlCreator = new SQLCreator("LOJAS");
		objSqlCreator.addCampo("CODIGO", this.toString(loja), true);

		return objSqlCreator.getExiste(this.getConexao());
	}	
}
