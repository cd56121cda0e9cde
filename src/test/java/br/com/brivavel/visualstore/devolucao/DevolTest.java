/*
 * Exercises the return-voucher module against the database. Each test builds a voucher header
 * through novaDevol or Devol, adds lines through item, the sale-coupon import or the bonus list,
 * and then checks totals, discount splits, validity rules and printed PDFs, reading rows back with
 * plain SQL. Headers and lines are linked only by the voucher code that salvar generates, so lines
 * can be added only after the header is saved. Only the first test deletes its voucher, so
 * assertions filter by the new code rather than relying on counts.
 */
package br.com.brivavel.visualstore.devolucao;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.Devol;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.DevolBonificado;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.lista.bonificado.DevolBonificadoProduto;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.log.DevolLog;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.DevolValeTroca;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao.DevolCNF;
import java.io.ByteArrayOutputStream;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.cupom.DevolCupom;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.cupom.DevolCupomItem;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.produtos.DevolProdutos;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;
import br.com.maxicode.util.UtilDate;
import java.util.Date;
import org.junit.jupiter.api.Test;

class DevolTest {

	/** A return voucher is included, read back, edited and deleted. */
	@Test
	void devolIncluiEditaExclui() throws Exception {
		Devol d = new Devol(TesteGeral.con(21820), TesteApp.USUARIO);
		d.incluir();
		d.data.setLoja(TesteGeral.LOJA);
		d.data.setMotivo((short) 1);
		d.data.setClienteCPFCNPJ(TesteGeral.CPF);
		// salvar returns 1 on success; the error text becomes the assertion message, so a refused
		// save shows its reason.
		assertEquals(1, d.salvar(), d.getErros().getMensagem());
		int codigo = d.data.getCodigo();
		// A fresh Devol is built so that editar reads the row back from the database instead of
		// reusing the data just saved.
		d = new Devol(TesteGeral.con(21820), TesteApp.USUARIO);
		d.editar(codigo);
		assertEquals(TesteGeral.CPF, d.data.getClienteCPFCNPJ());
		d.data.setObservacao("troca");
		assertEquals(1, d.salvar(), d.getErros().getMensagem());
		// The constructor without a user is enough here, since criticar is expected to find no
		// errors on the edited voucher.
		Devol s = new Devol(d.getConexao());
		s.editar(codigo);
		s.criticar();
		assertFalse(s.getErros().getErro(), s.getErros().getMensagem());
		// excluir takes a short, so the generated int code is narrowed here.
		d.excluir((short) codigo);
		assertFalse(d.existe());
	}

	/**
	 * Creates and saves a header for the test store and customer, and returns it with its
	 * generated code; the save result is not asserted.
	 */
	private static Devol novaDevol() throws Exception {
		Devol d = new Devol(TesteGeral.con(21820), TesteApp.USUARIO);
		d.incluir();
		d.data.setLoja(TesteGeral.LOJA);
		d.data.setClienteCPFCNPJ(TesteGeral.CPF);
		d.salvar();
		return d;
	}

	/**
	 * Adds one loose line to voucher codigo and derives both the product code and the sequential
	 * from the price: item(c, 10, 1) saves product 110 at sequential 10. That is why later queries
	 * select SEQUENCIAL = 10 or 20, and why lines in one voucher need different prices.
	 */
	private static void item(int codigo, double preco, double qtd) throws Exception {
		DevolProdutos p = new DevolProdutos(TesteGeral.con(), TesteApp.USUARIO, 60);
		p.incluir(codigo);
		p.data.setCodigoProduto(100 + (long) preco);
		p.data.setSequencial((short) preco);
		p.data.setPrecoUnitario(preco);
		p.data.setQuantidade(qtd);
		p.atualizaPreco();
		assertEquals(1, p.salvar(), p.getErros().getMensagem());
	}

	/** Loose lines get their price and signature; the header discount is split in cents. */
	@Test
	void produtosRateioDoDesconto() throws Exception {
		Devol d = novaDevol();
		int c = d.data.getCodigo();
		item(c, 10, 1);
		item(c, 20, 1);
		// 10 × 1 + 20 × 1 = 30 for the two lines.
		assertEquals(30, DevolProdutos.getValorProdutos(d.getConexao(), c, TesteApp.USUARIO, 60), 0.001);
		d.data.setDesconto(1);
		// The header value is the products less the discount: 30 − 1 = 29.
		d.atualizaValorDevolucao();
		assertEquals(29, d.data.getValorDevolucao(), 0.001);
		// ratear spreads the header discount over the lines in cents; the test expects 0.34 on the
		// 10.00 line, more than the 0.33 that 1 × 10 / 30 would round to, and a signature on the
		// 20.00 line.
		d.ratear();
		assertEquals("0.34", TesteGeral.valor("SELECT DESCRATEADO FROM DEVOL_PRODUTOS WHERE CODIGO = " + c + " AND SEQUENCIAL = 10"));
		assertNotNull(TesteGeral.valor("SELECT ASSINATURA FROM DEVOL_PRODUTOS WHERE CODIGO = " + c + " AND SEQUENCIAL = 20"));
		DevolProdutos p = new DevolProdutos(d.getConexao(), TesteApp.USUARIO, 60);
		// Once the 10.00 line is removed, only the 20.00 line is left, so the whole 0.29 discount
		// lands on it.
		p.excluir(c, (short) 10);
		assertEquals(20, DevolProdutos.getValorProdutos(d.getConexao(), c, TesteApp.USUARIO, 60), 0.001);
		d.data.setDesconto(0.29);
		d.atualizaValorDevolucao();
		d.ratear();
		assertEquals("0.29", TesteGeral.valor("SELECT DESCRATEADO FROM DEVOL_PRODUTOS WHERE CODIGO = " + c + " AND SEQUENCIAL = 20"));
	}

