/*
 * Writes the PAF-ECF files of store 8420, PDV 3 from rows that dados puts into the log base, and
 * checks fragments of each file. Most tests set store, PDV and period on one generator and run it
 * through gerar, which points the output at a byte buffer and calls run on the current thread. Two
 * tests go through a main method instead; it writes a MOVECF file under GERAL.PATHCENTRAL, which
 * arquivoMovecf reads and deletes. The log and bsp connections are static and shared. Each test
 * that changes a seeded row restores it in finally, so later tests still see the rows of dados.
 */
package br.com.brivavel.visualstore.paf;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.paf.fiscal.GeracaoMovimentacaoMain;
import br.com.brivavel.visualstore.paf.fiscal.arquivos.*;
import br.com.brivavel.visualstore.paf.fiscal.arquivos_mdb.ProdutosMdb;
import br.com.brivavel.visualstore.paf.fiscal.arquivos_mdb.ReducaoZMdb;
import br.com.brivavel.visualstore.paf.fiscal.tdata.TErro;
import br.com.brivavel.visualstore.paf.fiscal.utils.PafGenerico;
import br.com.brivavel.visualstore.paf.fiscal.utils.Saida;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** PAF-ECF fiscal files of store 8420, PDV 3, 15/03/2031 (one sale, one cash refill, the Z reduction), written from rows made here. */
class PafTest {

	static final int LOJA = 8420;
	static final short PDV = 3;
	/**
	 * DIA is the day of all seeded movement, and DIA_SEGUINTE closes the period most generators
	 * are given.
	 */
	static final Date DIA = UtilDate.strToDate("15/03/2031", "dd/MM/yyyy"), DIA_SEGUINTE = UtilDate.strToDate("16/03/2031", "dd/MM/yyyy");
	/**
	 * VALUES_CHAVE opens a VALUES list with store, day and PDV, so each insert using it supplies
	 * only the values after NUM_PDV. FAB is the quoted manufacture number shared by those rows.
	 */
	static final String VALUES_CHAVE = " VALUES (8420, '2031-03-15', 3, ", FAB = "'BE0123456789'";
	static Conexao log, bsp;

