/*
 * Covers the older return registry (reasons, returns with product lines and their situations), the
 * bottle-return slip with its items and log entry, and the PDV transaction that lists, queries and
 * confirms vouchers. Tests save rows through the registry classes, then check them through the
 * classes' own query methods or through plain SQL read by TesteGeral.valor. The PDV test sends
 * pipe-separated requests built on a shared header and reads pipe-separated replies, whose first
 * field R carries a two-digit status.
 */
package br.com.brivavel.visualstore.devolucao;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.Devol;
import br.com.brivavel.visualstore.devolucao.cadastro.devolucao.Devolucao;
import br.com.brivavel.visualstore.devolucao.cadastro.devolucao.produtos.DevolucaoProdutos;
import br.com.brivavel.visualstore.devolucao.cadastro.motivos.DevolucaoMotivos;
import br.com.brivavel.visualstore.devolucao.transacao.Transacao;
import br.com.brivavel.visualstore.devolucao.vasilhame.VasilhameCapa;
import br.com.brivavel.visualstore.devolucao.vasilhame.VasilhameItem;
import br.com.brivavel.visualstore.devolucao.vasilhame.VasilhameLog;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import org.junit.jupiter.api.Test;

class DevolucaoTest {

	/**
	 * Saves a new return reason with the given description and returns its generated code; a
	 * refused save fails with its error text.
	 */
	private static short motivo(Conexao con, String descricao) {
		DevolucaoMotivos m = new DevolucaoMotivos(con, TesteApp.USUARIO);
		m.incluir();
		m.data.setDescricao(descricao);
		assertEquals(1, m.salvar(), m.data.erros.getMensagem());
		return m.data.getCodigo();
	}

	/** Return reasons are included, read back, edited and deleted under their permissions. */
	@Test
	void motivosIncluiEditaExclui() throws Exception {
		Conexao con = TesteGeral.con(21512, 21503, 21513, 21514);
		short codigo = motivo(con, "DEFEITO");
		DevolucaoMotivos m = new DevolucaoMotivos(con, TesteApp.USUARIO);
		assertTrue(m.editar(codigo));
		assertEquals("DEFEITO", m.buscaDescricao(codigo));
		m.data.setDescricao("AVARIA");
		assertEquals(1, m.salvar(), m.data.erros.getMensagem());
		assertEquals("AVARIA", m.buscaDescricao(codigo));
		// excluir returns the rows removed, 1 here, and existe then no longer finds the code.
		assertEquals(1, m.excluir(codigo));
		assertFalse(m.existe(codigo));
		// The code, already deleted, is asked for again through a connection opened without the
		// points above and with user 901; the call returns 0.
		assertEquals(0, new DevolucaoMotivos(TesteGeral.con(), 901).excluir(codigo));
	}

