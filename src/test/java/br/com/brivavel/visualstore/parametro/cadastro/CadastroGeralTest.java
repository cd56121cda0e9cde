/*
 * Drives each registration class of parametro/cadastro through the calls its screen makes: incluir
 * starts an entry, data setters fill it, salvar stores it, editar reloads it, and excluir and
 * existe remove and look it up, all on the con() connection of TesteParametro. In these tests
 * salvar and excluir return 1 when a row is written or removed and 0 when the entry is refused;
 * the tests check those counts and read tables back with num. Rows use fixed codes such as 901,
 * and many tests delete them first so a rerun starts from the same state. Before any test, loja
 * links USUARIO to store 901 alone, which the store checks of later tests rely on.
 */
package br.com.brivavel.visualstore.parametro.cadastro;

import static br.com.brivavel.visualstore.TesteApp.USUARIO;
import static br.com.brivavel.visualstore.parametro.TesteParametro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.parametro.cadastro.geral.caixasparaentrega.CaixaParaEntrega;
import br.com.brivavel.visualstore.parametro.cadastro.geral.estados.Estados;
import br.com.brivavel.visualstore.parametro.cadastro.geral.integracaocelular.IntegracaoCelular;
import br.com.brivavel.visualstore.parametro.cadastro.geral.parametrospdvloja.ParametrosPdvLoja;
import br.com.brivavel.visualstore.parametro.cadastro.geral.relatfinalizadoras.Cadastro;
import br.com.brivavel.visualstore.parametro.cadastro.geral.rodapecupomfiscal.RodapeCupomFiscal;
import br.com.brivavel.visualstore.parametro.cadastro.geral.tipo.promocao.TipoPromocao;
import br.com.brivavel.visualstore.parametro.cadastro.geral.tipo.tranferencias.TipoTransferencia;
import br.com.brivavel.visualstore.parametro.cadastro.grupocliente.GrupoCliente;
import br.com.brivavel.visualstore.parametro.cadastro.instituicaocampanhas.InstCampanha;
import br.com.brivavel.visualstore.parametro.cadastro.instituicaocampanhas.InstDoacao;
import br.com.brivavel.visualstore.parametro.cadastro.intermediadores.Intermediadores;
import br.com.brivavel.visualstore.parametro.cadastro.lista.listatipo.ListaTipo;
import br.com.brivavel.visualstore.parametro.cadastro.lista.listatipo.ListaTipoLoja;
import br.com.brivavel.visualstore.parametro.cadastro.lista.listatipo.ListaTipoProduto;
import br.com.brivavel.visualstore.parametro.cadastro.lista.produtoetiqueta.UsuarioPesquisa;
import br.com.brivavel.visualstore.parametro.cadastro.lista.produtoetiqueta.UsuarioPesquisaProd;
import br.com.brivavel.visualstore.parametro.cadastro.md5.MD5;
import br.com.brivavel.visualstore.parametro.cadastro.niveisoperadoresvendedores.NiveisOperadores;
import br.com.brivavel.visualstore.parametro.cadastro.niveisoperadoresvendedores.NiveisOperadoresData;
import br.com.brivavel.visualstore.parametro.cadastro.niveisoperadoresvendedores.NiveisVendedores;
import br.com.brivavel.visualstore.parametro.cadastro.notathread.NotaThread;
import br.com.brivavel.visualstore.parametro.cadastro.notathread.NotaThreadLoja;
import br.com.brivavel.visualstore.parametro.cadastro.notathread.NotaThreadTipo;
import br.com.brivavel.visualstore.parametro.cadastro.pathnotaconjugada.PathNotaConjugada;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Registrations of parametro/cadastro, geral to pathnotaconjugada, started the way their screens start them. */
class CadastroGeralTest {

	@BeforeAll
	static void loja() throws Exception {
		// ON CONFLICT DO NOTHING keeps reruns from failing on the store and operator. The
		// operator's store links are deleted and rewritten, so USUARIO ends with store 901 and no
		// other.
		sql("INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (901, 'LOJA 901') ON CONFLICT DO NOTHING",
				"INSERT INTO ACESSO_OPERADORES (CODIGO, NOME) VALUES (" + USUARIO + ", 'TESTE') ON CONFLICT DO NOTHING",
				"DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + USUARIO,
				"INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) VALUES (" + USUARIO + ", 901)");
	}

