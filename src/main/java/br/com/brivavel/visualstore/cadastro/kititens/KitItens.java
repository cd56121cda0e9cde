/*
 * Maintains the KITITENS rows that tie a parent product (CODIGO) to child products (PRODUTO_ID)
 * per store and sequência, and copies promotion prices into them or into the immediate-price kit
 * tables. The record being worked on lives in the shared data object. incluir or editar must run
 * first to set its operation mode, and salvar or excluir then check that mode; salvar switches to
 * edit mode after a successful write. Problems are collected in data.erros, which callers read
 * after each call. salvarPrecoPromocaoLista reads a promotion batch and, depending on a parameter,
 * either updates kit rows directly or builds per-store headers, items and store links.
 */
package br.com.brivavel.visualstore.cadastro.kititens;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import java.sql.SQLException;
import java.util.Date;

public class KitItens extends Base {

	/**
	 * Shared record state: incluir and editar fill it, salvar and excluir read its key and mode,
	 * and its erros holds the messages of the last operation.
	 */
	public KitItensData data = new KitItensData();

	public KitItens(Conexao banco) {
		setConexao(banco);
	}

	public KitItens(Conexao banco, int usuario) {
		setConexao(banco);
		// The user id is also written as USUARIO_INCLUSAO on the immediate-price headers.
		setUsuario(usuario);
	}

	public void incluir(long pCodigo, int pLoja) {
		// Errors are reset at the start of the operation so data.erros reflects only this call.
		data.erros.inicializar();

		if (!super.permissao(Pontos_Senha.KIT_INCLUIR))
			data.erros.gerarErro("2210 - Sem Permissão");

		if (data.erros.getErro())
			return;

		// Only store and kit code come from the arguments; produto and sequência start at zero and
		// must be set before salvar, which looks up the child product by PRODUTO_ID.
		data.setLoja(pLoja);
		data.setCodigo(pCodigo);
		data.setProdutoid(0);
		data.setSequencia(0);
		data.setQuantidade(0);
		data.setPrecovenda(0);
		data.setPrecocusto(0);
		data.setTipopreco((byte) 0);
		data.setFatorprecovenda(0);
		data.setFatorprecocusto(0);
		data.setPrecoClube(0);
		data.setDataalteracao(UtilDate.now());
		// Inclusion mode makes salvar check for a duplicate key and use INSERT.
		data.setInclusao();
	}

	/**
	 * Loads one item and switches data to edit mode. Any exception is recorded in data.erros and
	 * leaves the previous operation mode in place.
	 */
	public void editar(double pCodigo, int pLoja, double pProdutoId, int pSequencia) {
		SQLCreator objSqlCreator = null;

		IRecordSet rst = null;
		try {

			data.erros.inicializar();

			if (super.permissao(Pontos_Senha.KIT_ALTERAR)) {
				// The four key columns are passed with the true flag, the same set salvar and
				// excluir use to locate the row; '*' selects every column.
				objSqlCreator = new SQLCreator("KITITENS");
				objSqlCreator.addCampo("*");
				objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
				objSqlCreator.addCampo("LOJA", toString(pLoja), true);
				objSqlCreator.addCampo("PRODUTO_ID", toString(pProdutoId), true);
				objSqlCreator.addCampo("SEQUENCIA", toString(pSequencia), true);

				rst = getConexao().getRecordSet(objSqlCreator.getSelect());
				// Only the first matching row is read.
				if (rst.next()) {
					data.setCodigo(rst.getLong("CODIGO"));
					data.setLoja(rst.getInt("LOJA"));
					data.setProdutoid(rst.getLong("PRODUTO_ID"));
					data.setSequencia(rst.getInt("SEQUENCIA"));
					data.setQuantidade(rst.getDouble("QUANTIDADE"));
					data.setPrecovenda(rst.getDouble("PRECOVENDA"));
					data.setPrecocusto(rst.getDouble("PRECOCUSTO"));
					data.setTipopreco(rst.getByte("TIPOPRECO"));
					data.setFatorprecovenda(rst.getDouble("FATORPRECOVENDA"));
					data.setFatorprecocusto(rst.getDouble("FATORPRECOCUSTO"));
					data.setPrecoClube(rst.getDouble("PRECO_CLUBE"));
					data.setDataInicioClube(rst.getDate("DATA_INICIO_CLUBE"));
					data.setDataFimClube(rst.getDate("DATA_FIM_CLUBE"));  
				
					rst.close();
					data.setEdicao();
				} else {
					data.erros.gerarErro("Kit inexistente");
					rst.close();
				}
			} else {
				data.erros.gerarErro("2211 - Sem Permissão");
			}
		} catch (Exception e) {
			data.erros.gerarErro("Erro ao carregar o kit: " + e.getMessage());
		} finally {
			objSqlCreator = null;
			rst = null;
		}
	}

