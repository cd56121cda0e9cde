/*
 * Maintains wholesale price lists as a header row in PRECO_ATACADO_CAPA keyed by CODIGO, with
 * product rows in PRECO_ATACADO_ITENS and store rows in PRECO_ATACADO_LOJA linked through
 * CODIGO_CAPA. The public data object holds the fields, the inclusion or edit mode and the error
 * list. incluir or editar sets the mode that salvar uses to choose between insert and update.
 * atualizar chains editar, a status change and salvar, while excluir removes the header and then
 * its linked rows. editar, salvar, atualizar and excluir report errors through data.erros.
 */
package br.com.brivavel.visualstore.cadastro.precoatacado;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.LogData;

public class AtacadoCapa extends Base {
	/**
	 * These table names are used by excluir and existe; editar, salvar and retornaCodigo name
	 * PRECO_ATACADO_CAPA literally.
	 */
	private String tabela = "PRECO_ATACADO_CAPA";
	private String tabelaprod = "PRECO_ATACADO_ITENS";
	private String tabelalojas = "PRECO_ATACADO_LOJA";
	public AtacadoCapaData data = new AtacadoCapaData();

	public AtacadoCapa(Conexao banco) {
		setConexao(banco);
	}

	/**
	 * Clears errors and the code, description and type fields, then enters inclusion mode; dates
	 * and status keep whatever values they already had.
	 */
	public void incluir() {
		this.data.erros.inicializar();
		this.data.setCodigoCapa(0);
		this.data.setDescricao("");
		this.data.setMultiplo((byte) 0);
		this.data.setTipovenda((byte) 0);
		this.data.setTipopreco((byte) -1);
		this.data.setTipopreco((byte) 0);
		this.data.setInclusao();
	}

	public void editar(int codigoCapa) {
		IRecordSet rst = null;
		SQLCreator objSqlCreator = null;
		try {
			this.data.erros.inicializar();
			objSqlCreator = new SQLCreator("PRECO_ATACADO_CAPA");
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGO", toString(codigoCapa), true, "=");
			rst = getRecordSet(objSqlCreator.getSelect());
			// The mode switches to edit only when a row is found; a missing list records an error
			// and leaves the mode unchanged.
			if (rst.next()) {
				this.data.setCodigoCapa(rst.getInt("CODIGO"));
				this.data.setDescricao(rst.getString("DESCRICAO"));
				this.data.setMultiplo(rst.getByte("MULTIPLO"));
				this.data.setTipovenda(rst.getByte("TIPO_VENDA"));
				this.data.setTipopreco(rst.getByte("TIPO_PRECO"));
				this.data.setDataInicio(rst.getDate("DATA_INICIAL"));
				this.data.setDataFim(rst.getDate("DATA_FINAL"));
				this.data.setStatus(rst.getByte("STATUS"));
				rst.close();
				this.data.setEdicao();
			} else {
				this.data.erros.gerarErro("Não há Lista");
				rst.close();
			}

		} catch (Exception e) {
			this.data.erros.gerarErro("Erro ao carregar Lista");
		} finally {
			rst = null;
			objSqlCreator = null;
		}
	}

	public void salvar() {
		int retorno = 0;
		this.data.erros.inicializar();

		// An isNone state is refused as an invalid operation before any SQL runs.
		if (this.data.isNone()) {

			this.data.erros.gerarErro("Operação inválida");
		}

		if (this.data.erros.getErro()) {
			return;
		}

		// The new code is MAX(CODIGO)+1 from retornaCodigo, and existe then checks that no header
		// already has that code before inserting.
		if (this.data.isInclusao()) {
			this.data.setCodigoCapa(retornaCodigo());
			if (existe(this.data.getCodigoCapa())) {
				this.data.erros.gerarErro("Capa existente");
				return;
			}
		}
		SQLCreator objSqlCreator = new SQLCreator("PRECO_ATACADO_CAPA");
		objSqlCreator.addCampo("CODIGO", super.toString(this.data.getCodigoCapa()), true);
		objSqlCreator.addCampo("DESCRICAO", super.toString(this.data.getDescricao()));
		objSqlCreator.addCampo("DATA_INICIAL", super.toString(this.data.getDataInicio()));
		objSqlCreator.addCampo("DATA_FINAL", super.toString(this.data.getDataFim()));
		objSqlCreator.addCampo("MULTIPLO", super.toString(this.data.getMultiplo()));
		objSqlCreator.addCampo("TIPO_VENDA", super.toString(this.data.getTipovenda()));
		objSqlCreator.addCampo("TIPO_PRECO", super.toString(this.data.getTipopreco()));
		objSqlCreator.addCampo("STATUS", super.toString(this.data.getStatus()));

		if (this.data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		// A result of zero or less counts as failure. On success the data switches to edit mode,
		// so a second salvar updates the row just inserted.
		if (retorno <= 0) {
			this.data.erros.gerarErro("Erro de atualização");
		} else {
			this.data.setEdicao();
		}

		objSqlCreator = null;
	}

	/**
	 * Loads the list, marks it with status 1 and saves it; a load failure ends the call before
	 * the save.
	 */
	public void atualizar(int codigo, LogData logData) {
		this.data.erros.inicializar();
		// editar and salvar each clear the errors again, so the final message here is appended
		// after whatever those calls recorded.
		editar(codigo);
		if (this.data.erros.getErro()) {
			this.data.erros.gerarErro("Erro ao Finalizar a Lista de Atacado");
			return;
		}
		// Setting status 1 on the freshly loaded data, which editar left in edit mode, makes
		// salvar update the existing row.
		this.data.setStatus((byte) 1);
		salvar();

		if (this.data.erros.getErro()) {
			this.data.erros.gerarErro("Erro ao Finalizar a Lista de Atacado");
		}
	}

	public int excluir(int codigo) {
		int retorno = 0;
		this.data.erros.inicializar();
		// An unknown code returns 0 without deleting anything.
		if (!existe(codigo)) {
			this.data.erros.gerarErro("Atacado não cadastrada.");
		}
		if (this.data.erros.getErro()) {
			return retorno;
		}

		SQLCreator objSqlCreator = null;

		objSqlCreator = new SQLCreator(this.tabela);
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		retorno = executeSQL(objSqlCreator.getDelete());
		// Only the header delete's result is checked; the item and store deletes follow, and the
		// method returns the store delete's result.
		if (retorno <= 0) {
			this.data.erros.gerarErro("Erro de exclusão.");
			return retorno;
		}

		objSqlCreator = new SQLCreator(this.tabelaprod);
		objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true);
		retorno = executeSQL(objSqlCreator.getDelete());

		objSqlCreator = new SQLCreator(this.tabelalojas);
		objSqlCreator.addCampo("CODIGO_CAPA", toString(codigo), true);
		retorno = executeSQL(objSqlCreator.getDelete());
		objSqlCreator = null;

		return retorno;
	}

	public boolean existe(int codigo) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator(this.tabela);
		objSqlCreator.addCampo("CODIGO", toString(codigo), true);
		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;
		return retorno;
	}
	
	public int retornaCodigo(){
		// Starts at 1 and is replaced only if the query returns a row; for example, a highest code
		// of 6 yields 7.
		int retorno = 1;
		String sql = "";
		sql = "SELECT MAX(CODIGO) AS CODIGO FROM PRECO_ATACADO_CAPA";
		IRecordSet rst = getConexao().getRecordSet(sql);

		if (rst.next()) {
			retorno = rst.getInt("CODIGO") + 1;
		}

		rst.close();
		
		return retorno;
	}
}