	@Test
	void caixaParaEntrega() throws Exception {
		// Deleting code 901 first lets salvar insert it anew. existe takes the code as a short.
		sql("DELETE FROM CAIXA_ENTREGA WHERE CODIGO = 901"); CaixaParaEntrega c = new CaixaParaEntrega(con()); c.incluir();
		c.getData().setCodigo(901); c.getData().setDescricao("CAIXA 901"); c.salvar(); c.editar(901);
		assertEquals("CAIXA 901", c.getData().getDescricao()); c.excluir(901); assertFalse(c.existe((short) 901));
	}

	@Test
	void estados() throws Exception {
		Estados e = new Estados(con()); sql("DELETE FROM ESTADOS WHERE SIGLA = 'ZZ'"); e.incluir(); e.data.setSigla("ZZ");
		e.data.setAliquota("18"); e.salvar(); assertTrue(e.existe("ZZ")); e.editar("ZZ"); e.excluir("ZZ");
		assertFalse(e.existe("ZZ"));
	}

	@Test
	void integracaoCelularGeraSequencial() throws Exception {
		IntegracaoCelular i = new IntegracaoCelular(con()); i.incluir(); i.data.setCodigo(7); i.data.setDescricao("VIVO");
		// salvar assigns SEQUENCIAL itself, so MAX(SEQUENCIAL) right after the save finds the new
		// row. editar and excluir take that sequential, not the code 7.
		i.salvar(); int seq = (int) num("SELECT MAX(SEQUENCIAL) FROM INTEGRACAO_CELULAR"); i.editar(seq);
		assertEquals(7, i.data.getCodigo()); i.excluir(seq); assertFalse(i.existe(seq));
	}

	@Test
	void integracaoCelularAlteraOCodigo() throws Exception {
		IntegracaoCelular i = new IntegracaoCelular(con()); i.incluir(); i.data.setCodigo(8); i.data.setDescricao("TIM");
		// Changing the code from 8 to 9 on the reloaded row and saving again must update the same
		// sequential and leave no errors in erros.
		i.salvar(); int seq = (int) num("SELECT MAX(SEQUENCIAL) FROM INTEGRACAO_CELULAR"); i.editar(seq); i.data.setCodigo(9);
		i.salvar(); ok(i.data.erros); i.editar(seq); assertEquals(9, i.data.getCodigo()); i.excluir(seq);
	}

	@Test
	void parametroPdvLoja() throws Exception {
		sql("DELETE FROM PARAMETROS_PDV WHERE ID = 901"); ParametrosPdvLoja p = new ParametrosPdvLoja(con());
		// editar takes store and id. The second salvar rewrites the row, so one row with PARAMETRO
		// 'NAO' remains for id 901.
		p.data.setLoja(901); p.data.setId(901); p.data.setConteudo("SIM"); p.salvar(); p.editar(901, 901);
		assertEquals("SIM", p.data.getConteudo()); p.data.setConteudo("NAO"); p.salvar();
		assertEquals(1, num("SELECT COUNT(*) FROM PARAMETROS_PDV WHERE ID = 901 AND PARAMETRO = 'NAO'"));
	}

	@Test
	void layoutBordero() throws Exception {
		// excluirSequencia on finalizer 901, sequence 1 clears any leftover row before incluir. At
		// the end it returns 1 for the single row saved.
		Cadastro c = new Cadastro(con(), USUARIO); c.data.setFinalizadora(901); c.data.setSequencia(1); c.excluirSequencia();
		c.incluir(); c.data.setFinalizadora(901); c.data.setSequencia(1); c.data.setCampo("VALOR");
		c.data.setTotalizar(true); assertEquals(1, c.salvar()); assertTrue(c.getListRegistros().get(0).isTotalizar());
		assertEquals(1, c.excluirSequencia());
	}