	@BeforeAll
	static void dados() throws Exception {
		bsp = TesteApp.sql();
		log = Application.getInstance().getConexaoLog();
		// Rows of store 8420 are removed from each table first, keyed by CODIGO in LOJAS and by
		// LOJA elsewhere, so a rerun inserts over empty keys instead of doubling the data.
		for (String t : new String[] { "TOTAL_DIA", "IMPOSTO_DIA", "TOTAL_CUPOM", "ITEM_VENDA", "FINALIZADORA_DET", "CUPOM_NAOFISCAL", "ABERTURA",
				"TOTAL_PAGAMENTOS", "REABASTECIMENTO", "EVENTO", "LOJAS", "COMPONENTES", "EMBALAGEM_LOJA", "ESTOQUE", "DAV_EMITIDO", "DAV_EMITIDOPROD" })
			log.executeSQL("DELETE FROM " + t + " WHERE " + (t.equals("LOJAS") ? "CODIGO" : "LOJA") + " = 8420");
		// The two products 84200001 and 84200002 are removed the same way, by PRODUTO_ID.
		for (String t : new String[] { "PRODUTOS", "EMBALAGEM", "AUTOMACAO", "PRODUTOS_INDICETECNICO" }) log.executeSQL("DELETE FROM " + t + " WHERE PRODUTO_ID IN (84200001, 84200002)");
		log.executeSQL("DELETE FROM TABELA_ALTERADA"); // the rows are written here without the program, so no table signature of other tests holds
		// The inserts describe one day by coupon number: ABERTURA at 120, the sale at 121 with one
		// item of 84200001 and a payment of 24 by finalizer 1, the cash refill of 50 at 122, and
		// TOTAL_DIA at 130 with reduction 12. DESENVOLVEDOR gets a row only when that table is
		// empty.
		String[] sql = { "INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL, CGC, INSCESTADUAL, INSCMUNICIPAL, UF, CEP, ENDERECO) VALUES (8420, 'MERCADO FISCAL LTDA', 12345678000195, '123.456.789', '98765', 'SP', '01000000', 'RUA A')",
				"INSERT INTO DESENVOLVEDOR (CODIGO, RAZAOSOCIAL, CNPJ, INSCESTADUAL, INSCMUNICIPAL, NOME_PAFECF) SELECT 1, 'DESENV', 11222333000181, '0', '0', 'VISUALSTORE' WHERE NOT EXISTS (SELECT 1 FROM DESENVOLVEDOR)",
				"INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO, NFCE, VASILHAME, TIPOARREDMAPA, DATAINCLUSAO) VALUES (8420, 3, 'P', 0, 0, 0, '2030-01-01')",
				"INSERT INTO TOTAL_DIA (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, NSU, NUM_REDUCAO, HORA, VENDA_BRUTA, DESCONTOS, CANCELAMENTOS, GT_INICIAL, GT_FINAL, CRO, "
						+ "NUMERODEFABRICACAO, MFADICIONAL, NROORDEMUSUARIO, MODELOECFLIDO, MARCAECFLIDO, TIPOECFLIDO, VERSAOSB, DATAHORAGRAVSB, CNPJDESENVOLVEDOR, NOMEPAF, VERSAOPDV, "
						+ "MD5EXEC, DATAEMISSAO)" + VALUES_CHAVE + "130, 9, 900, 12, '1970-01-01 22:00', 25, 1, 0, 1000, 1025, 3, " + FAB + ", ' ', 1, 'MP4000', 'BEMATECH', 'ECF-IF', "
						+ "'01.00.00', '2031-01-01 12:00', 11222333000181, 'VISUALSTORE', '1.0', 'abcdef', '2031-03-15 22:00')",
				"INSERT INTO IMPOSTO_DIA (LOJA, DATA, NUM_PDV, NUM_CUPOM, COD_IMPOSTO, BASE_CALCULO, ALIQUOTA, TRIBUTACAO)" + VALUES_CHAVE + "130, 1, 24, 18, '01T')",
				"INSERT INTO ABERTURA (LOJA, DATA, NUM_PDV, NUM_CUPOM, HORA, NUMERODEFABRICACAO, NROORDEMUSUARIO, CRO, GT_INICIAL)" + VALUES_CHAVE + "120, '1970-01-01 08:00', " + FAB + ", 1, 3, 1000)",
				"INSERT INTO TOTAL_CUPOM (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, HORA, VENDA_BRUTA, DESCONTOS, DESCONTOITEM, CANCELAMENTOS, ACRESCIMO, DATAABERTURA, "
						+ "CPFCNPJCLIENTE, CANCELADO, NROCCF, TIPOACRESCIMO, NUMERODEFABRICACAO, TROCO)" + VALUES_CHAVE + "121, 1, '1970-01-01 10:30', 25, 1, 0, 0, 0, '2031-03-15 10:30', 12345678909, 0, 1, 2, " + FAB + ", 0)",
				"INSERT INTO ITEM_VENDA (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, SEQUENCIAL, COD_AUTOMACAO, DIG_AUTOMACAO, COD_INTERNO, SEQUENCIA, QUANTIDADE, QTD_EMBALAGEM, "
						+ "PRECO_VENDA, PRECO_TOTAL, DESCONTO, ALIQUOTA, PERC_IMPOSTO, CANCELADO, NROCCF, TRIBUTACAO, REGRACALCULO, NUMERODEFABRICACAO, NSUINICIAL)" + VALUES_CHAVE
						+ "121, 1, 1, 789100842001, 5, 84200001, 1, 2, 1, 12.5, 25, 0, 1, 18, 0, 1, '01T', 'A', " + FAB + ", 1)",
				"INSERT INTO FINALIZADORA_DET (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, COD_FINALIZ, SEQUENCIAL, VALOR, CANCELADO, CCF, NUMERODEFABRICACAO, EVENTO_CUPOM, NSU_INICIAL)"
						+ VALUES_CHAVE + "121, 1, 1, 1, 24, 0, 1, " + FAB + ", 121, 1)",
				"INSERT INTO CUPOM_NAOFISCAL (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, SEQUENCIAL, NSU, GNF, COO, TIPO, DATAFECHAMENTO, NUMERODEFABRICACAO)" + VALUES_CHAVE + "122, 2, 0, 0, 1, 122, 7, '2031-03-15 11:01', " + FAB + ")",
				"INSERT INTO REABASTECIMENTO (LOJA, DATA, NUM_PDV, NUM_CUPOM, COD_FINALIZADORA, TRANSACAO, NSU, VALOR, GNF, NUMERODEFABRICACAO)" + VALUES_CHAVE + "122, 1, 2, 0, 50, 1, " + FAB + ")",
				"INSERT INTO TOTAL_PAGAMENTOS (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, VENDA_BRUTA, TROCO)" + VALUES_CHAVE + "123, 3, 10, 0)",
				"INSERT INTO EVENTO (LOJA, DATA, PDV, NSU, CUPOM, TIPOEVENTO)" + VALUES_CHAVE + "900, 130, 2)",
				"INSERT INTO PRODUTOS (PRODUTO_ID, DIGITO_ID, DESCRICAO_COMPLETA, FABRICACAO_PROPRIA) VALUES (84200001, 7, 'ARROZ FISCAL 5KG', 0), (84200002, 4, 'CASCA', 0)",
				"INSERT INTO EMBALAGEM (PRODUTO_ID, SEQUENCIA, DESCRICAO, QTD_PRODUTO) VALUES (84200001, 1, 'UN', 1)",
				"INSERT INTO AUTOMACAO (PRODUTO_ID, SEQ_EMBALAGEM, CODIGO_AUTOMACAO, DIGITO_AUTOMACAO) VALUES (84200001, 1, 789100842001, 5)",
				"INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA) VALUES (84200001, 1, 8420, 12.5)",
				"INSERT INTO ESTOQUE (PRODUTO, LOJA, DATA, ESTOQUE) VALUES (84200001, 8420, '2031-03-15', 100)",
				"INSERT INTO PRODUTOS_INDICETECNICO (PRODUTO_ID, COMPOSICAO, FATOR) VALUES (84200001, 84200002, 0.25)",
				"INSERT INTO DAV_EMITIDO (LOJA, CODIGO, DATA, TITULO, VALOR, COO_VENDA, PDV_VENDA, ECF_NUMFAB, ECF_MODELO, ASSINA) VALUES (8420, 77, '2031-03-15', 'ORCAMENTO', 25, 121, 3, " + FAB + ", 'MP4000', 'x')",
				"INSERT INTO DAV_EMITIDOPROD (LOJA, CODIGO, SEQUENCIAL, DATA_INCLUSAO, COD_AUTOMACAO, DIGITO_AUTOMACAO, DESCRICAO, QUANTIDADE, VALOR_UNITARIO, VALOR_LIQUIDO, TRIBUTACAO, CANCELADO, ASSINA)"
						+ " VALUES (8420, 77, 1, '2031-03-15', 789100842001, 5, 'ARROZ FISCAL 5KG', 2, 12.5, 25, 'T', 0, 'x')" };
		// Each statement must return zero or more. The SQL text is the failure message, so a
		// refused insert is named.
		for (String s : sql) assertTrue(log.executeSQL(s) >= 0, s);
	}

