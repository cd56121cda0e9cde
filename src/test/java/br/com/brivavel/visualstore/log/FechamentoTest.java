/*
 * Exercises the Z-closing code against the shared test database. loja empties every log table for
 * one store and registers PDV 5, and item and evento build INSERT text for that PDV on 2031-01-10.
 * vendas combines them into a day with two sold items, one cancelled item and an opening GT. Each
 * test uses its own store number, so its deletes and checks stay within its own rows. console
 * feeds typed lines to the command-line tools and restores System.in and System.out afterwards.
 */
package br.com.brivavel.visualstore.log;

import static br.com.brivavel.visualstore.log.LogCadastroTest.DIA;
import static br.com.brivavel.visualstore.log.LogCadastroTest.logExec;
import static br.com.brivavel.visualstore.log.LogCadastroTest.valor;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.tem;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.cadastro.fechamento.EnmEspelhoTags;
import br.com.brivavel.visualstore.log.cadastro.fechamento.Fechamento;
import br.com.brivavel.visualstore.log.cadastro.fechamento.Main;
import br.com.brivavel.visualstore.log.cadastro.fechamento.RecuperarTotalDia;
import br.com.brivavel.visualstore.tlog.cadastro.ImpostoDia;
import br.com.maxicode.core.Conexao;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Z closing of a store/PDV/day: rebuilt from the sales rows, typed in, and the command-line tools. */
class FechamentoTest {

	/**
	 * Log tables keyed by LOJA that loja empties before a test; a table left out would keep rows
	 * from an earlier run and change the totals.
	 */
	static final String[] TABELAS = { "ITEM_VENDA", "ITEM_DESCONTO", "TOTAL_DIA", "IMPOSTO_DIA", "ABERTURA", "TOTAL_PAGAMENTOS", "TOTAL_CUPOM",
			"FINALIZADORA_DET", "TOTAL_OPER", "EVENTO", "COMPONENTES", "NFCE", "ITEM_VENDA_NFCE" };

	/** Clears the store's log rows and registers its PDV (not NFC-e, truncating the tax). */
	static Conexao loja(int loja, String... sql) throws Exception {
		for (String t : TABELAS) TesteApp.sql("DELETE FROM " + t + " WHERE LOJA = " + loja);
		// Runs before the caller's statements, so those statements can rely on the PDV 5 component
		// row with NFCE 0.
		TesteApp.sql("INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO, NFCE, TIPOARREDMAPA, VASILHAME, DATAINCLUSAO) VALUES (" + loja + ", 5, 'P', 0, 0, 0, '2030-01-01')");
		TesteApp.sql(sql);
		return Application.getInstance().getConexaoLog();
	}

	/** An item of coupon cupom (event NSU 100 + cupom, NSU cupom * 10 + seq) of PDV 5 on DIA. */
	static String item(int loja, int cupom, int seq, int aliq, double total, int cancelado) {
		// Worked numbers for cupom 10, seq 2, aliq 2: EVENTO_NSU 110, NSU 102, NSUINICIAL 100 and
		// PERC_IMPOSTO 12.
		return "INSERT INTO ITEM_VENDA (LOJA, DATA, NUM_PDV, NUM_CUPOM, EVENTO_CUPOM, EVENTO_NSU, SEQUENCIAL, ALIQUOTA, TRIBUTACAO, PERC_IMPOSTO, "
				+ "PRECO_TOTAL, DESCONTO, CANCELADO, COD_INTERNO, PERC_REDUCAO, NSU, NSUINICIAL) VALUES (" + loja + ", '2031-01-10', 5, " + cupom + ", " + cupom
				+ ", " + (100 + cupom) + ", " + seq + ", " + aliq + ", 'T', " + (aliq * 6) + ", " + total + ", 0, " + cancelado + ", 1, 0, " + (cupom * 10 + seq) + ", "
				+ cupom * 10 + ")";
	}

	static String evento(int loja, int cupom, int tipo) {
		return "INSERT INTO EVENTO (LOJA, DATA, PDV, CUPOM, EVENTO_CUPOM, EVENTO_NSU, NSU, TIPOEVENTO) VALUES (" + loja + ", '2031-01-10', 5, " + cupom
				+ ", " + cupom + ", " + (100 + cupom) + ", " + (100 + cupom) + ", " + tipo + ")";
	}