	public void salvar() {
		int retorno = 0;

		data.erros.inicializar();
		if (data.isNone())
			data.erros.gerarErro("Operação inválida");

		if (data.isEdicao() && !super.permissao(Pontos_Senha.KIT_ALTERAR))
			data.erros.gerarErro("2211 - Sem Permissão");

		// In inclusion mode an existing row with the same four-part key stops the save at once,
		// before the reference checks below.
		if (data.isInclusao() && existe(data.getCodigo(), data.getLoja(), data.getProdutoid(), data.getSequencia())) {
			data.erros.gerarErro("Kit já existente.");
			return;
		}

		if (data.erros.getErro())
			return;
		
		// Parent and child are both looked up before returning, so both missing-product messages
		// can be reported together.
		IRecordSet rst = getRecordSet("select produto_id from produtos where produto_id = " + this.toString(data.getCodigo()));
		if (!rst.next())
				data.erros.gerarErro("Produto Pai Inexistente");
		rst.close();

		rst = getRecordSet("select produto_id from produtos where produto_id = " + this.toString(data.getProdutoid()));
		if (!rst.next())
				data.erros.gerarErro("Produto Filho Inexistente");
		rst.close();

		// Stores numbered 9999 and above skip the LOJAS check; e.g. loja 12 must exist, loja 9999
		// is accepted as is.
		if (data.getLoja() < 9999) {
			rst = getRecordSet("select codigo from lojas where codigo = " + this.toString(data.getLoja()));
			if (!rst.next())
				data.erros.gerarErro("Loja Inexistente");
			rst.close();
		}

		if (data.erros.getErro())
			return;

		SQLCreator objSqlCreator = new SQLCreator("KITITENS");

		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
		objSqlCreator.addCampo("PRODUTO_ID", toString(data.getProdutoid()), true);
		objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
		objSqlCreator.addCampo("QUANTIDADE", toString(data.getQuantidade()));
		objSqlCreator.addCampo("PRECOVENDA", toString(data.getPrecovenda()));
		objSqlCreator.addCampo("PRECOCUSTO", toString(data.getPrecocusto()));
		objSqlCreator.addCampo("TIPOPRECO", toString(data.getTipopreco()));
		objSqlCreator.addCampo("FATORPRECOVENDA", toString(data.getFatorprecovenda()));
		objSqlCreator.addCampo("FATORPRECOCUSTO", toString(data.getFatorprecocusto()));
		// DATAALTERACAO gets the current time, not data's own dataalteracao.
		objSqlCreator.addCampo("DATAALTERACAO", toString(UtilDate.now()));
		objSqlCreator.addCampo("PRECO_CLUBE", toString(data.getPrecoClube()));
		objSqlCreator.addCampo("DATA_INICIO_CLUBE", toString(data.getDataInicioClube()));
		objSqlCreator.addCampo("DATA_FIM_CLUBE", toString(data.getDataFimClube()));

		// The same field list serves both statements; the key fields locate the row for UPDATE.
		if (data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		// A count of zero is also a failure, e.g. an UPDATE whose key matched no row.
		if (retorno <= 0)
			data.erros.gerarErro("Erro de atualização");
		else
			// Edit mode is set only when the write succeeded, so a retried salvar repeats the same
			// operation.
			data.setEdicao();
		objSqlCreator = null;
	}

	public void excluir() {
		int retorno = 0;
		data.erros.inicializar();
		// 2 = operação de edição
		if (data.getOperacao() != 2)
			data.erros.gerarErro("Não há edição ativa");

		if (!super.permissao(Pontos_Senha.KIT_EXCLUIR))
			data.erros.gerarErro("2212 - Sem Permissão");

		if (data.erros.getErro())
			return;

		// Re-checks the key, so a row removed after editar loaded it is reported instead of ending
		// in a zero-count delete.
		if (!existe(data.getCodigo(), data.getLoja(), data.getProdutoid(), data.getSequencia())) {
			data.erros.gerarErro("Item Kit não cadastrado!");
			return;
		}

		// Only key fields are added, because DELETE needs just the row's location.
		SQLCreator objSqlCreator = new SQLCreator();
		objSqlCreator.initialize();
		objSqlCreator.setTabela("KITITENS");
		objSqlCreator.addCampo("CODIGO", toString(data.getCodigo()), true);
		objSqlCreator.addCampo("LOJA", toString(data.getLoja()), true);
		objSqlCreator.addCampo("PRODUTO_ID", toString(data.getProdutoid()), true);
		objSqlCreator.addCampo("SEQUENCIA", toString(data.getSequencia()), true);
		retorno = executeSQL(objSqlCreator.getDelete());

		if (retorno <= 0)
			data.erros.gerarErro("Erro ao excluir o kit");

		if (data.erros.getErro()) {
			objSqlCreator = null;
			return;
		}
		objSqlCreator = null;
	}

	/**
	 * Takes codigo and produto as doubles, matching the getter types of KitItensData, and lets
	 * SQLCreator query for a row with all four values.
	 */
	public boolean existe(double pCodigo, int pLoja, double pProdutoId, int pSequencia) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator("KITITENS");
		objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
		objSqlCreator.addCampo("LOJA", toString(pLoja), true);
		objSqlCreator.addCampo("PRODUTO_ID", toString(pProdutoId), true);
		objSqlCreator.addCampo("SEQUENCIA", toString(pSequencia), true);
		retorno = objSqlCreator.getExiste(getConexao());

		objSqlCreator = null;

		return retorno;
	}

