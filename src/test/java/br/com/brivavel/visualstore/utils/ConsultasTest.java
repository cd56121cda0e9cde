/*
 * Tests the lookups for returns, PAF/log and treasury. produto seeds one product with its package,
 * barcode, store price and tax code, and the tests then query it through Auxiliar, AutomacaoFast
 * and FuncoesFX.
 */
package br.com.brivavel.visualstore.utils;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.devolucao.util.Auxiliar;
import org.junit.jupiter.api.Test;

class ConsultasTest {

	private static void produto() throws Exception {
		TesteGeral.con();
		// Deletes product 701 everywhere first. Tax code 91 is inserted only if absent, since
		// other data may already hold it.
		TesteApp.sql("DELETE FROM PRODUTOS WHERE PRODUTO_ID = 701", "DELETE FROM EMBALAGEM WHERE PRODUTO_ID = 701",
				"DELETE FROM AUTOMACAO WHERE PRODUTO_ID = 701", "DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 701",
				"INSERT INTO PRODUTOS (PRODUTO_ID, DIGITO_ID, DESCRICAO_COMPLETA, ALIQUOTA, FABRICACAO_PROPRIA) VALUES (701, 3, 'CAFE 500G', 91, 1)",
				"INSERT INTO EMBALAGEM (PRODUTO_ID, SEQUENCIA, DESCRICAO, QTD_PRODUTO) VALUES (701, 1, 'PACOTE', 1)",
				"INSERT INTO AUTOMACAO (CODIGO_AUTOMACAO, DIGITO_AUTOMACAO, PRODUTO_ID, SEQ_EMBALAGEM) VALUES (789100000701, 5, 701, 1)",
				"INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA) VALUES (701, 1, " + TesteGeral.LOJA + ", 15.9)",
				"INSERT INTO ALIQUOTAS (CODIGO, DESCRICAO, PERCENTUAL, TIPO) VALUES (91, 'ICMS 18', 18, 'T') ON CONFLICT DO NOTHING");
	}

	/** The returns' lookups find product, package, tax and store from a barcode. */
	@Test
	void auxiliarDevolucao() throws Exception {
		produto();
		// Barcode 789100000701 with its digit 5, as seeded in AUTOMACAO.
		Auxiliar.Automacao a = Auxiliar.getProdutoAutomacao(789100000701L, (byte) 5);
		assertTrue(a.isExiste() && a.getProduto().isExiste());
		assertEquals("CAFE 500G", a.getProduto().getDescricao());
		assertEquals("PACOTE", a.getEmbalagem().getDescricao());
		assertEquals(18, a.getProduto().getAliquota().getPercentual(), 0.001);
		// The product is stored with digit 3, so asking with digit 4 finds nothing.
		assertFalse(Auxiliar.getProduto(701, (byte) 4).isExiste());
		assertTrue(Auxiliar.existeAliquota(91));
		assertEquals("LOJA TESTE", Auxiliar.getLoja(TesteGeral.LOJA));
	}

	/** The returns' package lookup keeps a fractional quantity. */
	@Test
	void auxiliarEmbalagemFracionada() throws Exception {
		produto();
		// Changes the package quantity to 0.5 after seeding, using bound parameters.
		TesteApp.iniciar().executeSQL("UPDATE EMBALAGEM SET QTD_PRODUTO = ? WHERE PRODUTO_ID = ?", 0.5, 701);
		// 0.5 must survive, so the quantity is not read as an integer.
		assertEquals(0.5, Auxiliar.getProdutoEmbalagem(701, (short) 1).getQtdProduto(), 0.001);
	}

	/** The PAF/log lookup gives product, store package price and tax by barcode. */
	@Test
	void automacaoFast() throws Exception {
		produto();
		AutomacaoFast f = new AutomacaoFast(TesteApp.iniciar());
		// The price 15.9 comes from the store's package row, not from the product.
		AutomacaoFast.Automacao a = f.getProdutoAutomacao(789100000701L, TesteGeral.LOJA);
		assertTrue(a.isExiste());
		assertTrue(a.getProduto().isProducaoPropria());
		assertEquals(15.9, a.getEmbalagem().getPrecoVenda(), 0.001);
		assertEquals(TesteGeral.LOJA, a.getEmbalagem().getLoja());
		// A barcode that was never seeded gives a result marked as not found.
		assertFalse(f.getProdutoAutomacao(1L, TesteGeral.LOJA).isExiste());
		TesteApp.iniciar().executeSQL("UPDATE EMBALAGEM SET QTD_PRODUTO = ? WHERE PRODUTO_ID = ?", 0.5, 701);
		// The same AutomacaoFast object must return the updated quantity.
		assertEquals(0.5, f.getProdutoAutomacao(789100000701L, TesteGeral.LOJA).getEmbalagem().getQtdProduto(), 0.001);
	}

	/** Treasury lookups: the user's store filter, names, the stores of CST_LOJAS and a CMC7 split. */
	@Test
	void funcoesFX() throws Exception {
		TesteGeral.con();
		assertEquals("LOJA TESTE", FuncoesFX.getLojas().get(TesteGeral.LOJA));
		// For the test user the filter lists the user's stores, which include 9001.
		assertTrue(FuncoesFX.getFiltroLoja("LOJA", TesteApp.USUARIO).matches("LOJA IN \\(.*9001.*\\)"));
		// For user 999999 the filter is the open condition "LOJA >= 0".
		assertEquals("LOJA >= 0", FuncoesFX.getFiltroLoja("LOJA", 999999));
		assertEquals("TESTE", FuncoesFX.getNomeOperador(TesteApp.USUARIO).trim());
		// The fourth element of the split is "237", the first three digits of the first block.
		assertEquals("237", FuncoesFX.splitCMC7("23733911", "0180001245", "300000124305")[3]);
	}
}