	static Conexao vendas(int loja) throws Exception {
		// Coupon 10 sells 500 + 75.36 = 575.36 on rate code 2, coupon 11 has one cancelled item of
		// 100 on code 3, both coupons get a type 9 event, and the opening GT is 10000.
		return loja(loja, item(loja, 10, 1, 2, 500, 0), item(loja, 10, 2, 2, 75.36, 0), item(loja, 11, 1, 3, 100, 1), evento(loja, 10, 9),
				evento(loja, 11, 9), "INSERT INTO ABERTURA (LOJA, DATA, NUM_PDV, GT_INICIAL) VALUES (" + loja + ", '2031-01-10', 5, 10000)");
	}

	@Test
	void recuperaReducaoZDasVendas() throws Exception {
		RecuperarTotalDia r = new RecuperarTotalDia(vendas(9311), TesteApp.USUARIO);
		r.carregar(9311, (short) 5, DIA);
		r.salvar();
		assertFalse(r.Erro.getErro(), r.Erro.getMensagem());
		// Gross sales are 575.36 + 100 = 675.36, since the cancelled item counts in gross and
		// again as cancellation. GT final is 10000 + 675.36 = 10675.36, and coupon 12 follows the
		// last coupon, 11.
		assertEquals("12 50 999999 675.36 100 10675.36", valor("SELECT NUM_CUPOM || ' ' || TRANSACAO || ' ' || NSU || ' ' || VENDA_BRUTA || ' ' || CANCELAMENTOS"
				+ " || ' ' || GT_FINAL AS V FROM TOTAL_DIA WHERE LOJA = 9311"));
		// Only the non-cancelled code-2 items form the base, 575.36; 12% of it is 69.0432, stored
		// as 69.04.
		assertEquals("2 575.36 69.04 51", valor("SELECT COD_IMPOSTO || ' ' || BASE_CALCULO || ' ' || IMPOSTO || ' ' || TRANSACAO AS V FROM IMPOSTO_DIA WHERE LOJA = 9311"));
		// The rebuilt closing has a type 2 event for coupon 12 with EVENTO_NSU 100 + 12 = 112, the
		// same numbering that item and evento use.
		assertEquals("12 112", valor("SELECT CUPOM || ' ' || EVENTO_NSU AS V FROM EVENTO WHERE LOJA = 9311 AND TIPOEVENTO = 2"));
		// Once saved, the day checks as consistent, and a second salvar only reports that nothing
		// needs rebuilding.
		assertTrue(r.consistir(9311, (short) 5, DIA));
		r.salvar();
		assertTrue(r.Erro.getMensagem().startsWith("Fechamento Z já está consistente"));
	}

	@Test
	void semAberturaNemReducaoAnteriorUsaGtZeroESemCodigoDeAliquotaRecusa() throws Exception {
		// Store 9312 has no ABERTURA row and no earlier closing, and its only item has rate code
		// 0.
		RecuperarTotalDia r = new RecuperarTotalDia(loja(9312, item(9312, 1, 1, 0, 10, 0)));
		r.carregar(9312, (short) 5, DIA);
		assertEquals("Cod. Aliquota deve ser maior que zero.", r.Erro.getMensagem());
		// The failed carregar leaves nothing loaded, so salvar is refused.
		r.salvar();
		assertEquals("É preciso carregar os dados da classe antes de salvar os dados", r.Erro.getMensagem());
	}