	/**
	 * SEQUENCIA is not among the key fields, so rows differing only in sequência all get the new
	 * price. This method leaves data.erros alone, ignores the row count and lets SQLException
	 * reach the caller.
	 */
	public void atualizarPreco(Long codigoKit, int codLoja, Long produtoId, Double precoVenda) throws SQLException {
		SQLCreator sql = new SQLCreator("KITITENS");
		sql.addCampo("CODIGO", toString(codigoKit), true);
		sql.addCampo("LOJA", toString(codLoja), true);
		sql.addCampo("PRODUTO_ID", toString(produtoId), true);
		sql.addCampo("PRECOVENDA", toString(precoVenda));

		executeSQL(sql.getUpdate());
	}

	/**
	 * The dates must use dd/MM/yyyy. A failed update is recorded in data.erros.
	 */
	public void salvarPrecoPromocao(Long codigoKit, int codLoja, Long produtoId, String dataInicial, String dataFinal, Double valorPromocional) {

		// data.erros is not reset here, so messages from an earlier call stay.
		Conexao conexao = getConexao();
		SQLCreator sql = new SQLCreator("KITITENS");
		sql.addCampo("CODIGO", conexao.toString(codigoKit), true);
		sql.addCampo("LOJA", conexao.toString(codLoja), true);
		sql.addCampo("PRODUTO_ID", conexao.toString(produtoId), true);
		sql.addCampo("DATAINICIAL", conexao.toString(UtilDate.strToDate(dataInicial, "dd/MM/yyyy")));
		sql.addCampo("DATAFINAL", conexao.toString(UtilDate.strToDate(dataFinal, "dd/MM/yyyy")));
		sql.addCampo("PRECO_FINAL", conexao.toString(valorPromocional));

		// Only a negative count is an error here, so an update matching no row passes, unlike
		// salvar where zero fails.
		if (conexao.executeSQL(sql.getUpdate()) < 0)
			data.erros.gerarErro("Erro ao salvar preço promocional");

	}

