/*
 * Reads and updates rows of the ECF_MODELO table for one connection, after a permission check,
 * keeping the current record in the public data field. editar loads a row by ID in edit mode and
 * salvar writes it back inside a transaction. The listing methods return one data object per row.
 * Errors go to data's error list instead of being thrown.
 */
package br.com.brivavel.visualstore.ecf.modelo;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

import java.util.Vector;

public class ECFModelo extends Base{

	public ECFModeloData data = new ECFModeloData();
	
	public ECFModelo(Conexao banco){
		super.setConexao(banco);
	}

	/**
	 * Clears earlier errors, then returns false with a message on a permission failure or when no
	 * row has this ID. On success the row becomes the current data in edit mode, which is the only
	 * mode in which salvar writes.
	 */
	public boolean editar(int id) {
		this.data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.ECF_MODELOS)){
			this.data.erros.gerarErro("21104 - Sem Permissão");
			return false;
		}
		SQLCreator objSqlCreator = new SQLCreator("ECF_MODELO");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("ID", super.toString(id),true);
		IRecordSet rst = super.getRecordSet(objSqlCreator.getSelect());
		if (!rst.next()){
			rst.close();
			this.data.erros.gerarErro("Item não cadastrado.");
			return false;
		}
		
		this.popularECFModelo(rst, this.data);
		
		rst.close();
		rst = null;
		this.data.setEdicao();
		objSqlCreator = null;
		return true;
	}
	
	/**
	 * Shared by editar and the listing so both map each column onto the matching field in the same
	 * way.
	 */
	private void popularECFModelo(IRecordSet rst, ECFModeloData data){
		data.setId(rst.getInt("ID"));
		data.setMarca(rst.getString("MARCA"));
		data.setModelo(rst.getString("MODELO"));
		data.setIdmarca(rst.getString("IDMARCA"));
		data.setIdmodelo(rst.getString("IDMODELO"));
		data.setIdgera(rst.getShort("IDGERA"));
		data.setUsamodelo(rst.getBoolean("USAMODELO"));
	}
	
	/**
	 * Returns the count from executeSQL. It returns 0 on a permission failure, on a failed check,
	 * or when the mode is not edit, because then no update runs.
	 */
	public  int salvar(){
		int retorno=0;
		if (!super.permissao(Pontos_Senha.ECF_MODELOS)){
			this.data.erros.gerarErro("21104 - Sem Permissão");
			return 0;
		}
		
		super.beginTrans();
		if (this.data.isInclusao() && this.existe(this.data.getId()))
			this.data.erros.gerarErro("Item já cadastrado.");
		critica();
		if (this.data.erros.getErro()){
			super.roolbackTrans();
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("ECF_MODELO");
		// ID goes in with the same true flag used by the lookups in editar and existe, and
		// USAMODELO is the only other value, so the update changes just that column.
		objSqlCreator.addCampo("ID", super.toString(this.data.getId()), true);
		objSqlCreator.addCampo("USAMODELO", super.toString(this.data.getUsamodelo()));
		
		if (this.data.isEdicao()){
			retorno = executeSQL(objSqlCreator.getUpdate());
		}
		
		// On this path the transaction opened above is rolled back here.
		if (retorno <= 0){
			this.data.erros.gerarErro("Erro de atualização.");
			super.roolbackTrans();
		}
		else{
			this.data.setEdicao();
			super.commitTrans();
		}
		objSqlCreator = null;
		return retorno;
	}
	
	public Vector<ECFModeloData> getModelos(){
		if (!super.permissao(Pontos_Senha.ECF_MODELOS)){
			this.data.erros.gerarErro("21104 - Sem Permissão");
			return new Vector<ECFModeloData>();
		}
		
		return this.getAllModelos();
	}
	
	/**
	 * Fills a fresh data object for each row, read in ID order. Unlike getModelos it makes no
	 * permission check, so the static getAllModelos lists rows without one.
	 */
	private  Vector<ECFModeloData> getAllModelos(){
		Vector<ECFModeloData> obj = new Vector<ECFModeloData>();
		this.data.erros.inicializar();
		SQLCreator sql = new SQLCreator("ECF_MODELO");
		sql.addCampo("*");
		sql.addSort("ID", true);
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		while(rst.next()){
			ECFModelo modelo = new ECFModelo(this);
			this.popularECFModelo(rst, modelo.data);
			if (modelo.data.erros.getErro())
				continue;
			obj.add(modelo.data);
		}
		
		rst.close();
		return obj;
	}
	
	public static Vector<ECFModeloData> getModelos(Conexao con){
		ECFModelo modelo = new ECFModelo(con);
		return modelo.getModelos();
	}
	
	public static Vector<ECFModeloData> getAllModelos(Conexao con){
		ECFModelo modelo = new ECFModelo(con);
		return modelo.getAllModelos();
	}
	
	/**
	 * Accepts only operation code 2; any other value records an error that makes salvar roll back.
	 */
	private void critica(){
		this.data.erros.inicializar();
		switch (this.data.getOperacao()) {
	            case 2: break;
	            default: this.data.erros.gerarErro("Operação inválida.");
	        }
	}
	
	/**
	 * salvar calls this only in inclusion mode, to report an ID that is already stored.
	 */
	public boolean existe(int id){
		boolean retorno=false;
		SQLCreator objSqlCreator = new SQLCreator("ECF_MODELO");
		objSqlCreator.addCampo("ID", super.toString(id), true);
		retorno = objSqlCreator.getExiste(this.getConexao());
		objSqlCreator = null;
		return retorno;
	}
}
