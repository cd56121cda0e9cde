/*
 * Writes the PAF fiscal movement text for one store (loja) and one PDV over a date range, one
 * record per line ended by CRLF, through the print methods of Saida. print() drives printDia(),
 * which runs the blocks in a fixed order: U1, A2, P2, E2, E3, D2, D3, D4, then R01 to R07. The
 * blocks read from con, from conDataBsp or, when the GERAL.PAFELETRO parameter contains S, from
 * the INTEGRACAO connection. ECF data taken from the first total_dia row (serial, MF flag, model,
 * user order) and the signature result of the last R02 row are kept in locals and reused by later
 * records, so the blocks cannot be reordered freely. main and gerar run it from the console,
 * writing one MOVECF file per PDV plus a log of block totals through the static gravarArq.
 */
package br.com.brivavel.visualstore.paf.fiscal.arquivos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.dav.DavEmitidoSignature001;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.cadastro.automacao.Automacao;
import br.com.brivavel.visualstore.cadastro.desenvolvedor.Desenvolvedor;
import br.com.brivavel.visualstore.cadastro.embalagemloja.EmbalagemLoja;
import br.com.brivavel.visualstore.cadastro.lojas.Lojas;
import br.com.brivavel.visualstore.cadastro.produto.Produto;
import br.com.brivavel.visualstore.paf.fiscal.utils.PafGenerico;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.tlog.cadastro.CupomNaoFiscal;
import br.com.brivavel.visualstore.tlog.cadastro.EntOperTroco;
import br.com.brivavel.visualstore.tlog.cadastro.FinalizadoraDet;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.brivavel.visualstore.tlog.cadastro.ItemVenda;
import br.com.brivavel.visualstore.tlog.cadastro.Reabastecimento;
import br.com.brivavel.visualstore.tlog.cadastro.TotalCupom;
import br.com.brivavel.visualstore.tlog.cadastro.TotalDia;
import br.com.brivavel.visualstore.utils.AutomacaoFast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/**
 * Runnable so generation can run on its own thread. run() prints the whole file and then closes
 * the Saida output stream.
 */
public class RegistrosPAF2 extends Saida implements Runnable {

	/**
	 * Connection for the movement tables (total_dia, total_cupom, item_venda, finalizadora_det,
	 * DAV and manual-note tables). It wraps the connection passed to the constructor.
	 */
	private Conexao con;
	/**
	 * Connection for the registration tables (stores, products, payment methods, developer). It is
	 * shared with estCalc.
	 */
	private Conexao conDataBsp;
	/**
	 * Starts as an unattached Conexao. printDia replaces it with a new INTEGRACAO connection
	 * whenever pafEletro is true, and the D3 and D4 queries reuse the one opened for E2 or D2.
	 */
	private Conexao conInt;
	/**
	 * Store code used as a filter by almost every query. It also offsets short DAV numbers in D2
	 * to D4.
	 */
	private int loja;
	/**
	 * PDV number filtered on by the movement queries and printed in R01. main passes 0 to mean
	 * every registered PDV, but this class itself always filters on the exact value.
	 */
	private short pdv;
	/**
	 * Set once at construction. The code only exposes it through getDataCriacao.
	 */
	private Date dataCriacao;
	/**
	 * Inclusive start of the period. print() rebuilds it before any query runs, so setData must be
	 * called first.
	 */
	private Date data;
	/**
	 * End of the period. The total_dia and item queries use <= datafim, while the manual-note and
	 * DAV queries use < datafim plus one day.
	 */
	private Date datafim;
	/**
	 * Copied as-is to the end of the R01 record. gerar sets it before printing.
	 */
	private String laudo;
	/**
	 * When true, the U1 business name is always written without the "?" form, whatever the
	 * table-change check returned.
	 */
	private boolean red_z;
	/**
	 * Stays true until a lookup in the Clientes table throws. After that, getNomeClienteByCpf
	 * stops trying that table for the life of this instance.
	 */
	private boolean tabelacliente;
	/**
	 * When not empty, replaces the TIPO_CALCULO column in every P2 record. The constructor sets it
	 * to an empty string.
	 */
	private String tipoCalc;
	/**
	 * Builds the E2 stock list when pafEletro is false. It is created over the same two
	 * connections as this instance.
	 */
	EstoqueCalculo estCalc;
	/**
	 * Recomputed at the start of the E2 block from GERAL.PAFELETRO. It then decides the data
	 * source for E2 and for D2 to D4.
	 */
	private boolean pafEletro;
	/**
	 * Product codes that limit the E2 records. An empty list means no filtering; otherwise only
	 * codes equal to Long.valueOf of the E2 product code are printed.
	 */
	private List<Long> produtosFiltro;
	/**
	 * Gates the D2, D3 and D4 blocks. No setter exists, so only gerar assigns it, directly.
	 */
	private boolean usaDAV;
	/**
	 * When true, every failed signature check writes its field through the three-argument print
	 * with "?". When false, the same field is printed plainly, except in the R03 tax-rate lines.
	 */
	private boolean validarAssinatura;
	/**
	 * Static, so every instance writes its log to the file most recently opened by gerar.
	 */
	static FileWriter arq = null;
	/**
	 * Starts as a writer that drops every byte, so log lines from printDia are lost unless gerar
	 * has replaced it. Being static, it is shared by all instances and threads.
	 */
	static PrintWriter gravarArq = new PrintWriter(new OutputStream() {
		@Override
		public void write(int b) {
		}
	});
	// apenas para carregar o log
	static double t1 = 0;
	/**
	 * t1 to t4 are static accumulators for the log totals. Each block resets them to zero after
	 * printing its summary, so concurrent runs would mix their sums.
	 */
	static double t2 = 0;
	static double t3 = 0;
	static double t4 = 0;

	/**
	 * Both connections are wrapped into fresh Conexao objects, so later changes to these wrappers
	 * (such as the conInt swap) do not touch the caller's objects. Defaults: DAV off, signature
	 * marking on, Clientes lookup enabled, no product filter.
	 */
	public RegistrosPAF2(Conexao con, Conexao conDataBsp) {
		this.con = new Conexao();
		this.conDataBsp = new Conexao();
		conInt = new Conexao();
		loja = 0;
		pdv = 0;
		dataCriacao = new Date();
		data = null;
		datafim = null;
		laudo = "";
		red_z = false;
		tabelacliente = true;
		tipoCalc = "";
		pafEletro = false;
		produtosFiltro = new ArrayList<>();
		validarAssinatura = true;
		this.con.setConexao(con);
		this.conDataBsp.setConexao(conDataBsp);
		estCalc = new EstoqueCalculo(this.con, this.conDataBsp);
		// The stock calculator is told not to update records it finds invalid, so building E2 does
		// not write to conDataBsp.
		estCalc.setAtualizaRegistroInvalido(false);
	}