	public void salvarPrecoPromocaoLista(Integer codigoCapaPromocao, Date dataInicial, Date dataFinal, Byte tipo) {
		data.erros.inicializar();

		// Lists the stores of batch codigoCapaPromocao that have kit items (CODIGO_KIT not 0) on
		// SEQ_EMBALAGEM 1; grouping by LOJA gives one row per store.
		SQLCreator sqlPromocao = new SQLCreator("PROCPRECOPROM_ITEM");
		sqlPromocao.addCampo("LOJA");
		sqlPromocao.addCampo("CODIGO_CAPA", getConexao().toString(codigoCapaPromocao), true);
		sqlPromocao.addCampo("SEQ_EMBALAGEM", getConexao().toString(1), true);
		sqlPromocao.addCampo("CODIGO_KIT", getConexao().toString(0), true, "<>");
		sqlPromocao.addGroupBy("LOJA");

		// This store list is used only by the else branch; the direct update builds its own query.
		IRecordSet rst = getConexao().getRecordSet(sqlPromocao.getSelect());
		
		// Any value starting with S, case ignored, picks the direct update, e.g. 'sim' or 'S'; the
		// default NAO picks the immediate-price tables.
		if (Funcoes.getParametro("LISTAPRECOIMEDIATO.ATUALIZAKITITEM", "NAO").toUpperCase().startsWith("S")){
			atualizaPrecoKitItens(codigoCapaPromocao, dataInicial, dataFinal);
		} else{
			insereDadosPrecoImeditadoKit(rst, codigoCapaPromocao, dataInicial, dataFinal, tipo);
		}
	}

