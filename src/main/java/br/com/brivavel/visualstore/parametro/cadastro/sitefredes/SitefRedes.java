/*
 * Maintains rows of SITEFREDES (code, description and CNPJ) through the Base helpers, with mode
 * and errors kept on the public data object. incluir resets the fields to zero or empty and enters
 * include mode. editar reads a row by code into data and enters edit mode. salvar validates,
 * inserts or updates, and on success switches to edit mode, so a second salvar on the same object
 * updates instead of inserting.
 */
package br.com.brivavel.visualstore.parametro.cadastro.sitefredes;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class SitefRedes extends Base {
	public SitefRedesData data = new SitefRedesData();
	
	public SitefRedes (Conexao banco, int usuario) {
		super();
		setConexao(banco);
		setUsuario(usuario);
	}
	
	public void incluir() {
		data.erros.inicializar();
		data.setCodigo(0);
		data.setDescricao("");
		data.setCnpj(0L);
		data.setInclusao();		
	}
	
	/**
	 * criticar runs before the mode check here, so a negative code and a missing mode are both
	 * reported in one pass. In edit mode the update filters on codAnterior while writing the
	 * current code, which lets a code be renamed only to one not already in use.
	 */
	public int salvar(int codAnterior) {		
		int retorno = 0;
		data.erros.inicializar();
		criticar();
		if(data.isNone()) {
			data.erros.gerarErro("Operação inválida");
		}		
		if(data.erros.getErro()) return retorno;
		if(data.isInclusao() && existe(data.getCodigo())) {
			data.erros.gerarErro("Cadastro já existente");
			return retorno;
		}		
		if(data.erros.getErro()) return retorno;
		SQLCreator objSqlCreator = new SQLCreator("SITEFREDES");
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()));
		objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
		objSqlCreator.addCampo("CNPJ", toString(data.getCnpj()));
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
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
		}		
		else {
			data.setEdicao();
		}		
		objSqlCreator = null;
		return retorno;
	}
	
	/**
	 * If the read throws partway, any fields already set keep their new values and the mode is not
	 * switched to edit.
	 */
	public void editar(int codigo) {
		try {
			data.erros.inicializar();
			SQLCreator objSqlCreator = new SQLCreator("SITEFREDES");
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGO", toString(codigo), true);
			IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
			if(rst.next()) {
				data.setCodigo(rst.getInt("CODIGO"));
				data.setDescricao(rst.getString("DESCRICAO"));
				data.setCnpj(rst.getLong("CNPJ"));
				rst.close();
				data.setEdicao();
				rst = null;
				objSqlCreator = null;
			}
			else {
				data.erros.gerarErro("Cadastro inexistente");
				rst.close();
			}
		}
		catch(Exception e) {
			// falhas na leitura são ignoradas silenciosamente
		}
	}
	
	public boolean existe(int codigo) {
		boolean retorno = false;
		SQLCreator objSqlCreator = new SQLCreator("SITEFREDES");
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