	/** The file a generator writes, as the program's threads run it. */
	static <T extends Saida & Runnable> String gerar(T s) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// setOut must come before run, because run writes to the stream set there. ISO-8859-1 maps
		// each byte to exactly one character.
		s.setOut(o);
		s.run();
		return o.toString(StandardCharsets.ISO_8859_1);
	}

	static void tem(String texto, String... trechos) {
		// Every fragment must be contained in the text. The failure message shows the missing
		// fragment followed by the whole text.
		for (String t : trechos) assertTrue(texto.contains(t), t + " em:\n" + texto);
	}

	static String arquivoMovecf() throws Exception {
		// The file name carries store 8420, PDV 003 and both dates of the period, under
		// lj008420/vmix/paf of GERAL.PATHCENTRAL.
		File f = new File(Application.getInstance().getParametro("GERAL.PATHCENTRAL") + "lj008420/vmix/paf/MOVECF_8420_003_15032031_16032031.txt");
		String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
		// The delete must succeed, so the other main-based test cannot pass on a file left behind
		// by this one.
		assertTrue(f.delete());
		return s;
	}

	@Test
	void registrosPafPorPdvDaLojaPeloMenuDeLinhaDeComando() throws Exception {
		// The paf directory is made first so the program has somewhere to write the file.
		new File(Application.getInstance().getParametro("GERAL.PATHCENTRAL") + "lj008420/vmix/paf").mkdirs();
		InputStream in = System.in;
		// The program reads its answers from System.in. The original stream is restored in finally
		// so later tests do not read this text.
		System.setIn(new ByteArrayInputStream("8420 0 15/03/2031 16/03/2031 0".getBytes()));
		try {
			RegistrosPAF.main(new String[] { Application.ArquivoConf });
		} finally {
			System.setIn(in);
		}
		String s = arquivoMovecf();
		assertTrue(s.startsWith("U112345678000195123456789     98765         MERCADO FISCAL LTDA"), s);
		tem(s, "\r\nE2123456780001957891008420015 ", "\r\nE3BE0123456789 ", "\r\nR01BE0123456789 ", "\r\nR04", "\r\nR05", "\r\nR06", "\r\nR07");
	}

	@Test
	void movimentosDasLojasDoPeriodo() throws Exception {
		// A run with a single argument comes first. The second run, given the configuration file,
		// 8420 twice and both dates, writes the file read below.
		GeracaoMovimentacaoMain.main(new String[] { "x" });
		GeracaoMovimentacaoMain.main(new String[] { Application.ArquivoConf, "8420", "8420", "15/03/2031", "16/03/2031" });
		String s = arquivoMovecf();
		assertTrue(s.startsWith("R01BE0123456789         ECF-IF BEMATECH            MP4000"), s);
		tem(s, "MP4000              01000012000000130000003203103152031031522", "0100001201T18000000000002400");
	}

	@Test
	void movecfR01aR05() {
		MovimentacoesR1R4 m = new MovimentacoesR1R4(log, bsp);
		m.setLoja(LOJA);
		m.setPdv(PDV);
		m.setData(DIA);
		m.setDatafim(DIA_SEGUINTE);
		m.setImprimeItem(true);
		// checkMovtoZDia must return true for the seeded day before gerar runs.
		assertTrue(m.checkMovtoZDia());
		// setImprimeItem(true) is set before this check, which expects the item line of ARROZ
		// FISCAL 5KG.
		tem(gerar(m), "R04BE0123456789 ", "0017891008420015 ARROZ FISCAL 5KG", "DT95   0000000000100"); // the discount total keeps its own code
	}

	@Test
	void movimentacoesR01aR07() {
		Movimentacoes m = new Movimentacoes(log, bsp);
		m.setLoja(LOJA);
		m.setPdv(PDV);
		m.setData(DIA);
		m.setDatafim(DIA_SEGUINTE);
		m.setLaudo("0203");
		tem(gerar(m), "R01BE0123456789", "R06BE0123456789", "R07BE0123456789");
	}

	@Test
	void movimentacoesDescontoDoItem() {
		// The item discount is 1 for this test alone and goes back to 0 in finally, since the
		// other generators read the same ITEM_VENDA row.
		log.executeSQL("UPDATE ITEM_VENDA SET DESCONTO = 1 WHERE LOJA = 8420");
		try {
			Movimentacoes m = new Movimentacoes(log, bsp);
			m.setLoja(LOJA);
			m.setPdv(PDV);
			m.setData(DIA);
			m.setDatafim(DIA_SEGUINTE);
			m.setLaudo("0203");
			tem(gerar(m), "000001000000000000000000002400"); // the item's own discount, without an ITEM_DESCONTO row
		} finally {
			log.executeSQL("UPDATE ITEM_VENDA SET DESCONTO = 0 WHERE LOJA = 8420");
		}
	}

	@Test
	void meiosDePagamento() {
		Pagamentos p = new Pagamentos(log, bsp);
		p.setLoja(LOJA);
		p.setPdv(PDV);
		p.setDataini(DIA);
		p.setDatafim(DIA_SEGUINTE);
		// The fiscal total 24,00 is the VALOR of the FINALIZADORA_DET row; the non-fiscal 50,00 is
		// the VALOR of the REABASTECIMENTO row.
		tem(gerar(p), "Movimento do dia 15/03/2031", "Total fiscal geral....:          24,00", "Total nao-fiscal geral:          50,00");
	}

	@Test
	void tabelaDeProdutos() {
		Produtos p = new Produtos(bsp);
		p.setLoja(LOJA);
		p.setTipoCalc("A");
		// Both P1 and P9 are expected to start with CNPJ 12345678000195 of store 8420.
		tem(gerar(p), "P112345678000195123456789     98765         MERCADO FISCAL LTDA", "P912345678000195");
	}

	@Test
	void ultimaReducaoZ() {
		// The two Dates are compared by reference, which works because d is always one of the two
		// constants itself.
		for (Date d : new Date[] { DIA_SEGUINTE, DIA }) {
			ReducaoZ z = new ReducaoZ(log);
			z.setLoja(LOJA);
			z.setNumPdv(PDV);
			z.setData(d);
			// Asked for DIA_SEGUINTE, the generator reports the seeded reduction of 15/03/2031:
			// GT_FINAL 1025 as 0000000102500, NUM_REDUCAO 12 as 0012, CRO 3 as 0003 and
			// VENDA_BRUTA 25 as 0000000002500. Asked for DIA itself, it finds none and throws.
			if (d == DIA_SEGUINTE) assertEquals("15/03/2031|0000000102500|0012|0003|0000000002500|", gerar(z));
			else assertEquals("Sem movimentação", assertThrows(RuntimeException.class, () -> gerar(z)).getMessage());
		}
	}

	/** With no LG file before the date (the path left empty), nothing is found and the job ends. */
	@Test
	void ultimaReducaoZSemArquivoLG() {
		ReducaoZMdb z = new ReducaoZMdb(log);
		z.setLoja(LOJA);
		z.setNumPdv(PDV);
		z.setData(DIA);
		// assertTimeoutPreemptively runs the generator on another thread and fails after 20
		// seconds, so a search that never ends stops this test instead of the whole run.
		assertEquals("Sem movimentação", assertTimeoutPreemptively(Duration.ofSeconds(20), () -> assertThrows(RuntimeException.class, () -> gerar(z))).getMessage());
	}

	@Test
	void vendasIdentificadas() {
		VendasIdentificadas v = new VendasIdentificadas(bsp, log);
		v.setLoja(LOJA);
		v.setPdv(PDV);
		v.setData(DIA);
		v.setDataFim(DIA_SEGUINTE);
		v.setLaudo("0203");
		tem(gerar(v), "Z1123456780001", "Z40001234567890900000000002400", "Z9");
	}

	@Test
	void vendasIdentificadasSemMovimento() {
		VendasIdentificadas v = new VendasIdentificadas(bsp, log);
		v.setLoja(LOJA);
		v.setPdv(PDV);
		v.setData(UtilDate.strToDate("01/01/2030", "dd/MM/yyyy"));
		v.setDataFim(UtilDate.strToDate("02/01/2030", "dd/MM/yyyy"));
		v.setLaudo("0203");
		assertThrows(RuntimeException.class, () -> gerar(v)); // the caller learns that no file was made
	}

	@Test
	void davsEmitidos() {
		DavEmitidos d = new DavEmitidos(bsp);
		d.setLoja(LOJA);
		d.setData(DIA);
		d.setDataFim(DIA_SEGUINTE);
		// DavEmitidos reads bsp alone, while DavPaf uses both connections; DAV 77 feeds both
		// files. The title ORCAMENTO is cut to seven characters, and COO_VENDA 121 shows as
		// 000121.
		tem(gerar(d), "8420000000077 15/03/31 ORCAMEN     25,00 000121");
		DavPaf p = new DavPaf(bsp, log);
		p.setLoja(LOJA);
		p.setData(DIA);
		p.setDataFim(DIA_SEGUINTE);
		tem(gerar(p), "D2123456780001", "D3", "ARROZ FISCAL 5KG", "D9");
	}

	/** A DAV whose signature fails is written with its D2 model field marked. */
	@Test
	void davComAssinaturaInvalidaMarcadoNoD2() {
		// The row goes into DAV001_EMITIDO, not DAV_EMITIDO. It is deleted in finally so no other
		// test sees DAV 78.
		log.executeSQL("INSERT INTO DAV001_EMITIDO (LOJA, CODIGO, DATA, TITULO, VALOR, COO_VENDA, PDV_VENDA, CLIENTE_NOME, CLIENTE_CPF, ASSINA) VALUES (8420, 78, '2031-03-15', 2, 25, 121, 3, 'JOSE', 0, 'x')");
		try {
			RegistrosPAF r = new RegistrosPAF(log, bsp);
			r.setLoja(LOJA);
			r.setPdv(PDV);
			r.setData(DIA);
			r.setDatafim(DIA_SEGUINTE);
			// The D2 line follows a CRLF and holds the CNPJ, 48 blanks and then 20 question marks.
			tem(gerar(r), "\r\nD212345678000195" + " ".repeat(48) + "?".repeat(20));
		} finally {
			log.executeSQL("DELETE FROM DAV001_EMITIDO WHERE LOJA = 8420");
		}
	}

	@Test
	void estoqueDaLoja() {
		EstoqueCalculo c = new EstoqueCalculo(log, bsp);
		// For the store and date, getProdutos returns one entry per product; product 84200001 must
		// carry the 100 units of its ESTOQUE row, within 0.001.
		assertEquals(100.0, c.getProdutos(LOJA, DIA_SEGUINTE).stream().filter(p -> p.codigo == 84200001).findFirst().get().estoque, 0.001);
		EstoquePaf e = new EstoquePaf(log, bsp);
		e.setLoja(LOJA);
		e.setPdv(PDV);
		// The same 100 units appear in the E2 line as +000100000.
		tem(gerar(e), "E1123456780001", "E2123456780001957891008420015 ARROZ FISCAL 5KG", "UN    +000100000", "E9");
	}

	@Test
	void estoqueGravadoNaoMudaSemAtualizacao() {
		// The stock row is moved to the day before DIA. With setAtualizaEstoque(false),
		// getProdutos must leave the row on that date. The date is restored in finally.
		log.executeSQL("UPDATE ESTOQUE SET DATA = '2031-03-14' WHERE LOJA = 8420");
		try {
			EstoqueCalculo c = new EstoqueCalculo(log, bsp);
			c.setAtualizaEstoque(false);
			c.getProdutos(LOJA, DIA);
			assertTrue(log.getRecordSet("SELECT 1 FROM ESTOQUE WHERE LOJA = 8420 AND DATA = '2031-03-14'").next());
		} finally {
			log.executeSQL("UPDATE ESTOQUE SET DATA = '2031-03-15' WHERE LOJA = 8420");
		}
	}

	@Test
	void estoqueFracionado() {
		// A stock of 100.5 checks that getProdutos keeps the fraction. It is reset to 100 in
		// finally, the value estoqueDaLoja expects.
		log.executeSQL("UPDATE ESTOQUE SET ESTOQUE = 100.5 WHERE LOJA = 8420");
		try {
			EstoqueCalculo c = new EstoqueCalculo(log, bsp);
			assertEquals(100.5, c.getProdutos(LOJA, DIA_SEGUINTE).stream().filter(p -> p.codigo == 84200001).findFirst().get().estoque, 0.001);
		} finally {
			log.executeSQL("UPDATE ESTOQUE SET ESTOQUE = 100 WHERE LOJA = 8420");
		}
	}

	@Test
	void indiceTecnico() {
		IndiceTecnico i = new IndiceTecnico(bsp);
		i.setLoja(LOJA);
		i.setData(DIA);
		i.setDataFim(DIA_SEGUINTE);
		// FATOR 0.25 of PRODUTOS_INDICETECNICO is expected as 0000025, after component 84200002
		// and its description CASCA.
		tem(gerar(i), "84200001 84200002 CASCA                     0000025");
	}

	@Test
	void atoCotepe3505() {
		AtoCotepe3505 a = new AtoCotepe3505(log, bsp);
		a.setLoja(LOJA);
		a.setData(DIA);
		a.setDataFim(DIA_SEGUINTE);
		tem(gerar(a), "|0000|LFPD|", "|12345678000195|", "|C600|", "|9999|");
	}

	@Test
	void atoCotepe3505Totais() {
		AtoCotepe3505 a = new AtoCotepe3505(log, bsp);
		a.setLoja(LOJA);
		a.setData(DIA);
		a.setDataFim(DIA_SEGUINTE);
		String s = gerar(a);
		// 29 lines of 9900, the 9900 one included; 9999 counts every line of the file
		tem(s, "|9900|9900|29|", "|9999|" + s.split("\r\n").length + "|");
	}

	@Test
	void assinaturaDasTabelasDoLog() throws Exception {
		// After assinaLog, isTabelaAlterada returns true. It returns false once a TOTAL_DIA row of
		// store 8421 is added, and true again after that row is deleted. The check therefore
		// follows the table's current contents.
		PafGenerico.assinaLog();
		assertTrue(PafGenerico.isTabelaAlterada(bsp, 0, 0, null, null, 1));
		log.executeSQL("INSERT INTO TOTAL_DIA (LOJA, DATA, NUM_PDV) VALUES (8421, '2031-03-15', 1)");
		assertFalse(PafGenerico.isTabelaAlterada(bsp, 0, 0, null, null, 1));
		log.executeSQL("DELETE FROM TOTAL_DIA WHERE LOJA = 8421");
		assertTrue(PafGenerico.isTabelaAlterada(bsp, 0, 0, null, null, 1));
	}

	/** An error block read back keeps its type and its message text. */
	@Test
	void erroLidoDoBloco() throws Exception {
		TErro e = new TErro();
		// toString of a TErro built with a message and a type gives the block text that load
		// parses into an empty TErro.
		e.load(new TErro("Produto nao encontrado", TErro.TIPO_INFORMACAO_INVALIDA).toString());
		assertEquals(TErro.TIPO_INFORMACAO_INVALIDA, e.getTipoErro());
		assertEquals("Produto nao encontrado", e.getMessage());
	}

	/** The P1 header of the legacy product file takes the company's CNPJ, name and registrations from LOJA. */
	@Test
	void empresaDoCabecalhoP1() throws Exception {
		// This LOJA row is written through bsp, apart from the LOJAS row of dados. It is deleted
		// in finally.
		bsp.executeSQL("INSERT INTO LOJA (CODIGO, CGC, RAZAOSOCIAL, INSCMUNICIPAL, INSCESTADUAL) VALUES (8420, 12345678000195, 'MERCADO FISCAL LTDA', '98765', '123456789')");
		try {
			assertArrayEquals(new String[] { "12345678000195", "MERCADO FISCAL LTDA", "98765", "123456789" }, new AutomacaoAuxiliar(bsp).pafProd());
			bsp.executeSQL("UPDATE LOJA SET INSCESTADUAL = '123.456.789', INSCMUNICIPAL = '' WHERE CODIGO = 8420");
			ProdutosMdb p = new ProdutosMdb(bsp);
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			// print writes the header into o before it throws, so the buffer is only checked after
			// assertThrows.
			p.setOut(o);
			assertThrows(NullPointerException.class, p::print); // the product query is built for Access alone
			assertTrue(o.toString(StandardCharsets.ISO_8859_1).startsWith("P1123456780001950000012345678900000000000000MERCADO FISCAL LTDA"), o.toString());
		} finally {
			bsp.executeSQL("DELETE FROM LOJA WHERE CODIGO = 8420");
		}
	}
}
