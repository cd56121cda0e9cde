/*
 * Tests the reports. Each test seeds its own product, store or section rows with a delete first,
 * runs one report class to PDF and/or CSV in memory, and searches the output text. PDFs are read
 * back as text through TesteGeral.textoPdf. CSVs are captured through a servlet response from
 * TesteGeral.resposta whose writer feeds a byte stream.
 */
package br.com.brivavel.visualstore.relatorio;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.relatorio.cadastro.produtosatacado.ProdutoAtacadoImpressao;
import br.com.brivavel.visualstore.relatorio.clisitef.RelClisitef;
import br.com.brivavel.visualstore.relatorio.produtosalterados.RelProdutosAlteradosPdv;
import br.com.maxicode.util.UtilDate;
import java.io.ByteArrayOutputStream;
import javax.servlet.http.HttpServletResponse;
import org.junit.jupiter.api.Test;

class RelatorioTest {

	/**
	 * Insert prefix for product 801 in the test store, type 1, sequence 1, with both promotion
	 * dates set. Callers append the snapshot DATA, the PRECO_VENDA and ")".
	 */
	private static final String PDV = "INSERT INTO PRODUTOS_PDV (LOJA, TIPO, PRODUTO_ID, SEQUENCIA, DESCRICAO_COMPLETA, DATA_INICIO_PROM, DATA_FIM_PROM, DATA, "
			+ "PRECO_VENDA) VALUES (" + TesteGeral.LOJA + ", 1, 801, 1, 'LEITE 1L', '1980-01-01', '1980-01-01', ";

	/** A product whose PDV price changed between two snapshots is listed with both prices (PDF and CSV). */
	@Test
	void produtosAlteradosNoPdv() throws Exception {
		// Two snapshots on consecutive days, priced 4.5 then 4.99, so the price-change comparison
		// has one product to list.
		TesteApp.sql("DELETE FROM PRODUTOS_PDV WHERE PRODUTO_ID = 801", PDV + "'2024-07-23', 4.5)", PDV + "'2024-07-24', 4.99)");
		RelProdutosAlteradosPdv r = new RelProdutosAlteradosPdv(TesteGeral.con());
		r.loja = TesteGeral.LOJA;
		r.dataanterior = UtilDate.strToDate("23/07/2024", "dd/MM/yyyy");
		r.datalistar = UtilDate.strToDate("24/07/2024", "dd/MM/yyyy");
		r.tipodataanterior = r.tipodatalistar = 1;
		// Only the sale-price flag is set. produtosAlteradosSemFlags leaves every flag false and
		// expects the same change to be left out.
		r.flagAltPrecoVenda = true;
		ByteArrayOutputStream pdf = new ByteArrayOutputStream(), csv = new ByteArrayOutputStream();
		r.Imprimir(pdf);
		String texto = TesteGeral.textoPdf(pdf.toByteArray());
		// The PDF prints prices with a decimal comma, so the new price 4.99 is searched as "4,99".
		assertTrue(texto.contains("LEITE 1L") && texto.contains("4,99"), texto);
		HttpServletResponse resp = TesteGeral.resposta(csv);
		r.gerarExcel(resp);
		// The writer is flushed before csv is read, so buffered text has reached the byte stream.
		resp.getWriter().flush();
		assertTrue(csv.toString().contains("LEITE 1L"), csv.toString());
	}

	/** A product without promotion dates (NULL) in both snapshots is listed in the CSV too. */
	@Test
	void produtosAlteradosSemDatasDePromocao() throws Exception {
		// The promotion columns are left out of the insert, so both snapshots carry no promotion
		// dates.
		String pdv = "INSERT INTO PRODUTOS_PDV (LOJA, TIPO, PRODUTO_ID, SEQUENCIA, DESCRICAO_COMPLETA, DATA, PRECO_VENDA) VALUES ("
				+ TesteGeral.LOJA + ", 1, 803, 1, 'PAO DE FORMA', ";
		TesteApp.sql("DELETE FROM PRODUTOS_PDV WHERE PRODUTO_ID = 803", pdv + "'2024-07-25', 6.5)", pdv + "'2024-07-26', 6.99)");
		RelProdutosAlteradosPdv r = new RelProdutosAlteradosPdv(TesteGeral.con());
		r.loja = TesteGeral.LOJA;
		r.dataanterior = UtilDate.strToDate("25/07/2024", "dd/MM/yyyy");
		r.datalistar = UtilDate.strToDate("26/07/2024", "dd/MM/yyyy");
		r.tipodataanterior = r.tipodatalistar = 1;
		r.flagAltPrecoVenda = true;
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		HttpServletResponse resp = TesteGeral.resposta(csv);
		r.gerarExcel(resp);
		resp.getWriter().flush();
		assertTrue(csv.toString().contains("PAO DE FORMA"), csv.toString());
	}