	/** After the split the header keeps the items' sum as products value and the adjusted total as return value. */
	@Test
	void rateioGravaTotaisDaCapa() throws Exception {
		Devol d = novaDevol();
		int c = d.data.getCodigo();
		item(c, 10, 1);
		item(c, 20, 1);
		d.data.setDesconto(1);
		d.data.setAcrescimo(0.5);
		d.atualizaValorDevolucao();
		// VALORPRODUTOS keeps the plain sum of 30, while VALORDEVOLUCAO stores 30 − 1 + 0.5 =
		// 29.5.
		d.ratear();
		assertEquals(30, Double.parseDouble(TesteGeral.valor("SELECT VALORPRODUTOS FROM DEVOL WHERE CODIGO = " + c)), 0.001);
		assertEquals(29.5, Double.parseDouble(TesteGeral.valor("SELECT VALORDEVOLUCAO FROM DEVOL WHERE CODIGO = " + c)), 0.001);
	}

	/** A sale coupon's line is imported into a return with the quantity still returnable. */
	@Test
	void importaItemDoCupom() throws Exception {
		Devol d = novaDevol();
		// Sale coupon key (store, sale date, PDV 3, coupon 777), reused by both inserts.
		String chave = TesteGeral.LOJA + ", '2024-03-01', 3, 777";
		// Rows from earlier runs are deleted first, so the coupon and its single item start fresh
		// with the full quantity of 3 still returnable.
		TesteApp.sql("DELETE FROM DEVOL_PRODUTOS WHERE COO = 777", "DELETE FROM VM_LOG.TOTAL_CUPOM WHERE NUM_CUPOM = 777",
				"DELETE FROM VM_LOG.ITEM_VENDA WHERE NUM_CUPOM = 777",
				"INSERT INTO VM_LOG.TOTAL_CUPOM (LOJA, DATA, NUM_PDV, NUM_CUPOM, CPFCNPJCLIENTE) VALUES (" + chave + ", " + TesteGeral.CPF + ")",
				"INSERT INTO VM_LOG.ITEM_VENDA (LOJA, DATA, NUM_PDV, NUM_CUPOM, SEQUENCIAL, COD_INTERNO, QUANTIDADE, PRECO_VENDA, PRECO_TOTAL, DESCONTO) VALUES ("
						+ chave + ", 1, 501, 3, 5, 15, 1.5)");
		Date dia = UtilDate.strToDate("01/03/2024", "dd/MM/yyyy");
		DevolCupom cupom = new DevolCupom(d.getConexao(), d.data.getCodigo(), TesteGeral.LOJA, dia, 3, 777);
		DevolCupomItem item = cupom.consultaItens(UtilDate.strToDate("01/01/2024", "dd/MM/yyyy")).get((short) 1);
		assertEquals(3, item.getQuantidadeRestante(), 0.001);
		item.setQuantidadeDevolver(2);
		// salvarItem writes the line into DEVOL_PRODUTOS, with a net price taken from the coupon
		// item: (15 − 1.5) / 3 = 4.5 per unit, times the 2 returned = 9.
		assertEquals(1, cupom.salvarItem(item, true), cupom.erros.getMensagem());
		assertEquals("9", TesteGeral.valor("SELECT PRECOLIQUIDO FROM DEVOL_PRODUTOS WHERE COO = 777 AND CODIGO = " + d.data.getCodigo()));
		// The returnable quantity now deducts what this return took: 3 − 2 = 1.
		assertEquals(1, cupom.consultaItens(UtilDate.strToDate("01/01/2024", "dd/MM/yyyy")).get((short) 1).getQuantidadeRestante(), 0.001);
		// A coupon with no rows gives null, not an empty map.
		assertNull(new DevolCupom(d.getConexao(), d.data.getCodigo(), TesteGeral.LOJA, dia, 3, 778).consultaItens(dia));
	}

