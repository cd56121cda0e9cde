/*
 * Maintains seller sales forecasts: a header row in PREV_VENDEDOR with a description and date
 * range, per-seller targets in PREV_VENDEDOR_VALORES, and daily rows in ESTATISTICA_PREV_VENDEDOR
 * derived from those targets. Every method works through the shared data object, reading and
 * writing its fields and its mode (inclusion or edition), and reports problems through data.erros.
 * A typical flow is incluir or editar, then salvar, then salvarVendedor for each target, and
 * finally atualizar to rebuild the daily rows.
 */
package br.com.brivavel.visualstore.cadastro.prevvendedor;

import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.maxicode.core.Base;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class PrevVenda extends Base {

	/**
	 * Form state shared by all methods; callers read results and errors from it after each call.
	 */
	public PrevVendaData data = new PrevVendaData();

	public PrevVenda(Conexao banco) {
		super.setConexao(banco);
	}

	/**
	 * Rebuilds the daily statistics for forecast codigoCapa. It deletes the statistics rows dated
	 * inside the forecast's range, then inserts one row per day for each seller target, always
	 * with store 0.
	 */
	public void atualizar(int codigoCapa) {
		data.erros.inicializar();

		IRecordSet rst;
		SQLCreator objSqlCreator = new SQLCreator("PREV_VENDEDOR");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO_PREVISAO", toString(codigoCapa), true, "=");
		rst = super.getRecordSet(objSqlCreator.getSelect());

		// With no header, an error is recorded and the statistics are left untouched.
		if (!rst.next()) {
			data.erros.gerarErro("Não existe previsão para Atualizar.");

			rst.close();
			return;
		}
		
		objSqlCreator = new SQLCreator("ESTATISTICA_PREV_VENDEDOR");
		// The delete filters only by date, so it removes rows of every seller and store in that
		// range.
		objSqlCreator.addCampo("DATA", super.toString(rst.getDate("DATA_INICIAL")), true, ">=");
		objSqlCreator.addCampo("DATA", super.toString(rst.getDate("DATA_FINAL")), true, "<=");
		getConexao().executeSQL(objSqlCreator.getDelete());

		objSqlCreator = new SQLCreator("PREV_VENDEDOR_VALORES");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO_PREVISAO", super.toString(codigoCapa), true);
		IRecordSet rsti = super.getConexao().getRecordSet(objSqlCreator.getSelect());

		while (rsti.next()) {
			
			// This local Date walks forward one day per row and hides the data field inside this
			// loop.
			Date data = rst.getDate("DATA_INICIAL");
			// One more than the difference between start and end dates, so a range whose
			// difference is 0 still gets one row.
			int dias = 1 + (int) UtilDate.getDiferencaEntreDatas(rst.getDate("DATA_INICIAL"), rst.getDate("DATA_FINAL"), (byte) 5);
			double fator = 1.0 / dias;
			double valor = 0;
			double sobra = rsti.getDouble("VALOR_META");
			
			objSqlCreator = new SQLCreator("ESTATISTICA_PREV_VENDEDOR");
			
			// Spread the seller's target over the days; the last day takes the remainder
			while (dias > 0) {
				// Every day but the last gets the target times 1/dias, truncated to two decimals;
				// the last day takes what is left, so the rows sum to the target. Example: a
				// target of 100 over 3 days gives 33.33, 33.33 and 33.34.
				if (dias == 1) {
					valor = sobra;
				} else {
					valor = rsti.getDouble("VALOR_META") * fator;
					valor = Funcoes.doubleTruncation(valor, 2);
					sobra -= valor;
				}
				
				// Reset before each row so fields from the previous insert do not pile up.
				objSqlCreator.initialize();
				objSqlCreator.addCampo("DATA", super.toString(data), true);
				objSqlCreator.addCampo("LOJA", super.toString(0), true);
				objSqlCreator.addCampo("VENDEDOR", super.toString(rsti.getInt("CODIGO_VENDEDOR")), true);
				objSqlCreator.addCampo("VALOR", super.toString(valor), false);
				getConexao().executeSQL(objSqlCreator.getInsert());
				
				data = UtilDate.addDiasData(data, 1);
				dias--;
			}
		}

		rst.close();
		rsti.close();
	}

	/**
	 * Resets data to a new, empty forecast in inclusion mode, starting on the first day of the
	 * current month; the end date is left as it was.
	 */
	public void incluir() {
		data.erros.inicializar();
		data.setCodigoPrevisao(0);
		data.setDataInicio(UtilDate.strToDate("01/"+UtilDate.format(UtilDate.now(), "MM/yyyy"), "dd/MM/yyyy"));
		data.setDescricao("");
		data.setInclusao();
	}

	/**
	 * Loads the header of codigoCapa into data and switches to edition mode. A missing row or any
	 * exception keeps the current mode and records an error.
	 */
	public void editar(int codigoCapa) {
		SQLCreator objSqlCreator = null;
		IRecordSet rst = null;
		try {
			data.erros.inicializar();

			objSqlCreator = new SQLCreator("PREV_VENDEDOR");
			objSqlCreator.addCampo("*");
			objSqlCreator.addCampo("CODIGO_PREVISAO", toString(codigoCapa), true, "=");
			rst = super.getRecordSet(objSqlCreator.getSelect());

			if (rst.next()) {
				data.setCodigoPrevisao(rst.getInt("CODIGO_PREVISAO"));
				data.setDescricao(rst.getString("DESCRICAO"));
				data.setDataInicio(rst.getDate("DATA_INICIAL"));
				data.setDataFim(rst.getDate("DATA_FINAL"));
				rst.close();

				data.setEdicao();
				rst = null;
				objSqlCreator = null;
				return;
			}

			data.erros.gerarErro("Não há Dados");
			rst.close();

		} catch (Exception x) {
			// errors while loading are reported through data.erros
			data.erros.gerarErro("Erro ao carregar previsão.");
			if (rst != null)
				rst.close();
		} finally {
			rst = null;
			objSqlCreator = null;
		}
	}

	/**
	 * Writes the header from data, as an update in edition mode and an insert otherwise. A
	 * positive count moves data to edition mode, so the next save becomes an update.
	 */
	public void salvar() {
		int retorno = 0;

		data.erros.inicializar();

		if (data.isNone())
			data.erros.gerarErro("Operação inválida");

		if (data.erros.getErro())
			return;

		// In inclusion mode an existing code is rejected before anything is written.
		if (data.isInclusao() && (existe(data.getCodigoPrevisao()))) {
			data.erros.gerarErro("Capa existente");
			return;
		}

		SQLCreator objSqlCreator = new SQLCreator("PREV_VENDEDOR");
		objSqlCreator.addCampo("CODIGO_PREVISAO", super.toString(data.getCodigoPrevisao()), true);
		objSqlCreator.addCampo("DESCRICAO", super.toString(data.getDescricao()));
		objSqlCreator.addCampo("DATA_INICIAL", super.toString(data.getDataInicio()));
		objSqlCreator.addCampo("DATA_FINAL", super.toString(data.getDataFim()));

		if (data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else
			retorno = executeSQL(objSqlCreator.getInsert());

		if (retorno <= 0)
			data.erros.gerarErro("Erro de atualização");
		else
			data.setEdicao();

		objSqlCreator = null;
	}

	/**
	 * Deletes the header, then the seller targets under the same code, stopping at the first
	 * failure; on success data is reset through incluir. Daily statistics rows are not removed.
	 */
	public void excluir() {
		int retorno = 0;

		data.erros.inicializar();

		if (!data.isEdicao())
			data.erros.gerarErro("Não há edição ativa");
		if (data.erros.getErro())
			return;

		SQLCreator objSqlLoja = new SQLCreator();
		objSqlLoja.initialize();
		objSqlLoja.setTabela("PREV_VENDEDOR");
		objSqlLoja.addCampo("CODIGO_PREVISAO", super.toString(data
				.getCodigoPrevisao()), true, "=");

		retorno = executeSQL(objSqlLoja.getDelete());

		if (retorno < 0)
			data.erros.gerarErro("Erro ao excluir lista da tabela PREV_VENDEDOR.");

		if (data.erros.getErro()) {
			objSqlLoja = null;
			return;
		}

		// Only the table changes; the CODIGO_PREVISAO condition from the first delete is reused.
		objSqlLoja.setTabela("PREV_VENDEDOR_VALORES");

		retorno = executeSQL(objSqlLoja.getDelete());

		if (retorno < 0)
			data.erros.gerarErro("Erro ao excluir lista da tabela PREV_VENDEDOR_VALORES.");

		if (data.erros.getErro()) {
			objSqlLoja = null;
			return;
		}

		objSqlLoja = null;

		incluir();
	}

	/**
	 * Deletes one seller's target from the current forecast; a count of zero also counts as an
	 * error, so removing an absent seller fails.
	 */
	public void excluirVendedor() {
		int retorno = 0;

		data.erros.inicializar();

		SQLCreator objSqlCreator = new SQLCreator();

		objSqlCreator.setTabela("PREV_VENDEDOR_VALORES");

		objSqlCreator.addCampo( "CODIGO_PREVISAO", super.toString(data.getCodigoPrevisao()), true);
		objSqlCreator.addCampo( "CODIGO_VENDEDOR", super.toString(data.getCodigoVendedor()), true);

		retorno = executeSQL(objSqlCreator.getDelete());

		if (retorno <= 0)
			data.erros.gerarErro("Erro ao excluir Vendedor");

		if (data.erros.getErro()) {
			objSqlCreator = null;
			return;
		}

		objSqlCreator = null;
	}

	/**
	 * Looks for a header with the code held in data and, when found, also records an error, so
	 * callers get both the result and a message.
	 */
	public boolean existe(int codigoCapa) {

		SQLCreator objSqlCreator;
		IRecordSet rst;
		objSqlCreator = new SQLCreator("PREV_VENDEDOR");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO_PREVISAO", super.toString(data
				.getCodigoPrevisao()), true);
		rst = super.getRecordSet(objSqlCreator.getSelect());

		if (rst.next()) {
			data.erros.gerarErro("Previsão ja Cadastrada");
			rst.close();
			return true;
		}

		rst.close();
		objSqlCreator = null;
		return false;

	}

	/**
	 * Updates the seller's target when a row exists for this forecast and seller, and inserts it
	 * otherwise. Only a negative count is an error here.
	 */
	public void salvarVendedor() {
		int retorno = 0;
		data.erros.inicializar();

		if (data.erros.getErro())
			return;

		SQLCreator objSqlCreator = new SQLCreator("PREV_VENDEDOR_VALORES");
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO_PREVISAO", super.toString(data
				.getCodigoPrevisao()), true);
		objSqlCreator.addCampo("CODIGO_VENDEDOR", super.toString(data
				.getCodigoVendedor()), true);

		IRecordSet rst = super.getConexao().getRecordSet(objSqlCreator.getSelect());

		SQLCreator objSqlPreco = new SQLCreator("PREV_VENDEDOR_VALORES");
		objSqlPreco.addCampo("CODIGO_PREVISAO", super.toString(data
				.getCodigoPrevisao()), true, "=");
		objSqlPreco.addCampo("CODIGO_VENDEDOR", super.toString(data
				.getCodigoVendedor()), true, "=");
		objSqlPreco.addCampo("VALOR_META", super.toString(data
				.getMetaVendedor()), false, "=");

		if (rst.next()) {
			retorno = executeSQL(objSqlPreco.getUpdate());
		} else
			retorno = executeSQL(objSqlPreco.getInsert());

		rst.close();

		if (retorno < 0) {
			data.erros.gerarErro("Erro ao inserir.");
			objSqlPreco = null;
		}

		objSqlCreator = null;
	}

	/**
	 * Next forecast code is the highest stored code plus one, so 7 gives 8; it stays 1 when the
	 * query returns no row.
	 */
	public int retornaCodigo() {
		int retorno = 1;
		String sql = "";

		sql = "SELECT MAX(CODIGO_PREVISAO) AS CODIGO FROM PREV_VENDEDOR";
		IRecordSet rst = getConexao().getRecordSet(sql);

		if (rst.next()) {
			retorno = rst.getInt("CODIGO") + 1;
		}

		rst.close();

		return retorno;
	}

	/**
	 * Fails and records an error when the start date comes after the end date; equal dates pass.
	 */
	public boolean consisteTela() {
		boolean consistido = true;

		data.erros.inicializar();

		if (UtilDate.getDiferencaEntreDatas(data.getDataInicio(), data
				.getDataFim(), (byte) 1) < 0) {
			data.erros.gerarErro("Data Inicial maior que Data Final");
			consistido = false;
		}

		return consistido;
	}

	/**
	 * Maps 0 view, 1 include, 2 edit and 3 delete to their permission points; any other value
	 * returns false.
	 */
	public boolean habilitaObjeto(int permissao) {
		boolean bpermissao = false;
		data.erros.inicializar();

		switch (permissao) {

		case 0:
			bpermissao = super.permissao(Pontos_Senha.PREV_VENDA_VENDEDOR_VISUALIZAR);
			break;
		case 1:
			bpermissao = super.permissao(Pontos_Senha.PREV_VENDA_VENDEDOR_INCLUIR);
			break;
		case 2:
			bpermissao = super.permissao(Pontos_Senha.PREV_VENDA_VENDEDOR_EDITAR);
			break;
		case 3:
			bpermissao = super.permissao(Pontos_Senha.PREV_VENDA_VENDEDOR_EXCLUIR);
			break;
		default:
			break;
		}
		return bpermissao;
	}

}