	/** An old-style return with one product line gets its value, and moves through its situations; a missing one is refused. */
	@Test
	void devolucaoComProdutoESituacoes() throws Exception {
		Conexao con = TesteGeral.con(21512, 21507, 21500, 21509, 21504, 21505, 21506);
		Devolucao d = new Devolucao(con, TesteApp.USUARIO);
		d.incluir();
		d.data.setMotivo(motivo(con, "TROCA"));
		d.data.setClienteCpfCnpj(String.valueOf(TesteGeral.CPF));
		d.data.setDesconto(1);
		// salvar returns a positive value on success and fills in the generated code used below.
		assertTrue(d.salvar() > 0, d.data.erros.getMensagem());
		DevolucaoProdutos p = new DevolucaoProdutos(con, TesteApp.USUARIO);
		p.incluir();
		p.data.setCodigo(d.data.getCodigo());
		p.data.setCodigoProduto(501);
		p.data.setQuantidade((short) 2);
		p.data.setPrecoUnitario(5.5f);
		assertTrue(p.salvar() > 0, p.data.erros.getMensagem());
		d.atualizaValorDevolucao();
		// 2 × 5.5 = 11 of products, less the discount of 1, gives 10.
		assertEquals(10, d.data.getValorDevolucao(), 0.001);
		d.data.setDesconto(0.53f);
		// With a single line, ratear puts the whole 0.53 on it; the header keeps 11 as products
		// value and 11 − 0.53 = 10.47 as return value.
		d.ratear();
		assertEquals(0.53, Double.parseDouble(TesteGeral.valor("SELECT DESCRATEADO FROM DEVOLUCAO_PRODUTOS WHERE CODIGO = " + d.data.getCodigo())), 0.001);
		assertEquals("11|10.47", TesteGeral.valor("SELECT VALORPRODUTOS || '|' || VALORDEVOLUCAO FROM DEVOLUCAO WHERE CODIGO = " + d.data.getCodigo()));
		// Each situation call takes the code, a date, two shorts and an int, returns a positive
		// value on success and 0 otherwise, and leaves the reason in data.erros.
		assertTrue(d.situacaoEmUso(d.data.getCodigo(), UtilDate.now(), (short) 1, (short) 2, 3) > 0, d.data.erros.getMensagem());
		assertTrue(d.situacaoLancada(d.data.getCodigo()) > 0, d.data.erros.getMensagem());
		// After the two calls above, situacaoUtilizada returns 0 for this return and the header's
		// SITUACAO reads 0.
		assertEquals(0, d.situacaoUtilizada(d.data.getCodigo(), UtilDate.now(), (short) 1, (short) 2, 3));
		assertEquals("0", TesteGeral.valor("SELECT SITUACAO FROM DEVOLUCAO WHERE CODIGO = " + d.data.getCodigo()));
		// The row count is taken before the calls on a code that does not exist, to show they
		// insert nothing.
		String linhas = TesteGeral.valor("SELECT COUNT(*) FROM DEVOLUCAO");
		assertEquals(0, d.situacaoEmUso(987654, UtilDate.now(), (short) 1, (short) 2, 3));
		assertEquals(0, d.situacaoLancada(987654));
		assertEquals(0, d.situacaoUtilizada(987654, UtilDate.now(), (short) 1, (short) 2, 3));
		assertEquals(0, d.situacaoCancelada(987654, UtilDate.now(), (short) 1, (short) 2, 3));
		// This message is the one left by the last call, situacaoCancelada.
		assertEquals("Devolução não cadastrada.", d.data.erros.getMensagem());
		assertEquals(linhas, TesteGeral.valor("SELECT COUNT(*) FROM DEVOLUCAO"));
	}

	/** A bottle slip gets its code and 16-digit barcode, its items, and its store event. */
	@Test
	void vasilhameCapaItensELog() throws Exception {
		Conexao con = TesteGeral.con();
		// Product 601 and its store price of 12.5 are recreated so that getPreco has a known value
		// to read.
		TesteApp.sql("DELETE FROM PRODUTOS WHERE PRODUTO_ID = 601", "INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_REDUZIDA, DESCRICAO_COMPLETA, TIPOVASILHAME) VALUES (601, 'GARRAFAO', 'GARRAFAO 20L', 1)",
				"DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 601",
				"INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA) VALUES (601, 1, " + TesteGeral.LOJA + ", 12.5)");
		VasilhameCapa capa = new VasilhameCapa(con, TesteApp.USUARIO);
		capa.incluir();
		capa.data.setLoja(TesteGeral.LOJA);
		capa.data.setDataCriacao(UtilDate.now());
		// salvar assigns the slip code and the barcode, which must be 16 characters long and start
		// with the asserted prefix.
		assertEquals(1, capa.salvar(), capa.getErros().getMensagem());
		int codigo = capa.data.getCodigoCapa();
		assertEquals(16, capa.data.getCodigoBarra().length());
		assertTrue(capa.data.getCodigoBarra().startsWith("9001"));
		VasilhameItem item = new VasilhameItem(con);
		item.data.setCodigoCapa(codigo);
		item.data.setCodigoProduto(601);
		item.data.setQuantidade(3);
		assertEquals(1, item.salvar(), item.getErros().getMensagem());
		// getPreco takes the product and store as strings and reads the 12.5 inserted above.
		assertEquals(12.5, item.getPreco("601", String.valueOf(TesteGeral.LOJA)), 0.001);
		// Both listings, by slip and by slip and store, return the single item with its quantity
		// of 3.
		assertEquals(3, item.getListaCapa(codigo).get(0).getQuantidade());
		assertEquals(3, item.getVasilhamesLoja(codigo, TesteGeral.LOJA).get(0).getQuantidade());
		VasilhameLog log = new VasilhameLog(con, TesteApp.USUARIO);
		log.incluir();
		log.data.setLoja(TesteGeral.LOJA);
		log.data.setData(UtilDate.now());
		log.data.setHora(UtilDate.now());
		// The slip code fills the slip number, coupon event and slip reference of the log entry.
		log.data.setNumCapa(codigo);
		log.data.setEventoCupom(codigo);
		log.data.setCodVasilhameCapa(codigo);
		assertEquals(1, log.salvar(), log.getErros().getMensagem());
		// excluir without arguments removes the log entry just saved and returns 1.
		assertEquals(1, log.excluir());
		capa.editar(codigo);
		assertEquals(TesteGeral.LOJA, capa.data.getLoja());
	}

