/*
 * Runs each treasury registration class through the same cycle on the main connection as the test
 * user: excluir first to clear keys left by an earlier failed run, incluir to start a record,
 * setters on the data object, salvar, editar to load the saved record back by its key, an equality
 * check of one field, and excluir again. The end state is then checked with the class's own existe
 * or with conta, which counts rows straight in the treasury tables, so a delete that left a row
 * behind fails the test. The tests named Altera save a second time after editar and check that the
 * change lands on one record, with ok failing on any error left in data.erros.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria;

import static br.com.brivavel.visualstore.parametro.TesteParametro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cadastrocoletaalternada.CadastroColetaAlternada;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cadastroexportacontabil.CadastroExportaContabil;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cofreloja.CofreLoja;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cofreoperador.CofreOperador;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.condicaopagamento.CondicaoPagamento;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.destinodeposito.DestinoDeposito;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.exportacaofinanceiro.ExportacaoFinanceiro;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoracondicaopagamento.FinalizadoraCondicaoPagamento;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoradomcomposicao.FinalizadoraDomComposicao;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoraextra.FinalizadoraExtra;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.finalizadoratroca.FinalizadoraTroca;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.lojaintegracao.LojaIntegracao;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.menu.Menu;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.redestefclientsitef.RedesTefClientSitef;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.redirecionafinalizadora.RedirecionaFinalizadora;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.tefbin.TefBin;
import br.com.brivavel.visualstore.parametro.cadastro.tesouraria.tipotransacao.TipoTransacao;
import org.junit.jupiter.api.Test;

/** Treasury registrations: tables VM_TESOURARIA..X, a schema of the one database. */
class TesourariaTest {

	/**
	 * The where text is pasted into the SQL as given, and num reads the count from the first
	 * column.
	 */
	static long conta(String tabela, String where) throws Exception {
		return num("SELECT COUNT(*) FROM VM_TESOURARIA.." + tabela + " WHERE " + where);
	}

	@Test
	void coletaAlternada() throws Exception {
		// The opening excluir may find nothing to delete; its result is not checked, so the test
		// goes on either way.
		CadastroColetaAlternada c = new CadastroColetaAlternada(con()); c.excluir(901, 1); c.incluir(); c.data.setLoja(901);
		// existe is checked right after salvar, before editar reloads the record whose DiaIni must
		// read 5.
		c.data.setTipo(1); c.data.setDiaIni(5); c.salvar(); assertTrue(c.existe(901, 1)); c.editar(901, 1);
		assertEquals(5, c.data.getDiaIni()); c.excluir(901, 1); assertFalse(c.existe(901, 1));
	}

	@Test
	void exportaContabil() throws Exception {
		CadastroExportaContabil c = new CadastroExportaContabil(con()); c.excluir(901, 1); c.incluir(); c.data.setLoja(901);
		c.data.setTipo(1); c.data.setParametro("CONTA 1"); c.salvar(); c.editar(901, 1);
		assertEquals("CONTA 1", c.data.getParametro()); c.excluir(901, 1); assertFalse(c.existe(901, 1));
	}

	@Test
	void cofreLoja() throws Exception {
		// The vault key is the text C901, unlike the numeric keys of the other classes.
		CofreLoja c = new CofreLoja(con()); c.excluir("C901"); c.incluir(); c.data.setCodigo("C901"); c.data.setLoja(901);
		c.salvar(); assertTrue(c.existe("C901")); c.excluir("C901"); assertFalse(c.existe("C901"));
	}

	@Test
	void cofreOperador() throws Exception {
		CofreOperador c = new CofreOperador(con()); c.excluir(901, 1); c.incluir(); c.data.setCodigo(901); c.data.setTipo(1);
		c.data.setFunc("JOSE"); c.salvar(); c.editar(901, 1); assertEquals("JOSE", c.data.getFunc()); c.excluir(901, 1);
		// The count goes by ID, while the class keyed the record as code 901 and type 1.
		assertEquals(0, conta("COFRE_OPERADOR", "ID = 901"));
	}

	@Test
	void condicaoPagamento() throws Exception {
		CondicaoPagamento c = new CondicaoPagamento(con()); c.excluir(901); c.incluir(); c.data.setCodigo(901);
		// A double compared for exact equality, so 2.5 must come back unchanged after saving and
		// editar.
		c.data.setTaxa(2.5); c.salvar(); c.editar(901); assertEquals(2.5, c.data.getTaxa()); c.excluir(901);
		assertEquals(0, conta("TESOURARIA_CONDICOES_PAGTO", "CODIGO = 901"));
	}

