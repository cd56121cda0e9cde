/*
 * Maintains rows of SITEFBANDEIRAS (code and description) through the Base helpers, keeping a mode
 * and an error list on the public data object. incluir clears the fields and enters include mode.
 * editar loads a row by code and enters edit mode. salvar validates, then inserts or updates and
 * switches to edit mode on success. existe and criticar are the checks salvar relies on, and
 * callers read data.erros after each call.
 */
package br.com.brivavel.visualstore.parametro.cadastro.sitefbandeiras;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class SitefBandeiras extends Base {
	public SitefBandeirasData data = new SitefBandeirasData();
	
	public SitefBandeiras (Conexao banco, int usuario) {
		super();
		setConexao(banco);
		setUsuario(usuario);
	}
	
	public void incluir() {
		data.erros.inicializar();
		data.setCodigo(0);
		data.setDescricao("");
		data.setInclusao();
	}
	
	/**
	 * codAnterior is the code the row had when loaded. Edit mode filters on it while writing the
	 * new code, so a record loaded as 5 and changed to 7 becomes CODIGO=7 where CODIGO=5, once 7
	 * is confirmed free. Any validation failure returns 0.
	 */
	public int salvar(int codAnterior) {
		int retorno = 0;
		data.erros.inicializar();
		if(data.isNone()) {
			data.erros.gerarErro("Operação inválida");
		}
		criticar();
		if(data.erros.getErro()) return retorno;
		// Include mode refuses a code already in the table. Edit mode uses the check below
		// instead, which is skipped when the code is unchanged.
		if(data.isInclusao() && existe(data.getCodigo())) {
			data.erros.gerarErro("Bandeira já existente");
			return retorno;
		}
		if(data.erros.getErro()) return retorno;
		SQLCreator objSqlCreator = new SQLCreator("SITEFBANDEIRAS");
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()));
		objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
		if(data.isEdicao()) {
			if (data.getCodigo() != codAnterior && existe(data.getCodigo())) { 
				data.erros.gerarErro("Código existente em outro cadastro");
				return retorno;
			}
			objSqlCreator.addCampo("CODIGO", toString(codAnterior), true);
			retorno = executeSQL(objSqlCreator.getUpdate());
		}
		else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}		
		// A count of zero or less is reported as an error and leaves the mode as it was.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
		}		
		else {
			data.setEdicao();
		}		
		objSqlCreator = null;
		return retorno;
	}
	
	public void editar(int codigo) {
		data.erros.inicializar();
		SQLCreator objSqlCreator = new SQLCreator("SITEFBANDEIRAS");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if(!rst.next()) {
			data.erros.gerarErro("Bandeira inexistente");
			rst.close();
			return;
		}
		data.setCodigo(rst.getInt("CODIGO"));
		data.setDescricao(rst.getString("DESCRICAO"));
		rst.close();
		data.setEdicao();
	}
	
	public boolean existe(int codigo) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("SITEFBANDEIRAS");
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		retorno = objSqlCreator.getExiste(getConexao());		
		objSqlCreator = null;
		return retorno;
	}
	
	public void criticar() {
		if(data.getCodigo() < 0)
		{
			data.erros.gerarErro("Código não pode ser negativo.");
		}
	}
}