	/** The PDV lists a customer's vouchers (POST to the page), takes one (consulta), confirms it, and gets errors coded. */
	@Test
	void pdvConsultaEConfirmaVoucher() throws Exception {
		Devol d = new Devol(TesteGeral.con(21820), TesteApp.USUARIO);
		d.incluir();
		d.data.setLoja(TesteGeral.LOJA);
		d.data.setClienteCPFCNPJ(98765432100L);
		d.data.setSituacao((byte) 1);
		d.data.setValorDevolucao(25.5);
		// Earlier vouchers of this customer move to situation 4 before the new one is saved, so
		// the update cannot touch it; the client row is added only if absent.
		TesteApp.sql("INSERT INTO NFCE_CLIENTES (CPF, NOME) VALUES (98765432100, 'OUTRO') ON CONFLICT DO NOTHING",
				"UPDATE DEVOL SET SITUACAO = 4 WHERE CLIENTE_CPF_CNPJ = 98765432100");
		assertEquals(1, d.salvar(), d.getErros().getMensagem());
		new Transacao();
		TesteGeral.conf();
		// Shared request header (store, two fields, user, operator name, today's date and a time,
		// each ended by a pipe), followed by the request body.
		String cab = TesteGeral.LOJA + "|2|123|" + TesteApp.USUARIO + "|OPERADOR|" + UtilDate.format(UtilDate.now(), "dd/MM/yyyy") + "|10:00:00|";
		// The list request goes as a POST to the page, the other requests through
		// Transacao.executar; a good reply starts R|00|OK and lists each voucher as a D line with
		// its code.
		String lista = TesteGeral.post("devolucao/transacao", "devolucao_consulta_lista", cab + "98765432100");
		assertTrue(lista.startsWith("R|00|OK|") && lista.contains("D|" + d.data.getCodigo() + "|"), lista);
		// The consultation returns the value in cents: 25.5 gives C|2550.
		assertTrue(new Transacao().executar("devolucao_consulta", cab + d.data.getCodigo() + "|0").contains("C|2550"));
		// Confirming with the full 25.50 moves the voucher to situation 3; a second confirmation
		// of the same voucher is refused with status 25.
		assertTrue(new Transacao().executar("devolucao_confirmacao", cab + d.data.getCodigo() + "|25.50").startsWith("R|00|"));
		assertEquals("3", TesteGeral.valor("SELECT SITUACAO FROM DEVOL WHERE CODIGO = " + d.data.getCodigo()));
		assertTrue(new Transacao().executar("devolucao_confirmacao", cab + d.data.getCodigo() + "|25.50").startsWith("R|25|SITUACAO INVALIDA"));
		// A header whose store field is not a number gives status 21.
		assertTrue(new Transacao().executar("devolucao_consulta", "X|2|123|9|A|01/01/2024|10:00:00|1|0").startsWith("R|21|"));
	}
}