	private void atualizaPrecoKitItens(int codigoCapaPromocao, Date dataInicial, Date dataFinal) {
		// Reads every item row of the batch with a kit code, with no SEQ_EMBALAGEM filter, and
		// issues one KITITENS update per row.
		SQLCreator sqlPromocao = new SQLCreator("PROCPRECOPROM_ITEM");
		sqlPromocao.addCampo("LOJA");
		sqlPromocao.addCampo("PRODUTO_ID");
		sqlPromocao.addCampo("PRECO");
		sqlPromocao.addCampo("CODIGO_KIT");
		sqlPromocao.addCampo("CODIGO_CAPA", getConexao().toString(codigoCapaPromocao), true);
		sqlPromocao.addCampo("CODIGO_KIT", getConexao().toString(0), true, "<>");

		IRecordSet rst = null;

		rst = getConexao().getRecordSet(sqlPromocao.getSelect());
		try {
			while (rst.next()) {
				SQLCreator sql = new SQLCreator("KITITENS");

				// CODIGO_KIT becomes the kit CODIGO; the promotion PRECO goes into PRECO_FINAL
				// with the given period.
				sql.addCampo("CODIGO", getConexao().toString(rst.getInt("CODIGO_KIT")), true);
				sql.addCampo("LOJA", getConexao().toString(rst.getInt("LOJA")), true);
				sql.addCampo("PRODUTO_ID", getConexao().toString(rst.getInt("PRODUTO_ID")), true);

				sql.addCampo("DATAINICIAL", getConexao().toString(dataInicial));
				sql.addCampo("DATAFINAL", getConexao().toString(dataFinal));
				sql.addCampo("PRECO_FINAL", getConexao().toString(rst.getDouble("PRECO")));

				// The row count is not checked; only an exception ends the loop, recording one
				// error.
				getConexao().executeSQL(sql.getUpdate());

			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro ao atualizar preço do kit na tabela KITITENS");
			data.erros.gerarErro("Erro ao atualizar preço do kit na tabela KITITENS");
		} finally {
			// The record set is closed whether the loop finished or failed.
			if (rst != null)
				rst.close();
		}
		
	}

	/**
	 * For each store, this writes one header, copies its kit lines as items and links the store to
	 * the batch. A failed header insert records an error and skips that store's items and link.
	 * Failed item and link inserts are only printed and the loop continues, so a store can end up
	 * with a header but no items.
	 */
	private void insereDadosPrecoImeditadoKit(IRecordSet rst, Integer codigoCapaPromocao, Date dataInicial, Date dataFinal, Byte tipo) {
		try {
			// Each store's header is named after the promotion.
			SQLCreator sqlCapa = new SQLCreator("PROCPRECOPROM_CAPA");
			sqlCapa.addCampo("DESCRICAO");
			sqlCapa.addCampo("CODIGO", getConexao().toString(codigoCapaPromocao), true);
			IRecordSet rstCapa = getConexao().getRecordSet(sqlCapa.getSelect());
			String descricao = rstCapa.next() ? rstCapa.getString("DESCRICAO") : "";
			rstCapa.close();

			while (rst.next()) {
				// Each store gets a fresh header code, reused as CODIGO_CAPA for its items and its
				// store link.
				SQLCreator sql = new SQLCreator("PRECO_IMEDIATO_KIT_CAPA");
				int codCapa = AutomacaoAuxiliar.getInstance().geraCodigo(sql.getTabela());
				sql.addCampo("CODIGO", getConexao().toString(codCapa));
				// e.g. store 7 under a promotion described 'Promo' gives 'Promo 0007'; with no
				// header found the name starts with a space.
				sql.addCampo("DESCRICAO", getConexao().toString(descricao + " " + Funcoes.format(rst.getInt("LOJA"), "0000")));
				sql.addCampo("TIPO", getConexao().toString(tipo));
				sql.addCampo("STATUS", getConexao().toString(1));
				sql.addCampo("DATA_INICIAL", getConexao().toString(dataInicial));
				sql.addCampo("DATA_FINAL", getConexao().toString(dataFinal));
				sql.addCampo("DATA_INCLUSAO", getConexao().toString(UtilDate.now()));
				sql.addCampo("USUARIO_INCLUSAO", getConexao().toString(getUsuario()));

				if (getConexao().executeSQL(sql.getInsert()) <= 0) {
					System.out.println("Erro ao gerar a capa");
					data.erros.gerarErro("Erro ao gerar a capa");
					continue;
				}

				// Copies all kit items of this batch and store in one INSERT ... SELECT, with
				// PRECO_VENDA_ANTERIOR set to 0.
				String strSQL = "INSERT INTO PRECO_IMEDIATO_KIT_ITENS(CODIGO_CAPA, PRODUTO_ID, SEQUENCIA, PRECO_VENDA, PRECO_VENDA_ANTERIOR, DATA_ATUALIZACAO, CODIGOKIT) SELECT " + getConexao().toString(codCapa) + " AS COD, "
						+ "PRODUTO_ID, SEQUENCIA, PRECO, 0, " + getConexao().toString(UtilDate.now()) + " AS DATA_ATUALIZACAO,  CODIGO_KIT FROM PROCPRECOPROM_ITEM WHERE "
						+ "CODIGO_CAPA = " + codigoCapaPromocao + " AND LOJA = " + rst.getInt("LOJA") + " AND CODIGO_KIT <> 0";

				// Zero copied rows only prints a message; the store link below is still inserted.
				if (getConexao().executeSQL(strSQL) <= 0) {
					System.out.println("Erro ao gerar a preco itens");
				}

				strSQL = "INSERT INTO  PRECO_IMEDIATO_KIT_LOJAS(CODIGO_CAPA, CODIGO_LOJA, DATA_ATUALIZACAO) " + "VALUES (" + getConexao().toString(codCapa) + ", " + getConexao().toString(rst.getInt("LOJA")) + ", "
						+ getConexao().toString(UtilDate.now()) + ")";

				if (getConexao().executeSQL(strSQL) <= 0) {
					System.out.println("Erro ao gerar a preco loja");
				}

			}
		} catch (Exception e) {
			System.out.println("Não foi possivel processar ação. " + e.getMessage());
			data.erros.gerarErro("Não foi possivel processar ação. " + e.getMessage());
		} finally {
			// The caller's store record set is closed here, so it cannot be reused after this
			// call.
			if (rst != null)
				rst.close();
		}
	}

}