	/** After a row is edited with metodo 2, incluir starts a new entry that salvar inserts. */
	@Test
	void layoutBorderoIncluiAposEdicao() throws Exception {
		sql("DELETE FROM RELAT_BORDERO WHERE COD_FINALIZ = 902"); Cadastro c = new Cadastro(con(), USUARIO); c.incluir();
		// Setting metodo 2 before the second salvar of sequence 1 makes that save an update. The
		// list therefore ends with two rows, sequences 1 and 2, not three.
		c.data.setFinalizadora(902); c.data.setSequencia(1); assertEquals(1, c.salvar()); c.data.setMetodo(2);
		c.data.setCampo("VALOR"); assertEquals(1, c.salvar()); c.incluir(); c.data.setFinalizadora(902); c.data.setSequencia(2);
		assertEquals(1, c.salvar()); assertEquals(2, c.getListRegistros().size());
		sql("DELETE FROM RELAT_BORDERO WHERE COD_FINALIZ = 902");
	}

	@Test
	void rodapeCupom() throws Exception {
		// Type 9, sequence 1 is deleted first. The saved label must then appear in
		// getListaRodapeLayout.
		RodapeCupomFiscal r = new RodapeCupomFiscal(con()); r.excluir((short) 9, (short) 1); r.incluir();
		r.data.setTipo((short) 9); r.data.setSequencia((short) 1); r.data.setLabel("OBRIGADO"); assertEquals(1, r.salvar());
		assertTrue(r.getListaRodapeLayout().stream().anyMatch(l -> "OBRIGADO".equals(l.getLabel())));
		r.excluir((short) 9, (short) 1); assertFalse(r.existe((short) 9, (short) 1));
	}

	@Test
	void tiposAntigos() throws Exception {
		sql("DELETE FROM TIPOS_PROMOCAO WHERE CODIGO = 901", "DELETE FROM TIPOS_TRANSFERENCIA WHERE CODIGO = 901");
		TipoPromocao p = new TipoPromocao(con()); p.incluir(); p.data.setCodigo(901); p.data.setDescricao("PROMO");
		p.salvar(); assertTrue(p.existe((short) 901)); p.editar(901); p.excluir(901); assertFalse(p.existe((short) 901));
		TipoTransferencia t = new TipoTransferencia(con()); t.incluir(); t.data.setCodigo(901);
		t.data.setDescricao("TRANSF"); t.salvar(); assertTrue(t.existe((short) 901)); t.editar(901); t.excluir(901);
		assertFalse(t.existe((short) 901));
	}

	@Test
	void grupoClienteComAuditoria() throws Exception {
		// salvar returns 0 while the description is empty. After a save, editar reloads the group
		// with its inclusion date filled.
		GrupoCliente g = new GrupoCliente(con()); g.incluir(); assertEquals(0, g.salvar(), "descrição vazia");
		g.data.setDescricao("OURO"); assertEquals(1, g.salvar());
		g.editar(); assertNotNull(g.data.getDataInclusao()); assertEquals(1, g.excluir());
	}

	@Test
	void campanhaEDoacao() throws Exception {
		// The campaign gets its code on salvar, and the donation takes that code with store 901.
		// The donation is deleted before the campaign.
		InstCampanha c = new InstCampanha(con()); c.incluir(); c.data.setDescInst("CRECHE"); assertEquals(1, c.salvar());
		InstDoacao d = new InstDoacao(con()); d.setUsuario(USUARIO); d.incluir(); d.data.setLojaCod(901);
		d.data.setCodigo(c.data.getCodigo()); d.data.setDescDoac("TROCO"); assertEquals(1, d.salvar());
		assertEquals(1, d.excluir()); assertEquals(1, c.excluir());
	}

