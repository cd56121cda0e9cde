/*
 * Covers price and promotion registrations. These are per-customer prices, wholesale lists,
 * immediate store price changes, wholesale promotions by product and by merchandise level, flash
 * promotions, and container-exchange promotions with their PDF report. Each test seeds the store
 * rows and operator-store access it needs, then runs incluir, salvar, editar and excluir as a
 * screen would. It checks counts, the erros flag and rows read back with val. Some tests remove
 * the access to store 901 before saving, to show that the save is refused without it.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static br.com.brivavel.visualstore.cadastro.TesteProduto.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.preco.promocaocliente.PrecoDiferenciado;
import br.com.brivavel.visualstore.cadastro.precoatacado.*;
import br.com.brivavel.visualstore.cadastro.precoimediato.PrecoImediato;
import br.com.brivavel.visualstore.cadastro.promatacado.PromAtacado;
import br.com.brivavel.visualstore.cadastro.promatacado.lojas.PromAtacadoLoja;
import br.com.brivavel.visualstore.cadastro.promatacado.produtos.PromAtacadoProduto;
import br.com.brivavel.visualstore.cadastro.promatacadomerc.*;
import br.com.brivavel.visualstore.cadastro.promrelampago.*;
import br.com.brivavel.visualstore.cadastro.promvasilhame.*;
import br.com.brivavel.visualstore.log.relatorio.TesteRelatorio;
import br.com.maxicode.util.UtilDate;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** Prices and promotions, started the way their screens start them. */
class PrecoPromocaoTest {
	/**
	 * Links the test user to store 901 with TIPO 1. ON CONFLICT DO NOTHING lets several tests add
	 * it without failing.
	 */
	static final String ACESSO = "INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO, TIPO) VALUES (" + USUARIO + ", 901, 1) ON CONFLICT DO NOTHING";

	@Test
	void precoDiferenciadoDeClienteDoDigger() throws Exception {
		sql("INSERT INTO CSTAV_CLIENTES VALUES (901, 'CLIENTE'), (902, 'CLIENTE 2') ON CONFLICT DO NOTHING");
		PrecoDiferenciado p = new PrecoDiferenciado(con());
		for (int cliente : new int[] { 901, 902 }) {
			p.incluir();
			p.data.setIdCliente(cliente);
			p.data.setIdProduto(7);
			// Both customers get the same product 7 at the same price.
			p.data.setPreco(9.9);
			p.salvar();
			ok(p.data.erros);
		}
		// This is the id of the last promotion saved, the one for customer 902.
		int id = p.data.getIdPromocao();
		p.editar(id);
		assertEquals(9.9, p.data.getPreco());
		p.excluir();
		p.editar(id);
		// After the delete, editar of the same id flags an error.
		assertTrue(p.data.erros.getErro());
	}

	@Test
	void listaDeAtacado() throws Exception {
		sql(LOJA);
		AtacadoCapa c = new AtacadoCapa(con());
		c.incluir();
		c.data.setDescricao("LISTA");
		c.salvar();
		int cod = c.data.getCodigoCapa();
		AtacadoItens i = new AtacadoItens(con());
		// Right after the header is saved, retornaCodigo is expected to give cod + 1.
		assertEquals(cod + 1, i.retornaCodigo());
		for (int q : new int[] { 10, 12 }) {
			i.incluir();
			i.data.setCodigoCapa(cod);
			i.data.setProdutoId(7);
			i.data.setQtde01(q);
			i.salvar();
		}
		// Product 7 is saved with quantities 10 and then 12, but only one row exists, so the
		// second save does not add a row.
		assertEquals("1", val("SELECT COUNT(*) FROM PRECO_ATACADO_ITENS WHERE CODIGO_CAPA = " + cod));
		i.incluir();
		i.data.setCodigoCapa(cod);
		i.data.setProdutoId(8);
		i.salvar();
		new AtacadoItens(con()).excluir(cod, 1);
		// Deleting item 1 through a fresh object leaves only product 8, so item 1 was product 7's
		// row.
		assertEquals("8", val("SELECT STRING_AGG(PRODUTO_ID::text, ' ') FROM PRECO_ATACADO_ITENS WHERE CODIGO_CAPA = " + cod));
		i.verificarPAIFILHO(true);
		assertTrue(i.data.erros.getErro());
		AtacadoLoja l = new AtacadoLoja(con());
		for (int lj : new int[] { 9999, 901 }) {
			l.incluir();
			l.data.setCodigo(cod);
			l.data.setLoja(lj);
			assertEquals(1, l.salvar());
		}
		// Both saves return 1, yet only store 901 is expected to exist afterwards.
		assertFalse(l.existe(cod, 9999));
		c.atualizar(cod + 1000, LOG);
		// An unknown header code flags an error. The real code then sets status 1.
		assertTrue(c.data.erros.getErro());
		c.atualizar(cod, LOG);
		assertEquals(1, c.data.getStatus());
		c.excluir(cod);
		// The UNION returns null only when neither the items table nor the stores table keeps a
		// row for the list.
		assertNull(val("SELECT 1 FROM PRECO_ATACADO_ITENS WHERE CODIGO_CAPA = " + cod + " UNION SELECT 1 FROM PRECO_ATACADO_LOJA WHERE CODIGO_CAPA = " + cod));
	}

