/*
 * Exercises the cadastro classes from perguntasnopdv to termo against the test database, each test
 * driving a class the way its screen would: incluir or insert mode, set fields on data, salvar,
 * then edit, check existence and delete. Most tests clear the keys they use first, with excluir or
 * raw SQL through sql, so reruns start from the same rows. Child records (answers, parcels, store
 * links, ranges, layouts) are saved under a header's code and then checked for removal along with
 * it or one by one. Counts read back through num confirm what reached the tables.
 */
package br.com.brivavel.visualstore.parametro.cadastro;

import static br.com.brivavel.visualstore.TesteApp.USUARIO;
import static br.com.brivavel.visualstore.parametro.TesteParametro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.parametro.cadastro.perguntasnopdv.PerguntasDAO;
import br.com.brivavel.visualstore.parametro.cadastro.perguntasnopdv.PerguntasLojasDAO;
import br.com.brivavel.visualstore.parametro.cadastro.perguntasnopdv.PerguntasRespostasDAO;
import br.com.brivavel.visualstore.parametro.cadastro.planopagto.PlanoLojas;
import br.com.brivavel.visualstore.parametro.cadastro.planopagto.Planos;
import br.com.brivavel.visualstore.parametro.cadastro.planopagto.PlanosParcelados;
import br.com.brivavel.visualstore.parametro.cadastro.planosfinalizadoras.PlanosFinalizadoras;
import br.com.brivavel.visualstore.parametro.cadastro.redex.Redex;
import br.com.brivavel.visualstore.parametro.cadastro.redex.faixa.RedexFaixa;
import br.com.brivavel.visualstore.parametro.cadastro.redex.faixa.RedexRede;
import br.com.brivavel.visualstore.parametro.cadastro.resumocaixacentral.ResumoCaixaCentral;
import br.com.brivavel.visualstore.parametro.cadastro.sitefbandeiras.SitefBandeiras;
import br.com.brivavel.visualstore.parametro.cadastro.sitefredes.SitefRedes;
import br.com.brivavel.visualstore.parametro.cadastro.taxaentrega.TaxaEntrega;
import br.com.brivavel.visualstore.parametro.cadastro.taxaentrega.TaxaEntregaLoja;
import br.com.brivavel.visualstore.parametro.cadastro.tefopcoes.TefOpcoes;
import br.com.brivavel.visualstore.parametro.cadastro.tefopcoes.TefOpcoesBins;
import br.com.brivavel.visualstore.parametro.cadastro.tefopcoes.TefOpcoesCampos;
import br.com.brivavel.visualstore.parametro.cadastro.tefopcoes.TefOpcoesLojas;
import br.com.brivavel.visualstore.parametro.cadastro.termo.Termo;
import br.com.brivavel.visualstore.parametro.cadastro.termo.TermoLayout;
import br.com.brivavel.visualstore.parametro.cadastro.termo.TermoVale;
import br.com.maxicode.db.IRecordSet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Registrations of parametro/cadastro, perguntasnopdv to termo, started the way their screens start them. */
class CadastroPlanosTest {

	@BeforeAll
	static void loja() throws Exception {
		// Store 901 is shared by the store links below; ON CONFLICT DO NOTHING lets the insert run
		// again on a database that already has it.
		sql("INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (901, 'LOJA 901') ON CONFLICT DO NOTHING");
	}

	@Test
	void perguntasRespostasELojas() throws Exception {
		// The code comes from geraCodigo before save, and the test reads it back to key the answer
		// and the store link.
		PerguntasDAO p = new PerguntasDAO(con()); p.enableInsertMode(); p.getData().setCodigo(p.geraCodigo());
		p.getData().setDescricao("COMO NOS CONHECEU?"); assertEquals(1, p.save()); int codigo = p.getData().getCodigo();
		PerguntasRespostasDAO r = new PerguntasRespostasDAO(con()); r.enableInsertMode();
		r.getData().setCodigoPergunta(codigo); r.getData().setCodigoResposta(1); r.getData().setDescricao("TV");
		// The store link uses insertMode rather than enableInsertMode, which the other two DAOs
		// use.
		assertEquals(1, r.save()); PerguntasLojasDAO l = new PerguntasLojasDAO(con()); l.insertMode();
		l.getData().setCodigo(codigo); l.getData().setLoja(901); assertEquals(1, l.save()); p.edit(codigo);
		assertEquals("COMO NOS CONHECEU?", p.getData().getDescricao()); r.remove(1, codigo);
		// Only the answer and the question are removed explicitly, yet the store link is expected
		// to be gone too, so removing the question must take its store links with it.
		assertFalse(r.isExist(1, codigo)); p.remove(codigo); assertFalse(p.isExist(codigo));
		assertFalse(l.isExist(codigo, 901));
	}

