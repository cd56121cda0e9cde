/*
 * Manages the product lines of a manual invoice (nota manual) in the NOTA_MANUAL_PROD table, keyed
 * by the invoice code plus a per-invoice sequence number. Callers work through the shared public
 * data object: incluir or editar prepares it, the caller fills it, and salvar checks permissions,
 * validates, recomputes prices, reads the automation code and inserts or updates the row with a
 * signature. Every operation first clears data.erros and reports failures there, so callers should
 * check it after each call. The static helpers load all lines of an invoice, sum their net prices
 * and compare stored signatures.
 */
package br.com.brivavel.visualstore.cadastro.notamanual.produtos;

import br.com.maxicode.core.Base;
import br.com.maxicode.core.ClientInfo;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.log.Log;
import br.com.maxicode.log.LogData;
import br.com.maxicode.security.SignatureHash;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Pontos_Senha;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.notamanual.NotaManual;
import br.com.brivavel.visualstore.cadastro.produto.Produto;
import br.com.brivavel.visualstore.devolucao.util.Auxiliar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Produtos extends Base {

	/**
	 * Built from the same connection and log data as this object; salvar and excluir hand its log
	 * data to NotaManual and record each executed statement through it.
	 */
	private Log objLog;
	private static final String TB_NOTA_MANUAL_PROD = "NOTA_MANUAL_PROD";
	/**
	 * Holds the single line being worked on; incluir, editar and salvar all read and overwrite it,
	 * so one instance handles one line at a time.
	 */
	public ProdutosData data = new ProdutosData();

	/**
	 * The user taken from logData is what the inherited permission checks are evaluated against.
	 */
	public Produtos(Conexao banco, LogData logData) {
		super.setConexao(banco);
		super.setUsuario(logData.getUsuario());
		objLog = new Log(super.getConexao(), logData);
	}
	

	/**
	 * Resets every field to a blank default and marks the object for insertion; quantidade starts
	 * at 1 so a new line passes the quantity check. The invoice code is left at 0, so the caller
	 * must set it before salvar, and sequencial 0 is replaced by salvar.
	 */
	public void incluir() {
			data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.NOTAMANUAL_INCLUIR)) {
			data.erros.gerarErro("21115 - Sem Permissão");
			return;
		}
		data.setCodigo(0);
		data.setSequencial((short) 0);
		data.setCodigoProduto(0L);
		data.setDescProduto("");
		data.setEmbalagem((short) 0);
		data.setCodigoAliquota((short) 0);
		data.setTipoAliquota("");
		data.setPercAliquota(0F);
		data.setQuantidade((short) 1);
		data.setQtdeCaixa(0F);
		data.setDescCaixa("");
		data.setPrecoUnitario(0F);
		data.setPrecoTotal(0F);
		data.setDesconto(0F);
		data.setAcrescimo(0F);
		data.setPrecoLiquido(0F);
		data.setCodAutomacao(0L);
		data.setDigAutomacao((byte) 0);
		data.setCodNcm(0F);
		data.setSituacaoTributaria("");
		data.setInclusao();
	}

	/**
	 * Loads one row by invoice code and sequence into data and switches it to edit mode; returns
	 * false with an error when the user lacks view permission or no row matches.
	 */
	public boolean editar(long pCodigo, short pSequencial) {
		data.erros.inicializar();
		if (!super.permissao(Pontos_Senha.NOTAMANUAL_VISUALIZAR)) {
			data.erros.gerarErro("21114 - Sem Permissão");
			return false;
		}

		SQLCreator objSqlCreator = new SQLCreator(TB_NOTA_MANUAL_PROD);
		objSqlCreator.addCampo("*");
		objSqlCreator.addCampo("CODIGO", toString(pCodigo), true);
		objSqlCreator.addCampo("SEQUENCIAL", toString(pSequencial), true);

		IRecordSet rst = getRecordSet(objSqlCreator.getSelect());
		if (!rst.next()) {
			rst.close();
			data.erros.gerarErro("Produto não cadastrado.");
			return false;
		} else {
			data.setCodigo(rst.getLong("Codigo"));
			data.setSequencial(rst.getShort("Sequencial"));
			data.setCodigoProduto(rst.getInt("CodigoProduto"));
			data.setDescProduto(rst.getString("DescProduto"));
			data.setEmbalagem(rst.getShort("Embalagem"));
			data.setCodigoAliquota(rst.getShort("Codigo_Aliquota"));
			data.setTipoAliquota(rst.getString("Tipo_Aliquota"));
			data.setPercAliquota(rst.getFloat("Perc_Aliquota"));
			data.setQuantidade(rst.getShort("Quantidade"));
			data.setQtdeCaixa(rst.getFloat("QtdeCaixa"));
			data.setDescCaixa(rst.getString("DescCaixa"));
			data.setPrecoUnitario(rst.getFloat("Preco_Unitario"));
			data.setPrecoTotal(rst.getFloat("Preco_Total"));
			data.setDesconto(rst.getFloat("Desconto"));
			data.setAcrescimo(rst.getFloat("Acrescimo"));
			data.setPrecoLiquido(rst.getFloat("PrecoLiquido"));
			data.setCodAutomacao(rst.getLong("Cod_Automacao"));
			data.setDigAutomacao(rst.getByte("Dig_Automacao"));
			data.setCodNcm(rst.getDouble("CODNCM"));
			data.setSituacaoTributaria(rst.getString("SITUACAOTRIBUTARIA"));
			data.setAssina(rst.getString("ASSINA"));
		}

		rst.close();
		rst = null;

		data.setEdicao();
		objSqlCreator = null;
		return true;
	}

	/**
	 * Derives totals from the current fields: total = unit price × quantity, net = total +
	 * acrescimo − desconto, floored at 0. Example: 10 × 3 = 30, plus 2 gives 32; desconto 5 gives
	 * 27, while desconto 40 gives 0 because 32 − 40 is not positive.
	 */
	public void atualizaPreco() {
		float precoTotal = data.getPrecoUnitario() * (float) data.getQuantidade();
		float precoLiquido = precoTotal + data.getAcrescimo();

		if (precoLiquido - data.getDesconto() > 0) {
			precoLiquido = precoLiquido - data.getDesconto();
		} else {
			precoLiquido = 0;
		}

		data.setPrecoTotal(precoTotal);
		data.setPrecoLiquido(precoLiquido);
	}

	/**
	 * Returns the number of rows written, or 0 when a check fails, with the reason left in
	 * data.erros.
	 */
	public int salvar() {
		int retorno = 0;
		data.erros.inicializar();

		// The sequence is set before critica because critica's inclusion check looks up the row by
		// invoice code and this sequence.
		if (data.isInclusao()) {
			data.setSequencial(geraSequencia(data.getCodigo()));
		}

		if (data.isEdicao() && !super.permissao(Pontos_Senha.NOTAMANUAL_ALTERAR)) {
			data.erros.gerarErro("21116 - Sem Permissão");
		}
		if (data.erros.getErro()) {
			return 0;
		}

		critica();
		if (data.erros.getErro()) {
			return retorno;
		}

		// The parent invoice must load and be in the launch or error state; otherwise nothing is
		// written.
		NotaManual nota = new NotaManual(super.getConexao(), objLog.getLogData());
		nota.editar(data.getCodigo());

		if (nota.data.erros.getErro()) {
			data.erros.setErro(nota.data.erros);
			return 0;
		}

		if ((nota.data.getSituacao() != NotaManual.SITUACAO_LANCAMENTO) && (nota.data.getSituacao() != NotaManual.SITUACAO_ERRO)) {
			data.erros.gerarErro("Situação não permitida.");
			return 0;
		}

		// Totals are recomputed here, so any precoTotal or precoLiquido already in data is
		// replaced by the derived values.
		atualizaPreco();

		// Overrides the automation code and digit from the AUTOMACAO table when a row exists for
		// this product and packaging; otherwise the current values stay.
		carregaAutomacao();

		SQLCreator objSqlCreator = new SQLCreator(TB_NOTA_MANUAL_PROD);
		objSqlCreator.addCampo("Codigo", toString(data.getCodigo()), true);
		objSqlCreator.addCampo("Sequencial", toString(data.getSequencial()), true);
		// Product and packaging are written only on insert, so an update cannot change which
		// product a line refers to.
		if (data.isInclusao()) {
			objSqlCreator.addCampo("CodigoProduto", toString(data.getCodigoProduto()));
			objSqlCreator.addCampo("Embalagem", toString(data.getEmbalagem()));
		}
		objSqlCreator.addCampo("DescProduto", toString(Funcoes.mid(data.getDescProduto(), 0, 50)));
		objSqlCreator.addCampo("Codigo_Aliquota", toString(data.getCodigoAliquota()));
		objSqlCreator.addCampo("Tipo_Aliquota", toString(Funcoes.mid(data.getTipoAliquota(), 0, 1)));
		objSqlCreator.addCampo("Perc_Aliquota", toString(data.getPercAliquota()));
		objSqlCreator.addCampo("Quantidade", toString(data.getQuantidade()));
		objSqlCreator.addCampo("QtdeCaixa", toString(data.getQtdeCaixa()));
		objSqlCreator.addCampo("DescCaixa", toString(Funcoes.mid(data.getDescCaixa(), 0, 50)));
		objSqlCreator.addCampo("Preco_Unitario", toString(data.getPrecoUnitario()));
		objSqlCreator.addCampo("Preco_Total", toString(data.getPrecoTotal()));
		objSqlCreator.addCampo("Desconto", toString(data.getDesconto()));
		objSqlCreator.addCampo("Acrescimo", toString(data.getAcrescimo()));
		objSqlCreator.addCampo("PrecoLiquido", toString(data.getPrecoLiquido()));
		objSqlCreator.addCampo("Cod_Automacao", toString(data.getCodAutomacao()));
		objSqlCreator.addCampo("Dig_Automacao", toString(data.getDigAutomacao()));
		objSqlCreator.addCampo("CODNCM", toString(data.getCodNcm()));
		objSqlCreator.addCampo("SITUACAOTRIBUTARIA", toString(data.getSituacaoTributaria()));
		// A new signature is generated from the invoice code on every save, replacing whatever
		// ASSINA held.
		objSqlCreator.addCampo("ASSINA", toString(Produtos.generateSignature(data.getCodigo())));

		if (data.isEdicao()) {
			retorno = executeSQL(objSqlCreator.getUpdate());
		} else {
			retorno = executeSQL(objSqlCreator.getInsert());
		}

		if (retorno <= 0) {
			data.erros.gerarErro("Erro de atualização.");
		} else {
			objLog.gravarLog(objSqlCreator);
			// After a successful insert the object switches to edit mode, so calling salvar again
			// updates this row instead of inserting a second one.
			data.setEdicao();
		}

		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Looks up the automation code by product id and packaging sequence; only the first matching
	 * row is used.
	 */
	private void carregaAutomacao() {
		SQLCreator sql = new SQLCreator("AUTOMACAO");
		sql.addCampo("*");
		sql.addCampo("PRODUTO_ID", toString(data.getCodigoProduto()), true);
		sql.addCampo("SEQ_EMBALAGEM", toString(data.getEmbalagem()), true);
		IRecordSet rst = super.getRecordSet(sql.getSelect());
		if (rst.next()) {
			data.setCodAutomacao(rst.getLong("CODIGO_AUTOMACAO"));
			data.setDigAutomacao(rst.getByte("DIGITO_AUTOMACAO"));
		}
		rst.close();
	}

	/**
	 * Deletes one line and returns the affected row count. Unlike salvar, it accepts only an
	 * invoice in the launch state, not the error state.
	 */
	public int excluir(long pCodigo, short pSequencial) {
		int retorno = 0;
		data.erros.inicializar();

		if (!existe(pCodigo, pSequencial)) {
			data.erros.gerarErro("Produto não cadastrado.");
		}

		if (!super.permissao(Pontos_Senha.NOTAMANUAL_ALTERAR)) {
			data.erros.gerarErro("21116 - Sem Permissão");
		}

		if (data.erros.getErro()) {
			return 0;
		}

		NotaManual nota = new NotaManual(super.getConexao(), objLog.getLogData());
		nota.editar(pCodigo);
		if (nota.data.erros.getErro()) {
			data.erros.setErro(nota.data.erros);
			return 0;
		}

		if (nota.data.getSituacao() != NotaManual.SITUACAO_LANCAMENTO) {
			data.erros.gerarErro("Situação não permitida.");
			return 0;
		}

		if (data.erros.getErro()) {
			return retorno;
		}

		SQLCreator objSqlCreator = new SQLCreator(TB_NOTA_MANUAL_PROD);
		objSqlCreator.addCampo("Codigo", toString(pCodigo), true);
		objSqlCreator.addCampo("Sequencial", toString(pSequencial), true);
		objSqlCreator.getSelect();

		// The statement is logged before the delete runs, so a log entry is written even when the
		// delete affects no rows.
		objLog.gravarLog(objSqlCreator);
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
	 * Validates data for salvar, adding every failure to data.erros instead of stopping at the
	 * first. Operation 1 rejects an existing key; operation 2 has no key check; any other value is
	 * an error.
	 */
	private void critica() {
		data.erros.inicializar();

		switch (data.getOperacao()) {
			// inclusão
			case 1: {
				if (existe(data.getCodigo(), data.getSequencial())) {
					data.erros.gerarErro("Produto já existe.");
				}
				break;
			}
			// edição
			case 2: {
				break;
			}
			default: {
				data.erros.gerarErro("Operação inválida.");
				break;
			}
		}

		if (!NotaManual.existe(super.getConexao(), data.getCodigo())) {
			data.erros.gerarErro("Nota Fiscal não cadastrada.");
		}

		// An aliquota code of 0 is accepted without a lookup; only nonzero codes must exist.
		if (!Auxiliar.existeAliquota(data.getCodigoAliquota()) & (data.getCodigoAliquota() != 0)) {
			data.erros.gerarErro("Aliquota não cadastrada.");
		}

		if (data.getQuantidade() <= 0) {
			data.erros.gerarErro("Quantidade deve ser maior que zero.");
		}

		// The product check uses empty log data because it only reads.
		Produto prod = new Produto(super.getConexao(), VSLogData.getEmpty());
		if (!prod.existe(data.getCodigoProduto())) {
			data.erros.gerarErro("O Produto informado não existe.");
		}
	}

	/**
	 * Loads every line of one invoice by reopening each row through editar on a new instance.
	 * Returns an empty array when the invoice has no lines, and null if any row fails to load.
	 */
	public static ProdutosData[] getProdutos(Conexao conexao, long pNotaCodigo) {
		SQLCreator objSqlCreator = new SQLCreator(TB_NOTA_MANUAL_PROD);
		objSqlCreator.addCampo("CODIGO", conexao.toString(pNotaCodigo), true);
		objSqlCreator.addCampo("*");
		IRecordSet rst = conexao.getRecordSet(objSqlCreator.getSelect());
		objSqlCreator = null;

		// The array is sized from the record count before iterating, so each row fills one slot in
		// query order.
		ProdutosData[] retorno = new ProdutosData[(int) rst.getSize()];
		int i = 0;
		while (rst.next()) {
			Produtos item = new Produtos(conexao, VSLogData.getEmpty());
			item.editar(rst.getLong("CODIGO"), rst.getShort("SEQUENCIAL"));
			if (item.data.erros.getErro()) {
				rst.close();
				return null;
			}
			retorno[i++] = item.data;
		}
		rst.close();
		return retorno;
	}

	/**
	 * Sums precoLiquido over all lines of the invoice; gives 0 when there are no lines or
	 * getProdutos returns null.
	 */
	public static float getValorProdutos(Conexao banco, long notaCodigo) {
		float retorno = 0;
		ProdutosData[] produtos = Produtos.getProdutos(banco, notaCodigo);
		if (produtos != null) {
			for (ProdutosData produtosData : produtos) {
				retorno = retorno + produtosData.getPrecoLiquido();
			}
		}

		return retorno;
	}

	/**
	 * Takes the sorted rows for the invoice and returns the first row's Sequencial plus one. With
	 * no rows, or when the query throws, it returns 1.
	 */
	private short geraSequencia(long codigo) {
		short retorno = 1;
		try {
			SQLCreator sql = new SQLCreator(TB_NOTA_MANUAL_PROD);
			sql.addCampo("*");
			sql.addCampo("Codigo", toString(codigo), true);
			sql.addSort("Sequencial", false);
			IRecordSet rst = getRecordSet(sql.getSelect());
			if (rst.next()) {
				retorno = (short) (rst.getShort("Sequencial") + 1);
			}
			rst.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retorno;
	}

	public boolean existe(long pCodigo, short pSequencial) {
		boolean retorno = false;

		SQLCreator objSqlCreator = new SQLCreator(TB_NOTA_MANUAL_PROD);
		objSqlCreator.addCampo("Codigo", super.toString(pCodigo), true);
		objSqlCreator.addCampo("Sequencial", super.toString(pSequencial), true);
		retorno = objSqlCreator.getExiste(getConexao());
		objSqlCreator = null;
		return retorno;
	}

	/**
	 * Convenience form that builds a throwaway instance with empty log data; the int code widens
	 * to long for the instance check.
	 */
	public static boolean existe(Conexao banco, int pCodigo, short pSequencial) {
		Produtos obj = new Produtos(banco, VSLogData.getEmpty());
		return obj.existe(pCodigo, pSequencial);
	}

	/**
	 * Builds a new insertion-ordered map on each call, so the codes come out in the order 0, 1, 2,
	 * 9.
	 */
	public static Map<String, String> getSituacao() {
		Map<String, String> data = new LinkedHashMap<>();
		data.put("0", "Lançada");
		data.put("1", "Em Uso");
		data.put("2", "Utilizada");
		data.put("9", "Cancelada");
		return data;
	}


	/**
	 * When Sistema.VALIDA_ASSINATURA_PAF is off, every signature is accepted; otherwise the stored
	 * value must equal one regenerated from the same invoice code.
	 */
	public static boolean validSignature(String assinatura, long codigo) {
		if (!Sistema.VALIDA_ASSINATURA_PAF) {
			return true;
		}
		return generateSignature(codigo).equals(assinatura);
	}

	public boolean validSignature() {
		if (!Sistema.VALIDA_ASSINATURA_PAF) {
			return true;
		}
		//TODO IMPLEMENTAR.
		return true;
	}

	/**
	 * The signature depends only on the invoice code, so every line of one invoice gets the same
	 * value.
	 */
	private static String generateSignature(long codigo) {
		SignatureHash obj = new SignatureHash();
		List<Object> list = new ArrayList<>();
		list.add(codigo);
		return obj.generate((byte) 1, list);
	}

	/**
	 * Standalone routine that opens the configured connection and loads then re-saves each line
	 * whose ASSINA is null, so salvar writes a signature for it.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "VM_VisualStore_Adm.conf";
		Application.initialize();
		Conexao con = Application.getInstance().getConexaoPrincipal();
		IRecordSet rst = con.getRecordSet("SELECT CODIGO, SEQUENCIAL FROM NOTA_MANUAL_PROD where assina is null");
		Produtos n = new Produtos(con, VSLogData.get(new ClientInfo(999999, "127.0.0.1", "local", "local", "pt", "br")));
		while (rst.next()) {
			n.editar(rst.getInt("CODIGO"), rst.getShort("SEQUENCIAL"));
			n.salvar();
		}
		rst.close();
	}
}
