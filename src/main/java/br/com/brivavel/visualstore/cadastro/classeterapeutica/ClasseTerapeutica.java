/*
 * Reads and writes rows of the CLASSE_TERAPEUTICA table (CODIGO, DESCRICAO) through the inherited
 * Base connection, keeping the current row in data. The mode flags on data drive the flow. incluir
 * clears the fields and sets inclusion mode, and editar loads a row and sets edition mode. salvar
 * then issues an INSERT or an UPDATE depending on that mode. Errors collect in data.erros, which
 * salvar and excluir reset first, while verificar adds to whatever is already there.
 */
package br.com.brivavel.visualstore.cadastro.classeterapeutica;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

public class ClasseTerapeutica extends Base {
	public ClasseTerapeuticaData data = new ClasseTerapeuticaData();

	public ClasseTerapeutica(Conexao banco, int usuario) {
		this.setConexao(banco);
		this.setUsuario(usuario);
	}

	/**
	 * Insere dados de classe terapeutica
	 */
	public void incluir() {
		data.erros.inicializar();
		data.setCodigo_Classe_Terapeutica(0);
		data.setDescricao_Classe_Terapeutica("");
		data.setInclusao();
	}

	/**
	 * Edita dados de classe terapeutica
	 */
	public void editar(int pCodigo) {
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;
		try {
			objSqlCreator = new SQLCreator("CLASSE_TERAPEUTICA");
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGO", this.toString(pCodigo), true);
			rst = this.getConexao().getRecordSet(objSqlCreator.getSelect());
			// When no row matches, an error is recorded and data keeps its previous fields and
			// mode.
			if (rst.next()) {
				data.setCodigo_Classe_Terapeutica(rst.getInt("CODIGO"));
				data.setDescricao_Classe_Terapeutica(rst.getString("DESCRICAO"));
				rst.close();
				data.setEdicao();
				objSqlCreator = null;
				rst = null;
			} else {
				data.erros.gerarErro("Classe terapeutica inexistente");
				rst.close();
			}
		} catch (Exception e) {
			objSqlCreator = null;
			rst = null;
		} finally {
			objSqlCreator = null;
			rst = null;
		}
	}

	/**
	 * Insere/atualiza dados de classe terapeutica
	 */
	public void salvar() {
		int retorno = 0;
		data.erros.inicializar();
		// Rejects a save when neither incluir nor editar has put data into a mode.
		if (data.isNone()) {
			data.erros.gerarErro("Operação inválida");
		}
		if (data.erros.getErro()) {
			return;
		}
		if (data.isInclusao()) {
		}
		SQLCreator objSqlCreator = new SQLCreator("CLASSE_TERAPEUTICA");
		objSqlCreator.addCampo("CODIGO", this.toString(data.getCodigo_Classe_Terapeutica()), true);
		objSqlCreator.addCampo("DESCRICAO", this.toString(data.getDescricao_Classe_Terapeutica()));
		// The mode alone picks the statement, so a row inserted by another caller meanwhile still
		// gets an INSERT here.
		if (data.isEdicao()) {
			retorno = this.executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = this.executeSQL(objSqlCreator.getInsert());
		}
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização");
		}
		// Runs even after a failed write, so a second salvar following an insert issues an UPDATE.
		data.setEdicao();
		objSqlCreator = null;
	}

	/**
	 * Deleta dados de classe terapeutica
	 */
	public int excluir(String codigo) {
		int retorno = 0;
		data.erros.inicializar();
		// Returns 0 with an error when the code has no row, without running the DELETE. Otherwise
		// it returns the DELETE's affected-row count.
		if (!existe(codigo)) {
			data.erros.gerarErro("Classe terapeutica não cadastrado.");
		}
		if (data.erros.getErro()) {
			return retorno;
		}
		SQLCreator objSqlCreator = new SQLCreator("CLASSE_TERAPEUTICA");
		objSqlCreator.addCampo("CODIGO", this.toString(codigo), true);
		retorno = this.executeSQL(objSqlCreator.getDelete());
		if (retorno <= 0) {
			data.erros.gerarErro("Erro de exclusão.");
		}
		if (data.erros.getErro()) {
			objSqlCreator = null;
			return retorno;
		} else {
			objSqlCreator = null;
			return retorno;
		}
	}

	/**
	 * Verifica se a classe terapeutica já está cadastrada
	 */
	public void verificar() {
		// Uses the code in data and does not reset data.erros, so this check adds to any earlier
		// errors.
		IRecordSet rst = this.getConexao().getRecordSet("SELECT * FROM CLASSE_TERAPEUTICA WHERE CODIGO = "
				+ this.getConexao().toString(data.getCodigo_Classe_Terapeutica()));
		if (rst.next()) {
			data.erros.gerarErro("Classe terapeutica já cadastrada.");
		}
		rst.close();
	}

	private boolean existe(String codigo) {
		boolean retorno = false;
		IRecordSet rst = this.getConexao().getRecordSet("SELECT * FROM CLASSE_TERAPEUTICA WHERE CODIGO = "
				+ this.getConexao().toString(codigo));
		if (rst.next()) {
			retorno = true;
		}
		rst.close();
		return retorno;
	}

	public ClasseTerapeutica getClasseTerapeutica(String codigo) {
		IRecordSet rst = this.getConexao()
				.getRecordSet("SELECT * from CLASSE_TERAPEUTICA WHERE CODIGO = " + this.getConexao().toString(codigo));
		if (rst.next()) {
			// The key comes from parsing the argument, not from the row, and a non-numeric code
			// throws only when a row was found. With no row, data is unchanged and no error is
			// recorded, and this is returned either way.
			data.setCodigo_Classe_Terapeutica(Integer.valueOf(codigo));
			data.setDescricao_Classe_Terapeutica(rst.getString("DESCRICAO"));
		}
		rst.close();
		return this;
	}

}