	@Test
	void planosParcelasELojas() throws Exception {
		// excluir first drops any plan 901 left from an earlier run so the insert below is not
		// refused as a duplicate.
		Planos p = new Planos(con()); p.excluir(901); p.incluir(); p.data.setCodigo(901); p.data.setDescricao("3X");
		// With only the minimum set, save is expected to return 0; once the maximum is 1000 the
		// same record saves.
		p.data.setValorMinimo(10); assertEquals(0, p.salvar(), "mínimo maior que o máximo"); p.data.setValorMaximo(1000);
		assertEquals(1, p.salvar()); PlanosParcelados pp = new PlanosParcelados(con()); pp.excluirTodas(901); pp.incluir();
		// No parcel number is set, yet existe(901, 1) is expected to be true, so the first parcel
		// of a plan is numbered 1.
		pp.data.setPlano(901); pp.data.setFator(1.02); assertEquals(1, pp.salvar()); assertTrue(pp.existe(901, (short) 1));
		PlanoLojas l = new PlanoLojas(con()); l.excluirTodas(901); l.incluir(); l.data.setCodigoPlano(901);
		// The store link is looked up by plan, a middle key of 0 and store code; the test relies
		// on that middle key being 0 for a row saved without it.
		l.data.setCodigo(901); assertEquals(1, l.salvar()); assertTrue(l.existe(901, 0, 901)); l.excluirTodas(901);
		pp.excluirTodas(901); p.excluir(901); assertFalse(p.existe(901));
	}

	@Test
	void planosDaFinalizadora() throws Exception {
		// sql runs its statements in order, so the plan is deleted and recreated with a known
		// description.
		sql("DELETE FROM PLANOS WHERE CODIGO = 902", "INSERT INTO PLANOS (CODIGO, DESCRICAO) VALUES (902, 'A VISTA')");
		PlanosFinalizadoras f = new PlanosFinalizadoras(con()); f.deletar(91); f.incluir(); f.data.setId_Finalizadora(91);
		// The record set pairs finalizadora 91 with its plans and carries the plan's DESCRICAO,
		// which is checked next.
		f.data.setId_plano(902); assertEquals(1, f.salvar()); IRecordSet r = f.getPlanosFinalizadoras(91);
		assertTrue(r.next()); assertEquals("A VISTA", r.getString("DESCRICAO")); r.close(); f.deletarPlano(91, 902);
		assertEquals(0, num("SELECT COUNT(*) FROM PLANOS_FINALIZADORAS WHERE ID_FINALIZADORA = 91"));
	}

	@Test
	void planosTefLimpaEGrava() throws Exception {
		br.com.brivavel.visualstore.parametro.cadastro.planostef.Cadastro c =
				new br.com.brivavel.visualstore.parametro.cadastro.planostef.Cadastro(con(), USUARIO);
		// Parcela 3, description 3X, critica S and discount 5 are the inputs the stored row is
		// checked against.
		c.limpar(); c.data.setParcela(3); c.data.setDescricao("3X"); c.data.setCritica("S"); c.data.setDesconto(5);
		assertEquals(1, c.salvar());
		// The row is expected under code 203 with TABELA holding description, critica and discount
		// joined by @, giving 3X@S@5.
		assertEquals(1, num("SELECT COUNT(*) FROM PLANOSTEF WHERE CODIGO = 203 AND TABELA = '3X@S@5'"));
		// A second limpar is expected to report exactly one row, the one just saved.
		assertEquals(1, c.limpar());
	}

	@Test
	void redexLojaFaixaERede() throws Exception {
		Redex r = new Redex(con(), USUARIO); r.incluir(); r.data.setDescricao("REDIRECIONA"); assertEquals(1, r.salvar());
		// Saving the same store twice must raise an error on data.erros instead of adding a second
		// link.
		r.data.setLoja(901); r.salvarLoja(); r.salvarLoja(); assertTrue(r.data.erros.getErro(), "loja repetida");
		RedexFaixa f = new RedexFaixa(con(), USUARIO); f.incluir(); f.data.setCodigo(r.data.getCodigo()); f.data.setFaixa(1);
		// Range 1 covers up to 100, so range 2 from 50 to 200 overlaps it and its save must return
		// 0.
		f.data.setValorMaximo(100); assertEquals(1, f.salvar()); f.incluir(); f.data.setCodigo(r.data.getCodigo());
		f.data.setFaixa(2); f.data.setValorMinimo(50); f.data.setValorMaximo(200);
		assertEquals(0, f.salvar(), "faixa sobreposta"); RedexRede d = new RedexRede(con(), USUARIO); d.incluir();
		d.data.setCodigo(r.data.getCodigo()); d.data.setFaixa(1); d.data.setParcela(1);
		sql("INSERT INTO TIPO_CREDITO (CODIGO, DESCRICAO) VALUES (901, 'CREDITO') ON CONFLICT DO NOTHING",
				"INSERT INTO SITEFREDES (CODIGO, DESCRICAO) VALUES (901, 'REDE') ON CONFLICT DO NOTHING");
		// Deleting the redirection returns 1 and must also clear its REDEX_REDE rows, as the count
		// below checks.
		d.data.setTipoCredito(901); d.data.setRede(901); assertEquals(1, d.salvar()); assertEquals(1, r.excluir());
		assertEquals(0, num("SELECT COUNT(*) FROM REDEX_REDE WHERE CODIGO = " + r.data.getCodigo()));
	}

