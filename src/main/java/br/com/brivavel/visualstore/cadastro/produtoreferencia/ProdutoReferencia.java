/*
 * Reads and writes PRODUTO_REFERENCIA rows (CODIGO, DESCRICAO) through the shared data record,
 * which also carries the error list and the insert/edit state. incluir blanks the record for
 * insertion and editar loads a row into edit state. salvar then picks INSERT or UPDATE by that
 * state, and excluir deletes by code after an existence check. Failures are recorded in data.erros
 * instead of being thrown, so callers check getErro after each call.
 */
package br.com.brivavel.visualstore.cadastro.produtoreferencia;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class ProdutoReferencia extends Base {

	public ProdutoReferenciaData data = new ProdutoReferenciaData();

	public ProdutoReferencia(Conexao banco, int usuario) {
		setConexao(banco);
		setUsuario(usuario);
	}

	/**
	 * Resets the record to code 0 and an empty description and marks it for insertion, so the next
	 * salvar issues an INSERT.
	 */
	public void incluir() {

		data.erros.inicializar();
		data.setCodigo_Produto_Referencia(0);
		data.setDescricao_Produto_Referencia("");

		data.setInclusao();

	}

	/**
	 * Loads the row whose CODIGO equals pCodigo and switches to edit state. A missing row or any
	 * exception only records an error and leaves the state as it was.
	 */
	public void editar(int pCodigo) {

		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;

		try {

			objSqlCreator = new SQLCreator("PRODUTO_REFERENCIA");
			objSqlCreator.addCampo("*");
			// The true flag is given only for CODIGO throughout this class, the column every
			// lookup, update and delete is keyed on.
			objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
			rst = getConexao().getRecordSet(objSqlCreator.getSelect());

			if (rst.next()) {
				data.setCodigo_Produto_Referencia(rst.getInt("CODIGO"));
				data.setDescricao_Produto_Referencia(rst
						.getString("DESCRICAO"));
				rst.close();

				data.setEdicao();
			} else {
				data.erros.gerarErro("Classe terapeutica inexistente");
				rst.close();
			}
		} catch (Exception e) {
			data.erros.gerarErro("Erro ao carregar produto referência.");
		} finally {
			objSqlCreator = null;
			rst = null;
		}
	}

	/**
	 * A record in neither insert nor edit state is rejected before any SQL is built. Edit state
	 * gives an UPDATE, and any other state an INSERT.
	 */
	public void salvar() {
		int retorno = 0;
		data.erros.inicializar();

		if (data.isNone())
			data.erros.gerarErro("Operação inválida");
		if (data.erros.getErro()) {
			return;
		}

		if (data.isInclusao()) {
		}

		SQLCreator objSqlCreator = new SQLCreator("PRODUTO_REFERENCIA");
		objSqlCreator.addCampo("CODIGO",
				toString(data.getCodigo_Produto_Referencia()), true);
		objSqlCreator.addCampo("DESCRICAO",
				toString(data.getDescricao_Produto_Referencia()));

		if (data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		// A result of 0 or below counts as failure, so the state is not switched.
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
		} else {
			// Only after a successful save does the state become edit, so a later save issues an UPDATE.
			data.setEdicao();
		}

		objSqlCreator = null;

	}

	/**
	 * Returns the executeSQL result, or 0 without running any SQL when no row has that code.
	 */
	public int excluir(String codigo) {
		int retorno = 0;
		data.erros.inicializar();
		if (!existe(codigo)) {
			data.erros.gerarErro("Produto referência não cadastrado.");
		}

		if (data.erros.getErro())
			return retorno;

		SQLCreator objSqlCreator = new SQLCreator("PRODUTO_REFERENCIA");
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
	 * Adds a duplicate error when a row with the record's current code exists. It never clears
	 * earlier errors, so stale ones from a prior call remain.
	 */
	public void verificar() {
		IRecordSet rst = getConexao().getRecordSet(
				"SELECT * FROM PRODUTO_REFERENCIA WHERE CODIGO = "
						+ this.getConexao().toString(
								data.getCodigo_Produto_Referencia()));

		if (rst.next()) {
			data.erros.gerarErro("Produto referência já cadastrado.");
		}
		rst.close();
	}
	
	private boolean existe(String codigo) {
		boolean retorno = false;

		IRecordSet rst = getConexao().getRecordSet(
				"SELECT * FROM PRODUTO_REFERENCIA WHERE CODIGO = "
						+ this.getConexao().toString(codigo));

		if (rst.next()) {
			retorno = true;
		}
		rst.close();

		return retorno;
	}

	/**
	 * Fills data from the matching row and returns this for chaining. With no match, data keeps
	 * its previous values. Integer.valueOf throws NumberFormatException for a non-integer codigo,
	 * but only after a row matched.
	 */
	public ProdutoReferencia getProdutoReferencia(String codigo) {
		IRecordSet rst = getConexao().getRecordSet(
				"SELECT * from PRODUTO_REFERENCIA WHERE CODIGO = "
						+ this.getConexao().toString(codigo));

		if (rst.next()) {
			data.setCodigo_Produto_Referencia(Integer.valueOf(codigo));
			data.setDescricao_Produto_Referencia(rst.getString("DESCRICAO"));
		}

		rst.close();
		return this;
	}

}
