/*
 * Maintains a customer-specific promotional price, stored as a header row in PRECO_PROMCLI_CAPA
 * and an item row in PRECO_PROMCLI_ITEM that share ID_PROMOCAO. The public data object carries the
 * fields, the inclusion or edit mode and the error list between calls. incluir or editar fills it
 * and sets the mode, salvar validates through criticar and then writes the header before the item,
 * and excluir deletes the item rows before the header. editar, salvar and excluir report failure
 * through data.erros rather than by return values, so callers check it after each call.
 */
package br.com.brivavel.visualstore.cadastro.preco.promocaocliente;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

public class PrecoDiferenciado extends Base {
	/**
	 * Shared state. initValues replaces it, incluir or editar fill it, and salvar or excluir read
	 * it.
	 */
	public PrecoDiferenciadoData data = new PrecoDiferenciadoData();

	public PrecoDiferenciado(Conexao banco) {
		super.setConexao(banco);
	}

	public void initValues() {
		data = new PrecoDiferenciadoData();
	}

	/**
	 * Resets the fields to blank defaults, with both dates set to the current moment, and enters
	 * inclusion mode so that salvar inserts under a newly generated ID_PROMOCAO.
	 */
	public void incluir() {
		this.data.setIdPromocao(0);
		this.data.setSituacao(0);
		this.data.setDescricao("");
		this.data.setIdCliente(0L);
		this.data.setIdProduto(0);
		this.data.setPreco(0.0);
		this.data.setQuantidade(0);
		this.data.setDataInicio(UtilDate.now());
		this.data.setDataFim(UtilDate.now());
		this.data.setInclusao();
	}

	public void editar(int idPromocao) {
		this.data.erros.inicializar();
		// Because of the inner join, a header with no item row is reported as not registered.
		SQLCreator objSqlCreator = new SQLCreator("PRECO_PROMCLI_CAPA capa INNER JOIN PRECO_PROMCLI_ITEM item  ON capa.ID_PROMOCAO = item.ID_PROMOCAO");
		objSqlCreator.addCampo("*");
		// The column is qualified with capa because both joined tables have ID_PROMOCAO.
		objSqlCreator.addCampo("capa.ID_PROMOCAO", getConexao().toString(idPromocao), true);
		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		// Only the first joined row is read, so if several items exist only one item's product,
		// quantity and price are loaded.
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Preço Cliente não cadastrado.");
			return;
		}
		this.data.setIdPromocao(rst.getInt("ID_PROMOCAO"));
		this.data.setDescricao(rst.getString("DESCRICAO"));
		this.data.setIdCliente(rst.getLong("ID_CLIENTE"));
		this.data.setDataInicio(rst.getDate("DATA_INICIO"));
		this.data.setDataFim(rst.getDate("DATA_FIM"));
		this.data.setSituacao(rst.getInt("SITUACAO"));
		this.data.setIdProduto(rst.getInt("PRODUTO_ID"));
		this.data.setQuantidade(rst.getInt("QUANTIDADE"));
		this.data.setPreco(rst.getDouble("PRECO"));
		rst.close();
		// Edit mode is set only after a row has loaded; on the not-found path the previous mode
		// stays in place.
		this.data.setEdicao();
	}

	public void salvar() {
		int retorno = 0;
		SQLCreator objSqlCreator = null;
		this.data.erros.inicializar();

		// criticar adds to the list cleared just above, so any message from it stops the save
		// before anything is written.
		criticar();
		if (this.data.erros.getErro()) {
			return;
		}

		objSqlCreator = new SQLCreator("PRECO_PROMCLI_CAPA");

		objSqlCreator.addCampo("DESCRICAO", getConexao().toString(this.data.getDescricao()));
		objSqlCreator.addCampo("ID_CLIENTE", getConexao().toString(this.data.getIdCliente()));
		objSqlCreator.addCampo("DATA_INICIO", getConexao().toString(this.data.getDataInicio()));
		objSqlCreator.addCampo("DATA_FIM", getConexao().toString(this.data.getDataFim()));
		objSqlCreator.addCampo("SITUACAO", getConexao().toString(this.data.getSituacao()));

		// In edit mode the existing id keys the update. In inclusion mode a new id from
		// geraCodigoMax is stored in data first, so the item row below reuses it.
		if (this.data.isEdicao()) {
			objSqlCreator.addCampo("ID_PROMOCAO", getConexao().toString(this.data.getIdPromocao()), true);
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			this.data.setIdPromocao(AutomacaoAuxiliar.getInstance().geraCodigoMax("PRECO_PROMCLI_CAPA", "ID_PROMOCAO"));
			objSqlCreator.addCampo("ID_PROMOCAO", getConexao().toString(this.data.getIdPromocao()));
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		// Only a negative result counts as failure, and it skips the item write.
		if (retorno < 0) {
			this.data.erros.gerarErro("Erro de atualização");
			return;
		}

		objSqlCreator = new SQLCreator("PRECO_PROMCLI_ITEM");

		objSqlCreator.addCampo("ID_PROMOCAO", getConexao().toString(this.data.getIdPromocao()), true);
		objSqlCreator.addCampo("PRODUTO_ID", getConexao().toString(this.data.getIdProduto()), true);
		// The sequence is always 1, so each save writes a single item row for the promotion.
		objSqlCreator.addCampo("SEQUENCIALITEM", getConexao().toString(1), true);
		objSqlCreator.addCampo("QUANTIDADE", getConexao().toString(this.data.getQuantidade()));
		objSqlCreator.addCampo("PRECO", getConexao().toString(this.data.getPreco()));

		if (this.data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		if (retorno < 0) {
			this.data.erros.gerarErro("Erro de atualização");
			return;
		}
	}

	/**
	 * Items are deleted first and the header only when that succeeded, so a failed item delete
	 * leaves the header in place. Only a result of exactly -1 is treated as failure.
	 */
	public void excluir() {
		this.data.erros.inicializar();
		if (getConexao().executeSQL("DELETE FROM PRECO_PROMCLI_ITEM WHERE ID_PROMOCAO = " + getConexao().toString(this.data.getIdPromocao())) == -1) {
			this.data.erros.gerarErro("Não foi possível excluir.");
		}
		if (!this.data.erros.getErro()) {
			if (getConexao().executeSQL("DELETE FROM PRECO_PROMCLI_CAPA WHERE ID_PROMOCAO = " + getConexao().toString(this.data.getIdPromocao())) == -1) {
				this.data.erros.gerarErro("Não foi possível excluir.");
			}

		}

	}

	public void criticar() {
		// Only a result of exactly -1.0 from UtilDate.comparaDatas is rejected.
		if(UtilDate.comparaDatas(this.data.getDataInicio(), this.data.getDataFim()) == -1.0){
			this.data.erros.gerarErro("Data final não pode ser maior que a inicial.");
		}
		// Both checks run, so one call can record a date error and a client error together.
		if(!AutomacaoAuxiliar.getInstance().existeClienteDigger(this.data.getIdCliente())){
			this.data.erros.gerarErro("Cliente não cadastrado.");
		}
	}
}
