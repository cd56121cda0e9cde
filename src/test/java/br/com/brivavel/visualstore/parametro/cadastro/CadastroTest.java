/*
 * Exercises the cadastro classes from aliquotasnotafisc to finalizadorasdominio against the test
 * database, driving each the way its screen does: clear the test key, incluir, set fields on data,
 * salvar, reload and delete. Besides the success path, tests check that salvar returns 0 for a
 * blank description, a repeated key or a day that already has movement. Permission points are
 * granted through TesteApp.conceder before the classes that check them are built. Some tests read
 * tables through num or write to the log connection to set up the conditions the class checks.
 */
package br.com.brivavel.visualstore.parametro.cadastro;

import static br.com.brivavel.visualstore.parametro.TesteParametro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.parametro.cadastro.aliquotasnotafisc.Cadastro;
import br.com.brivavel.visualstore.parametro.cadastro.aliquotaspdv.AliquotasPDV;
import br.com.brivavel.visualstore.parametro.cadastro.bancos.BancoLayout;
import br.com.brivavel.visualstore.parametro.cadastro.bancos.BancoLayout2;
import br.com.brivavel.visualstore.parametro.cadastro.bancos.Bancos;
import br.com.brivavel.visualstore.parametro.cadastro.cedulas.Cedulas;
import br.com.brivavel.visualstore.parametro.cadastro.conferenciadecaixa.ConferenciaCaixa;
import br.com.brivavel.visualstore.parametro.cadastro.descontos.DescontoLojas;
import br.com.brivavel.visualstore.parametro.cadastro.descontos.TipoDescontoParam;
import br.com.brivavel.visualstore.parametro.cadastro.diasnaotrabalhados.DiaNaoTrabalhado;
import br.com.brivavel.visualstore.parametro.cadastro.estruturamercadologica.EstruturaMercadologicaDAO;
import br.com.brivavel.visualstore.parametro.cadastro.finalizadora.niveisdominio.Finalizadora;
import br.com.brivavel.visualstore.parametro.cadastro.finalizadoraespecifica.layout.FinalizadoraLayoutDAO;
import br.com.brivavel.visualstore.parametro.cadastro.finalizadorasdominio.FinalizadorasDominioDAO;
import br.com.brivavel.visualstore.model.parameter.register.paymentmethod.layout.PaymentMethodLayoutType;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import org.junit.jupiter.api.Test;

/** Registrations of parametro/cadastro, aliquotasnotafisc to finalizadorasdominio, started the way their screens start them. */
class CadastroTest {

	@Test
	void aliquotasNotaFiscal() throws Exception {
		// excluirSequencia works on the code already in data, so 901 is set before it and again
		// after incluir.
		Cadastro c = new Cadastro(con(), TesteApp.USUARIO); c.data.setCodigo(901); c.excluirSequencia(); c.incluir();
		c.data.setCodigo(901); c.data.setDescricao("ICMS NF"); c.data.setPorcentagem(12); assertEquals(1, c.salvar());
		// Saving the same record again is refused as a repeated code; after the method changes to
		// 2 the save returns 1.
		assertEquals(0, c.salvar(), "código repetido"); c.data.setMetodo(2); c.data.setDescricao("ICMS NF 2");
		assertEquals(1, c.salvar()); c.getTableValues(901); assertEquals("ICMS NF 2", c.data.getDescricao());
		// excluirSequencia is expected to report one row removed, the one saved under method 2.
		assertEquals(1, c.excluirSequencia()); assertFalse(c.existe(901));
	}

	@Test
	void aliquotasPdv() throws Exception {
		AliquotasPDV a = new AliquotasPDV(con()); a.excluir((short) 901); a.incluir(); a.data.setCodigo((short) 901);
		// Type T and 18 percent are set but no description, so save must return 0 until one is
		// given.
		a.data.setTipo("T"); a.data.setPercentual(18); assertEquals(0, a.salvar(), "descrição vazia");
		a.data.setDescricao("ICMS 18"); assertEquals(1, a.salvar()); a.incluir();
		// A fresh incluir with code 901 again must be refused as a repeated key.
		a.data.setCodigo((short) 901); assertEquals(0, a.salvar(), "chave repetida"); a.editar((short) 901);
		assertEquals("ICMS 18", a.data.getDescricao()); a.excluir((short) 901); assertFalse(a.existe((short) 901));
	}

	@Test
	void bancos() throws Exception {
		Bancos b = new Bancos(con()); b.excluir(901); b.incluir(); b.data.setCodigo(901); b.data.setDescricao(" ");
		// A single space counts as an empty description, so the first save returns 0.
		assertEquals(0, b.salvar(), "descrição vazia"); b.data.setDescricao("BANCO TESTE"); assertEquals(1, b.salvar()); b.editar(901); b.data.setDescricao("BANCO 2"); assertEquals(1, b.salvar());
		b.excluir(901); assertFalse(b.existe(901));
	}

