/*
 * Loads, saves and deletes rows of VM_TESOURARIA..FINALIZADORASCOMPOSICAO, keyed by FINALIZADORA,
 * CODIGO (held as dominio) and SEQUENCIA, through the FinalizadoraDomComposicaoData instance in
 * the public data field. editar fills data from the matching row and turns on edit mode. salvar
 * then sends an UPDATE when edit mode is on and an INSERT otherwise. A successful insert also
 * turns edit mode on, so a second salvar updates the same row. Failures are recorded on data.erros
 * rather than thrown, except in salvar, which records the error and then rethrows.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoradomcomposicao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.repository.NivelData;
import br.com.brivavel.visualstore.repository.RepositoryCRUD;
import br.com.brivavel.visualstore.repository.RepositoryCon;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class FinalizadoraDomComposicao extends RepositoryCRUD {
	/**
	 * Public so callers can fill or read fields between editar and salvar; initValues replaces it,
	 * so a reference kept from before that call points at the old object.
	 */
	public FinalizadoraDomComposicaoData data;

	// --------------------------------------------------------------------------------
	public FinalizadoraDomComposicao(Conexao con) {
		super();

		setConexao(con);
		// Inherited fields naming the table and the object for RepositoryCRUD; only excluir's
		// super.remove and existe rely on them here, since the SQL below names the table directly.
		tabela = "VM_TESOURARIA..FINALIZADORASCOMPOSICAO";
		objeto = "Finalizadora_Composicao";
		values = data;

		addRepositoryCon(new RepositoryCon(con, NivelData.DATABSP.getCode()));

		// Creates data and points values at it; every other method dereferences data, so this must
		// run before any of them.
		initValues();
	}

	// --------------------------------------------------------------------------------
	public void initValues() {
		data = new FinalizadoraDomComposicaoData();
		values = data;
	}

	// --------------------------------------------------------------------------------
	public boolean existe(short finalizadora) {
		// Only finalizadora is set; dominio and sequencia keep whatever data already holds when
		// the inherited existe runs.
		data.setFinalizadora(finalizadora);
		return super.existe();
	}

	// --------------------------------------------------------------------------------
	public void editar(int finalizadora, int dominio, int sequencia) {
		IRecordSet rst;
		SQLCreator objSqlCreator;

		// A failed query is logged and recorded as an error, and data.setEdicao below is skipped,
		// so the object does not enter edit mode without a loaded row.
		try {
			// Inicializa o gerenciador de Erros
			data.erros.inicializar();

			// Configura o SQL
			objSqlCreator = new SQLCreator("VM_TESOURARIA..FINALIZADORASCOMPOSICAO");
			// Selects every column so TAMANHO and CAMPO can be read below.
			objSqlCreator.addCampo("*");
			// The three columns added with true are the same three annotated @index in the data
			// class, so together they pick out a single row.
			objSqlCreator.addCampo("FINALIZADORA", toString(finalizadora), true);
			objSqlCreator.addCampo("CODIGO", toString(dominio), true);
			objSqlCreator.addCampo("SEQUENCIA", toString(sequencia), true);

			// Carrega o registro
			rst = getRecordSet(objSqlCreator.getSelect());
			// Only the first row is read; a missing row records an error and returns before edit
			// mode is set.
			if (rst.next()) {
				data.setFinalizadora(rst.getInt("FINALIZADORA"));
				data.setDominio(rst.getInt("CODIGO"));
				data.setSequencia(rst.getInt("SEQUENCIA"));
				data.setTamanho(rst.getInt("TAMANHO"));
				data.setCampo(rst.getInt("CAMPO"));
			} else {
				data.erros.gerarErro("Finalizadora Composição inexistente");
				rst.close();
				rst = null;
				objSqlCreator = null;
				return;
			}
			rst.close();
			rst = null;
			objSqlCreator = null;
		} catch (Exception e) {
			Sistema.log.write("Exceção ao carregar registros da tabela FINALIZADORASCOMPOSICAO");
			data.erros.gerarErro("Exceção ao carregar Finalizadora Domínio Composição");
			rst = null;
			objSqlCreator = null;
			return;
		}

		// Reached only after a row was loaded, so salvar will choose UPDATE for it.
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
				objSqlCreator = new SQLCreator("VM_TESOURARIA..FINALIZADORASCOMPOSICAO");
				// Same three key-flagged columns as in editar; TAMANHO and CAMPO are the plain
				// data columns.
				objSqlCreator.addCampo("FINALIZADORA", toString(data.getFinalizadora()), true);
				objSqlCreator.addCampo("CODIGO", toString(data.getDominio()), true);
				objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
				objSqlCreator.addCampo("TAMANHO", toString(data.getTamanho()));
				objSqlCreator.addCampo("CAMPO", toString(data.getCampo()));

				// Executa insert ou update
				int retorno = 0;
				// Edit mode, set by editar or by an earlier successful save, picks UPDATE; a fresh
				// data object picks INSERT.
				if (data.isEdicao())
					retorno = executeSQL(objSqlCreator.getUpdate());
				else
					retorno = executeSQL(objSqlCreator.getInsert());

				// For example, 1 affected row turns on edit mode so the next salvar updates; 0
				// rows records "Erro de atualização" and leaves the mode unchanged.
				if (retorno > 0)
					data.setEdicao();
				else
					data.erros.gerarErro("Erro de atualização");

			}
		} catch (Exception e) {
			data.erros.gerarErro("Exceção ao salvar Finalizadora Domínio Composição");
			// The error is recorded on data before rethrowing, so the caller sees both the
			// exception and the message.
			throw e;
		} finally {
			objSqlCreator = null;
		}
	}

	// --------------------------------------------------------------------------------
	public void excluir(int finalizadora, int dominio, int sequencia) {
		SQLCreator objSqlCreator = null;

		new AutomacaoAuxiliar(this.getConexao());

		try {
			// The keys are copied into data before super.remove, so data carries the deleted keys
			// after the call.
			data.setFinalizadora(finalizadora);
			data.setDominio(dominio);
			data.setSequencia(sequencia);

			super.remove();

			// Inicializa o gerenciador de Erros
			data.erros.inicializar();

			// Configura o SQL
			objSqlCreator = new SQLCreator("VM_TESOURARIA..FINALIZADORASCOMPOSICAO");
			objSqlCreator.addCampo("FINALIZADORA", toString(finalizadora), true);
			objSqlCreator.addCampo("CODIGO", toString(dominio), true);
			objSqlCreator.addCampo("SEQUENCIA", toString(sequencia), true);

			// Apaga o registro
			if (executeSQL(objSqlCreator.getDelete()) < 0) {
				data.erros.gerarErro("Exceção ao apagar Finalizadora Domínio Composição");
			}
		} catch (Exception e) {
			Sistema.log.write("Exceção ao apagar registros da tabela FINALIZADORASCOMPOSICAO");
			data.erros.gerarErro("Exceção ao apagar Finalizadora Domínio Composição");
		}
	}

	// --------------------------------------------------------------------------------
	public void incluir() {
		// Delegates entirely to RepositoryCRUD; data is not reset here.
		super.enableInsertMode();
	}

}