	@Test
	void redexFaixaNovaAposExcluirUmaDoMeio() throws Exception {
		Redex r = new Redex(con(), USUARIO); r.incluir(); r.data.setDescricao("REDIRECIONA 2"); assertEquals(1, r.salvar());
		RedexFaixa f = new RedexFaixa(con(), USUARIO);
		for (int i = 1; i <= 4; i++) {
			// The next range number comes from getMaxFaixa, not from the loop counter.
			f.incluir(); f.data.setCodigo(r.data.getCodigo()); f.data.setFaixa(f.getMaxFaixa());
			// Ranges are 100–150, 200–250, 300–350 and 400–450, so none overlap and each save
			// succeeds.
			f.data.setValorMinimo(i * 100); f.data.setValorMaximo(i * 100 + 50); assertEquals(1, f.salvar(), "faixa " + i);
			// After range 3 is saved, range 2 is deleted, leaving 1 and 3; the next getMaxFaixa
			// must still return 4, not reuse 2 or repeat 3.
			if (i == 3) { f.data.setFaixa(2); assertEquals(1, f.excluir()); }
		}
		// Ending at 4 shows the new range is numbered after the highest existing one.
		assertEquals(4, f.data.getFaixa()); assertEquals(1, r.excluir());
	}

	@Test
	void resumoCaixaCentral() throws Exception {
		sql("DELETE FROM RESUMO_CAIXA_CENTRAL WHERE CODIGO = 901"); ResumoCaixaCentral r = new ResumoCaixaCentral(con());
		// editar takes the code as a String here, while salvar used the int set on data.
		r.incluir(); r.data.setCodigo(901); r.data.setDescricao("SANGRIA"); assertEquals(1, r.salvar()); r.editar("901");
		assertEquals("SANGRIA", r.data.getDescricao()); r.excluir("901");
		assertEquals(0, num("SELECT COUNT(*) FROM RESUMO_CAIXA_CENTRAL WHERE CODIGO = 901"));
	}

	@Test
	void sitefBandeirasERedes() throws Exception {
		sql("DELETE FROM SITEFBANDEIRAS WHERE CODIGO IN (901, 902)", "DELETE FROM SITEFREDES WHERE CODIGO = 902");
		SitefBandeiras b = new SitefBandeiras(con(), USUARIO); b.incluir(); b.data.setCodigo(901);
		// salvar takes the previous code, 0 meaning a new row.
		b.data.setDescricao("VISA"); assertEquals(1, b.salvar(0)); b.data.setCodigo(902);
		// Passing 901 as the previous code while data holds 902 renames the brand, so only 902
		// exists afterwards.
		assertEquals(1, b.salvar(901), "troca o código"); assertTrue(b.existe(902)); assertFalse(b.existe(901));
		SitefRedes r = new SitefRedes(con(), USUARIO); r.incluir(); r.data.setCodigo(902); r.data.setCnpj(123L);
		// The CNPJ is a long and must survive a save and reload unchanged.
		assertEquals(1, r.salvar(0)); r.editar(902); assertEquals(123L, r.data.getCnpj());
	}

	@Test
	void taxaEntregaPorLoja() throws Exception {
		TaxaEntrega t = new TaxaEntrega(con(), USUARIO); t.incluir(); t.data.setDescricao("ENTREGA");
		assertEquals(1, t.salvar()); TaxaEntregaLoja l = new TaxaEntregaLoja(con(), USUARIO);
		// Store 9999 is given on input; after salvar data holds 999999, which the message reads as
		// all stores.
		l.data.setCodigo(t.data.getCodigo()); l.data.setLoja(9999); l.data.setPreco(7.5); l.salvar();
		// excluirTodas drops every store price of this delivery fee, so existeLoja turns false.
		assertEquals(999999, l.data.getLoja(), "todas as lojas"); assertTrue(l.existeLoja()); l.excluirTodas();
		assertFalse(l.existeLoja()); assertEquals(1, t.excluir());
	}