	@Test
	void destinoDeposito() throws Exception {
		DestinoDeposito d = new DestinoDeposito(con()); d.excluir(901); d.incluir(); d.data.setCodigo(901); d.data.setConta(1234);
		d.salvar(); d.editar(901); assertEquals(1234, d.data.getConta()); d.excluir(901); assertFalse(d.existe(901));
	}

	@Test
	void exportacaoFinanceiro() throws Exception {
		// Five-part key: store, finaliser, domain, type and parcel, in the order the setters below
		// fill them.
		ExportacaoFinanceiro e = new ExportacaoFinanceiro(con()); e.excluir(901, 1, 2, 3, 4); e.incluir(); e.data.setLoja(901);
		e.data.setFinalizadora(1); e.data.setDominio(2); e.data.setTipo(3); e.data.setParcela(4); e.data.setIntegracao("X1");
		e.salvar(); e.editar(901, 1, 2, 3, 4); assertEquals("X1", e.data.getIntegracao()); e.excluir(901, 1, 2, 3, 4);
		assertEquals(0, conta("TES_EXP_FINANC", "LOJA = 901"));
	}

	@Test
	void finalizadoraCondicaoPagamento() throws Exception {
		// The same five numbers, but here the setters put parcel third and type fourth.
		FinalizadoraCondicaoPagamento f = new FinalizadoraCondicaoPagamento(con()); f.excluir(901, 1, 2, 3, 4); f.incluir();
		f.data.setCodigo(901); f.data.setFinalizadora(1); f.data.setDominio(2); f.data.setParcela(3); f.data.setTipo(4);
		f.data.setCondicaoPgto(7); f.salvar(); f.editar(901, 1, 2, 3, 4); assertEquals(7, f.data.getCondicaoPgto());
		// conta checks column LOJA, though the value went in through setCodigo.
		f.excluir(901, 1, 2, 3, 4); assertEquals(0, conta("TES_FINALIZ_COND_PAGTO", "LOJA = 901"));
	}

	@Test
	void composicaoDominio() throws Exception {
		// The key is finaliser 91, domain 2 and sequence 1, with Tamanho as the field read back.
		FinalizadoraDomComposicao f = new FinalizadoraDomComposicao(con()); f.excluir(91, 2, 1); f.incluir();
		f.data.setFinalizadora(91); f.data.setDominio(2); f.data.setSequencia(1); f.data.setTamanho(8); f.salvar();
		f.editar(91, 2, 1); assertEquals(8, f.data.getTamanho()); f.excluir(91, 2, 1);
		assertEquals(0, conta("FINALIZADORASCOMPOSICAO", "FINALIZADORA = 91"));
	}

	@Test
	void finalizadoraExtra() throws Exception {
		FinalizadoraExtra f = new FinalizadoraExtra(con()); f.excluir(901); f.incluir(); f.data.setCodigo(901);
		f.data.setDescricao("VALE"); f.salvar(); f.editar(901); assertEquals("VALE", f.data.getDescricao()); f.excluir(901);
		assertEquals(0, conta("FINALIZADORASEXTRA", "CODIGO = 901"));
	}

	@Test
	void finalizadoraTroca() throws Exception {
		FinalizadoraTroca f = new FinalizadoraTroca(con()); f.excluir(91, 92); f.incluir(); f.data.setOrigem(91);
		// existe takes only the origin, while excluir needs origin and destination.
		f.data.setDestino(92); f.salvar(); assertTrue(f.existe(91)); f.excluir(91, 92); assertFalse(f.existe(91));
	}

	@Test
	void finalizadoraTrocaAlteraDestino() throws Exception {
		// Both destinations are cleared first, so the count below starts from zero whichever row a
		// failed run left.
		FinalizadoraTroca f = new FinalizadoraTroca(con()); f.excluir(93, 94); f.excluir(93, 95); f.incluir(); f.data.setOrigem(93);
		f.data.setDestino(94); f.salvar(); f.editar(93, 94); f.data.setDestino(95); f.salvar(); ok(f.data.erros);
		// Exactly one row with destination 95 shows the second salvar stored the new destination
		// once.
		assertEquals(1, conta("FINALIZADORASTROCA", "ORIGEM = 93 AND DESTINO = 95")); f.excluir(93, 95);
	}

	@Test
	void lojaIntegracao() throws Exception {
		// The same store-and-type key shape as CadastroColetaAlternada and
		// CadastroExportaContabil.
		LojaIntegracao l = new LojaIntegracao(con()); l.excluir(901, 1); l.incluir(); l.data.setLoja(901); l.data.setTipo(1);
		l.data.setParametro("ERP1"); l.salvar(); l.editar(901, 1); assertEquals("ERP1", l.data.getParametro()); l.excluir(901, 1);
		assertFalse(l.existe(901, 1));
	}