	/** Bonus-list products of a return are saved (insert, then update) and priced from the list. */
	@Test
	void produtosDaListaBonificada() throws Exception {
		Devol d = novaDevol();
		TesteApp.sql("DELETE FROM PRODUTOS WHERE PRODUTO_ID IN (501, 502)", "INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_REDUZIDA) VALUES (501, 'AGUA 500ML'), (502, 'SUCO')",
				TesteGeral.novo("BONIFICACAO (CODIGO, DESCRICAO)", "9001, 'LISTA TESTE'", "CODIGO = 9001"),
				"DELETE FROM BONIFICACAO_PRODUTO WHERE CODIGO = 9001",
				"INSERT INTO BONIFICACAO_PRODUTO (CODIGO, PRODUTO_ID, LOJA, PRECO) VALUES (9001, 501, " + TesteGeral.LOJA + ", 2.5)");
		DevolBonificadoProduto b = new DevolBonificadoProduto(d.getConexao());
		b.data.setCodDevol(d.data.getCodigo());
		b.data.setCodBonificacao(9001);
		b.data.setProdutoId(501);
		b.data.setQuantidade(2);
		assertEquals(1, b.salvar(), b.getErros().getMensagem());
		// The second save updates the same product, so quantity 4 replaces 2 and the list value is
		// 4 × 2.5 = 10.
		b.data.setQuantidade(4);
		assertEquals(1, b.salvar(), b.getErros().getMensagem());
		assertEquals(10, DevolBonificado.getValorProdutos(d.getConexao(), d.data.getCodigo()), 0.001);
		assertEquals(9001, b.consultaCodBonificacao(d.data.getCodigo()));
		assertEquals("LISTA TESTE", b.getDescricaoLista(9001));
		// Product 502 exists but is not in list 9001, so salvar returns 0 and the message says
		// why.
		b.data.setProdutoId(502);
		assertEquals(0, b.salvar());
		assertTrue(b.getErros().getMensagem().contains("não pertence"));
	}

	/** A log entry of situation 1 dates the voucher; from the PDV an older one is out of its validity. */
	@Test
	void logDataAValidadeNoPdv() throws Exception {
		Devol d = novaDevol();
		DevolLog log = new DevolLog(d.getConexao());
		log.incluir();
		log.data.setDevolucao(d.data.getCodigo());
		log.data.setSituacao((byte) 1);
		log.data.setData(UtilDate.addDiasData(UtilDate.now(), -61));
		assertEquals(1, log.salvar(), log.getErros().getMensagem());
		// The third argument builds the voucher in its PDV mode, where criticar rejects the log
		// entry dated 61 days back.
		Devol pdv = new Devol(d.getConexao(), TesteApp.USUARIO, true);
		pdv.editar(d.data.getCodigo());
		pdv.criticar();
		assertTrue(pdv.getErros().getMensagem().contains("Fora do prazo"), pdv.getErros().getMensagem());
	}

	/** The voucher of a return is a PDF with the store, its value and the products. */
	@Test
	void valeTrocaPdf() throws Exception {
		Devol d = novaDevol();
		item(d.data.getCodigo(), 12, 1);
		d.atualizaValorDevolucao();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The printer takes the connection, the header data and the voucher's parameters; the
		// single 12 × 1 line gives the R$ 12,00 value.
		new DevolValeTroca(d.getConexao(), d.data, d.paramDevol).imprimir(TesteGeral.resposta(out));
		String texto = TesteGeral.textoPdf(out.toByteArray());
		assertTrue(texto.contains("VALE-TROCA") && texto.contains("R$ 12,00") && texto.contains("9001 - LOJA TESTE"), texto);
	}

	/** A bonus return prints the bonus voucher, not the exchange voucher. */
	@Test
	void bonificadoImprimeValeBonificado() throws Exception {
		Devol d = novaDevol();
		// Only the code and store are set on the bonus return, and nothing is saved under
		// DevolBonificado before printing.
		DevolBonificado b = new DevolBonificado(d.getConexao());
		b.data.setCodigo(d.data.getCodigo());
		b.data.setLoja(TesteGeral.LOJA);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The same DevolValeTroca printer receives the bonus return's data and parameters; the
		// bonus heading is expected instead of the exchange one.
		new DevolValeTroca(b.getConexao(), b.data, b.paramDevol).imprimir(TesteGeral.resposta(out));
		String texto = TesteGeral.textoPdf(out.toByteArray());
		assertTrue(texto.contains("VALE-BONIFICADO"), texto);
	}

	/** The receipt-printer voucher is filled from the layout file and written as a PDF. */
	@Test
	void cupomNaoFiscalDoLayout() throws Exception {
		Devol d = novaDevol();
		new Devol(d.getConexao());
		// The layout file must exist before DevolCNF reads it.
		assertTrue(ParamBsp1001.fileLayoutCupom.exists());
		// 2 × 7 = 14, the 14,00 expected in the printed text.
		item(d.data.getCodigo(), 7, 2);
		d.atualizaValorDevolucao();
		DevolCNF cnf = new DevolCNF(d.getConexao(), (byte) 0, d.data.getCodigo(), (byte) 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TesteGeral.conf();
		cnf.imprimir(TesteGeral.resposta(out));
		String texto = TesteGeral.textoPdf(out.toByteArray());
		assertTrue(texto.contains("VALE-TROCA") && texto.contains("14,00"), texto);
	}
}