	@Test
	void tefOpcoesBinsCamposLojas() throws Exception {
		sql("DELETE FROM TEFOPCOES_BINS WHERE CODIGO = 901", "DELETE FROM TEFOPCOES_CAMPOS WHERE CODIGO = 901");
		TefOpcoes t = new TefOpcoes(con()); t.excluir(901); t.incluir(); t.data.setCodigo(901);
		t.data.setDescricao("CREDITO 3X"); assertEquals(1, t.salvar()); TefOpcoesBins b = new TefOpcoesBins(con());
		// The bins are kept as text, and the same text is the key passed to excluir below.
		b.incluir(); b.data.setCodigo(901); b.data.setBins("4111"); assertEquals(1, b.salvar());
		TefOpcoesCampos c = new TefOpcoesCampos(con()); c.incluir(); c.data.setCodigo(901); c.data.setCampo(5);
		c.data.setValor("X"); assertEquals(1, c.salvar()); TefOpcoesLojas l = new TefOpcoesLojas(con()); l.incluir();
		l.data.setCodigotef(901); l.data.setTipo(1); l.data.setCodigo(901); assertEquals(1, l.salvar());
		// Children are removed before the header: stores, fields, then bins, then the TEF option
		// itself.
		assertTrue(l.existe(901, 1, 901)); l.excluirTodas(901); c.excluirTodos(901); b.excluir(901, "4111"); t.excluir(901);
		assertFalse(t.existe(901)); assertFalse(c.existe(901));
	}

	@Test
	void tefOpcoesBinsEditaOBinsPedido() throws Exception {
		sql("DELETE FROM TEFOPCOES_BINS WHERE CODIGO = 902"); TefOpcoesBins b = new TefOpcoesBins(con());
		for (String bins : new String[] { "4111", "5222" }) {
			b.incluir(); b.data.setCodigo(902); b.data.setBins(bins); assertEquals(1, b.salvar());
		}
		// editar receives the bins as a number, 4111, and must load that row, not the other one
		// saved under code 902.
		b.editar(902, 4111); ok(b.data.erros); assertEquals("4111", b.data.getBins()); b.excluir(902, "4111"); b.excluir(902, "5222");
	}

	@Test
	void termoLayoutValeECopia() throws Exception {
		// Formato looks up the format of a field by its description, so field VALOR needs its
		// format row here.
		sql("INSERT INTO TERMO_CAMPOS (CODIGO, DESCRICAO, FORMATO) VALUES (901, 'VALOR', '#,##0.00') ON CONFLICT DO NOTHING");
		Termo t = new Termo(con(), USUARIO); t.incluir(); t.data.setDescricao("VALE TROCA"); assertEquals(1, t.salvar());
		int capa = t.data.getCodigo(); TermoLayout l = new TermoLayout(con(), USUARIO); l.incluir();
		l.data.setCodigoCapa(capa); l.data.setLabel("VALOR:"); assertEquals(1, l.salvar());
		assertEquals("#,##0.00", l.Formato("VALOR")); TermoVale v = new TermoVale(con(), USUARIO); v.incluir();
		// copiar followed by salvar stores a second header with a new code, and the layout and
		// vale rows are then copied from capa to it.
		v.data.setCodigo(capa); v.data.setCodigoVale(7); assertEquals(1, v.salvar()); t.copiar();
		assertEquals(1, t.salvar()); l.copiar(capa, t.data.getCodigo()); v.copiar(capa, t.data.getCodigo());
		assertEquals(1, num("SELECT COUNT(*) FROM TERMO_VALE WHERE CODIGO_VALE = 7 AND CODIGO = " + t.data.getCodigo()));
		assertEquals(1, num("SELECT COUNT(*) FROM TERMO_LAYOUT WHERE CODIGO_CAPA = " + t.data.getCodigo()));
		// The copy is deleted first, then the original is reloaded with editar(capa) and deleted;
		// its TERMO_VALE rows must be gone, so deleting a header removes its vale rows.
		assertEquals(1, t.excluir()); t.editar(capa); assertEquals(1, t.excluir());
		assertEquals(0, num("SELECT COUNT(*) FROM TERMO_VALE WHERE CODIGO = " + capa));
	}

	/** A layout item is loaded for editing by its header code and its own sequence. */
	@Test
	void termoLayoutEditaItemPelaSequencia() throws Exception {
		Termo t = new Termo(con(), USUARIO); t.incluir(); t.data.setDescricao("VALE BRINDE"); assertEquals(1, t.salvar());
		int capa = t.data.getCodigo(); TermoLayout l = new TermoLayout(con(), USUARIO); l.incluir(); l.data.setCodigoCapa(capa);
		// The sequence is set explicitly to capa + 1, and incluir is called again before editar so
		// the asserted label must come from the load.
		l.data.setSequencia(capa + 1); l.data.setLabel("TOTAL:"); assertEquals(1, l.salvar()); l.incluir();
		l.editar(capa, capa + 1); ok(l.data.erros); assertEquals("TOTAL:", l.data.getLabel()); assertEquals(1, t.excluir());
	}
}
