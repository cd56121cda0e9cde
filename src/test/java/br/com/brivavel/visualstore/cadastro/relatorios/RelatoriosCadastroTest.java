/*
 * Seeds two stores, a two-level merchandise hierarchy and two products with barcode, packaging,
 * per-store prices, points and tax, then drives each catalogue report through its setters and
 * checks PDF text, CSV export or database effects. Other classes in the package import its static
 * helpers and connection: produtos stores the connection from TesteApp.sql in con, pdf renders a
 * report to a file and extracts its text with PDFBox, and csv captures what a report writes to a
 * servlet response. Each seeding step deletes its rows before inserting, so repeated runs start
 * from the same data.
 */
package br.com.brivavel.visualstore.cadastro.relatorios;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.relatorios.casadinha.jsptela.RelCasadinha;
import br.com.brivavel.visualstore.cadastro.relatorios.impostototal.RelImpostoTotal;
import br.com.brivavel.visualstore.cadastro.relatorios.mercadologico.RelMercadologico;
import br.com.brivavel.visualstore.cadastro.relatorios.peso.RelPeso;
import br.com.brivavel.visualstore.cadastro.relatorios.planilhaprecos.AtualizaPrecoMain;
import br.com.brivavel.visualstore.cadastro.relatorios.planilhaprecos.PlanilhaPrecos;
import br.com.brivavel.visualstore.cadastro.relatorios.prodpontos.RelProdutosPontos;
import br.com.brivavel.visualstore.cadastro.relatorios.prodprecos.RelProdutosPrecos;
import br.com.brivavel.visualstore.cadastro.relatorios.produtosituacao.RelProdutosSituacao;
import br.com.brivavel.visualstore.cadastro.relatorios.voucher.jsptela.RelVoucher;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.function.Consumer;
import javax.servlet.http.HttpServletResponse;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RelatoriosCadastroTest {

	/**
	 * Shared connection, assigned by produtos and also read by RelCabecalhoTest through its static
	 * import.
	 */
	static Conexao con;

	@BeforeAll
	static void produtos() throws Exception {
		// Product 9920001 (situação A) costs 4.5 at store 9801 and 4.9 at 9802, with points 10 and
		// 20 valid through 2030; product 9920002 (situação D) costs 6.25 at 9801 only, with a
		// points period that ended in 2000.
		con = TesteApp.sql("DELETE FROM PRODUTOS WHERE PRODUTO_ID BETWEEN 9920001 AND 9920002",
				"DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID BETWEEN 9920001 AND 9920002", "DELETE FROM IMPOSTO_LOJA WHERE PRODUTO_ID BETWEEN 9920001 AND 9920002",
				"DELETE FROM AUTOMACAO WHERE PRODUTO_ID BETWEEN 9920001 AND 9920002", "DELETE FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = 99",
				"DELETE FROM LOJAS WHERE CODIGO IN (9801, 9802)",
				"INSERT INTO LOJAS (CODIGO, DESCRICAO, ATIVO) VALUES (9801, 'LOJA UM', 1), (9802, 'LOJA DOIS', 1)",
				"INSERT INTO MERCADOLOGICOS VALUES ('BEBIDAS', 99, 0, 0, 0, 0, 1), ('SUCOS', 99, 1, 0, 0, 0, 2)",
				"INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_COMPLETA, MERCADOLOGICO1, MERCADOLOGICO2, MERCADOLOGICO3, MERCADOLOGICO4, MERCADOLOGICO5, SITUACAO, CODIGONCM)"
						+ " VALUES (9920001, 'SUCO UVA', 99, 1, 0, 0, 0, 'A', 22029900), (9920002, 'SUCO LARANJA', 99, 1, 0, 0, 0, 'D', 22029900)",
				"INSERT INTO AUTOMACAO (PRODUTO_ID, SEQ_EMBALAGEM, CODIGO_AUTOMACAO, DIGITO_AUTOMACAO) VALUES (9920001, 1, 789000000001, 3)",
				"INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA, PONTOS, DATA_INICIO_PONTOS, DATA_FIM_PONTOS) VALUES"
						+ " (9920001, 1, 9801, 4.5, 10, '2030-01-01', '2030-12-31'), (9920001, 1, 9802, 4.9, 20, '2030-01-01', '2030-12-31'),"
						+ " (9920002, 1, 9801, 6.25, 0, '2000-01-01', '2000-01-01')",
				"DELETE FROM EMBALAGEM WHERE PRODUTO_ID BETWEEN 9920001 AND 9920002", "DELETE FROM ESTATISTICAS_PRODUTO_LOJA WHERE PRODUTO_ID = 9920001",
				"INSERT INTO EMBALAGEM (PRODUTO_ID, SEQUENCIA, DESCRICAO, QTD_PRODUTO, PESO_MINIMO) VALUES (9920001, 1, 'GARRAFA', 1, 0)",
				"INSERT INTO ESTATISTICAS_PRODUTO_LOJA (PRODUTO_ID, DATA, LOJA) VALUES (9920001, '2030-01-01', 9801)",
				"INSERT INTO IMPOSTO_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, IMPOSTOTOTAL, TIPO_ALIQUOTA, ALIQUOTA, SITUACAOTRIBUTARIA)"
						+ " VALUES (9920001, 1, 9801, 0, 'T', 18, '00')");
	}

	/**
	 * Writes the report to target/cadastro/<nome>.pdf, creating the folder first, leaves the file
	 * on disk and returns the text of all its pages; try-with-resources closes the loaded
	 * document.
	 */
	static String pdf(BaseRelPdf r, String nome) throws Exception {
		File f = new File("target/cadastro/" + nome + ".pdf");
		f.getParentFile().mkdirs();
		r.Imprimir(f.getPath());
		try (PDDocument d = PDDocument.load(f)) {
			return new PDFTextStripper().getText(d);
		}
	}

	/**
	 * The proxy answers getWriter with a PrintWriter over a StringWriter, returns false for any
	 * boolean method and null for everything else, so a report that calls a method with another
	 * primitive return type would throw when the null is unboxed.
	 */
	static String csv(Consumer<HttpServletResponse> r) {
		StringWriter s = new StringWriter();
		PrintWriter w = new PrintWriter(s);
		r.accept((HttpServletResponse) Proxy.newProxyInstance(RelatoriosCadastroTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getWriter") ? w : m.getReturnType() == boolean.class ? false : null));
		// Flushing makes sure everything the report wrote has reached the StringWriter before it
		// is read.
		w.flush();
		return s.toString();
	}

	/** The screens send -1 for a mercadológico level that is not filtered. */
	static void todos(Object r) throws Exception {
		// Each report passed in needs public setMercadologico1 to setMercadologico5 methods taking
		// int, or getMethod throws NoSuchMethodException.
		for (int i = 1; i <= 5; i++) r.getClass().getMethod("setMercadologico" + i, int.class).invoke(r, -1);
	}

	@Test
	void mercadologicoAgrupaPorNivel() throws Exception {
		RelMercadologico r = new RelMercadologico(con);
		r.setMercadologico1(99);
		// Level 2 groups by the first two hierarchy levels, so headers 99- BEBIDAS and 99.1- SUCOS
		// appear, and product codes print padded to nine digits (9920002 as 009920002).
		r.setNivel(2);
		assertTrue(pdf(r, "cr20").matches("(?s).*99-\\s*BEBIDAS.*99\\.1-\\s*SUCOS.*009920002\\s*SUCO LARANJA.*"));
		assertTrue(csv(r::gerarExcel).contains("009920001;SUCO UVA;"));
	}

	@Test
	void produtosPorSituacao() throws Exception {
		RelProdutosSituacao r = new RelProdutosSituacao(con);
		todos(r);
		r.setMercadologico1(99);
		// Only SUCO LARANJA has situação D, so SUCO UVA must be absent.
		r.setSituacao("D");
		r.setOrdenarBySQLCampo("e.produto_id");
		String t = pdf(r, "cr18");
		assertTrue(t.contains("SUCO LARANJA") && !t.contains("SUCO UVA"), t);
		// In the CSV the product code is joined to the three-digit packaging sequence:
		// 009920002/001.
		assertTrue(csv(r::gerarExcel).contains("009920002/001;SUCO LARANJA;"));
	}

	@Test
	void pontosEPrecosPorLoja() throws Exception {
		RelProdutosPontos p = new RelProdutosPontos(con);
		p.setLojaA(9801);
		p.setLojaB(9802);
		// Columns A and C both point at store 9801 and B at 9802; verificaLojas is called after
		// the stores are set and before existeDados and printing.
		p.setLojaC(9801);
		p.setDataIni(UtilDate.strToDate("01/01/2029", "dd/MM/yyyy"));
		p.setCodigoProd(-1);
		todos(p);
		p.setOrdenarBySQLCampo("e.produto_id");
		p.verificaLojas();
		assertTrue(p.existeDados());
		// 10,00 and 20,00 are the points of SUCO UVA at stores 9801 and 9802, whose points periods
		// fall after the 2029 start date.
		assertTrue(pdf(p, "cr17").matches("(?s).*SUCO UVA.*10,00.*20,00.*"));
		assertTrue(csv(p::gerarExcel).contains("009920001/001;SUCO UVA;"));
		RelProdutosPrecos r = new RelProdutosPrecos(con);
		r.setLojaA(9801);
		r.setLojaB(9802);
		r.setTipoVenda(true);
		todos(r);
		r.verificaLojas();
		// SUCO LARANJA still shows 6,25 at store 9801 even though its situação is D.
		assertTrue(pdf(r, "cr22").matches("(?s).*SUCO UVA.*4,50.*4,90.*SUCO LARANJA.*6,25.*"));
		assertTrue(csv(r::gerarExcel).contains("SUCO LARANJA"));
		// A promotion of 3.99 is added at both stores for 2030; the report is then switched from
		// sale prices to promotion prices with stores B and C as 9801 and 9802, with dataFim
		// 01/01/2030 inside that period.
		TesteApp.sql("UPDATE EMBALAGEM_LOJA SET PRECO_PROMOCAO = 3.99, DATA_INICIO_PROM = '2030-01-01', DATA_FIM_PROM = '2030-12-31' WHERE PRODUTO_ID = 9920001");
		r.setLojaB(9801);
		r.setLojaC(9802);
		r.setTipoVenda(false);
		r.setTipoPromocao(true);
		r.setDataFim(UtilDate.strToDate("01/01/2030", "dd/MM/yyyy"));
		r.verificaLojas();
		// The export ends lines with CRLF, and periods print as dd/MM/yy, so 2030-01-01 to
		// 2030-12-31 reads 01/01/30 a 31/12/30.
		assertTrue(csv(r::gerarExcel).contains("\r\n ; ;01/01/30 a 31/12/30;01/01/30 a 31/12/30;\r\n"), "periods under the two store columns");
	}

	@Test
	void planilhaDePrecosExportaEImporta() throws Exception {
		// Clearing earlier imports of the product lets the later query match only rows written by
		// this run.
		TesteApp.sql("DELETE FROM PRECO_IMEDIATO_ITENS WHERE PRODUTO_ID = 9920001");
		PlanilhaPrecos p = new PlanilhaPrecos(con);
		p.setLoja(9801);
		// setLoja is called for both stores; the import check below looks at store 9802, whose
		// price 4,90 is the one edited.
		p.setLoja(9802);
		p.setTipoVenda(true);
		todos(p);
		p.setMercadologico1(99);
		// Replacing 4,90 with 5,10 changes only the 9802 price before the sheet is written back as
		// UTF-8.
		String planilha = csv(p::gerarExcel).replace("4,90", "5,10");
		File f = new File("target/cadastro/planilha.csv");
		Files.write(f.toPath(), planilha.getBytes("UTF-8"));
		AtualizaPrecoMain.main(new String[] { f.getPath() });
		// The import must have created an immediate-price item at 5.1 linked through its
		// CODIGO_CAPA to store 9802.
		assertTrue(con.getRecordSet("SELECT 1 FROM PRECO_IMEDIATO_ITENS i JOIN PRECO_IMEDIATO_LOJA l ON l.CODIGO_CAPA = i.CODIGO_CAPA"
				+ " WHERE i.PRODUTO_ID = 9920001 AND i.PRECO_VENDA = 5.1 AND l.CODIGO_LOJA = 9802").next());
		AtualizaPrecoMain a = new AtualizaPrecoMain(con, f.getPath());
		// Text that is not a number converts to -1.
		assertEquals(-1, a.getConverteValor("abc"));
		TesteApp.sql("UPDATE EMBALAGEM_LOJA SET PRECO_PROMOCAO = 3.99, DATA_INICIO_PROM = '2030-01-01', DATA_FIM_PROM = '2030-12-31' WHERE PRODUTO_ID = 9920001");
		p.setTipoVenda(false);
		p.setTipoPromocao(true);
		p.setDataFim(UtilDate.strToDate("01/01/2030", "dd/MM/yyyy"));
		// With promotion prices selected, the row of SUCO UVA carries 3,99 instead of its sale
		// price.
		assertTrue(csv(p::gerarExcel).contains("009920001/001;SUCO UVA;3,99"));
	}

	@Test
	void impostoTotalIndefinido() throws Exception {
		RelImpostoTotal r = new RelImpostoTotal(con);
		r.setLoja(9801);
		// The only tax row of store 9801 has IMPOSTOTOTAL 0, which is what makes the product
		// appear here.
		assertTrue(r.existeDados());
		assertTrue(pdf(r, "cr19").matches("(?s).*9920001.*7890000000013.*SUCO UVA.*"));
		// A second barcode on package 2 must not replace the package-1 code in the report; finally
		// removes it even when the assertion fails, so other tests still see one barcode.
		TesteApp.sql("INSERT INTO AUTOMACAO (PRODUTO_ID, SEQ_EMBALAGEM, CODIGO_AUTOMACAO, DIGITO_AUTOMACAO) VALUES (9920001, 2, 789000000099, 1)");
		try {
			assertTrue(pdf(r, "cr19b").matches("(?s).*9920001.*7890000000013.*SUCO UVA.*"), "automation code of package 1 only");
		} finally {
			TesteApp.sql("DELETE FROM AUTOMACAO WHERE PRODUTO_ID = 9920001 AND SEQ_EMBALAGEM = 2");
		}
	}

	@Test
	void pesoSemPesoEComVenda() throws Exception {
		RelPeso r = new RelPeso(con);
		r.setFiltro((byte) 2);
		r.setMerc1(99);
		r.setAgrupamento((byte) 1);
		r.setOrdenarByCampo("PRODUTO_ID");
		// Filter 2 lists products under a SEM Peso heading, and this report pads codes to eight
		// digits (09920001/001).
		assertTrue(pdf(r, "cr21").matches("(?s).*SEM Peso.*99.*09920001/001\\s*7890000000013\\s*SUCO UVA\\s*GARRAFA/.*"));
		r.setFiltro((byte) 3);
		// Filter 3 with a date of 01/12/2029 lists the product, which has a statistics row on
		// 01/01/2030 at store 9801; filter 1 below does not list it.
		r.setData(UtilDate.strToDate("01/12/2029", "dd/MM/yyyy"));
		assertTrue(csv(r::gerarExcel).contains("09920001/001;7890000000013;SUCO UVA;"));
		r.setFiltro((byte) 1);
		assertFalse(csv(r::gerarExcel).contains("SUCO UVA"));
	}

	@Test
	void vouchersUsadosNaLojaPermitida() throws Exception {
		// Coupon 991501 of campaign 9915 is recorded as used at store 9801, POS 2, coupon 44, on
		// 05/01/2030 at 10:30; the operator's store access is removed first so the first criticar
		// must fail.
		TesteApp.sql("DELETE FROM CUPDESC_CUPOM_CONTROLE WHERE ID_CUPOM = '991501'", "DELETE FROM CUPDESC_CUPOM WHERE ID = '991501'",
				"DELETE FROM CUPDESC_CAMPANHA WHERE CODIGO = 9915", "DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = 9915",
				"INSERT INTO CUPDESC_CAMPANHA (CODIGO, DESCRICAO) VALUES (9915, 'NATAL')", "INSERT INTO CUPDESC_CUPOM (ID, CAMPANHA) VALUES (991501, 9915)",
				"INSERT INTO CUPDESC_CUPOM_CONTROLE (ID_CUPOM, SITUACAO, USO_DATA, USO_LOJA, USO_PDV, USO_CUPOM) VALUES (991501, 3, '2030-01-05 10:30', 9801, 2, 44)");
		// A connection of its own whose user is 9915, so the store-access check runs for that
		// operator.
		Conexao usuario = TesteApp.iniciar();
		usuario.setUsuario(9915);
		RelVoucher r = new RelVoucher(usuario);
		r.getData().setDataInicio(UtilDate.strToDate("05/01/2030", "dd/MM/yyyy"));
		r.getData().setDataFim(UtilDate.strToDate("05/01/2030", "dd/MM/yyyy"));
		r.criticar();
		assertTrue(r.getErros().getErro(), "store 9801 not released to the user");
		// ON CONFLICT DO NOTHING keeps an operator row left by an earlier run; granting store 9801
		// is what lets the second criticar pass.
		TesteApp.sql("INSERT INTO ACESSO_OPERADORES (CODIGO, NOME) VALUES (9915, 'CR15') ON CONFLICT DO NOTHING",
				"INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO, TIPO) VALUES (9915, 9801, 1)");
		r.criticar();
		assertFalse(r.getErros().getErro(), r.getErros().getMensagem());
		// Printing only after a clean criticar; the row shows the coupon id, the use date and time
		// and the campaign description.
		assertTrue(pdf(r, "cr15").matches("(?s).*991501\\s*05/01/2030\\s*10:30:00.*NATAL.*"));
		StringWriter s = new StringWriter();
		r.printReportCsv(new PrintWriter(s));
		assertTrue(s.toString().contains("991501"), s.toString());
	}

	@Test
	void casadinhaComProdutos() throws Exception {
		// Combo 9916 runs through February 2030 with situação 0, printed as ATIVO, and holds
		// product 9920001 with value 3.5.
		TesteApp.sql("DELETE FROM CASADINHA WHERE CODIGO = 9916", "DELETE FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = 9916",
				"INSERT INTO CASADINHA (CODIGO, DESCRICAO, DATAINICIAL, DATAFINAL, TIPO, SITUACAO) VALUES (9916, 'LEVE 2', '2030-02-01', '2030-02-28', 1, 0)",
				"INSERT INTO CASADINHA_PRODUTOS (CODIGOCASADINHA, CODIGOPRODUTO, TIPO, SEQUENCIA, VALOR) VALUES (9916, 9920001, 1, 1, 3.5)");
		RelCasadinha r = new RelCasadinha(con);
		r.getData().setCodigo(9916);
		r.getData().setDataInicio(UtilDate.strToDate("01/02/2030", "dd/MM/yyyy"));
		r.getData().setDataFim(UtilDate.strToDate("28/02/2030", "dd/MM/yyyy"));
		assertTrue(r.existData(RelCasadinha.CasadinhaEnum.CAPA));
		assertTrue(pdf(r, "cr16").matches("(?s).*9916.*LEVE 2.*ATIVO.*Origem ou orig.*9920001.*3,50.*"));
		StringWriter s = new StringWriter();
		r.printReportCsv(new PrintWriter(s));
		assertTrue(s.toString().contains("9916;LEVE 2;ATIVO;01/02/2030;28/02/2030;"), s.toString());
		// A period lying inside 01/02 to 28/02 must still find the combo.
		r.getData().setDataInicio(UtilDate.strToDate("10/02/2030", "dd/MM/yyyy"));
		r.getData().setDataFim(UtilDate.strToDate("20/02/2030", "dd/MM/yyyy"));
		assertTrue(r.existData(RelCasadinha.CasadinhaEnum.CAPA), "active through the whole period");
	}
}