	/** An edit refused by the overlap check or by the user's store keeps the stored donation. */
	@Test
	void doacaoEditadaRecusadaMantemRegistro() throws Exception {
		InstCampanha c = new InstCampanha(con()); c.incluir(); c.data.setDescInst("ASILO"); assertEquals(1, c.salvar());
		// a connection of its own, as a screen has, whose transactions no other test has turned off
		InstDoacao d = new InstDoacao(Application.getInstance().getNovaConexao()); d.setUsuario(USUARIO); d.incluir(); d.data.setLojaCod(901);
		d.data.setCodigo(c.data.getCodigo()); d.data.setDescDoac("TROCO"); assertEquals(1, d.salvar());
		String doacao = "SELECT COUNT(*) FROM INST_CAMP_LOJA WHERE DESCRICAO = 'TROCO' AND CODIGO = " + c.data.getCodigo();
		// A second donation, ANTIGA, for the same store and campaign runs from 2000-01-01 to
		// 2099-12-31 and covers any date. The edit to "TROCO 2" is refused and "TROCO" stays.
		sql("INSERT INTO INST_CAMP_LOJA (LOJA, CODIGO, TIPO, DESCRICAO, DATA_INICIO, DATA_FIM) VALUES (901, "
				+ c.data.getCodigo() + ", 0, 'ANTIGA', '2000-01-01', '2099-12-31')");
		d.data.setDescDoac("TROCO 2"); assertEquals(0, d.salvar()); assertEquals(1, num(doacao));
		// With ANTIGA gone, USUARIO + 1 has no store link from loja, so the save is refused with
		// "sem cadastro para loja". Back under USUARIO, the edit goes through and the row reads
		// "TROCO 2".
		sql("DELETE FROM INST_CAMP_LOJA WHERE DESCRICAO = 'ANTIGA'"); d.setUsuario(USUARIO + 1);
		assertEquals(0, d.salvar()); assertTrue(d.data.erros.getMensagem().contains("sem cadastro para loja"), d.data.erros.getMensagem());
		assertEquals(1, num(doacao)); d.setUsuario(USUARIO); assertEquals(1, d.salvar(), d.data.erros.getMensagem());
		assertEquals(1, num(doacao.replace("'TROCO'", "'TROCO 2'"))); assertEquals(1, d.excluir()); assertEquals(1, c.excluir());
	}

	@Test
	void intermediadores() throws Exception {
		Intermediadores i = new Intermediadores(con()); i.incluir(); i.data.setFinalizadora(91); i.data.setDominio(2);
		i.data.setDescricao("MARKETPLACE"); i.data.setCnpj("12345678000190"); assertEquals(1, i.salvar());
		// getCnpjByFinalizadoraDominio looks the CNPJ up by finalizer 91 and domain 2. excluir
		// takes the generated code, after which no row exists for that pair.
		assertEquals("12345678000190", i.getCnpjByFinalizadoraDominio(91, 2));
		assertEquals(1, i.excluir(i.data.getCodigo())); assertFalse(i.existe(91, 2));
	}

	@Test
	void listaTipoProdutosELojas() throws Exception {
		ListaTipo l = new ListaTipo(con(), USUARIO); l.incluir(); l.data.setDescricao("GONDOLA");
		assertEquals(1, l.salvar()); ListaTipoLoja j = new ListaTipoLoja(con(), USUARIO);
		// The store row takes the code that salvar gave the list type. Deleting the type also
		// removes that store row, as existeProdutoLoja shows.
		j.data.setCodigo(l.data.getCodigo()); j.data.setLoja(901); j.data.setProdutoOrdem(1); j.salvar();
		assertTrue(j.existeProdutoLoja()); ListaTipoProduto p = new ListaTipoProduto(con(), USUARIO); p.incluir();
		p.data.setCodigo(l.data.getCodigo()); assertEquals(1, l.excluir()); assertFalse(j.existeProdutoLoja());
	}

	@Test
	void pesquisaDoUsuario() throws Exception {
		// excluirTodos clears the user's earlier searches, and getMaxSequencial gives the
		// sequential of the new search. The product row saved under that sequential disappears
		// when the search is deleted.
		UsuarioPesquisa u = new UsuarioPesquisa(con(), USUARIO); u.data.setUsuario(USUARIO); u.excluirTodos(); u.incluir();
		u.data.setUsuario(USUARIO); u.data.setSequencial(u.getMaxSequencial(USUARIO)); u.data.setFiltro("7891");
		assertEquals(1, u.salvar()); UsuarioPesquisaProd p = new UsuarioPesquisaProd(con(), USUARIO);
		p.data.setUsuario(USUARIO); p.data.setSequencial(u.data.getSequencial()); p.data.setProduto(55); p.salvar();
		assertTrue(p.existe()); assertEquals(1, u.excluir()); assertFalse(p.existe());
	}