	@Test
	void bancoLayouts() throws Exception {
		BancoLayout l = new BancoLayout(con()); l.excluir(901); l.incluir(); l.data.setBanco(901); l.data.setLayout(1);
		// The layout row is keyed by bank, layout and sequence; here editar gets the sequence as a
		// byte.
		l.data.setSequencia((short) 2); l.data.setEspaco((short) 7); assertEquals(1, l.salvar()); l.editar(901, 1, (byte) 2);
		assertEquals(7, l.data.getEspaco()); l.excluir(901); assertFalse(l.existe(901));
		BancoLayout2 l2 = new BancoLayout2(con()); l2.excluir(901, 1); l2.incluir(); l2.data.setBanco(901);
		l2.data.setLayout(1); assertEquals(1, l2.salvar()); assertTrue(l2.existe(901, 1)); l2.excluir(901, 1);
	}

	/** A layout row whose sequence is above 127, which validation allows, can be loaded for editing. */
	@Test
	void bancoLayoutEditaSequenciaAcimaDe127() throws Exception {
		BancoLayout l = new BancoLayout(con()); l.excluir(902); l.incluir(); l.data.setBanco(902); l.data.setLayout(1);
		// initValues is called before editar, so the space checked next must come from the stored
		// row.
		l.data.setSequencia((short) 200); l.data.setEspaco((short) 7); assertEquals(1, l.salvar()); l.initValues();
		// The sequence is passed as a short so that 200, beyond a byte's top value of 127, reaches
		// editar.
		l.editar(902, 1, (short) 200); ok(l.data.erros); assertEquals(7, l.data.getEspaco()); l.excluir(902);
	}

	@Test
	void cedulasGeraCodigo() throws Exception {
		Cedulas c = new Cedulas(con()); c.incluir(); c.data.setValor(50); assertEquals(0, c.salvar(), "descrição vazia");
		// No code is set; salvar fills data with a generated one.
		c.data.setDescricao("NOTA 50"); assertEquals(1, c.salvar()); int codigo = c.data.getCodigo();
		// The generated code must equal MAX(CODIGO) in CEDULAS, so it is the highest code in the
		// table.
		assertEquals(codigo, num("SELECT MAX(CODIGO) FROM CEDULAS")); assertEquals(1, c.excluir());
	}

	@Test
	void conferenciaCaixa() throws Exception {
		ConferenciaCaixa c = new ConferenciaCaixa(con()); c.excluir((short) 901); c.incluir();
		c.data.setFinalizadora((short) 901); c.data.setCampo((short) 3); assertEquals(1, c.salvar()); c.editar((short) 901);
		assertEquals(3, c.data.getCampo()); c.excluir((short) 901); assertFalse(c.existe((short) 901));
	}

	@Test
	void tipoDescontoELojas() throws Exception {
		sql("INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (901, 'LOJA 901') ON CONFLICT DO NOTHING");
		TipoDescontoParam t = new TipoDescontoParam(con()); t.excluir(901); t.incluir(); t.data.setCodigo(901);
		t.data.setDescricao("GERENTE"); t.data.setNivel("1"); t.data.setPercDescMax(10); assertEquals(1, t.salvar());
		DescontoLojas d = new DescontoLojas(con()); d.excluirTodas(901); d.incluir(); d.data.setTipodesconto(901);
		d.data.setLoja(901); assertEquals(1, d.salvar()); assertTrue(d.existe(901, 901)); d.excluirTodas(901);
		t.excluir(901); assertFalse(t.existe(901));
	}

	@Test
	void diaNaoTrabalhadoBloqueiaDiaComMovimento() throws Exception {
		// Operator 900 gets access to store 901 through NOT EXISTS, so the insert is skipped when
		// the link is already there.
		sql("INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (901, 'LOJA 901') ON CONFLICT DO NOTHING",
				"INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) SELECT 900, 901 WHERE NOT EXISTS "
						+ "(SELECT 1 FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = 900 AND CODIGO = 901)");
		// Movement is read from EVENTO on the log connection; one event on 2020-01-02 for store
		// 901 marks that day as worked.
		Conexao log = Application.getInstance().getConexaoLog(); log.executeSQL("DELETE FROM EVENTO WHERE LOJA = 901");
		log.executeSQL("INSERT INTO EVENTO (LOJA, DATA) VALUES (901, '2020-01-02')");
		DiaNaoTrabalhado d = new DiaNaoTrabalhado(con()); d.incluir(); d.data.setLoja(901);
		// 2 January has movement, so saving it as a non-worked day must return 0.
		d.data.setData(UtilDate.strToDate("02/01/2020", "dd/MM/yyyy")); assertEquals(0, d.salvar(), "dia com movimento");
		// excluir with data set to 3 January drops any such day left from an earlier run before it
		// is saved.
		d.data.setData(UtilDate.strToDate("03/01/2020", "dd/MM/yyyy")); d.data.setDescricao("FERIADO"); d.excluir();
		d.incluir(); d.data.setLoja(901); d.data.setData(UtilDate.strToDate("03/01/2020", "dd/MM/yyyy"));
		assertEquals(1, d.salvar()); ok(d.data.erros); assertEquals(1, d.excluir());
	}

