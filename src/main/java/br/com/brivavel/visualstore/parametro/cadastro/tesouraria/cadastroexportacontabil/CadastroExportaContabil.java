/*
 * Stores and retrieves CADASTRO_EXPORTA_CONTABIL rows keyed by LOJA and TIPO, with PARAMETRO and
 * OBSERVACAO as their values, holding the current row in data, which is shared with the base class
 * through values. editar loads a row and sets edit mode, and salvar writes data as an UPDATE in
 * that mode or as an INSERT otherwise. Before inserting, salvar refuses a key that already exists.
 * excluir deletes by key and incluir enables the base class's insert mode. Errors go into
 * data.erros.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cadastroexportacontabil;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class CadastroExportaContabil extends RepositoryCRUD {
	public CadastroExportaContabilData data;

	public CadastroExportaContabil(Conexao con) {
		setConexao(con);
		tabela = "VM_TESOURARIA..CADASTRO_EXPORTA_CONTABIL";
		objeto = "Cadastro_Exporta_Contabil";
		values = data;
		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));
		// Runs after values = data so that data and values end up as the same new object.
		initValues();
	}

	public void initValues() {
		data = new CadastroExportaContabilData();
		values = data;
	}

	// Permite verificar a existência da linha de acordo com a chave
	public boolean existe(int loja, int tipo) {
		// The key is stored in data before super.existe() runs, replacing the LOJA and TIPO of any
		// row being edited.
		data.setLoja(loja);
		data.setTipo(tipo);
		return super.existe();
	}

	public void editar(int loja, int tipo) {
		IRecordSet rst = null;
		SQLCreator objSqlCreator = null;

		try {
			data.erros.inicializar();
			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("LOJA", toString(loja), true);
			objSqlCreator.addCampo("TIPO", toString(tipo), true);

			rst = getRecordSet(objSqlCreator.getSelect());
			// A missing row records an error and returns before setEdicao, so the mode is left as
			// it was.
			if (!rst.next()) {
				data.erros.gerarErro("CADASTRO_EXPORTA_CONTABIL inexistente");
				rst.close();
				rst = null;
				objSqlCreator = null;
				return;
			}
			data.setLoja(rst.getInt("LOJA"));
			data.setTipo(rst.getInt("TIPO"));
			data.setParametro(rst.getString("PARAMETRO"));
			data.setObservacao(rst.getString("OBSERVACAO"));
			rst.close();
			rst = null;
			objSqlCreator = null;
		} catch (Exception e) {
			Sistema.log.write("Exceção ao carregar registros da tabela CADASTRO_EXPORTA_CONTABIL");
			// On failure the method returns before setEdicao, so the row stays in its earlier
			// mode.
			data.erros.gerarErro("Exceção ao carregar Cadastro Exporta Contábil");
			return;
		} finally {
			rst = null;
			objSqlCreator = null;
		}
		// Runs only when the row was read, so a later salvar updates that row.
		data.setEdicao();
	}

	public void salvar() throws Exception {
		new AutomacaoAuxiliar(getConexao());
		SQLCreator objSqlCreator = null;
		try {
			int retorno;
			data.erros.inicializar();
			if (data.erros.getErro())
				return;
			// Only in insert mode is the key checked; existe rewrites data with the same LOJA and
			// TIPO, so for loja 1 and tipo 2 an existing (1, 2) row stops the save with "Cadastro
			// já existente".
			if (data.isInclusao() && existe(data.getLoja(), data.getTipo())) {
				data.erros.gerarErro("Cadastro já existente");
				return;
			}
			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
			objSqlCreator.addCampo("TIPO", toString(data.getTipo()), true);
			objSqlCreator.addCampo("PARAMETRO", toString(data.getParametro()));
			objSqlCreator.addCampo("OBSERVACAO", toString(data.getObservacao()));
			if (data.isEdicao()) {
				retorno = executeSQL(objSqlCreator.getUpdate());
			} else {
				retorno = executeSQL(objSqlCreator.getInsert());
			}
			// Zero affected rows records an error; success switches to edit mode so repeated saves
			// update this key.
			if (retorno <= 0) {
				data.erros.gerarErro("Erro de atualização");
			} else {
				data.setEdicao();
			}
		} catch (Exception e) {
			// Recorded in data.erros and then rethrown, so callers see both the error and the
			// exception.
			data.erros.gerarErro("Exceção ao salvar Cadastro Exporta Contábil");
			throw e;
		}

		finally {
			objSqlCreator = null;
		}
		return;
	}

	public void excluir(int loja, int tipo) {
		new AutomacaoAuxiliar(this.getConexao());
		try {
			data.setLoja(loja);
			data.setTipo(tipo);
			data.erros.inicializar();

			SQLCreator objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("LOJA", toString(loja), true);
			objSqlCreator.addCampo("TIPO", toString(tipo), true);

			// A failed delete records an error; a missing row does not.
			if (executeSQL(objSqlCreator.getDelete()) < 0) {
				data.erros.gerarErro("Exceção ao apagar Cadastro Exporta Contábil");
			}

		} catch (Exception e) {
			// An exception is only logged, and no error reaches data.erros.
			Sistema.log.write("Exceção ao apagar registros da tabela CADASTRO_EXPORTA_CONTABIL");
		}
	}

	public void incluir() {
		super.enableInsertMode();
	}

}