	@Test
	void versaoBase() throws Exception {
		// Menu saves into TESOURARIA_VERSAOBASE, the table counted below.
		Menu m = new Menu(con()); m.excluir(901); m.incluir(); m.data.setCodigo(901); m.data.setParametro("V2"); m.salvar();
		m.editar(901); assertEquals("V2", m.data.getParametro()); m.excluir(901);
		assertEquals(0, conta("TESOURARIA_VERSAOBASE", "ID = 901"));
	}

	@Test
	void redesTefCliSitef() throws Exception {
		RedesTefClientSitef r = new RedesTefClientSitef(con()); r.excluir(1, 2, 3, 901, 5, 6, 7); r.incluir();
		r.data.setTipoPgto(1); r.data.setCodModal(2); r.data.setCodModalTipo(3); r.data.setCodRedes(901); r.data.setCodBandeira(5);
		// editar takes six of the seven excluir keys, leaving out the domain, whose value 7 is
		// then checked after loading.
		r.data.setCodRedeBin(6); r.data.setDominio(7); r.salvar(); r.editar(1, 2, 3, 901, 5, 6);
		assertEquals(7, r.data.getDominio()); r.excluir(1, 2, 3, 901, 5, 6, 7);
		assertEquals(0, conta("TESOURARIA_TIPOS_TEF", "CODREDES = 901"));
	}

	@Test
	void redirecionaFinalizadora() throws Exception {
		RedirecionaFinalizadora r = new RedirecionaFinalizadora(con()); r.excluir(901, 1, 2); r.incluir(); r.data.setLoja(901);
		// The destination domain 3 is not among the three key values.
		r.data.setFinOrigem(1); r.data.setFinDestino(2); r.data.setDomDestino(3); r.salvar(); r.editar(901, 1, 2);
		assertEquals(3, r.data.getDomDestino()); r.excluir(901, 1, 2);
		assertEquals(0, conta("TESOURARIA_REDIRECIONA_FIN", "LOJA = 901"));
	}

	@Test
	void redirecionaFinalizadoraAlteraDominio() throws Exception {
		RedirecionaFinalizadora r = new RedirecionaFinalizadora(con()); r.excluir(902, 1, 2); r.incluir(); r.data.setLoja(902);
		r.data.setFinOrigem(1); r.data.setFinDestino(2); r.data.setDomDestino(3); r.salvar(); r.editar(902, 1, 2);
		// editar runs again before the check, reading the record by its key after the second
		// salvar.
		r.data.setDomDestino(4); r.salvar(); ok(r.data.erros); r.editar(902, 1, 2); assertEquals(4, r.data.getDomDestino());
		r.excluir(902, 1, 2);
	}

	@Test
	void tefBin() throws Exception {
		// The BIN 411111 is the only key, and the credit network 5 is the field read back.
		TefBin t = new TefBin(con()); t.excluir(411111); t.incluir(); t.data.setBin(411111); t.data.setRedeCred(5); t.salvar();
		t.editar(411111); assertEquals(5, t.data.getRedeCred()); t.excluir(411111);
		assertEquals(0, conta("TESOURARIA_TEFBINS", "BINS = 411111"));
	}

	@Test
	void tipoTransacao() throws Exception {
		TipoTransacao t = new TipoTransacao(con()); t.excluir(901); t.incluir(); t.data.setCodigo(901);
		t.data.setDescReduzida("SANG"); t.salvar(); t.editar(901); assertEquals("SANG", t.data.getDescReduzida()); t.excluir(901);
		assertEquals(0, conta("TESOURARIA_TIPOTRANSACAO", "CODIGO = 901"));
	}

	@Test
	void tipoTransacaoAlteraPrioridade() throws Exception {
		// Priority 1 goes in on the first save and 2 on the second, after editar.
		TipoTransacao t = new TipoTransacao(con()); t.excluir(902); t.incluir(); t.data.setCodigo(902); t.data.setPrioridade(1);
		t.salvar(); t.editar(902); t.data.setPrioridade(2); t.salvar(); ok(t.data.erros);
		// A count of 1 for code 902 with priority 2 shows the second salvar updated the value on
		// the same record.
		assertEquals(1, conta("TESOURARIA_TIPOTRANSACAO", "CODIGO = 902 AND PRIORIDADE = 2")); t.excluir(902);
	}
}