	@Test
	void md5() throws Exception {
		MD5 m = new MD5(con()); m.excluir("ABC901"); m.incluir(); m.data.setMD5("ABC901"); m.data.setNomeExec("VMPDV.EXE"); m.data.setVersao("1.0");
		assertEquals(1, m.salvar()); m.editar("ABC901"); assertEquals("VMPDV.EXE", m.data.getNomeExec());
		m.excluir("ABC901"); assertFalse(m.existe("ABC901"));
	}

	@Test
	void niveisListaVaziaExclui() throws Exception {
		NiveisOperadores o = new NiveisOperadores(con()); NiveisOperadoresData n = new NiveisOperadoresData();
		// salvarLista returns 1 for the one level saved. Saving the same level again with an empty
		// description removes it, as existe then shows.
		n.setCodigo((short) 91); n.setDescricao("CAIXA"); assertEquals(1, o.salvarLista(Arrays.asList(n)));
		assertTrue(o.existe((short) 91)); n.setDescricao(""); o.salvarLista(Arrays.asList(n));
		assertFalse(o.existe((short) 91)); NiveisVendedores v = new NiveisVendedores(con()); v.incluir();
		v.data.setCodigo((short) 91); v.data.setDescricao("VENDEDOR"); assertEquals(1, v.salvar());
		assertTrue(v.getListaNiveisVendedores().size() > 0); v.excluir((short) 91); assertFalse(v.existe((short) 91));
	}

	@Test
	void notaThread() throws Exception {
		NotaThread n = new NotaThread(con(), USUARIO); n.incluir(); n.data.setDescricao("NFE"); assertEquals(1, n.salvar());
		NotaThreadLoja l = new NotaThreadLoja(con(), USUARIO); l.data.setCodigo(n.data.getCodigo()); l.data.setLoja(901);
		l.salvar(); assertTrue(l.existeLoja()); NotaThreadTipo t = new NotaThreadTipo(con(), USUARIO);
		// salvarTipos takes "1,2", and getTipos reads them back as "1, 2, ", with each type
		// followed by a comma and a space. Deleting the note thread afterwards removes its store
		// row.
		t.data.setCodigo(n.data.getCodigo()); t.salvarTipos("1,2"); assertEquals("1, 2, ", t.getTipos(n.data.getCodigo()));
		assertEquals(1, n.excluir()); assertFalse(l.existeLoja());
	}

	@Test
	void notaThreadRecusadaMantemLojas() throws Exception {
		NotaThread n = new NotaThread(con(), USUARIO); n.incluir(); n.data.setDescricao("NFE"); assertEquals(1, n.salvar());
		NotaThreadLoja l = new NotaThreadLoja(con(), USUARIO); l.data.setCodigo(n.data.getCodigo()); l.data.setLoja(901);
		// With PtoSenha_Excluir set to 99901, excluir returns 0 and the store row stays.
		l.salvar(); n.PtoSenha_Excluir = 99901; assertEquals(0, n.excluir()); assertTrue(l.existeLoja());
	}

	@Test
	void pathNotaConjugadaPedeLojaDoUsuario() throws Exception {
		PathNotaConjugada p = new PathNotaConjugada(con()); p.excluir(USUARIO); p.incluir(); p.data.setCodigo(USUARIO);
		// loja never links store 902 to USUARIO, so salvar returns 0. With store 901 the path is
		// saved.
		p.data.setLoja(902); p.data.setCaminho("/notas"); assertEquals(0, p.salvar()); p.data.setLoja(901);
		assertEquals(1, p.salvar()); p.excluir(USUARIO); assertFalse(p.existe(USUARIO));
	}
}