	@Test
	void estruturaMercadologica() throws Exception {
		// Permission points 2004–2007 are granted before the DAO is built and given the user.
		TesteApp.conceder(2004, 2005, 2006, 2007); EstruturaMercadologicaDAO e = new EstruturaMercadologicaDAO(con());
		e.setUsuario(TesteApp.USUARIO); e.enableInsertMode(); e.getData().setQtdNiveis((short) 3);
		// edit(0) reloads the structure, whose first level must read back as SECAO.
		e.getData().setMercadologico1("SECAO"); assertTrue(e.save() > 0); e.edit(0);
		assertEquals("SECAO", e.getData().getMercadologico1());
		// A single MERCAD_DESCRICAO row is expected after the save.
		assertEquals(1, num("SELECT COUNT(*) FROM MERCAD_DESCRICAO"));
	}

	@Test
	void carteiraDigital() throws Exception {
		br.com.brivavel.visualstore.parametro.cadastro.finalizadora.carteiraDigital.Cadastro c =
				new br.com.brivavel.visualstore.parametro.cadastro.finalizadora.carteiraDigital.Cadastro(con(), TesteApp.USUARIO);
		c.excluir(901); c.incluir(); c.data.setCodigo(901); c.data.setDescricao("PIX"); assertEquals(1, c.salvar());
		// editar returns whether the code was found: true after the save, false once it is
		// deleted.
		assertTrue(c.editar(901)); assertEquals("PIX", c.data.getDescricao()); assertEquals(1, c.excluir(901));
		assertFalse(c.editar(901));
	}

	@Test
	void finalizadoraErp() throws Exception {
		br.com.brivavel.visualstore.parametro.cadastro.finalizadora.erpintegracao.Cadastro c =
				new br.com.brivavel.visualstore.parametro.cadastro.finalizadora.erpintegracao.Cadastro(con(), TesteApp.USUARIO);
		c.excluir(91002); c.incluir(); c.data.setEvento("9"); c.data.setFinalizadora("10"); c.data.setTipo(2);
		// editar reports through its boolean whether the row was found, and loads the ERP code 77
		// into data.
		c.data.setFinalizadoraERP(77); assertEquals(1, c.salvar()); assertTrue(c.editar(910002));
		assertEquals(77, c.data.getFinalizadoraERP()); assertEquals(1, c.excluir(910002));
	}

	@Test
	void niveisDominioPedePermissao() throws Exception {
		// User 0 lacks point 21814, so incluir must leave an error on data.erros.
		Finalizadora f = new Finalizadora(con(), 0); f.incluir(); assertTrue(f.data.erros.getErro(), "sem o ponto 21814");
		// After the points are granted, a new instance for the test user must pass the same check.
		TesteApp.conceder(21814, 21815, 21816); f = new Finalizadora(con(), TesteApp.USUARIO); f.excluir(); f.incluir();
		f.data.setDominio1(901); f.data.setDescricao("DOMINIO TESTE"); f.salvar(); ok(f.data.erros);
		// The domain is looked up by its first level with the other four levels at 0.
		assertTrue(f.existe(901, 0, 0, 0, 0)); f.excluir(); assertFalse(f.existe(901, 0, 0, 0, 0));
	}

	@Test
	void layoutFinalizadoraGeraSequencia() throws Exception {
		// excluirTudo clears finalizadora 99 so the generated sequences start over.
		FinalizadoraLayoutDAO l = new FinalizadoraLayoutDAO(con()); l.excluirTudo((short) 99);
		for (int i = 0; i < 2; i++) {
			l.incluir();
			l.getData().setFinalizadora((short) 99);
			l.getData().setLabel("LINHA " + i);
			assertEquals(1, l.salvar());
		}
		// Neither row sets a sequence; the second one is expected to get 2, listed under
		// AUTENTICACAO.
		assertEquals(2, l.findByPaymentMethodIdAndType(99, PaymentMethodLayoutType.AUTENTICACAO).get(1).getSequencia());
		// Deletion takes shorts while existe takes bytes, both keyed by finalizadora, sequence and
		// 0.
		l.excluir((short) 99, (short) 1, (short) 0); assertFalse(l.existe((byte) 99, (byte) 1, (byte) 0));
		// Two rows were saved and sequence 1 removed, so excluirTudo must report the one left.
		assertEquals(1, l.excluirTudo((short) 99));
	}

	@Test
	void finalizadorasDominio() throws Exception {
		TesteApp.conceder(21814, 21815, 21816); FinalizadorasDominioDAO d = new FinalizadorasDominioDAO(con());
		d.setUsuario(TesteApp.USUARIO); d.excluir(901, 5); d.incluir(); d.getData().setCodigo(901);
		// The domain is keyed by code and content; both 901 and 5 are passed to editar and
		// excluir.
		d.getData().setConteudo(5); d.getData().setDescricao("VISA"); assertTrue(d.salvar() > 0); d.editar(901, 5);
		assertEquals("VISA", d.getData().getDescricao()); d.excluir(901, 5); assertFalse(d.isExist(901, 5));
	}
}