	/** With none of the change flags selected the report runs and lists no product. */
	@Test
	void produtosAlteradosSemFlags() throws Exception {
		String pdv = "INSERT INTO PRODUTOS_PDV (LOJA, TIPO, PRODUTO_ID, SEQUENCIA, DESCRICAO_COMPLETA, DATA, PRECO_VENDA) VALUES ("
				+ TesteGeral.LOJA + ", 1, 804, 1, 'SUCO 1L', ";
		TesteApp.sql("DELETE FROM PRODUTOS_PDV WHERE PRODUTO_ID = 804", pdv + "'2024-07-27', 3.5)", pdv + "'2024-07-28', 3.99)");
		RelProdutosAlteradosPdv r = new RelProdutosAlteradosPdv(TesteGeral.con());
		r.loja = TesteGeral.LOJA;
		r.dataanterior = UtilDate.strToDate("27/07/2024", "dd/MM/yyyy");
		r.datalistar = UtilDate.strToDate("28/07/2024", "dd/MM/yyyy");
		r.tipodataanterior = r.tipodatalistar = 1;
		// No change flag is set here, unlike the two tests above.
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		HttpServletResponse resp = TesteGeral.resposta(csv);
		r.gerarExcel(resp);
		resp.getWriter().flush();
		// The price changed from 3.5 to 3.99, yet with no flag the product must be absent.
		assertFalse(csv.toString().contains("SUCO 1L"), csv.toString());
	}

	/** Wholesale products of the user's stores, as PDF and CSV. */
	@Test
	void produtosAtacado() throws Exception {
		// Product 802 with one wholesale package row for the test store. Its start and end dates
		// span a whole year.
		TesteApp.sql("DELETE FROM PRODUTOS WHERE PRODUTO_ID = 802", "INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_COMPLETA) VALUES (802, 'REFRIGERANTE 2L')",
				"DELETE FROM EMBALAGEM_ATACADO WHERE PRODUTO_ID = 802", "INSERT INTO EMBALAGEM_ATACADO (LOJA, PRODUTO_ID, SEQUENCIA, TIPOVENDA, "
						+ "DTINICIO, DTFIM, TIPOPRECO) VALUES (" + TesteGeral.LOJA + ", 802, 1, 1, '2024-01-01', '2024-12-31', 0)");
		ProdutoAtacadoImpressao r = new ProdutoAtacadoImpressao();
		r.setConexao(TesteGeral.con());
		r.data.setUsuario(TesteApp.USUARIO);
		// Store range from LOJA to LOJA, so only the seeded store is read.
		r.data.setLojaIni(TesteGeral.LOJA);
		r.data.setLojaFim(TesteGeral.LOJA);
		ByteArrayOutputStream pdf = new ByteArrayOutputStream(), csv = new ByteArrayOutputStream();
		r.Imprimir(pdf);
		assertTrue(TesteGeral.textoPdf(pdf.toByteArray()).contains("REFRIGERANTE 2L"));
		r.gerarExcel(TesteGeral.resposta(csv));
		// Expected CSV row: store, a six-digit product code with the description, then a
		// three-digit sequence, separated by semicolons.
		assertTrue(csv.toString().contains("9001;000802 - REFRIGERANTE 2L;001;"), csv.toString());
	}

	/** CliSiTef parameters are printed as sections of an INI file. */
	@Test
	void parametrosClisitef() throws Exception {
		// Two rows for the same section and parameter: a general row (store 0, PDV 0) with 4096,
		// and a row for store 9001, PDV 2, with 5000.
		TesteApp.sql("DELETE FROM PARAMETROS_CLISITEF WHERE SECAO = 'GE44'",
				"INSERT INTO PARAMETROS_CLISITEF (SECAO, PARAMETRO, VALOR, LOJA, PDV) VALUES ('GE44', 'Porta', '4096', 0, 0), ('GE44', 'Porta', '5000', 9001, 2)");
		RelClisitef r = new RelClisitef(TesteGeral.con());
		assertTrue(r.existeDados());
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		r.Imprimir(pdf);
		String texto = TesteGeral.textoPdf(pdf.toByteArray());
		// Expects the section as an INI header in brackets, the store row's value 5000, and the
		// store number padded to five digits.
		assertTrue(texto.contains("[GE44]") && texto.contains("Porta = 5000") && texto.contains("Loja = 09001"), texto);
	}
}