	/** Runs a command-line tool with linhas typed at the console, one line per read as a terminal gives them. */
	static void console(String linhas, org.junit.jupiter.api.function.Executable ferramenta) throws Throwable {
		InputStream in = System.in;
		PrintStream out = System.out;
		// Bulk reads stop right after each newline and available reports 0, so a buffered reader
		// gets one typed line per read instead of the whole input at once.
		System.setIn(new ByteArrayInputStream(linhas.getBytes()) {
			public synchronized int read(byte[] b, int off, int len) {
				int n = 0, c;
				while (n < len && (c = read()) >= 0) if ((b[off + n++] = (byte) c) == '\n') break;
				return n == 0 ? -1 : n;
			}

			public synchronized int available() {
				return 0;
			}
		});
		// Both streams are restored even when the tool throws, so a tool that swaps System.out
		// cannot leave it swapped for later tests.
		try {
			ferramenta.execute();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
	}

	@Test
	void linhaDeComandoValidaOsDiasDaConsulta() throws Throwable {
		vendas(9313);
		// The typed lines are a query that chooses the days to check, followed by the answer S.
		console("select distinct data, loja, num_pdv from item_venda where loja = 9313\nS\n", () -> Main.main(new String[0]));
		// The tool writes its report to recuperar_total_dia.txt in the working directory; delete
		// both proves the file was created and removes it.
		assertTrue(new File("recuperar_total_dia.txt").delete());
		// Store 9313 has no closing, so the log shows the totals rebuilt from its sales: gross
		// 675.36, cancellations 100 and GT 10000 to 10675.36.
		tem(logExec(), "Loja: 9313 - PDV: 5 ------------", "Não existe Redução Z para o dia pesquisado.",
				"VendaBruta: 675.36; Descontos: 0.0; Cancelamentos: 100.0; GtInicial: 10000.0; GtFinal: 10675.36");
	}

	@Test
	void modeloDeTagsDoEspelhoEConfiguracaoPorImpressora(@org.junit.jupiter.api.io.TempDir Path dir) throws Exception {
		TesteApp.iniciar();
		EnmEspelhoTags.main(new String[0]);
		tem(logExec(), "REDUCAO_GT = \"TOTALIZADOR GERAL:\"");
		Path espelho = Files.write(dir.resolve("espelho.txt"), "ECF-IF IBM 4610\nCOO:000123".getBytes());
		// loadConfAuto picks the tag set from the printer model written in the mirror file, so
		// rewriting the file and loading again switches the tags.
		EnmEspelhoTags.loadConfAuto(espelho.toString());
		assertEquals("TOTALIZADOR GERAL:", EnmEspelhoTags.REDUCAO_GT.tag());
		Files.write(espelho, "BEMATECH MP-4000".getBytes());
		EnmEspelhoTags.loadConfAuto(espelho.toString());
		assertEquals("RELAT\u00d3RIO GERENCIAL", EnmEspelhoTags.CUPOM_TIPO_RELATGERENCIAL.tag());
	}

	@Test
	void fechamentoDigitadoConfereBasesECriaEventoEAbertura() throws Exception {
		// Store 9314 has no sales rows, so every value of the closing is typed in.
		Fechamento f = new Fechamento(loja(9314), TesteApp.USUARIO);
		assertTrue(f.editar(9314, DIA, 5));
		f.data.setVendaBruta(100);
		f.data.setDescontos(10);
		f.data.setGtFinal(1100);
		f.data.setNumCupom(50);
		ImpostoDia i = new ImpostoDia(f);
		i.incluir();
		i.data.setCodImposto((short) 2);
		i.data.setBaseCalculo(80);
		f.adicionarImposto(i);
		// Adding the same rate code a second time is rejected with an error instead of adding a
		// second row.
		f.adicionarImposto(i);
		assertEquals("Aliquota ja cadastrada", f.data.erros.getMensagem());
		// The tax base of 80 differs from net sales of 100 - 10 = 90, and CRO and CRZ are still
		// zero, so all three errors are reported together, one per line.
		assertEquals(-1, f.salvar());
		assertEquals("Total de impostos nao confere com venda liquida\nCRO deve ser maior que zero\nNúmero da Reducão (CRZ) deve ser maior que zero",
				f.data.erros.getMensagem());
		// A base of 90 now equals net sales, and positive CRO and CRZ values clear the other two
		// errors.
		i.data.setBaseCalculo(90);
		f.data.setCro(1);
		f.data.setNumReducao(3);
		assertTrue(f.salvar() > 0, f.data.erros.getMensagem());
		// GT_INICIAL is GT final minus gross sales, 1100 - 100 = 1000, and the closing's coupon 50
		// becomes its event coupon.
		assertEquals("1000 50 90", valor("SELECT T.GT_INICIAL || ' ' || T.EVENTO_CUPOM || ' ' || I.BASE_CALCULO AS V FROM TOTAL_DIA T JOIN IMPOSTO_DIA I"
				+ " ON I.LOJA = T.LOJA WHERE T.LOJA = 9314"));
		// Saving created events of both type 1 and type 2.
		assertEquals("1 2", valor("SELECT MIN(TIPOEVENTO) || ' ' || MAX(TIPOEVENTO) AS V FROM EVENTO WHERE LOJA = 9314"));
		// The generated opening uses the coupon before the closing's coupon, 50 - 1 = 49.
		assertEquals("49", valor("SELECT NUM_CUPOM AS V FROM ABERTURA WHERE LOJA = 9314"));
		Fechamento g = new Fechamento(f, TesteApp.USUARIO);
		assertTrue(g.editar(9314, DIA, 5));
		assertEquals(1, g.getImposto().size());
		// excluir with these arguments throws instead of deleting.
		assertThrows(RuntimeException.class, () -> g.excluir(9314, DIA, 5, 50, (short) 50, 0));
	}
}
