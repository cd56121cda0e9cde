/*
 * Drives the instalment editors against seeded store 901, credit type 901 and plan 901. Conditions
 * must reference an existing plan, and credit minimums an existing credit type. Plans compute
 * per-instalment factors and store one row per instalment. Tables are refused at a 100% discount
 * and take their condition and store links with them when deleted. Several tests depend on codes
 * assigned by salvar, read back through data.getCodigo().
 */
package br.com.brivavel.visualstore.parcelamento;

import static br.com.brivavel.visualstore.TesteApp.USUARIO;
import static br.com.brivavel.visualstore.parametro.TesteParametro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.parcelamento.condicao.Condicao;
import br.com.brivavel.visualstore.parcelamento.condicao.CondicaoCred;
import br.com.brivavel.visualstore.parcelamento.creditos.Credito;
import br.com.brivavel.visualstore.parcelamento.planos.Plano;
import br.com.brivavel.visualstore.parcelamento.redes.Rede;
import br.com.brivavel.visualstore.parcelamento.tabela.Tabela;
import br.com.brivavel.visualstore.parcelamento.tabela.TabelaCond;
import br.com.brivavel.visualstore.parcelamento.tabela.TabelaLoja;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Instalment plans, conditions, credits, networks and tables. */
class ParcelamentoTest {

	@BeforeAll
	static void dados() throws Exception {
		// Runs once before all tests, granting USUARIO the listed codes so the editors' operations
		// are allowed.
		TesteApp.conceder(21589, 21590, 21591, 21592, 21593, 21594, 21595, 21596, 21597, 21598, 21599, 21600);
		// ON CONFLICT DO NOTHING keeps reruns from failing on rows an earlier run created.
		sql("INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (901, 'LOJA 901') ON CONFLICT DO NOTHING",
				"INSERT INTO TIPO_CREDITO (CODIGO, DESCRICAO) VALUES (901, 'CREDITO') ON CONFLICT DO NOTHING",
				"INSERT INTO PARC_PLANO (CODIGO, DESCRICAO, NROPARCELAS) VALUES (901, 'PLANO', 3) ON CONFLICT DO NOTHING");
	}

	@Test
	void condicaoEPorCredito() throws Exception {
		Condicao c = new Condicao(con(), USUARIO); c.incluir(); c.data.setDescricao("3 SEM JUROS"); c.data.setPlano(999);
		// Plan 999 does not exist, so the first save returns 0. Pointing at seeded plan 901 lets
		// it return 1 and assign the code.
		assertEquals(0, c.salvar(), "plano inexistente"); c.data.setPlano(901); assertEquals(1, c.salvar());
		int codigo = c.data.getCodigo(); CondicaoCred r = new CondicaoCred(con(), USUARIO); r.incluir();
		// The condition/credit link is keyed by (condition code, credit), which is the pair editar
		// and excluir take.
		r.data.setCodigo(codigo); r.data.setCredito(901); r.data.setPlano(901); assertEquals(1, r.salvar());
		// The link is removed before the condition itself.
		assertTrue(r.editar(codigo, 901)); assertEquals(1, r.excluir(codigo, 901)); c.excluir(codigo);
		assertFalse(c.editar(codigo));
	}

	@Test
	void excluiCondicaoSemCredito() throws Exception {
		Condicao c = new Condicao(con(), USUARIO); c.incluir(); c.data.setDescricao("A VISTA"); c.data.setPlano(901); assertEquals(1, c.salvar());
		assertEquals(1, c.excluir(c.data.getCodigo()));
	}

	@Test
	void valorMinimoPorCredito() throws Exception {
		// Credit minimums are keyed by (credit, 2). Credit 902 is absent from TIPO_CREDITO, so
		// saving it returns 0 before the row is reopened for 901.
		Credito c = new Credito(con(), USUARIO); c.excluir(901, 2); c.incluir(902, 2);
		assertEquals(0, c.salvar(), "crédito inexistente"); c.incluir(901, 2); c.data.setParc_valor_min(50);
		assertEquals(1, c.salvar()); c.editar(901, 2); assertEquals(50, c.data.getParc_valor_min()); c.excluir(901, 2);
		assertFalse(c.existe(901, 2));
	}