	/**
	 * Entry point for one file. It throws "Sem movimentação" as a RuntimeException when printDia
	 * wrote nothing to the output, which run() does not catch.
	 */
	public void print() throws IOException {
		// Both bounds go through UtilDate.getMontaDateHora with a 01/01/1970 reference before any
		// query sees them. Calling print twice applies this again to the already rebuilt values.
		data = UtilDate.getMontaDateHora(data, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));
		datafim = UtilDate.getMontaDateHora(datafim, UtilDate.strToDate("01/01/1970", "dd/MM/yyyy"));
		printDia();
		// isEmpty is checked only after every block has run, so a period with store and product
		// data but no sales still counts as having content.
		if (super.isEmpty())
			throw new RuntimeException("Sem movimenta\u00e7\u00e3o");
		else
			return;
	}

	/**
	 * Adds one code to the E2 filter. Duplicates are kept, and they do not change the result
	 * because the filter only uses contains.
	 */
	public void add(long codAutomaca) {
		produtosFiltro.add(Long.valueOf(codAutomaca));
	}

	/**
	 * Empties the E2 filter, so the next print lists every product again.
	 */
	public void clear() {
		produtosFiltro.clear();
	}

	/**
	 * Returns true when every non-cancelled FINALIZADORA_DET row for this store, PDV, period,
	 * payment code and usage type passes FinalizadoraDet.validSignature. With no rows it returns
	 * true.
	 */
	private boolean validaMeioPag(Date dataIni, Date dataFim, int codFinaliz, int tipoUso) {
		boolean valida = true;
		SQLCreator sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("*");
		sql.addCampo("CANCELADO", con.toString(0), true);
		sql.addCampo("Loja", con.toString(loja), true);
		sql.addCampo("Num_Pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(dataIni), true, ">=");
		sql.addCampo("data", con.toString(dataFim), true, "<=");
		sql.addCampo("COD_FINALIZ", con.toString(codFinaliz), true);
		sql.addCampo("TIPOUSO", con.toString(tipoUso), true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		// The loop condition checks valida after advancing, so reading stops at the first row
		// whose signature fails and that false is returned.
		while (rst.next() && valida)
			valida = FinalizadoraDet.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"), rst.getInt("CCF"),
					rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"), rst.getInt("cod_finaliz"),
					rst.getDouble("valor"), rst.getDate("data"));
		rst.close();
		return valida;
	}

	/**
	 * Writes every block in order to the Saida output. Record order matters: E3 fills the ECF
	 * locals used by D2, R01 refreshes them, and the R02 loop sets assinaFabricacao, which R04 to
	 * R07 read. It throws a RuntimeException when the store or developer record cannot be loaded.
	 */
	private void printDia() throws IOException {
		java.lang.String tipoecf = "";
		java.lang.String marcaecf = "";
		java.lang.String mfadicional = "";
		java.lang.String modeloecf = "";
		int numerousuario = 0;
		java.lang.String numerodefabricacao = "";
		java.lang.String cnpj = "";
		java.lang.String inscEst = "";
		java.lang.String inscMuni = "";
		java.lang.String razaoSocial = "";
		// Loads the store record by code. A failed editar aborts the whole file with the loader's
		// own error message.
		Lojas lojaInfo = new Lojas(conDataBsp, 999999);
		if (!lojaInfo.editar(loja))
			throw new RuntimeException(lojaInfo.data.erros.getMensagem());
		inscEst = lojaInfo.data.getInscestadual();
		inscMuni = lojaInfo.data.getInscmunicipal();
		razaoSocial = lojaInfo.data.getRazaosocial();
		inscEst = inscEst.replaceAll("[./-]", "");
		// This character class removes '.', '/' and '-'. It is the same pattern as the one used
		// for inscEst above.
		inscMuni = inscMuni.replaceAll("[./-]", "");
		// The CGC is zero-padded to 14 digits and then cut to 14. For example, 123456000199
		// becomes 00123456000199.
		cnpj = Funcoes.mid(Funcoes.format(lojaInfo.data.getCgc(), "00000000000000"), 0, 14);
		// When this check returns true, the U1 name is printed plainly. When it returns false, the
		// "?" form is used if validarAssinatura is on. red_z forces the first case.
		boolean isTabelaAlterada = PafGenerico.isTabelaAlterada(conDataBsp, 0, 0, null, null, 5);
		if (red_z)
			isTabelaAlterada = true;
		super.print("U1");
		super.print(cnpj);
		super.print(inscEst, 14);
		super.print(inscMuni, 14);
		if (isTabelaAlterada)
			super.print(razaoSocial, 50);
		else if (validarAssinatura)
			super.print(razaoSocial, 50, "?");
		else
			super.print(razaoSocial, 50);
		super.print("\r\n");
		// A2 sums non-cancelled FINALIZADORA_DET values per day, payment code and usage type,
		// sorted by those three. This gives one A2 line per combination.
		SQLCreator sql = new SQLCreator("FINALIZADORA_DET");
		sql.addCampo("DATA");
		sql.addCampo("COD_FINALIZ");
		sql.addCampo("tipouso");
		sql.addCampo("Sum(VALOR) as SumValor");
		sql.addCampo("CANCELADO", con.toString(0), true);
		sql.addCampo("Loja", con.toString(loja), true);
		sql.addCampo("Num_Pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true, ">=");
		sql.addCampo("data", con.toString(datafim), true, "<=");
		sql.addGroupBy("data");
		sql.addGroupBy("COD_FINALIZ");
		sql.addGroupBy("tipouso");
		sql.addSort("data", true);
		sql.addSort("COD_FINALIZ", true);
		sql.addSort("tipouso", true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		while (rst.next()) {
			super.print("A2");
			super.print(UtilDate.format(rst.getDate("DATA"), "yyyyMMdd"));
			// The signature check covers the whole period for this payment code and usage type,
			// not only the day of the current row. So one bad row marks every day of that
			// combination.
			if (validaMeioPag(data, datafim, rst.getInt("COD_FINALIZ"), rst.getInt("tipouso")))
				super.print(getDescFinaliz(rst.getInt("COD_FINALIZ")), 25);
			else if (validarAssinatura)
				super.print(getDescFinaliz(rst.getInt("COD_FINALIZ")), 25, "?");
			else
				super.print(getDescFinaliz(rst.getInt("COD_FINALIZ")), 25);
			// tipouso 0 is written as 1 and any other value as 2.
			if (rst.getInt("tipouso") == 0) // meios de pagamento declarados
				super.print("1");
			else
				super.print("2");
			// The sum is scaled to cents in 12 digits. For example, 1234.50 becomes 000000123450.
			super.print(Funcoes.format(rst.getDouble("SumValor") * 100D, "000000000000"));
			super.print("\r\n");
		}
		rst.close();
		// Gerar registro tipo A2 para as notas manuais
		sql = new SQLCreator("NOTA_MANUAL");
		sql.addCampo("cast(CAST(DATA as int) as datetime) as data");
		sql.addCampo("1 as COD_FINALIZ"); // 1 sempre por ser dinheiro
		sql.addCampo("3 as tipouso");
		sql.addCampo("SUM(VALORFINAL) as SumValor");
		sql.addCampo("Loja", con.toString(loja), true);
		sql.addCampo("data", con.toString(data), true, ">=");
		// An exclusive bound one day after datafim keeps every time of day on the last day.
		sql.addCampo("data", con.toString(UtilDate.addDiasData(datafim, 1)), true, "<");
		sql.addCampo("Situacao", con.toString(1), true);
		sql.addGroupBy("cast(CAST(DATA as int) as datetime)");
		sql.addSort("data", true);
		rst = con.getRecordSet(sql.getSelect());
		while (rst.next()) {
			super.print("A2");
			super.print(UtilDate.format(rst.getDate("DATA"), "yyyyMMdd"));
			// getDescFinaliz(1) runs once per note day to print the name of payment code 1.
			super.print(getDescFinaliz(rst.getInt("COD_FINALIZ")), 25);
			super.print("3");
			super.print(Funcoes.format(rst.getDouble("SumValor") * 100D, "000000000000")); // Notas manuais sao somente em dinheiro
			super.print("\r\n");
		}
		rst.close();
		// P2 joins each store package with its automation code, package description and store tax.
		// Only packages that have an automation code and a tax row for this store appear.
		sql = new SQLCreator(
				"PRODUTOS PP INNER JOIN EMBALAGEM_LOJA P ON PP.PRODUTO_ID = P.PRODUTO_ID INNER JOIN AUTOMACAO AT ON AT.PRODUTO_ID = PP.PRODUTO_ID AND AT.SEQ_EMBALAGEM = P.SEQUENCIA LEFT JOIN EMBALAGEM E ON E.PRODUTO_ID = PP.PRODUTO_ID INNER JOIN IMPOSTO_LOJA IL ON IL.PRODUTO_ID = P.PRODUTO_ID AND IL.SEQUENCIA = P.SEQUENCIA");
		sql.addCampo("AT.CODIGO_AUTOMACAO");
		sql.addCampo("AT.DIGITO_AUTOMACAO");
		sql.addCampo("AT.ASSINA as ASSINA_AT");
		sql.addCampo("PP.PRODUTO_ID");
		sql.addCampo("PP.DESCRICAO_COMPLETA");
		sql.addCampo("PP.DESCRICAO_REDUZIDA");
		sql.addCampo("E.DESCRICAO AS EMBALAGEM");
		sql.addCampo("PP.FABRICACAO_PROPRIA");
		sql.addCampo("IL.TIPO_ALIQUOTA");
		sql.addCampo("IL.ALIQUOTA");
		sql.addCampo("IL.ASSINA as ASSINA_IL");
		sql.addCampo("P.PRECO_VENDA");
		sql.addCampo("P.PRECO_PROMOCAO");
		sql.addCampo("P.PRECO_CLUBE");
		sql.addCampo("P.TIPO_CALCULO");
		sql.addCampo("P.ASSINA as ASSINA_P");
		sql.addCampo("PP.ASSINA as ASSINA_PP");
		sql.addCampo("P.TIPO_CALCULO");
		sql.addCampo("P.LOJA", conDataBsp.toString(loja), true);
		sql.addCampo("IL.LOJA", conDataBsp.toString(loja), true);
		sql.addSort("AT.CODIGO_AUTOMACAO", true);
		rst = conDataBsp.getRecordSet(sql.getSelect());
		// The four signature checks run in sequence, and each later one runs only while the
		// earlier ones passed. The package field gets "?" when any of them failed.
		while (rst.next()) {
			boolean validSig = true;
			if (validSig)
				validSig = Produto.validSignature(rst.getString("ASSINA_PP"), rst.getString("DESCRICAO_COMPLETA"),
						rst.getString("DESCRICAO_REDUZIDA"), rst.getLong("PRODUTO_ID"));
			if (validSig)
				validSig = Automacao.validSignature(rst.getString("ASSINA_AT"), rst.getByte("DIGITO_AUTOMACAO"),
						rst.getLong("CODIGO_AUTOMACAO"));
			if (validSig)
				validSig = EmbalagemLoja.validSignatureImposto(rst.getString("ASSINA_IL"), rst.getDouble("ALIQUOTA"),
						rst.getString("TIPO_ALIQUOTA"));
			if (validSig)
				validSig = EmbalagemLoja.validSignatureEmbalagem(rst.getString("ASSINA_P"), rst.getDouble("PRECO_CLUBE"),
						rst.getDouble("PRECO_PROMOCAO"), rst.getDouble("PRECO_VENDA"));
			super.print("P2");
			super.print(cnpj);
			// The printed code is CODIGO_AUTOMACAO times 10 plus the check digit. For example,
			// 789123456789 with digit 5 gives 7891234567895, printed in a field of 14.
			super.print(
					Funcoes.format(rst.getLong("CODIGO_AUTOMACAO") * 10L + rst.getShort("DIGITO_AUTOMACAO"), "0000000000000"),
					14);
			super.print(rst.getString("DESCRICAO_COMPLETA"), 50);
			if (validSig)
				super.print(rst.getString("EMBALAGEM"), 6);
			else if (validarAssinatura)
				super.print(rst.getString("EMBALAGEM"), 6, "?");
			else
				super.print(rst.getString("EMBALAGEM"), 6);
			// A non-empty tipoCalc overrides the package's own calculation type for every product.
			if (tipoCalc.equals(""))
				super.print(rst.getString("TIPO_CALCULO"), 1);
			else
				super.print(tipoCalc, 1);
			if (rst.getBoolean("FABRICACAO_PROPRIA"))
				super.print("P");
			else
				super.print("T");
			// Only the first character of TIPO_ALIQUOTA is written.
			super.print(Funcoes.mid(rst.getString("TIPO_ALIQUOTA"), 0, 1));
			// The rate goes out in hundredths in 4 digits, so 18.00 becomes 1800. The price on the
			// next line uses 12 digits, so 12.99 becomes 000000001299.
			super.print(Funcoes.format(rst.getFloat("ALIQUOTA") * 100F, "0000"));
			super.print(Funcoes.format(rst.getFloat("PRECO_VENDA") * 100F, "000000000000"));
			super.print("\r\n");
		}
		rst.close();
		// Any exception while reading the parameter, such as the parameter being absent, falls
		// back to false, which sends E2 through estCalc.
		try {
			pafEletro = Funcoes.getParametro("GERAL.PAFELETRO").contains("S");
		} catch (Exception e) {
			pafEletro = false;
		}
		if (pafEletro) {
			// A new INTEGRACAO connection replaces conInt here. It stays assigned for the D2 to D4
			// queries later in this call.
			conInt = Application.getInstance().getNovaConexao("INTEGRACAO");
			sql = new SQLCreator("vw_estoque");
			sql.addCampo("*");
			sql.addCampo("loja", conInt.toString(loja), true);
			sql.addSort("produto_id", true);
			rst = conInt.getRecordSet(sql.getSelect());
			while (rst.next()) {
				// In the vw_estoque branch, produto_id stands in the code position: produto_id
				// times 10 plus DIGITO_AUTOMACAO, padded to 13 digits.
				java.lang.String ean = Funcoes.format(rst.getLong("produto_id") * 10L + rst.getShort("DIGITO_AUTOMACAO"),
						"0000000000000");
				java.lang.String desc = rst.getString("DESCRICAO_COMPLETA");
				java.lang.String unidade_medida = rst.getString("DESCRICAO");
				boolean producao_propria = rst.getBoolean("FABRICACAO_PROPRIA");
				double estoque = rst.getDouble("qtd_estoque");
				// Long.valueOf drops the leading zeros of the padded code, so filter entries must
				// be the plain numeric value including the check digit.
				if (produtosFiltro.size() <= 0 || produtosFiltro.contains(Long.valueOf(ean))) {
					super.print("E2");
					super.print(cnpj);
					super.print(ean, 14);
					super.print(desc, 50);
					// A non-zero MODIFICADO always marks the unit field with "?", even when
					// validarAssinatura is off.
					if (rst.getInt("MODIFICADO") == 0)
						super.print(unidade_medida, 6);
					else
						super.print(unidade_medida, 6, "?");
					// Own-production items always report zero stock, which is then printed with a
					// plus sign.
					if (producao_propria)
						estoque = 0D;
					if (estoque < 0D)
						super.print("-");
					else
						super.print("+");
					// The sign is written separately, and the absolute quantity goes out in
					// thousandths in 9 digits. For example, -2.5 becomes - followed by 000002500.
					super.print(Funcoes.format(Math.abs(estoque) * 1000D, "000000000"));
					super.print("\r\n");
				}
			}
			rst.close();
		} else {
			// Stock is computed up to one day after the current moment, not up to datafim.
			for (EstoqueCalculo.ProdutoEstoque obj : estCalc.getProdutos(loja,
					UtilDate.addDiasData(new Date(), 1))) {
				// Products without stock, and products outside a non-empty filter, are skipped.
				if (!obj.existeEstoque
						|| (produtosFiltro.size() > 0 && !produtosFiltro.contains(Long.valueOf(obj.ean))))
					continue;
				super.print("E2"); // tipo registro
				super.print(cnpj); // cnpj
				super.print(obj.ean, 14); // ean
				super.print(obj.desc, 50); // nome do produto
				if (obj.validaAssinatura)
					super.print(obj.unidade_medida, 6);
				else
					super.print(obj.unidade_medida, 6, "?");
				if (obj.producao_propria)
					obj.estoque = 0D;
				if (obj.estoque < 0D)
					super.print("-");
				else
					super.print("+");
				super.print(Funcoes.format(Math.abs(obj.estoque) * 1000D, "000000000"));
				super.print("\r\n");
			}
		}
		// E3 uses only the first total_dia row of the period by date. That row also fills the ECF
		// locals reused by the D2 records.
		sql = new SQLCreator("total_dia");
		sql.addCampo("*");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true, ">=");
		sql.addCampo("data", con.toString(datafim), true, "<=");
		sql.addSort("data", true);
		rst = con.getRecordSet(sql.getSelect());
		// With no total_dia row, no E3 is written and the ECF locals stay empty strings with user
		// order 0.
		if (rst.next()) {
			mfadicional = formatatexto(rst.getString("mfadicional"), 1);
			modeloecf = formatatexto(rst.getString("modeloecflido").trim(), 20);
			numerousuario = rst.getInt("NroOrdemUsuario");
			numerodefabricacao = rst.getString("NUMERODEFABRICACAO");
			tipoecf = formatatexto(rst.getString("TIPOECFLIDO"), 7);
			marcaecf = formatatexto(rst.getString("MARCAECFLIDO"), 20);
			// One signature covers the whole day row. Its result decides whether the model field
			// gets "?".
			boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"),
					rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"),
					rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"),
					rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
			// An empty MF-additional value is replaced with one space so the one-character field
			// keeps its width.
			if (mfadicional.equals(""))
				mfadicional = " ";
			super.print("E3");
			super.print(rst.getString("NUMERODEFABRICACAO"), 20);
			super.print(mfadicional);
			super.print(rst.getString("TIPOECFLIDO"), 7);
			super.print(rst.getString("MARCAECFLIDO"), 20);
			if (assina)
				super.print(modeloecf);
			else if (validarAssinatura)
				super.print(modeloecf, 20, "?");
			else
				super.print(modeloecf, 20);
			super.print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
			super.print(UtilDate.format(rst.getDate("hora"), "HHmmss"));
			super.print("\r\n");
		}
		rst.close();
		// D2 lists the DAVs issued in the period, from vw_dav when pafEletro is true and from
		// DAV001_EMITIDO otherwise, ordered by CODIGO.
		if (usaDAV) {
			if (pafEletro) {
				conInt = Application.getInstance().getNovaConexao("INTEGRACAO");
				sql = new SQLCreator("vw_dav");
				sql.addCampo("loja", conInt.toString(loja), true);
				sql.addCampo("data", conInt.toString(data), true, ">=");
				sql.addCampo("data", conInt.toString(UtilDate.addDiasData(datafim, 1)), true, "<");
				sql.addCampo("*");
				sql.addSort("CODIGO", true);
				rst = conInt.getRecordSet(sql.getSelect());
			} else {
				sql = new SQLCreator("DAV001_EMITIDO");
				sql.addCampo("loja", con.toString(loja), true);
				sql.addCampo("data", con.toString(data), true, ">=");
				sql.addCampo("data", con.toString(UtilDate.addDiasData(datafim, 1)), true, "<");
				sql.addCampo("*");
				sql.addSort("CODIGO", true);
				rst = con.getRecordSet(sql.getSelect());
			}
			// In the integration view, validity is only MODIFICADO being 0. Otherwise, a fixed
			// ASSINA value skips the validator and any other value is checked by
			// DavEmitidoSignature001.valid.
			while (rst.next()) {
				boolean validSig = true;
				if (pafEletro)
					if (rst.getInt("MODIFICADO") == 0)
						validSig = true;
					else
						validSig = false;
				else if (rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000"))
					validSig = true;
				else
					validSig = DavEmitidoSignature001.valid(rst.getString("ASSINA"), rst.getDouble("VALOR"),
							rst.getDate("DATA"), rst.getLong("CODIGO"), rst.getInt("COO_VENDA"),
							rst.getInt("PDV_VENDA"), rst.getLong("CLIENTE_CPF"), rst.getString("CLIENTE_NOME"));
				// When Sistema.VALIDA_ASSINATURA_PAF is off, every DAV counts as valid whatever
				// the checks above returned.
				if (!Sistema.VALIDA_ASSINATURA_PAF)
					validSig = true;
				super.print("D2"); // tipo do registro
				super.print(cnpj); // cnpj
				super.print(numerodefabricacao, 20); // numero de fabricacao
				super.print(mfadicional, 1); // mf adicional
				super.print(tipoecf, 7); // tipo ecf
				super.print(marcaecf, 20); // marca ecf
				if (validSig)
					super.print(modeloecf, 20);
				else if (validarAssinatura)
					super.print(modeloecf, 20, "?");
				else
					super.print(modeloecf, 20);
				// A constant count of zero is written in 9 digits before the DAV number.
				super.print(Funcoes.format(0, "000000000"));
				// Codes above 1000000000 are printed as they are. Smaller ones get loja times
				// 1000000000 added, so store 12 and code 345 give 0012000000345.
				if (rst.getLong("CODIGO") > 1000000000L)
					super.print(Funcoes.format(rst.getLong("CODIGO"), "0000000000000"));
				else
					super.print(Funcoes.format(rst.getLong("CODIGO") + (long) loja * 1000000000L, "0000000000000"));
				super.print(UtilDate.format(rst.getDate("DATA"), "yyyyMMdd"));
				// TITULO 1 prints PEDIDO, 2 prints ORCAMENTO, and anything else prints NAO
				// INFORMADO, all in 30 characters.
				switch (rst.getShort("TITULO")) {
				case 1:
					super.print("PEDIDO", 30);
					break;

				case 2:
					super.print("ORCAMENTO", 30);
					break;

				default:
					super.print("NAO INFORMADO", 30);
					break;
				}
				// The DAV total goes out in cents in 8 digits.
				super.print(Funcoes.format(rst.getFloat("VALOR") * 100F, "00000000"));
				super.print(Funcoes.format(rst.getInt("COO_VENDA"), "000000000"));
				super.print(Funcoes.format(rst.getInt("PDV_VENDA"), "000"));
				super.print(rst.getString("CLIENTE_NOME"), 40);
				super.print(Funcoes.format(rst.getLong("CLIENTE_CPF"), "00000000000000"));
				super.print("\r\n");
			}
			rst.close();
		}
		// D3 lists DAV items in the period, ordered by store, DAV and item. In the integration
		// branch it queries through the conInt opened earlier in this call.
		if (usaDAV) {
			if (pafEletro) {
				sql = new SQLCreator("vw_davproduto");
				sql.addCampo("*");
				sql.addCampo("loja", conInt.toString(loja), true);
				sql.addCampo("DATA_INCLUSAO", conInt.toString(data), true, ">=");
				sql.addCampo("DATA_INCLUSAO", conInt.toString(UtilDate.addDiasData(datafim, 1)), true, "<");
				sql.addSort("loja", true);
				sql.addSort("CODIGO", true);
				sql.addSort("SEQUENCIAL", true);
				rst = conInt.getRecordSet(sql.getSelect());
			} else {
				sql = new SQLCreator("DAV001_EMITIDOPROD");
				sql.addCampo("*");
				sql.addCampo("loja", con.toString(loja), true);
				sql.addCampo("DATA_INCLUSAO", con.toString(data), true, ">=");
				sql.addCampo("DATA_INCLUSAO", con.toString(UtilDate.addDiasData(datafim, 1)), true, "<");
				sql.addSort("loja", true);
				sql.addSort("CODIGO", true);
				sql.addSort("SEQUENCIAL", true);
				rst = con.getRecordSet(sql.getSelect());
			}
			// The product code is read only from DAV001_EMITIDOPROD. In the integration branch it
			// stays 0 and is printed as all zeros.
			while (rst.next()) {
				boolean validSigProd = true;
				long codautomacao = 0;
				if (pafEletro)
					if (rst.getInt("MODIFICADO") == 0)
						validSigProd = true;
					else
						validSigProd = false;
				else {
					codautomacao = rst.getLong("COD_AUTOMACAO");
					if (rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000")) {
						validSigProd = true;
					} else {
						validSigProd = DavEmitidoSignature001.produto_valid(rst.getString("ASSINA").trim(),
								rst.getLong("CODIGO"), rst.getLong("loja"), rst.getDate("DATA_INCLUSAO"),
								rst.getInt("SEQUENCIAL"), codautomacao, rst.getString("DESCRICAO"),
								rst.getDouble("QUANTIDADE"), rst.getString("DESC_EMBALAGEM"),
								rst.getDouble("VALOR_UNITARIO"), rst.getDouble("DESCONTO"), rst.getDouble("ACRESCIMO"),
								rst.getDouble("VALOR_LIQUIDO"), rst.getString("TRIBUTACAO"), rst.getDouble("perc_imposto"),
								rst.getByte("CANCELADO"));
					}
				}
				if (!Sistema.VALIDA_ASSINATURA_PAF)
					validSigProd = true;
				// The DAV number follows the same rule as D2, so items line up with their DAV
				// header.
				super.print("D3"); // tipo registro
				if (rst.getLong("CODIGO") > 1000000000L)
					super.print(Funcoes.format(rst.getLong("CODIGO"), "0000000000000"));
				else
					super.print(Funcoes.format(rst.getLong("CODIGO") + (long) loja * 1000000000L, "0000000000000"));
				super.print(UtilDate.format(rst.getDate("DATA_INCLUSAO"), "yyyyMMdd")); // dia de emissao
				super.print(Funcoes.format(rst.getInt("SEQUENCIAL"), "000")); // item do orcamento-pedido
				super.print(Funcoes.format(codautomacao, "0000000000000"), 14); // product GTIN
				if (validSigProd)
					super.print(rst.getString("DESCRICAO"), 100);
				else if (validarAssinatura)
					super.print(rst.getString("DESCRICAO"), 100, "?");
				else
					super.print(rst.getString("DESCRICAO"), 100);
				super.print(Funcoes.format(rst.getDouble("QUANTIDADE") * 1000D, "0000000"));
				super.print(rst.getString("DESC_EMBALAGEM"), 3);
				super.print(Funcoes.format(rst.getDouble("VALOR_UNITARIO") * 100D, "00000000"));
				super.print(Funcoes.format(rst.getDouble("DESCONTO") * 100D, "00000000"));
				super.print(Funcoes.format(rst.getDouble("ACRESCIMO") * 100D, "00000000"));
				super.print(Funcoes.format(rst.getDouble("VALOR_LIQUIDO") * 100D, "00000000000000"));
				java.lang.String tributacao = rst.getString("TRIBUTACAO").toUpperCase();
				if (!tributacao.trim().equals("")) {
					super.print(tributacao, 1); // ICMS tributacao
					if (tributacao.contains("F") | tributacao.contains("I") | tributacao.contains("N"))
						super.print(Funcoes.format(0, "0000")); // aliquota
					else
						super.print(Funcoes.format(rst.getDouble("perc_imposto") * 100D, "0000")); // aliquota
				} else {
					super.print(tributacao, 7); // ICMS tributacao
				}
				// CANCELADO of 0 or below prints N, and any positive value prints S.
				super.print(rst.getByte("CANCELADO") <= 0 ? "N" : "S");
				super.print("3");
				super.print("2");
				super.print("\r\n");
			}
			rst.close();
		}
		// D4 reruns the same item query as D3. It differs by printing the inclusion time instead
		// of the item number and ends with an extra I.
		if (usaDAV) {
			if (pafEletro) {
				sql = new SQLCreator("vw_davproduto");
				sql.addCampo("*");
				sql.addCampo("loja", conInt.toString(loja), true);
				sql.addCampo("DATA_INCLUSAO", conInt.toString(data), true, ">=");
				sql.addCampo("DATA_INCLUSAO", conInt.toString(UtilDate.addDiasData(datafim, 1)), true, "<");
				sql.addSort("loja", true);
				sql.addSort("CODIGO", true);
				sql.addSort("SEQUENCIAL", true);
				rst = conInt.getRecordSet(sql.getSelect());
			} else {
				sql = new SQLCreator("DAV001_EMITIDOPROD");
				sql.addCampo("*");
				sql.addCampo("loja", con.toString(loja), true);
				sql.addCampo("DATA_INCLUSAO", con.toString(data), true, ">=");
				sql.addCampo("DATA_INCLUSAO", con.toString(UtilDate.addDiasData(datafim, 1)), true, "<");
				sql.addSort("loja", true);
				sql.addSort("CODIGO", true);
				sql.addSort("SEQUENCIAL", true);
				rst = con.getRecordSet(sql.getSelect());
			}
			while (rst.next()) {
				boolean validSigProd = true;
				long codautomacao = 0;
				// Same validity rules as in D3, in a shorter form. The product code is read in
				// both non-integration branches.
				if (pafEletro)
					validSigProd = rst.getInt("MODIFICADO") == 0;
				else if (rst.getString("ASSINA").trim().equals("0000000000000000000000000000000000")) {
					codautomacao = rst.getLong("COD_AUTOMACAO");
					validSigProd = true;
				} else {
					codautomacao = rst.getLong("COD_AUTOMACAO");
					validSigProd = DavEmitidoSignature001.produto_valid(rst.getString("ASSINA").trim(),
							rst.getLong("CODIGO"), rst.getLong("loja"), rst.getDate("DATA_INCLUSAO"),
							rst.getInt("SEQUENCIAL"), codautomacao, rst.getString("DESCRICAO"),
							rst.getDouble("QUANTIDADE"), rst.getString("DESC_EMBALAGEM"),
							rst.getDouble("VALOR_UNITARIO"), rst.getDouble("DESCONTO"), rst.getDouble("ACRESCIMO"),
							rst.getDouble("VALOR_LIQUIDO"), rst.getString("TRIBUTACAO"), rst.getDouble("perc_imposto"),
							rst.getByte("CANCELADO"));
				}
				if (!Sistema.VALIDA_ASSINATURA_PAF)
					validSigProd = true;
				super.print("D4"); // tipo registro
				if (rst.getLong("CODIGO") > 1000000000L)
					super.print(Funcoes.format(rst.getLong("CODIGO"), "0000000000000"));
				else
					super.print(Funcoes.format(rst.getLong("CODIGO") + (long) loja * 1000000000L, "0000000000000"));
				super.print(UtilDate.format(rst.getDate("DATA_INCLUSAO"), "yyyyMMdd")); // dia de emissao
				super.print(UtilDate.format(rst.getDate("DATA_INCLUSAO"), "HHmmss")); // hora de emissao
				super.print(Funcoes.format(codautomacao, "0000000000000"), 14); // product GTIN
				if (validSigProd)
					super.print(rst.getString("DESCRICAO"), 100);
				else if (validarAssinatura)
					super.print(rst.getString("DESCRICAO"), 100, "?");
				else
					super.print(rst.getString("DESCRICAO"), 100);
				super.print(Funcoes.format(rst.getDouble("QUANTIDADE") * 1000D, "0000000"));
				super.print(rst.getString("DESC_EMBALAGEM"), 3);
				super.print(Funcoes.format(rst.getDouble("VALOR_UNITARIO") * 100D, "00000000"));
				super.print(Funcoes.format(rst.getDouble("DESCONTO") * 100D, "00000000"));
				super.print(Funcoes.format(rst.getDouble("ACRESCIMO") * 100D, "00000000"));
				super.print(Funcoes.format(rst.getDouble("VALOR_LIQUIDO") * 100D, "00000000000000"));
				java.lang.String tributacao = rst.getString("TRIBUTACAO").toUpperCase();
				if (!tributacao.trim().equals("")) {
					super.print(tributacao, 1);
					if (tributacao.contains("F") | tributacao.contains("I") | tributacao.contains("N"))
						super.print(Funcoes.format(0, "0000"));
					else
						super.print(Funcoes.format(rst.getDouble("perc_imposto") * 100D, "0000"));
				} else {
					super.print(tributacao, 7);
				}
				super.print(rst.getByte("CANCELADO") <= 0 ? "N" : "S");
				super.print("3");
				super.print("2");
				super.print("I");
				super.print("\r\n");
			}
			rst.close();
		}
		// acertarValores must run before the total_dia reads below. It stores user order 1
		// wherever the table had 0, so R01 and R02 print 01 for those rows.
		Sistema.log.write("D4 Entrando no acertarValores");
		acertarValores();
		sql = new SQLCreator("total_dia");
		sql.addCampo("*");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true, ">=");
		sql.addCampo("data", con.toString(datafim), true, "<=");
		sql.addSort("data", true);
		Sistema.log.write("D4 Select total dia");
		rst = con.getRecordSet(sql.getSelect());
		Sistema.log.write("D4 Ap\u00f3s Select total dia");
		// Stays true when the period has no total_dia rows. Otherwise, the R02 loop leaves it
		// equal to the signature result of the last day.
		boolean assinaFabricacao = true;
		// R01 uses only the first day row. It refreshes the ECF locals that R04 to R07 print.
		if (rst.next()) {
			mfadicional = formatatexto(rst.getString("mfadicional"), 1);
			modeloecf = formatatexto(rst.getString("modeloecflido").trim(), 20);
			numerousuario = rst.getInt("NroOrdemUsuario");
			numerodefabricacao = rst.getString("NUMERODEFABRICACAO");
			if (mfadicional.equals(""))
				mfadicional = " ";
			Sistema.log.write("R01 - Fazendo assinatura ");
			boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"),
					rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"),
					rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"),
					rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
			Sistema.log.write("R01 - Ap\u00f3s assinatura ");
			super.print("R01");
			super.print(rst.getString("NUMERODEFABRICACAO"), 20);
			super.print(mfadicional);
			super.print(rst.getString("TIPOECFLIDO"), 7);
			super.print(rst.getString("MARCAECFLIDO"), 20);
			if (assina)
				super.print(modeloecf);
			else if (validarAssinatura)
				super.print(modeloecf, 20, "?");
			else
				super.print(modeloecf, 20);
			super.print(rst.getString("VERSAOSB"), 10);
			super.print(UtilDate.format(rst.getDate("DATAHORAGRAVSB"), "yyyyMMddHHmmss"));
			super.print(Funcoes.format(pdv, "000"));
			// The store is reloaded only to get the state registration again, stripped of dots,
			// slashes and dashes.
			lojaInfo = new Lojas(conDataBsp, 999999);
			if (!lojaInfo.editar(loja))
				throw new RuntimeException(lojaInfo.data.erros.getMensagem());
			inscEst = lojaInfo.data.getInscestadual();
			inscEst = inscEst.replaceAll("[./-]", "");
			super.print(Funcoes.format(rst.getLong("CNPJUSUARIO"), "00000000000000"));
			super.print(inscEst, 14);
			// A failed developer load aborts the whole file after U1 to R01 have been partly
			// written.
			Desenvolvedor desenInfo = new Desenvolvedor(conDataBsp);
			if (!desenInfo.carregar())
				throw new RuntimeException(desenInfo.data.erros.getMensagem());
			super.print(Funcoes.format(rst.getLong("CNPJDESENVOLVEDOR"), "00000000000000"));
			super.print(Funcoes.format(desenInfo.data.getInscestadual(), "00000000000000"));
			super.print(Funcoes.format(desenInfo.data.getInscmunicipal(), "00000000000000"));
			super.print(desenInfo.data.getRazaosocial(), 40);
			super.print(rst.getString("NOMEPAF"), 40);
			super.print(rst.getString("VERSAOPDV"), 10);
			super.print(rst.getString("MD5EXEC"), 32);
			super.print(UtilDate.format(data, "yyyyMMdd"));
			super.print(UtilDate.format(datafim, "yyyyMMdd"));
			// laudo is printed with no width, so the value set by the caller decides the field
			// length.
			super.print(laudo);
			super.print("\r\n");
		}
		rst.close();
		// R02 reruns the total_dia select still held in sql, giving one line per day of the
		// period.
		rst = con.getRecordSet(sql.getSelect());
		// gravarArq is a static log writer that gerar opens. When print() is called any other way,
		// the log lines are discarded.
		gravarArq.println("##### VALORES DO BLOCO R02 #######");
		while (rst.next()) {
			boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"),
					rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"),
					rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"),
					rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
			// Overwritten on every row, so only the last day's signature result reaches R04 to
			// R07.
			assinaFabricacao = assina;
			super.print("R02");
			super.print(rst.getString("NUMERODEFABRICACAO"), 20);
			super.print(rst.getString("mfadicional"), 1);
			if (assina)
				super.print(rst.getString("modeloecflido"), 20);
			else if (validarAssinatura)
				super.print(rst.getString("modeloecflido"), 20, "?");
			else
				super.print(rst.getString("modeloecflido"), 20);
			super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
			super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
			super.print(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
			super.print(Funcoes.format(rst.getInt("CRO"), "000000"));
			super.print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
			super.print(UtilDate.format(rst.getDate("dataemissao"), "yyyyMMddHHmmss"));
			super.print(Funcoes.format(rst.getDouble("venda_bruta") * 100D, "00000000000000")); // venda bruta do dia
			super.print("S");
			super.print("\r\n");
			// para carregar o log
			t1 = t1 + rst.getDouble("VENDA_BRUTA");
		}
		// The log total is in currency units, not cents.
		gravarArq.println("# VENDA_BRUTA (NÃO MULTIPLICADO POR 100): " + t1);
		t1 = 0;
		rst.close();
		// R03 runs once per day row. It writes one line for each positive totalizer, then one line
		// per imposto_dia rate of that day.
		rst = con.getRecordSet(sql.getSelect());
		gravarArq.println("##### VALORES DO BLOCO R03 #######");
		while (rst.next()) {
			boolean assina = TotalDia.validSignature(rst.getString("ASSINA"), rst.getDouble("VENDA_BRUTA"),
					rst.getDate("DATAEMISSAO"), rst.getDate("DATA"), rst.getInt("CRO"), rst.getInt("NUM_CUPOM"),
					rst.getInt("NUM_REDUCAO"), rst.getString("NUMERODEFABRICACAO"), rst.getString("MD5EXEC"),
					rst.getString("NOMEPAF"), rst.getLong("CNPJDESENVOLVEDOR"), rst.getLong("CNPJUSUARIO"));
			// Each totalizer line is written only when its value is above zero. Zero or negative
			// values produce no R03 line.
			if (rst.getDouble("descontos") > 0.0D) // desconto do dia (acumulador de descontos) = imposto ICMS
			{
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina)
					super.print(rst.getString("modeloecflido"), 20);
				else if (validarAssinatura)
					super.print(rst.getString("modeloecflido"), 20, "?");
				else
					super.print(rst.getString("modeloecflido"), 20);
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("DT     ");
				super.print(Funcoes.format(rst.getDouble("descontos") * 100D, "0000000000000")); // total de desconto (DT, ICMS)
				super.print("\r\n");
			}
			// The AT total is computed by getAcrescimoICMS for that day, not read from total_dia.
			double acrescimoICMS = getAcrescimoICMS(rst.getDate("DATA"));
			if (acrescimoICMS > 0.0D) // acrescimo ICMS = imposto ICMS
			{
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina)
					super.print(rst.getString("modeloecflido"), 20);
				else if (validarAssinatura)
					super.print(rst.getString("modeloecflido"), 20, "?");
				else
					super.print(rst.getString("modeloecflido"), 20);
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("AT     ");
				super.print(Funcoes.format(acrescimoICMS * 100D, "0000000000000")); // total de acrescimo (AT, ICMS)
				super.print("\r\n");
			}
			// Can-T carries the day's cancellations column in cents.
			if (rst.getDouble("cancelamentos") > 0.0D) // cancelamentos = imposto ICMS
			{
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina)
					super.print(rst.getString("modeloecflido"), 20);
				else if (validarAssinatura)
					super.print(rst.getString("modeloecflido"), 20, "?");
				else
					super.print(rst.getString("modeloecflido"), 20);
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("Can-T  ");
				super.print(Funcoes.format(rst.getDouble("cancelamentos") * 100D, "0000000000000"));
				super.print("\r\n");
			}
			// DS, AS and Can-S carry the ISSQN discount, surcharge and cancellation columns in the
			// same format.
			if (rst.getDouble("DESCONTOSISSQN") > 0.0D) // desconto ISSQN - imposto ISSQN
			{
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina)
					super.print(rst.getString("modeloecflido"), 20);
				else if (validarAssinatura)
					super.print(rst.getString("modeloecflido"), 20, "?");
				else
					super.print(rst.getString("modeloecflido"), 20);
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("DS     ");
				super.print(Funcoes.format(rst.getDouble("DESCONTOSISSQN") * 100D, "0000000000000"));
				super.print("\r\n");
			}
			if (rst.getDouble("ACRESCIMOSISSQN") > 0.0D) // acrescimo ISSQN - imposto ISSQN
			{
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina)
					super.print(rst.getString("modeloecflido"), 20);
				else if (validarAssinatura)
					super.print(rst.getString("modeloecflido"), 20, "?");
				else
					super.print(rst.getString("modeloecflido"), 20);
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("AS     ");
				super.print(Funcoes.format(rst.getDouble("ACRESCIMOSISSQN") * 100D, "0000000000000"));
				super.print("\r\n");
			}
			if (rst.getDouble("CANCELAMENTOSISSQN") > 0.0D) // cancelamentos da ISSQN
			{
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina)
					super.print(rst.getString("modeloecflido"), 20);
				else if (validarAssinatura)
					super.print(rst.getString("modeloecflido"), 20, "?");
				else
					super.print(rst.getString("modeloecflido"), 20);
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("Can-S  ");
				super.print(Funcoes.format(rst.getDouble("CANCELAMENTOSISSQN") * 100D, "0000000000000"));
				super.print("\r\n");
			}
			// OPNF is read by a separate query on the same day row's key.
			double opnf = getOPNF(rst.getDate("DATA"));
			if (opnf > 0.0D) {
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				if (assina)
					super.print(rst.getString("modeloecflido"), 20);
				else if (validarAssinatura)
					super.print(rst.getString("modeloecflido"), 20, "?");
				else
					super.print(rst.getString("modeloecflido"), 20);
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				super.print("OPNF   ");
				super.print(Funcoes.format(opnf * 100D, "0000000000000"));
				super.print("\r\n");
			}
			// Selects the tax bases of this store, PDV and day, one R03 per rate.
			SQLCreator sqlI = new SQLCreator("imposto_dia");
			sqlI.addCampo("*");
			sqlI.addCampo("loja", con.toString(loja), true);
			sqlI.addCampo("num_pdv", con.toString(pdv), true);
			sqlI.addCampo("data", con.toString(rst.getDate("data")), true);
			IRecordSet rstInt = con.getRecordSet(sqlI.getSelect());
			while (rstInt.next()) {
				boolean retAssinatura;
				// The tax row's signature also covers the day's reduction number and ECF serial.
				retAssinatura = ImpostoDia.validSignature(rstInt.getString("ASSINA"), rstInt.getDouble("ALIQUOTA"),
							rstInt.getString("TRIBUTACAO"), rst.getInt("num_reducao"),
							rst.getString("numerodefabricacao"));
				super.print("R03");
				super.print(rst.getString("NUMERODEFABRICACAO"), 20);
				super.print(rst.getString("mfadicional"), 1);
				// When the day's own signature fails, the "?" form is used even with
				// validarAssinatura off. Only a failing tax signature depends on that flag.
				if (assina)
					if (retAssinatura)
						super.print(rst.getString("modeloecflido"), 20);
					else if (validarAssinatura)
						super.print(rst.getString("modeloecflido"), 20, "?");
					else
						super.print(rst.getString("modeloecflido"), 20);
				else
					super.print(rst.getString("modeloecflido"), 20, "?");
				super.print(Funcoes.format(rst.getInt("NroOrdemUsuario"), "00"));
				super.print(Funcoes.format(rst.getInt("num_reducao"), "000000"));
				java.lang.String tipoImposto = rstInt.getString("TRIBUTACAO").toUpperCase();
				if (!tipoImposto.trim().equals("")) {
					super.print(tipoImposto, 3);
					if (tipoImposto.contains("F") | tipoImposto.contains("I") | tipoImposto.contains("N"))
						super.print(" ", 4);
					else
						super.print(Funcoes.format(rstInt.getDouble("ALIQUOTA") * 100D, "0000"));
				} else {
					super.print(tipoImposto, 7);
				}
				super.print(Funcoes.format(rstInt.getDouble("base_calculo") * 100D, "0000000000000")); // base de calculo
				super.print("\r\n");
				// para carregar o log
				t2 = t2 + rstInt.getDouble("base_calculo");
			}
			rstInt.close();
			// Writes a running log line after each day, so the log gets one base-total line per
			// day.
			gravarArq.println("# BASE_CALCULO (NÃO MULTIPLICADO POR 100): " + t2);
			t2 = 0;
		}
		rst.close();
		// R04 reads fiscal coupons from total_cupom and manual notes from NOTA_MANUAL in one UNION
		// ALL. The second select must keep the same column count and order as this one.
		sql = new SQLCreator("total_cupom");
		sql.addCampo("data");
		sql.addCampo("num_pdv");
		sql.addCampo("num_cupom");
		sql.addCampo("venda_bruta");
		sql.addCampo("descontos");
		sql.addCampo("descontoitem");
		sql.addCampo("cancelamentos");
		sql.addCampo("acrescimo");
		sql.addCampo("dataabertura");
		sql.addCampo("cpfcnpjcliente");
		sql.addCampo("cancelado");
		sql.addCampo("nroccf");
		sql.addCampo("tipoacrescimo");
		sql.addCampo("assina");
		sql.addCampo("NUMERODEFABRICACAO");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true, ">=");
		sql.addCampo("data", con.toString(datafim), true, "<=");
		// Manual notes fill the coupon columns with constants: PDV 0, coupon 0, no cancellations,
		// surcharge type 1 and a blank signature.
		SQLCreator sql1 = new SQLCreator("NOTA_MANUAL");
		sql1.addCampo("DATA");
		sql1.addCampo("0 as num_pdv");
		sql1.addCampo("0 as num_cupom");
		sql1.addCampo("VALORPRODUTOS as venda_bruta");
		sql1.addCampo("DESCONTO as descontos");
		sql1.addCampo("0 as descontoitem");
		sql1.addCampo("0 as cancelamentos");
		sql1.addCampo("acrescimo");
		sql1.addCampo("'' as dataabertura");
		sql1.addCampo("CLIENTE_CPF_CNPJ as cpfcnpjcliente");
		sql1.addCampo("0 as cancelado");
		sql1.addCampo("nota as nroccf"); // requer conversao
		sql1.addCampo("1 as tipoacrescimo");
		sql1.addCampo("' ' as assina"); // nota manual nao possui assinatura
		sql1.addCampo("' ' as NUMERODEFABRICACAO");
		sql1.addCampo("loja", con.toString(loja), true);
		sql1.addCampo("situacao", con.toString(1), true);
		sql1.addCampo("data", con.toString(data), true, ">=");
		sql1.addCampo("data", con.toString(UtilDate.addDiasData(datafim, 1)), true, "<");
		rst = con.getRecordSet(sql.getSelect() + " union all " + sql1.getSelect());
		gravarArq.println("##### VALORES DO BLOCO R04 #######");
		while (rst.next()) {
			// The customer name is looked up even for manual notes, using the current pdv rather
			// than the row's num_pdv.
			String nomeCliente = getNomeClienteByCpf(rst.getLong("CPFCNPJCLIENTE"), loja, rst.getDate("data"), pdv,
					rst.getInt("NUM_CUPOM"));
			boolean retAssinatura = true;
			// Rows with num_pdv 0, which include every manual note, skip the signature check and
			// count as valid.
			if (rst.getInt("num_pdv") != 0)
				retAssinatura = TotalCupom.validSignature(rst.getString("ASSINA"), rst.getInt("CANCELADO"),
						rst.getDouble("DESCONTOITEM"), rst.getDouble("CANCELAMENTOS"), rst.getDouble("DESCONTOS"),
						rst.getDouble("VENDA_BRUTA"), rst.getInt("NUM_CUPOM"), rst.getInt("NROCCF"),
						rst.getString("NUMERODEFABRICACAO"));
			super.print("R04");
			super.print(numerodefabricacao, 20);
			super.print(mfadicional, 1);
			// The model field gets "?" when either the last R02 day or this coupon failed its
			// signature.
			if (assinaFabricacao && retAssinatura)
				super.print(modeloecf, 20);
			else if (validarAssinatura)
				super.print(modeloecf, 20, "?");
			else
				super.print(modeloecf, 20);
			super.print(Funcoes.format(numerousuario, "00"), 2);
			super.print(Funcoes.format(rst.getInt("nroccf"), "000000000"));
			super.print(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
			// When dataabertura cannot be read as a date, the row's data is printed instead.
			try {
				super.print(UtilDate.format(rst.getDate("dataabertura"), "yyyyMMdd")); // data de abertura
			} catch (Exception e) {
				super.print(UtilDate.format(rst.getDate("data"), "yyyyMMdd"));
			}
			double vlrCupomTotal = 0D;
			double vlrCupomSubTotal = 0D;
			// For example, gross 100.00, discount 5.00, surcharge 2.00, cancellations 0 and item
			// discount 1.00 give a total of 92.00 and a subtotal of 94.00. The subtotal does not
			// subtract the surcharge.
			vlrCupomTotal = ((rst.getDouble("venda_bruta") - rst.getDouble("Descontos")) - rst.getDouble("acrescimo")
					- rst.getDouble("cancelamentos")) - rst.getDouble("descontoitem");
			vlrCupomSubTotal = (rst.getDouble("venda_bruta") - rst.getDouble("Descontos")
					- rst.getDouble("Cancelamentos")) - rst.getDouble("DescontoItem");
			// A cancelled coupon keeps its subtotal only if it has a payment row in
			// finalizadora_det. Otherwise the subtotal is printed as zero.
			if (rst.getInt("cancelado") != 0)
				if (isCanceladoFechado(rst.getDate("data"), rst.getInt("num_cupom")))
					;
				else
					vlrCupomSubTotal = 0.0;
			// para carregar o log
			t1 = t1 + vlrCupomTotal;

			super.print(Funcoes.format(vlrCupomTotal * 100D, "00000000000000"));
			super.print(Funcoes.format(rst.getDouble("descontos") * 100D, "0000000000000")); // desconto do cupom
			// para carregar o log
			t2 = t2 + rst.getDouble("DESCONTOS");

			super.print("V");
			super.print(Funcoes.format(rst.getDouble("acrescimo") * 100D, "0000000000000"));

			// para carregar o log
			t3 = t3 + rst.getDouble("ACRESCIMO");
			super.print("V");
			super.print(Funcoes.format(vlrCupomSubTotal * 100D, "00000000000000"));
			// para carregar o log
			t4 = t4 + vlrCupomSubTotal;
			if (rst.getInt("cancelado") != 0)
				super.print("S");
			else
				super.print("N");
			super.print("0000000000000");
			// TipoAcrescimo 1 prints A, 2 prints D, and any other value prints a space.
			switch (rst.getInt("TipoAcrescimo")) {
			case 1:
				super.print("A");
				break;

			case 2:
				super.print("D");
				break;

			default:
				super.print(" ");
				break;
			}
			super.print(nomeCliente, 40);
			super.print(Funcoes.format(rst.getLong("cpfcnpjcliente"), "00000000000000"));
			super.print("\r\n");
		}
		rst.close();
		// These are whole-period totals across all R04 rows in currency units. They are reset to
		// zero right after.
		gravarArq.println("# VALOR CUPOM TOTAL (venda_bruta-descontos-acrescimo-cancelamentos-descontoitem): " + t1);
		gravarArq.println("# VALOR CUPOM SUBTOTAL (venda_bruta-descontos-cancelamentos-descontoitem): " + t4);
		gravarArq.println("# VALOR DESCONTOS (NÃO MULTIPLICADO POR 100): " + t2);
		gravarArq.println("# VALOR ACRESCIMO (NÂO MULTIPLICADO POR 100): " + t3);
		t4 = 0;
		t3 = 0;
		t2 = 0;
		t1 = 0;
		// R05 combines sale items, with any VW_ITEM_DESCONTO discount added to the item's own
		// discount, and manual-note items, in one UNION ALL. The second select must keep the first
		// one's column order. The COLLATE gives both branches one collation for the tax column.
		java.lang.String strsql = "select "
				+ "item_venda.data, item_venda.REGRACALCULO, item_venda.num_pdv, item_venda.num_cupom, item_venda.sequencial,  "
				+ "item_venda.cod_automacao, item_venda.NUMERODEFABRICACAO, item_venda.dig_automacao, item_venda.cod_interno, item_venda.sequencia,  "
				+ "item_venda.quantidade, item_venda.preco_venda, item_venda.preco_total, item_venda.aliquota,  "
				+ "(case when d.desconto IS null then 0 else d.DESCONTO end + item_venda.desconto) as desconto,  "
				+ "item_venda.aliq_reducao, item_venda.perc_imposto, item_venda.cancelado, t.nroccf, item_venda.assina, item_venda.tributacao  "
				+ "from ITEM_VENDA left join VW_ITEM_DESCONTO D on item_venda.loja = d.loja "
				+ "and item_venda.data = d.data and item_venda.num_pdv = d.num_pdv and  item_venda.num_cupom = d.num_cupom "
				+ "and item_venda.sequencial = d.sequencial  left join total_cupom t  on item_venda.loja = t.loja and item_venda.data = t.data "
				+ "and item_venda.num_pdv = t.num_pdv and  item_venda.evento_cupom = t.evento_cupom and item_venda.evento_nsu = t.evento_nsu "
				+ " where item_venda.data >= " + con.toString(data) + " " + "and item_venda.data <= "
				+ con.toString(datafim) + "" + "and  item_venda.num_pdv = " + pdv + "" + " and item_venda.loja = "
				+ loja
				+ " union all "
				+ " select n.DATA,'A' as REGRACALCULO,0 as num_pdv,0 as num_cupom,np.SEQUENCIAL,np.COD_AUTOMACAO,' ' as NUMERODEFABRICACAO,np.DIG_AUTOMACAO,"
				+ "  np.CODIGOPRODUTO as cod_interno, np.EMBALAGEM as sequencia,np.QUANTIDADE,np.PRECO_UNITARIO as preco_venda,np.PRECO_TOTAL "
				+ ",np.CODIGO_ALIQUOTA as aliquota,  np.DESCONTO, 0 as aliq_reducao,np.PERC_ALIQUOTA as perc_imposto, 0 as cancelado,n.nota as nroccf "
				+ ",' ' as assina,  np.TIPO_ALIQUOTA COLLATE Latin1_General_CI_AS as tributacao  from NOTA_MANUAL n " + "inner join NOTA_MANUAL_PROD np on n.CODIGO = np.CODIGO"
				+ "  where n.data >= " + con.toString(data) + " "
				+ "and n.data < " + con.toString(UtilDate.addDiasData(datafim, 1)) + " " + "and n.loja = " + con.toString(loja) + " "
				+ "and n.situacao = " + con.toString(1);
		rst = con.getRecordSet(strsql);
		java.lang.String descproduto = "";
		java.lang.String embproduto = "";
		gravarArq.println("##### VALORES DO BLOCO R05 #######");
		while (rst.next()) {
			// Items with automation code 999999999 are left out of R05.
			if (rst.getLong("cod_automacao") == 999999999L)
				continue;
			// A product lookup runs for each item row. When nothing is found, the default
			// description and unit are printed and the origin is written as T.
			AutomacaoFast aut = new AutomacaoFast(conDataBsp);
			AutomacaoFast.Automacao prod = aut.getProdutoAutomacao(rst.getLong("cod_automacao"), loja);
			if (prod.isExiste()) {
				descproduto = prod.getProduto().getDescricao();
				embproduto = prod.getEmbalagem().getDescricao();
			} else {
				descproduto = "produto nao cadastrado";
				embproduto = "un";
			}
			boolean retAssinatura = true;
			// Manual-note items (num_pdv 0) skip the signature check, and each one writes a line
			// to the system log.
			if (rst.getInt("num_pdv") != 0)
				retAssinatura = ItemVenda.validSignature(rst.getString("ASSINA"), rst.getShort("CANCELADO"),
						rst.getDouble("PERC_IMPOSTO"), rst.getString("TRIBUTACAO"), rst.getDouble("PRECO_TOTAL"),
						rst.getDouble("PRECO_VENDA"), rst.getDouble("QUANTIDADE"), rst.getShort("DIG_AUTOMACAO"),
						rst.getLong("COD_AUTOMACAO"), rst.getInt("NROCCF"), rst.getInt("NUM_CUPOM"),
						rst.getString("NUMERODEFABRICACAO"));
			else {
				retAssinatura = true;
				Sistema.log.write("Item da Nota: " + Funcoes.format(rst.getInt("num_cupom"), "000000"));
			}
			super.print("R05");
			super.print(numerodefabricacao, 20);
			super.print(mfadicional, 1);
			if (assinaFabricacao && retAssinatura)
				super.print(modeloecf, 20);
			else if (validarAssinatura)
				super.print(modeloecf, 20, "?");
			else
				super.print(modeloecf, 20);
			super.print(Funcoes.format(numerousuario, "00"), 2);
			super.print(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
			super.print(Funcoes.format(rst.getInt("nroccf"), "000000000"));
			super.print(Funcoes.format(rst.getInt("sequencial"), "000")); // numero do item
			// The code is cod_automacao times 10 plus the digit, padded to 13 digits and then cut
			// or padded to 14 characters by formatatexto.
			super.print(formatatexto(Funcoes.format(
					rst.getLong("cod_automacao") * 10L + (long) rst.getInt("dig_automacao"), "0000000000000"), 14));
			super.print(descproduto, 100); // desc product
			super.print(Funcoes.format(rst.getDouble("quantidade") * 1000D, "0000000")); // qtd product (3 deci)
			super.print(embproduto, 3); // unidade
			super.print(Funcoes.format(rst.getDouble("preco_venda") * 100D, "00000000")); // preco unitario (2 deci)
			if (rst.getDouble("desconto") >= 0.0D) { // desconto negativo vai para o campo de acrescimo
				super.print(Funcoes.format(rst.getDouble("desconto") * 100D, "00000000"));
				super.print("00000000");
			} else {
				super.print("00000000");
				super.print(Funcoes.format(Math.abs(rst.getDouble("desconto")) * 100D, "00000000"));
			}
			// For example, total 10.00 with discount -0.50 prints 00000000 as the discount and
			// 00000050 as the surcharge. The net value then comes out as 10.50.
			double valorLiq = rst.getDouble("preco_total") - rst.getDouble("desconto");
			super.print(Funcoes.format(valorLiq * 100D, "00000000000000")); // valor liq (2 deci)
			t1 = t1 + rst.getDouble("preco_total");
			t2 = t2 + rst.getDouble("desconto");
			t3 = t3 + valorLiq;
			// Same tax-code layout as in R03: 3 characters plus the rate, or blanks.
			java.lang.String tipoImposto = rst.getString("TRIBUTACAO").toUpperCase();
			if (!tipoImposto.trim().equals("")) {
				super.print(tipoImposto, 3);
				if (tipoImposto.contains("F") | tipoImposto.contains("I") | tipoImposto.contains("N"))
					super.print(" ", 4);
				else
					super.print(Funcoes.format(rst.getDouble("perc_imposto") * 100D, "0000")); // aliquota
			} else {
				super.print(tipoImposto, 7);
			}
			if (rst.getInt("cancelado") == 0)
				super.print("N"); // nao cancelado
			else
				super.print("S"); // cancelado
			// Three constant zero fields are written before the calculation rule taken from
			// REGRACALCULO.
			super.print("0000000");
			super.print("0000000000000");
			super.print("0000000000000");
			super.print(rst.getString("REGRACALCULO"), 1);
			// P is written only for a product found and flagged as own production. Otherwise T is
			// written.
			if (prod.getProduto() != null && prod.getProduto().isProducaoPropria())
				super.print("P");
			else
				super.print("T");
			super.print("3");
			super.print("2");
			super.print("\r\n");
		}
		rst.close();
		gravarArq.println("# VALOR ITEM TOTAL (venda_bruta): " + t1);
		gravarArq.println("# VALOR ITEM SUBTOTAL (venda_bruta-desconto): " + t3);
		gravarArq.println("# VALOR ITEM DESCONTO (NÃO MULTIPLICADO POR 100): " + t2);
		t4 = 0;
		t3 = 0;
		t2 = 0;
		t1 = 0;
		// R06 lists non-fiscal documents of types 6, 7 and 9 in the period, ordered by day, PDV,
		// number and sequence.
		sql = new SQLCreator("cupom_naofiscal");
		sql.addCampo("*");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("data", con.toString(data), true, ">=");
		sql.addCampo("data", con.toString(datafim), true, "<=");
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("tipo", "(6,7,9)", true, " IN ");
		sql.addSort("data", true);
		sql.addSort("num_pdv", true);
		sql.addSort("num_cupom", true);
		sql.addSort("sequencial", true);
		rst = con.getRecordSet(sql.getSelect());
		while (rst.next()) {
			boolean retAssinatura = CupomNaoFiscal.validSignature(rst.getString("ASSINA"), rst.getDate("DATAFECHAMENTO"),
					rst.getShort("TIPO"), rst.getInt("CDC"), rst.getInt("GNF"), rst.getInt("NUM_CUPOM"),
					rst.getString("NUMERODEFABRICACAO"));
			super.print("R06");
			super.print(numerodefabricacao, 20);
			super.print(mfadicional, 1);
			if (assinaFabricacao && retAssinatura)
				super.print(modeloecf, 20);
			else if (validarAssinatura)
				super.print(modeloecf, 20, "?");
			else
				super.print(modeloecf, 20);
			super.print(Funcoes.format(numerousuario, "00"), 2);
			super.print(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
			super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
			// Type 6 prints the CDC counter with CC, type 7 prints CN, and type 9 prints the GRG
			// counter with RG. Each counter field not used by the type is written as zeros.
			switch (rst.getInt("tipo")) {
			case 1:
			case 2:
			case 3:
			case 4:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("CM");
				break;

			case 5:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("RV");
				break;

			case 6:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(rst.getInt("CDC"), "0000"));
				super.print("CC");
				break;

			case 7:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("CN");
				break;

			case 8:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("NC");
				break;

			case 9:
				super.print(Funcoes.format(rst.getInt("GRG"), "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("RG");
				break;

			default:
				super.print(Funcoes.format(0, "000000"));
				super.print(Funcoes.format(0, "0000"));
				super.print("", 2);
				break;
			}
			super.print(UtilDate.format(rst.getDate("datafechamento"), "yyyyMMddHHmmss")); // data de finalizacao
			super.print("\r\n");
		}
		rst.close();
		strsql = "";
		// R07 reads each payment line with the change (TROCO) and CCF of its coupon through a left
		// join on day, store, PDV and coupon. The TABELA column is the constant 1.
		sql = new SQLCreator(
				"FINALIZADORA_DET F LEFT JOIN TOTAL_CUPOM T ON F.DATA = T.DATA and F.LOJA = T.LOJA and F.NUM_PDV = T.NUM_PDV and F.NUM_CUPOM = T.NUM_CUPOM");
		sql.addCampo("F.DATA");
		sql.addCampo("F.NUMERODEFABRICACAO");
		sql.addCampo("F.ASSINA");
		sql.addCampo("F.NUM_PDV");
		sql.addCampo("F.NUM_CUPOM");
		sql.addCampo("F.TipoUso");
		sql.addCampo("F.COD_FINALIZ");
		sql.addCampo("F.VALOR");
		sql.addCampo("(F.SEQUENCIAL) as SEQ");
		sql.addCampo("T.TROCO as TROCO");
		sql.addCampo("T.NROCCF as NROCCF");
		sql.addCampo("F.CANCELADO");
		sql.addCampo("F.CCF");
		sql.addCampo("F.GNF");
		sql.addCampo("(1) as TABELA");
		sql.addCampo("F.loja", con.toString(loja), true);
		sql.addCampo("F.data", con.toString(data), true, ">=");
		sql.addCampo("F.data", con.toString(datafim), true, "<=");
		sql.addCampo("F.num_pdv", con.toString(pdv), true);
		strsql += sql.getSelect();
		// The ORDER BY is appended as text because the select is built by SQLCreator without
		// sorting.
		strsql = (new StringBuilder(String.valueOf(strsql))).append(" ").append("ORDER BY DATA, NUM_CUPOM, SEQ ").toString();
		rst = con.getRecordSet(strsql);
		// Loads names for payment codes 0 to 49 once. They are indexed directly by cod_finaliz
		// below.
		java.lang.String finaliza[] = getFinalizadorasDesc();
		Sistema.log.write("BLOCO 07");
		gravarArq.println("##### VALORES DO BLOCO R07 (nao adicionado por ser finalizadora) #######");
		// TABELA selects the record layout. The query supplies 1, so each row goes through the
		// case 1 layout.
		while (rst.next())
			switch (rst.getInt("TABELA")) {
			case 2:
				boolean retAssinatura = EntOperTroco.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"),
						rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
				super.print("R07");
				super.print(numerodefabricacao, 20);
				super.print(mfadicional, 1);
				if (assinaFabricacao && retAssinatura)
					super.print(modeloecf, 20);
				else if (validarAssinatura)
					super.print(modeloecf, 20, "?");
				else
					super.print(modeloecf, 20);
				super.print(Funcoes.format(numerousuario, "00"), 2);
				super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
				super.print("000000"); // numero do cupom vinculado
				super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
				super.print("DINHEIRO       ");
				super.print(Funcoes.format(rst.getDouble("valor") - rst.getDouble("troco") * 100D, "0000000000000"));
				super.print("N"); // cancelado
				super.print("0000000000000");
				super.print("\r\n");
				t2 = t2 + rst.getDouble("valor");
				t3 = t3 + rst.getDouble("troco");
				t4 = t4 + (t2 - t3);
				break;

			case 3:
				boolean retAssinatura2 = Reabastecimento.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"),
						rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"));
				super.print("R07");
				super.print(numerodefabricacao, 20);
				super.print(mfadicional, 1);
				if (assinaFabricacao && retAssinatura2)
					super.print(modeloecf, 20);
				else if (validarAssinatura)
					super.print(modeloecf, 20, "?");
				else
					super.print(modeloecf, 20);
				super.print(Funcoes.format(numerousuario, "00"), 2);
				super.print(Funcoes.format(rst.getInt("num_cupom"), "000000"));
				super.print("000000"); // numero do cupom vinculado
				super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
				super.print("DINHEIRO       ");
				super.print(
						Funcoes.format((rst.getDouble("valor") - rst.getDouble("troco")) * 100D, "0000000000000"));
				super.print("N"); // cancelado
				super.print("0000000000000");
				super.print("\r\n");
				t2 = t2 + rst.getDouble("valor");
				t3 = t3 + rst.getDouble("troco");
				t4 = t4 + (t2 - t3);
				break;

			case 1:
				boolean retAssinatura1 = FinalizadoraDet.validSignature(rst.getString("ASSINA"), rst.getInt("GNF"),
						rst.getInt("CCF"), rst.getInt("NUM_CUPOM"), rst.getString("NUMERODEFABRICACAO"),
						rst.getInt("cod_finaliz"), rst.getDouble("valor"), rst.getDate("data"));
				// o troco so e descontado da finalizadora 1 (dinheiro)
				double val = rst.getDouble("valor")
						- (rst.getInt("cod_finaliz") != 1 ? 0.0D : rst.getDouble("troco"));
				super.print("R07");
				super.print(numerodefabricacao, 20);
				super.print(mfadicional, 1);
				if (assinaFabricacao && retAssinatura1)
					super.print(modeloecf, 20);
				else if (validarAssinatura)
					super.print(modeloecf, 20, "?");
				else
					super.print(modeloecf, 20);
				super.print(Funcoes.format(numerousuario, "00"), 2);
				super.print(Funcoes.format(rst.getInt("num_cupom"), "000000000"));
				// Payments with tipouso above 0 print a zero CCF and the GNF. Fiscal payments
				// print the coupon's CCF and a zero GNF.
				if (rst.getInt("tipouso") > 0) {
					super.print(Funcoes.format(0, "000000000"));
					super.print(Funcoes.format(rst.getInt("GNF"), "000000"));
				} else {
					super.print(Funcoes.format(rst.getInt("nroccf"), "000000000"));
					super.print(Funcoes.format(0, "000000"));
				}
				super.print(finaliza[rst.getInt("cod_finaliz")], 15);
				// For example, cash (code 1) of 50.00 with change 7.50 gives 42.50, printed as
				// 0000000004250. Other codes print the full value.
				super.print(Funcoes.format(val * 100D, "0000000000000"));
				t1 = t1 + val;
				// A cancelled payment prints S and repeats the same value in the cancelled-amount
				// field. Otherwise it prints N and zeros.
				if (rst.getInt("cancelado") != 0) {
					super.print("S");
					super.print(Funcoes.format(val * 100D, "0000000000000"));
				} else {
					super.print("N");
					super.print("0000000000000");
				}
				super.print("\r\n");
				break;
			}
		rst.close();
	}

	/**
	 * Resolves a customer name for a coupon in three steps: a GENERICO text row, then
	 * CLIENTE_CUPOM, then the Clientes table. A CPF of zero or below returns an empty string
	 * without any query.
	 */
	private String getNomeClienteByCpf(long cpf, int loja, Date data, short pdv, int numeroCupom) {
		java.lang.String retorno = "";
		if (cpf <= 0L)
			return retorno;
		// The GENERICO row is matched by coupon key and subtype 3 only, not by CPF. If such a row
		// exists, its text decides the result even when the name part is absent.
		SQLCreator sql = new SQLCreator("GENERICO");
		sql.addCampo("TEXTO");
		sql.addCampo("SUBTIPO", con.toString(3), true);
		sql.addCampo("LOJA", con.toString(loja), true);
		sql.addCampo("DATA", con.toString(data), true);
		sql.addCampo("NUMEROPDV", con.toString(pdv), true);
		sql.addCampo("NUMEROCUPOM", con.toString(numeroCupom), true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		if (rst.next()) {
			java.lang.String texto = rst.getString("TEXTO");
			// Text without a second pipe-separated part makes the index throw, and the name then
			// becomes an empty string.
			try {
				retorno = texto.split("[|]")[1]; // Extrair nome do cliente que esta na posicao 1
			} catch (Exception e) {
				retorno = "";
			}
			rst.close();
			return retorno;
		}
		rst.close();
		// Second step: the name stored with this coupon for this CPF.
		sql = new SQLCreator("CLIENTE_CUPOM");
		sql.addCampo("NOME");
		sql.addCampo("CPFCNPJ", con.toString(cpf), true);
		sql.addCampo("LOJA", con.toString(loja), true);
		sql.addCampo("DATA", con.toString(data), true);
		sql.addCampo("NUM_PDV", con.toString(pdv), true);
		sql.addCampo("NUM_CUPOM", con.toString(numeroCupom), true);
		rst = con.getRecordSet(sql.getSelect());
		if (rst.next()) {
			retorno = rst.getString("NOME");
			rst.close();
		} else {
			rst.close();
			// Last step, skipped once a failure has cleared tabelacliente. A throwing query
			// disables it for every later coupon.
			if (tabelacliente)
				try {
					sql = new SQLCreator("Clientes");
					sql.addCampo("NOME");
					sql.addCampo("CPF", con.toString(cpf), true);
					rst = con.getRecordSet(sql.getSelect());
					if (rst.next())
						retorno = rst.getString("NOME");
					rst.close();
				} catch (Exception e) {
					tabelacliente = false;
				}
		}
		return retorno;
	}

	/**
	 * Returns the DESCRICAO of a payment code from conDataBsp, or null when the code has no row.
	 */
	private String getDescFinaliz(int codigo) {
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", conDataBsp.toString(codigo), true);
		IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
		java.lang.String retorno = "";
		if (rst.next())
			retorno = rst.getString("DESCRICAO");
		else
			retorno = null;
		rst.close();
		return retorno;
	}

	/**
	 * Runs one query per code from 0 to 49 and fills the slots with no row with the text
	 * finalizadora followed by the two-digit code. Codes of 50 or more are outside the array.
	 */
	private String[] getFinalizadorasDesc() {
		java.lang.String finaliz[] = new java.lang.String[50];
		for (int i = 0; i < finaliz.length; i++) {
			SQLCreator sql = new SQLCreator("FINALIZADORAS");
			sql.addCampo("*");
			sql.addCampo("CODIGO", conDataBsp.toString(i), true);
			IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
			if (rst.next())
				finaliz[i] = rst.getString("DESCRICAO");
			else
				finaliz[i] = (new StringBuilder("finalizadora ")).append(Funcoes.format(i, "00")).toString();
			rst.close();
		}

		return finaliz;
	}

	/**
	 * Cuts the text to fixedSize characters with Funcoes.mid and pads it on the right with spaces.
	 * For example, AB with size 5 becomes AB followed by three spaces.
	 */
	private java.lang.String formatatexto(java.lang.String text, int fixedSize) throws IOException {
		java.lang.String subtext = Funcoes.mid(text, 0, fixedSize);
		while (subtext.length() < fixedSize) {
			subtext = subtext + " ";
		}

		return subtext;
	}

	/**
	 * Gets a console connection keyed by the canonical name of RegistrosPAF.
	 */
	private static br.com.maxicode.core.Conexao getConLog() {
		return ConexaoConsole.getConexao(br.com.brivavel.visualstore.paf.fiscal.arquivos.RegistrosPAF.class
				.getCanonicalName());
	}

	/**
	 * Same lookup, with DATABSP appended to the key.
	 */
	private static br.com.maxicode.core.Conexao getConBsp() {
		return ConexaoConsole
				.getConexao((new StringBuilder(
						String.valueOf(br.com.brivavel.visualstore.paf.fiscal.arquivos.RegistrosPAF.class
								.getCanonicalName()))).append("DATABSP")
								.toString());
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public short getPdv() {
		return pdv;
	}

	public void setPdv(short pdv) {
		this.pdv = pdv;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Date getDatafim() {
		return datafim;
	}

	public void setDatafim(Date datafim) {
		this.datafim = datafim;
	}

	/**
	 * True when the evento table has a tipoevento 2 row for this PDV, store and the start date. It
	 * depends on setData, setLoja and setPdv having been called.
	 */
	public boolean checkMovtoZDia() {
		SQLCreator sql = new SQLCreator("evento");
		sql.addCampo("pdv", con.toString(pdv), true);
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("data", con.toString(data), true);
		sql.addCampo("tipoevento", con.toString(2), true);
		return sql.getExiste(con);
	}

	@Override
	public void run() {
		try {
			print();
			super.getOut().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the OPNF value of the first TOTAL_DIA row for this store, PDV and day, or 0.0 when
	 * there is none.
	 */
	private double getOPNF(Date data) {
		double retorno = 0.0D;
		SQLCreator sql = new SQLCreator("TOTAL_DIA");
		sql.addCampo("OPNF");
		sql.addCampo("Loja", con.toString(loja), true);
		sql.addCampo("Num_Pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		if (rst.next())
			retorno = rst.getDouble("OPNF");
		rst.close();
		return retorno;
	}

	/**
	 * Adds the absolute sum of the day's negative, non-cancelled item discounts to the day's
	 * surcharges on non-cancelled coupons. For example, item discounts of -0.30 and -0.20 plus a
	 * surcharge of 1.00 give 1.50.
	 */
	private double getAcrescimoICMS(Date data) {
		BigDecimal retorno = new BigDecimal(0);
		SQLCreator sql = new SQLCreator("item_desconto");
		sql.addCampo("sum(desconto) as sumvalor");
		sql.addCampo("CANCELADO", con.toString(0), true);
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true);
		sql.addCampo("desconto", con.toString(0), true, "<");
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		if (rst.next()) {
			BigDecimal valor = new BigDecimal(Math.abs(rst.getDouble("SumValor")));
			retorno = retorno.add(valor);
		}
		rst.close();
		sql = new SQLCreator("total_cupom");
		sql.addCampo("sum(Acrescimo) as  SumValor");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true);
		sql.addCampo("cancelado", con.toString(0), true);
		rst = con.getRecordSet(sql.getSelect());
		if (rst.next()) {
			BigDecimal valor = new BigDecimal(rst.getDouble("SumValor"));
			retorno = retorno.add(valor);
		}
		rst.close();
		return retorno.doubleValue();
	}

	/**
	 * Writes to the database: every total_dia row of this store, PDV and period whose
	 * NroOrdemUsuario is 0 gets 1, and the change stays after the file is made.
	 */
	private void acertarValores() {
		SQLCreator sql = new SQLCreator("total_dia");
		sql.addCampo("NroOrdemUsuario", con.toString(1));
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true, ">=");
		sql.addCampo("data", con.toString(datafim), true, "<=");
		sql.addCampo("NroOrdemUsuario", con.toString(0), true);
		con.executeSQL(sql.getUpdate());
	}

	/**
	 * True when the coupon has any payment row, cancelled or not, for this store, PDV and day.
	 */
	private boolean isCanceladoFechado(Date data, int numCupom) {
		SQLCreator sql = new SQLCreator("finalizadora_det");
		sql.addCampo("*");
		sql.addCampo("loja", con.toString(loja), true);
		sql.addCampo("num_pdv", con.toString(pdv), true);
		sql.addCampo("data", con.toString(data), true);
		sql.addCampo("NUM_CUPOM", con.toString(numCupom), true);
		return sql.getExiste(con);
	}

	/**
	 * Console runner. It reads store, PDV, start and end dates (dd/MM/yyyy) and the DAV flag from
	 * standard input, builds the output folder, then generates one PDV or every registered PDV.
	 */
	public static void main(String args[]) throws IOException {
		Application.ArquivoConf = "C:/Windows/System32/VM_VisualStore_Adm.conf";
		Application.initialize();
		Conexao conDataBsp = Application.getInstance().getConexaoPrincipal();
		Conexao conLog = Application.getInstance().getConexaoLog();
		Scanner in = new Scanner(System.in);
		Sistema.log.write("Entre com a loja: ");
		int loja = in.nextInt();
		Sistema.log.write("Entre com o pdv (0 para todos): ");
		short pdv = in.nextShort();
		Sistema.log.write("Entre com a data inicial (dd/MM/yyyy): ");
		Date dataIni = UtilDate.strToDate(in.next(), "dd/MM/yyyy");
		Sistema.log.write("Entre com a data final (dd/MM/yyyy): ");
		Date dataFim = UtilDate.strToDate(in.next(), "dd/MM/yyyy");
		Sistema.log.write("Utiliza DAV? <1> Sim  <0> Nao: ");
		boolean usaDAV = in.nextInt() == 1;
		RegistrosPAF obj = null;
		// The folder is GERAL.PATHCENTRAL, then /lj plus the store padded with 0 to six characters
		// by Funcoes.fill, then /vmix/paf/.
		java.lang.String path = (new StringBuilder(String.valueOf(
				Application.getInstance().getParametro("GERAL.PATHCENTRAL")))).append("/lj")
				.append(Funcoes.fill(String.valueOf(loja), "0", 6)).append("/").append("vmix").append("/").append("paf")
				.append("/").toString();
		Sistema.log.write("Iniciou processo.");
		// With pdv 0, gerar is called once per registered PDV row, with that row's number.
		if (pdv != 0) {
			gerar(conLog, conDataBsp, loja, pdv, dataIni, dataFim, usaDAV, path);
			return;
		} else {
			// With pdv 0, the PDVs come from COMPONENTES rows of type P for this store with NFCE
			// and VASILHAME both 0.
			IRecordSet rst = conDataBsp
					.getRecordSet((new StringBuilder(
							"SELECT * FROM COMPONENTES ")).append(" WHERE TIPO = 'P' ").append(" AND NFCE = 0 ")
							.append("AND VASILHAME = 0 ").append("AND LOJA = ")
							.append(conDataBsp.toString(loja)).toString());
			if (!rst.next()) {
				Sistema.log.write("Sem PDVs cadastrados.");
				rst.close();
				return;
			}
			// The row already read by the check above is used first, then the loop moves on until
			// the rows run out.
			do
				gerar(conLog, conDataBsp, loja, rst.getShort("CODIGO"), dataIni, dataFim, usaDAV, path);
			while (rst.next());
			rst.close();
		}
		Sistema.log.write("Terminou processo.");

	}

	/**
	 * Generates one PDV's file. Any exception, including "Sem movimentação", is written to the
	 * system log and not rethrown, so main continues with the next PDV.
	 */
	private static void gerar(Conexao conLog, Conexao conDataBsp, int loja, short pdv, Date dataIni, Date dataFim,
			boolean usaDAV, String path) {
		try {
			// Opens a separate log file per PDV and points the static gravarArq at it before
			// printing starts.
			arq = new FileWriter("C://RegistrosPAF_PDV" + pdv + ".txt");
			gravarArq = new PrintWriter(arq);
			// The console log connection is passed as con, so the movement tables are read through
			// it.
			RegistrosPAF2 obj = new RegistrosPAF2(conLog, conDataBsp);
			obj.setLoja(loja);
			obj.setPdv(pdv);
			obj.setData(dataIni);
			obj.setDatafim(dataFim);
			obj.usaDAV = usaDAV;
			obj.laudo = "0203";
			// Turns signature marking off, so failed checks print plain fields except in the cases
			// that always use "?" (E2 MODIFICADO and failing R03 day signatures).
			obj.validarAssinatura = false;
			// The name is MOVECF_ with the 4-digit store, the 3-digit PDV, and both dates as
			// ddMMyyyy, plus .txt. For example, store 12 and PDV 3 give MOVECF_0012_003_ followed
			// by the two dates.
			java.io.File file = new File(
					(new StringBuilder(String.valueOf(path))).append("/").append("MOVECF_")
							.append(Funcoes.format(loja, "0000")).append("_").append(Funcoes.format(pdv, "000"))
							.append("_").append(UtilDate.format(dataIni, "ddMMyyyy")).append("_")
							.append(UtilDate.format(dataFim, "ddMMyyyy")).append(".").append("txt").toString());
			// The stream is handed to setOut and closed when print() ends, also on failure.
			try (java.io.OutputStream out = new FileOutputStream(file)) {
				obj.setOut(out);
				obj.print();
				gravarArq.close();
			}
		} catch (Exception e) {
			Sistema.log.write("Erro ao gerar. " + e.getMessage());

		}
	}

	/**
	 * Sets the value printed at the end of R01.
	 */
	public void setLaudo(java.lang.String laudo) {
		this.laudo = laudo;
	}

	public String getLaudo() {
		return laudo;
	}

	public boolean isRed_z() {
		return red_z;
	}

	public Date getDataCriacao() {
		return dataCriacao;
	}

	/**
	 * Setting true makes U1 print the business name plainly regardless of the table-change check.
	 */
	public void setRed_z(boolean red_z) {
		this.red_z = red_z;
	}

}
