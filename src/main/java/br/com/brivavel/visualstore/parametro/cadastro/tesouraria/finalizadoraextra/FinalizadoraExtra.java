/*
 * Loads, saves and deletes rows of VM_TESOURARIA..FINALIZADORASEXTRA, keyed by the single column
 * CODIGO, through the FinalizadoraExtraData instance in the public data field. editar copies every
 * column of the matching row into data and turns on edit mode. salvar then sends an UPDATE in edit
 * mode and an INSERT otherwise, and a successful save also turns edit mode on. excluir deletes by
 * code. Errors are recorded on data.erros; only salvar also rethrows.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoraextra;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class FinalizadoraExtra extends RepositoryCRUD {
	public FinalizadoraExtraData data;

	// --------------------------------------------------------------------------------
	public FinalizadoraExtra(Conexao con) {
		super();

		setConexao(con);
		// Every SQLCreator in this class is built from this field, so changing it redirects all of
		// editar, salvar and excluir.
		tabela = "VM_TESOURARIA..FINALIZADORASEXTRA";
		objeto = "Finalizadoras_Extra";
		values = data;

		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));

		// Creates data; every other method dereferences it, so it must exist before they run.
		initValues();

	}

	// --------------------------------------------------------------------------------
	public void initValues() {
		data = new FinalizadoraExtraData();
		values = data;
	}

	// --------------------------------------------------------------------------------
	public void editar(int codigo) {
		IRecordSet rst;
		SQLCreator objSqlCreator;

		// An exception here is logged and recorded on data; setEdicao is then skipped, so edit mode
		// is not turned on without a loaded row.
		try {
			// Inicializa o gerenciador de Erros
			data.erros.inicializar();

			// Configura o SQL
			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("*");
			// CODIGO is the only key column, so at most one row is expected.
			objSqlCreator.addCampo("CODIGO", toString(codigo), true);

			// Carrega o registro
			rst = getRecordSet(objSqlCreator.getSelect());
			// A missing row records "Finalizadora Extra inexistente" and returns without setting
			// edit mode.
			if (rst.next()) {
				data.setCodigo(rst.getInt("CODIGO"));
				data.setDescricao(rst.getString("DESCRICAO"));
				data.setCritica01(rst.getInt("CRITICA01"));
				data.setCritica02(rst.getInt("CRITICA02"));
				data.setCritica03(rst.getInt("CRITICA03"));
				data.setCritica04(rst.getInt("CRITICA04"));
				data.setCritica05(rst.getInt("CRITICA05"));
				data.setTefTipo(rst.getInt("TEFTIPO"));
				// Column CAMPANHAS is stored in cupCritica; salvar writes it back to the same
				// column, so the two names must stay paired.
				data.setCupCritica(rst.getString("CAMPANHAS"));
				data.setPermiteEdicao(rst.getInt("PERMITEEDICAO"));
				data.setLancAutomatico(rst.getInt("LANCTOAUTOMATICO"));
			} else {
				data.erros.gerarErro("Finalizadora Extra inexistente");
				rst.close();
				rst = null;
				objSqlCreator = null;
				return;
			}
			rst.close();
			rst = null;
			objSqlCreator = null;
		} catch (Exception e) {
			Sistema.log.write("Exceção ao carregar registros da tabela FINALIZADORASEXTRA");
			data.erros.gerarErro("Exceção ao carregar Finalizadora Extra");
			rst = null;
			objSqlCreator = null;
			return;
		}

		// Reached only after a row was loaded, so the next salvar sends an UPDATE.
		data.setEdicao();
	}

	// --------------------------------------------------------------------------------
	public void salvar() throws Exception {
		SQLCreator objSqlCreator;

		new AutomacaoAuxiliar(this.getConexao());

		try {
			// Inicializa o gerenciador de Erros
			data.erros.inicializar();

			// Apenas salva quando não possuir erro
			if (!data.erros.getErro()) {
				// Configura o SQL
				objSqlCreator = new SQLCreator(tabela);
				// Only CODIGO is key-flagged; the other ten columns are written as data.
				objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
				objSqlCreator.addCampo("DESCRICAO", toString(data.getDescricao()));
				objSqlCreator.addCampo("CRITICA01", toString(data.getCritica01()));
				objSqlCreator.addCampo("CRITICA02", toString(data.getCritica02()));
				objSqlCreator.addCampo("CRITICA03", toString(data.getCritica03()));
				objSqlCreator.addCampo("CRITICA04", toString(data.getCritica04()));
				objSqlCreator.addCampo("CRITICA05", toString(data.getCritica05()));
				objSqlCreator.addCampo("TEFTIPO", toString(data.getTefTipo()));
				objSqlCreator.addCampo("CAMPANHAS", toString(data.getCupCritica()));
				objSqlCreator.addCampo("PERMITEEDICAO", toString(data.getPermiteEdicao()));
				objSqlCreator.addCampo("LANCTOAUTOMATICO", toString(data.getLancAutomatico()));

				// Executa insert ou update
				int retorno = 0;
				// Edit mode comes from editar or from an earlier successful save; a fresh data
				// object sends an INSERT.
				if (data.isEdicao())
					retorno = executeSQL(objSqlCreator.getUpdate());
				else
					retorno = executeSQL(objSqlCreator.getInsert());

				// For example, 1 affected row turns edit mode on; 0 rows records "Erro de
				// atualização".
				if (retorno > 0)
					data.setEdicao();
				else
					data.erros.gerarErro("Erro de atualização");

			}
		} catch (Exception e) {
			data.erros.gerarErro("Exceção ao salvar Finalizadora Extra");
			// The message is recorded on data before the exception reaches the caller.
			throw e;
		} finally {
			objSqlCreator = null;
		}
	}

	// --------------------------------------------------------------------------------
	public void excluir(int codigo) {
		SQLCreator objSqlCreator = null;

		new AutomacaoAuxiliar(this.getConexao());

		try {
			// The code is set on data before deleting, so data keeps it even when the delete
			// fails.
			data.setCodigo(codigo);

			// Inicializa o gerenciador de Erros
			data.erros.inicializar();

			// Configura o SQL
			objSqlCreator = new SQLCreator(tabela);
			objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);

			// Apaga o registro
			if (executeSQL(objSqlCreator.getDelete()) < 0) {
				data.erros.gerarErro("Exceção ao apagar Finalizadora Extra");
			}
		} catch (Exception e) {
			Sistema.log.write("Exceção ao apagar registros da tabela FINALIZADORASEXTRA");
			data.erros.gerarErro("Exceção ao apagar Finalizadora Extra");
		}

	}

	// --------------------------------------------------------------------------------
	public void incluir() {
		// Delegates to RepositoryCRUD without resetting data.
		super.enableInsertMode();
	}

}
