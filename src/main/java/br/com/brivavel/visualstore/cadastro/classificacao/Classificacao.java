/*
 * Loads, creates, updates and deletes rows of the CLASSIFICACAO table, keeping the current record
 * in the shared data object. incluir or editar sets the mode, the caller fills the fields, and
 * salvar then picks INSERT or UPDATE from that mode. Problems are reported as messages in
 * data.erros, so callers check getErro after each call.
 */
package br.com.brivavel.visualstore.cadastro.classificacao;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class Classificacao extends Base {
	public ClassificacaoData data = new ClassificacaoData();
	
	public Classificacao(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
	}

	/**
	 * Clears errors and blanks the description for a new record, but the code field keeps whatever
	 * value it already held.
	 */
	public void incluir() {
		data.erros.inicializar();
		data.setDescricao_Classificacao(" ");
		data.setDescricao_Classificacao(" ");
		data.setInclusao();
	}
	
	/**
	 * Looks the row up by numeric code. When it is found, CODIGO and DESCRICAO are copied into
	 * data and the mode becomes edit; otherwise an error is added and the mode stays as it was.
	 */
	public void editar(int pCodigo) {
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;
		try {
			objSqlCreator = new SQLCreator("CLASSIFICACAO");
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
			rst = getConexao().getRecordSet(objSqlCreator.getSelect());
			if (rst.next()) {
				data.setCodigo_Classificacao(rst.getString("CODIGO"));
				data.setDescricao_Classificacao(rst.getString("DESCRICAO"));
				rst.close();
				data.setEdicao();
			} else {
				data.erros.gerarErro("Classificacao inexistente");
				rst.close();
			}
		} catch (Exception e) {
		} finally {
			objSqlCreator = null;
			rst = null;
		}
	}
	
	/**
	 * Stops when data is in neither mode. Otherwise it sends UPDATE in edit mode and INSERT in any
	 * other mode, and zero affected rows counts as an error.
	 */
	public void salvar() {
		int retorno = 0;
		data.erros.inicializar();
		if (data.isNone()) {
			data.erros.gerarErro("Operação inválida");
		}
		if (data.erros.getErro()) {
			return;
		}
		if (data.isInclusao()) {
		}
		
		SQLCreator objSqlCreator = new SQLCreator("CLASSIFICACAO");
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo_Classificacao()), true);
		objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao_Classificacao()));
		if (data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
		}
		// Whatever the result, the record is now in edit mode, so a second salvar on this object
		// issues an UPDATE.
		data.setEdicao();
		objSqlCreator = null;
	}
	
	/**
	 * Returns the affected row count, or 0 when the code does not exist. Both failure cases also
	 * add a message to data.erros.
	 */
	public int excluir(String codigo) {
		int retorno = 0;
		data.erros.inicializar();
		if (!existe(codigo)) {
			data.erros.gerarErro("Classificacao inexistente.");
		}
		if (data.erros.getErro()) {
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("CLASSIFICACAO");
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		retorno = executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de exclusão.");
		}
		if (data.erros.getErro()) {
			objSqlCreator = null;
			return retorno;
		}
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Adds an error when a row with the current code already exists. It does not reset the error
	 * list first.
	 */
	public void verificar() {
		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CLASSIFICACAO WHERE CODIGO = " + getConexao().toString(data.getCodigo_Classificacao()));
		if (rst.next()) {
			data.erros.gerarErro("Classificacao já cadastrada.");
		}
		rst.close();
	}
	
	private boolean existe(String codigo) {
		boolean retorno = false;
		IRecordSet rst = getConexao().getRecordSet("SELECT * FROM CLASSIFICACAO WHERE CODIGO = " + getConexao().toString(codigo));
		if (rst.next()) {
			retorno = true;
		}
		rst.close();
		return retorno;
	}

	/**
	 * Fills data from the matching row and returns this. When nothing matches, data keeps its
	 * previous values and no error is added.
	 */
	public Classificacao getClassificacao(String codigo) {
		IRecordSet rst = getConexao().getRecordSet("SELECT * from CLASSIFICACAO WHERE CODIGO = " + getConexao().toString(codigo));
		if (rst.next()) {
			data.setCodigo_Classificacao(codigo);
			data.setDescricao_Classificacao(rst.getString("DESCRICAO"));
		}
		rst.close();
		return this;
	}
}
