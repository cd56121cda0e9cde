/*
 * Maintains POOL_ESTAT_LOJAS links between a statistics pooling and a store, held in the shared
 * data object. salvar checks the store against LOJAS on inclusion and validates. It then deletes
 * every existing link for that store before inserting the new pair, which replaces whatever
 * pooling the store had. Two excluir overloads delete either one pooling/store pair or all of a
 * store's links.
 */
package br.com.brivavel.visualstore.cadastro.pooling.estatistica;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.generico.conexao.Application;

public class PoolEstatLojas extends Base {

	private String tabPoolEstatLojas = "POOL_ESTAT_LOJAS"; 

	public PoolEstatLojasData data  = new PoolEstatLojasData();

	
	public PoolEstatLojas(Conexao banco, int usuario) {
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
	 * Reads one link matched on both POOLING and LOJA. On no match it records an error, returns
	 * false and leaves data unchanged.
	 */
	public boolean editar(int pooling, int loja) {
		data.erros.inicializar();

		SQLCreator objSqlCreator = new SQLCreator(tabPoolEstatLojas);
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
	 * Returns 0 without writing when the store is missing from LOJAS or validation fails. The
	 * LOJAS check runs only in inclusion mode, so edit mode skips it.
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

		// The store's earlier links were deleted just above, and that call also reset data.erros.
		// Its count is not checked, so only the insert result decides success.
		SQLCreator objSqlCreator = new SQLCreator(tabPoolEstatLojas);
		objSqlCreator.addCampo("POOLING", this.toString(data.getPooling()) , true );
		objSqlCreator.addCampo("LOJA", this.toString(data.getLoja()), true);

		retorno = executeSQL(objSqlCreator.getInsert());

		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização.");
			// On a failed insert, the inherited roolbackTrans runs before the failed count is
			// returned.
			roolbackTrans();
			return retorno;
		} else {
			data.setEdicao();
		}			
		
		objSqlCreator = null;		
		
		return retorno;
	}
	

	/**
	 * Returns 0 without deleting when the pair does not exist. Here a delete count of 0 is not
	 * treated as an error, only a negative one.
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

		SQLCreator objSqlCreator = new SQLCreator(tabPoolEstatLojas);
		objSqlCreator.addCampo("POOLING", this.toString(pooling), true);
		objSqlCreator.addCampo("LOJA", this.toString(loja), true);
		
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno < 0) {
			data.erros.gerarErro("Erro de exclusão.");
		}			

		return retorno;
	}

	/**
	 * Deletes every link of the store across all poolings, with no existence check. salvar uses it
	 * to clear the store before inserting, and the count may be 0.
	 */
	public int excluir(int loja) {
		int retorno = 0;
		data.erros.inicializar();
		
		SQLCreator objSqlCreator = new SQLCreator(tabPoolEstatLojas);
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
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator(tabPoolEstatLojas);
		objSqlCreator.addCampo("POOLING", this.toString(pooling), true);
		objSqlCreator.addCampo("LOJA", this.toString(loja), true);
		
		retorno = objSqlCreator.getExiste(this.getConexao());
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Looks up the store's CODIGO in the LOJAS table, independent of any pooling.
	 */
	public boolean existeLoja(int loja) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("LOJAS");
		objSqlCreator.addCampo("CODIGO", this.toString(loja), true);

		retorno = objSqlCreator.getExiste(this.getConexao());
		return retorno;
	}
	
	
	/**
	 * Only points Application at a configuration file and initializes it. No pooling logic runs
	 * here.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "C:/Java/eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();
	}
}