	@Test
	void planoCalculaFatores() throws Exception {
		Plano p = new Plano(con(), USUARIO); p.incluir(); p.data.setDescricao("PLANO 2%"); p.data.setNroparcelas(3);
		// The expected 0.3468 matches 0.02 / (1 - 1.02^-3) ≈ 0.34675, rounded to four places, for
		// a 2% rate over 3 instalments.
		p.data.setTaxa(2); p.calcularparcelas(); assertEquals(0.3468, p.data.getFator(3)); assertTrue(p.salvar() > 0);
		int codigo = p.data.getCodigo();
		// Saving writes one PARC_PLANO_PARCELA row per instalment, here 3.
		assertEquals(3, num("SELECT COUNT(*) FROM PARC_PLANO_PARCELA WHERE CODIGO = " + codigo));
		assertTrue(p.editar(codigo)); assertEquals(2.0, p.data.getTaxa());
		// excluir returns the number of instalment rows removed, 3, and the follow-up count
		// confirms none remain.
		assertEquals(3, p.excluir(codigo), "as 3 parcelas");
		assertEquals(0, num("SELECT COUNT(*) FROM PARC_PLANO_PARCELA WHERE CODIGO = " + codigo));
	}

	@Test
	void redeTefPorParcela() throws Exception {
		sql("INSERT INTO PARC_REDETEF (CODIGO, DESCRICAO) VALUES (5, 'CIELO') ON CONFLICT DO NOTHING");
		// editar takes no key here. setRedeTEF(2, 5) assigns network 5 to instalment 2.
		Rede r = new Rede(con(), USUARIO); assertTrue(r.editar()); r.data.setRedeTEF(2, 5); r.salvar();
		// After saving, the table holds 48 rows in total, not only the changed one, and the
		// instalment-2 row carries network 5.
		assertEquals(48, num("SELECT COUNT(*) FROM PARC_PLANO_REDETEF"));
		assertEquals(5, num("SELECT REDE FROM PARC_PLANO_REDETEF WHERE NROPARCELA = 2"));
	}

	@Test
	void tabelaCondicoesELojas() throws Exception {
		// Condition 901 is recreated with plan 901 and 3 instalments, and product 901 exists, so
		// the table's condition and product links can resolve.
		sql("DELETE FROM PARC_CONDICAO WHERE CODIGO = 901", "INSERT INTO PARC_CONDICAO (CODIGO, DESCRICAO, PLANO, NROPARCELAS) VALUES (901, 'C', 901, 3)",
				"INSERT INTO PRODUTOS (PRODUTO_ID) VALUES (901) ON CONFLICT DO NOTHING");
		Tabela t = new Tabela(con(), USUARIO); t.incluir(); t.data.setDescricao("NATAL"); t.data.setCondicao(901);
		// A 100% discount is refused with 0. At 5% the save succeeds and assigns the table code.
		t.data.setDesconto(100); assertEquals(0, t.salvar(), "desconto de 100%"); t.data.setDesconto(5);
		assertEquals(1, t.salvar()); int codigo = t.data.getCodigo(); TabelaCond c = new TabelaCond(con(), USUARIO);
		c.incluir(); c.data.setCodigo(codigo); c.data.setTipo(1); c.data.setProduto_id(901); c.data.setNroparcelas(3);
		c.data.setCondicao(901); assertEquals(1, c.salvar()); TabelaLoja l = new TabelaLoja(con(), USUARIO); l.incluir();
		l.data.setCodigo(codigo); l.data.setLoja(901); assertEquals(1, l.salvar()); assertTrue(l.existe(codigo, 901));
		// Deleting the table returns 1 and also removes its store link, as existe shows.
		assertEquals(1, t.excluir(codigo)); assertFalse(l.existe(codigo, 901));
	}
}