	@Test
	void precoImediatoDaEmbalagemNaLoja() throws Exception {
		// Store 901's change sequence starts at 4, and the packaging starts at price 5.0 with
		// ALTERADO 0. The user's access to store 901 is removed so the first save is refused.
		sql(LOJA, "DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901909", "UPDATE LOJAS SET SEQ_ALT_PROD = 4 WHERE CODIGO = 901",
				"INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA, ALTERADO) VALUES (901909, 1, 901, 5.0, 0)",
				"DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + USUARIO + " AND CODIGO = 901");
		PrecoImediato p = new PrecoImediato(con(), LOG);
		p.editar(901909, (byte) 1, 901);
		p.data.setPrecoVenda(6.5);
		p.salvar();
		assertTrue(p.data.erros.getErro());
		sql(ACESSO);
		p.salvar();
		ok(p.data.erros);
		// "6.5 1 5" is the new price, ALTERADO set to 1, and the store sequence raised from 4 to
		// 5.
		assertEquals("6.5 1 5", val("SELECT PRECO_VENDA || ' ' || ALTERADO || ' ' || SEQ_ALT_PROD FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901909"));
		assertNotNull(val("SELECT 1 FROM LOG_EMBALAGEM_LOJA WHERE PRODUTO_ID = 901909 AND PRECO_VENDA = 6.5"));
	}

	@Test
	void promocaoDeAtacadoComLojasEAssociados() throws Exception {
		// Product 8 is a child of 7, and product 9 has no parent.
		sql(LOJA, ACESSO, "DELETE FROM EMBALAGEM_ATACADO WHERE LOJA = 901 AND PRODUTO_ID IN (8, 9)",
				"INSERT INTO EMBALAGEM_ATACADO (LOJA, PRODUTO_ID, PAIPRODUTO_ID) VALUES (901, 8, 7), (901, 9, 0)",
				sem(21637));
		PromAtacado p = new PromAtacado(con(21636, 21638, 21639));
		p.incluir();
		// Point 21637 is missing from the con call, so incluir is expected to flag an error.
		assertTrue(p.getErros().getErro());
		con(21637);
		p.incluir();
		p.data.setProdutoID(7);
		p.data.setQtde01(6);
		assertEquals(1, p.salvar());
		long cod = p.data.getCodigoOperacao();
		PromAtacadoProduto i = new PromAtacadoProduto(con());
		i.data.setCodigoOperacao((int) cod);
		i.data.setCodigoProduto(8);
		assertEquals(1, i.salvar());
		assertTrue(p.existeProdutoItem(cod, 8));
		PromAtacadoLoja l = new PromAtacadoLoja(con());
		l.setUsuario(USUARIO);
		assertEquals(1, l.salvar((int) cod, 901));
		assertEquals(1, l.getListaLojasPromAtacado((int) cod).get(901).getLojaInclusa());
		p.initValues();
		p.excluir(cod);
		// Deleting the promotion on product 7 is expected to remove its child 8 and keep 9.
		assertEquals("9", val("SELECT STRING_AGG(PRODUTO_ID::text, ',') FROM EMBALAGEM_ATACADO WHERE LOJA = 901 AND PRODUTO_ID IN (8, 9)"));
		assertFalse(i.existe(cod, 8));
		// The store row is deleted separately and returns 1.
		assertEquals(1, l.excluir(cod));
	}

	@Test
	void promocaoDeAtacadoPorMercadologico() throws Exception {
		sql(LOJA, ACESSO);
		// Log data for the test user at store 901 from the local address.
		PromAtacadoMerc p = new PromAtacadoMerc(con(21817, 21637, 21638, 21639), new VSLogData(USUARIO, 901, "127.0.0.1"));
		p.incluir();
		p.data.setMercadologico1(5);
		assertEquals(1, p.salvar());
		long cod = p.data.getCodigoOperacao();
		p.editar(cod);
		assertEquals(5, p.data.getMercadologico1());
		p.data.setMercadologico2(3);
		assertEquals(1, p.salvar());
		assertNotNull(val("SELECT DATAALTERACAO FROM PRECO_ATAC_MER_CAPA WHERE CODIGO_OPERACAO = " + cod));
		PromAtacadoLojaMerc l = new PromAtacadoLojaMerc(con());
		l.setUsuario(USUARIO);
		assertEquals(1, l.salvar((int) cod, 901));
		assertEquals(1, l.getListaLojasPromAtacado((int) cod).get(901).getLojaInclusa());
		// The store rows are cleared before the header is deleted.
		l.limparBanco((int) cod);
		p.excluir(cod);
		p.editar(cod);
		// Editing a removed code leaves the data in inclusion mode.
		assertTrue(p.data.isInclusao());
	}

	@Test
	void promocaoRelampagoNasLojasMarcadas() throws Exception {
		// Automation code 7890902 maps to product 7, while 7890901 has no AUTOMACAO row.
		sql(LOJA, ACESSO, "DELETE FROM PROMOCOES_RELAMPAGO WHERE CODIGO_AUTOMACAO = 7890901", "DELETE FROM AUTOMACAO WHERE CODIGO_AUTOMACAO = 7890902",
				"INSERT INTO AUTOMACAO (CODIGO_AUTOMACAO, PRODUTO_ID) VALUES (7890902, 7)", "DELETE FROM LOG_PROMOCOES_RELAMPAGO WHERE CODIGO_AUTOMACAO = 7890901");
		PromRelampago p = new PromRelampago(con(514, 21101), LOG);
		p.incluir(7);
		p.data.setCodigoAutomacao(7890902);
		Set<PromRelampagoLoja> lojas = p.getLojas();
		p.salvar(lojas);
		// Both saves that take the full list from getLojas are expected to flag errors.
		assertTrue(p.data.erros.getErro());
		p.incluir(7);
		p.data.setCodigoAutomacao(7890901);
		p.data.setPreco(2.99);
		p.salvar(p.getLojas());
		assertTrue(p.data.erros.getErro());
		// lojas is the set got earlier. Its contents are replaced with store 901 alone, marked
		// checked.
		lojas.clear();
		lojas.add(new PromRelampagoLoja(901, "LOJA 901", true));
		p.salvar(lojas);
		ok(p.data.erros);
		assertTrue(p.getLojas().stream().anyMatch(l -> l.getLoja() == 901 && l.isChecked()));
		p.editar(901, 7890901);
		assertEquals(2.99, p.data.getPreco());
		// The successful save is expected to write exactly one log row.
		assertEquals("1", val("SELECT COUNT(*) FROM LOG_PROMOCOES_RELAMPAGO WHERE CODIGO_AUTOMACAO = 7890901"));
		p.excluir();
		assertFalse(p.existe(901, 7890901));
	}

	@Test
	void promocaoDeVasilhameERelatorio() throws Exception {
		// All of the user's store access is removed and then only store 901 is granted, so
		// salvarTodas later reaches only store 901.
		sql(LOJA, "DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + USUARIO, ACESSO, produto(901909, "CERVEJA LATA"));
		PromVasilhameCapa c = new PromVasilhameCapa(con(), USUARIO);
		c.incluir();
		c.data.setDescricao("TROCA DE CASCO");
		c.data.setDataFinal(UtilDate.addDiasData(UtilDate.now(), -2));
		// An end date two days in the past is refused.
		assertEquals(0, c.salvar());
		c.data.setDataFinal(UtilDate.addDiasData(UtilDate.now(), 30));
		assertEquals(1, c.salvar());
		int cod = c.data.getCodigo();
		PromVasilhameItens i = new PromVasilhameItens(con(), USUARIO);
		i.incluir();
		i.data.setCodigoCapa(cod);
		i.data.setProdutoID(901909);
		i.data.setSequencia(1);
		assertEquals(1, i.salvar());
		i.incluir();
		i.data.setCodigoCapa(cod);
		i.data.setProdutoID(901909);
		i.data.setSequencia(1);
		// The same header, product and sequence again is refused as a duplicate.
		assertEquals(0, i.salvar());
		PromVasilhameLoja l = new PromVasilhameLoja(con(), USUARIO);
		l.data.setCodigoCapa(cod);
		l.salvarTodas();
		// salvarTodas is expected to write a row for store 901, the only store the user can reach.
		assertEquals("901", val("SELECT STRING_AGG(LOJA::text, ',') FROM PROMVASILHAME_LOJA WHERE CODIGO_CAPA = " + cod));
		RelPromVasilhameCapa r = new RelPromVasilhameCapa(con());
		r.setCodigo(cod);
		r.setDescricao(c.data.getDescricao());
		r.setStatus(1);
		r.setDataInicial(c.data.getDataInicial());
		r.setDataFinal(c.data.getDataFinal());
		String t = TesteRelatorio.pdf(r);
		// The report should show the description, the store name, the product and "Ativa" for
		// status 1. On failure, the message holds the whole text.
		assertTrue(t.contains("TROCA DE CASCO") && t.contains("LOJA TESTE LTDA") && t.contains("CERVEJA LATA") && t.contains("Ativa"), t);
		c.excluir();
		// excluir with no argument removes the current header together with its stores and items.
		assertNull(val("SELECT 1 FROM PROMVASILHAME_LOJA WHERE CODIGO_CAPA = " + cod + " UNION SELECT 1 FROM PROMVASILHAME_ITENS WHERE CODIGO_CAPA = " + cod));
		c.incluir();
		c.data.setDescricao("TROCA DE GARRAFA");
		c.data.setDataFinal(UtilDate.addDiasData(UtilDate.now(), 30));
		assertEquals(1, c.salvar());
		l.data.setCodigoCapa(c.data.getCodigo());
		l.salvarTodas();
		c.excluir(c.data.getCodigo());
		// The form that takes a code is expected to remove the store rows too.
		assertNull(val("SELECT 1 FROM PROMVASILHAME_LOJA WHERE CODIGO_CAPA = " + c.data.getCodigo()));
	}
}
