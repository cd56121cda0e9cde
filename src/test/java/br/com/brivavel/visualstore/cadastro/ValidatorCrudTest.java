/*
 * Tests registers built on annotated validation: each case includes a row, reads it back, edits
 * and deletes it, and checks the register's own rule along the way. The rules covered include
 * store 0 deleting all stores' rows, one CSC per UF and CNPJ root, and a promotion type that
 * cannot be deleted while coupons use it. They also cover sequential return-reason codes, unique
 * email parameters, campaign priorities, store schedules and per-UF and per-table package prices.
 * Rows are cleared at the start of each test, and most registers are built with the test user.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.cadastro.casadinhabin.CasadinhaBin;
import br.com.brivavel.visualstore.cadastro.clisitef.Clisitef;
import br.com.brivavel.visualstore.cadastro.configuracao.sangria.ConfSangria;
import br.com.brivavel.visualstore.cadastro.csc.CSC;
import br.com.brivavel.visualstore.cadastro.cupprom.cupom.CupPromCupom;
import br.com.brivavel.visualstore.cadastro.cupprom.tipo.CupPromTipo;
import br.com.brivavel.visualstore.cadastro.devol.motivo.DevolMotivo;
import br.com.brivavel.visualstore.cadastro.email.parametro.ParametroEmail;
import br.com.brivavel.visualstore.cadastro.embalagemloja.EmbalagemLojaUF;
import br.com.brivavel.visualstore.cadastro.embalagempreco.EmbalagemPreco;
import br.com.brivavel.visualstore.cadastro.estruturaempresarial.EstruturaEmpresarial;
import br.com.brivavel.visualstore.cadastro.locality.LocalVendaDAO;
import br.com.brivavel.visualstore.cadastro.grupocampanha.*;
import br.com.brivavel.visualstore.cadastro.lojas.*;
import org.junit.jupiter.api.Test;

/** Annotated registrations (ValidatorCRUD): include, read back, edit, delete, own checks. */
class ValidatorCrudTest {

	@Test
	void clisitefLoja0ExcluiTodos() throws Exception {
		sql("DELETE FROM PARAMETROS_CLISITEF WHERE SECAO = 'TESTE'");
		Clisitef c = new Clisitef(con(), USUARIO);
		// The same parameter is saved for store 0 and for store 7; initValues resets the object
		// between includes.
		for (int loja : new int[] { 0, 7 }) {
			c.initValues();
			c.incluir();
			c.data.setLoja(loja);
			c.data.setSecao("TESTE");
			c.data.setParametro("PORTA");
			c.data.setValor("COM" + loja);
			assertEquals(1, c.salvar(), c.getErros().getMensagem());
		}
		// The key is store, a second number, section and parameter.
		c.editar(7, 0, "TESTE", "PORTA");
		assertEquals("COM7", c.data.getValor());
		// Deleting with store 0 also removes store 7's row, as the check below shows.
		c.excluir(0, 0, "TESTE", "PORTA");
		assertFalse(c.existe(7, 0, "TESTE", "PORTA"));
	}

	@Test
	void sangriaEstrutura() throws Exception {
		// All sangria values are cleared so existeValorGeral can only see the one saved below.
		sql("DELETE FROM VAL_COMP_SANGRIA", "DELETE FROM ESTRUTURA_EMPRESARIAL WHERE EMPRESA01 = 901");
		ConfSangria s = new ConfSangria(con(), USUARIO);
		s.incluir();
		s.data.setValor(500);
		assertEquals(1, s.salvar());
		assertTrue(s.existeValorGeral());
		// The general value is stored under code 0.
		s.editar(0);
		assertEquals(500, s.data.getValor());
		s.excluir(0);
		assertFalse(s.existe(0));
		EstruturaEmpresarial e = new EstruturaEmpresarial(con(), USUARIO);
		e.incluir();
		e.data.setEmpresa01(901);
		e.data.setNivel((byte) 1);
		e.data.setDescricao("HOLDING");
		assertEquals(1, e.salvar());
		// A second structure with the same first company and default levels is refused, while the
		// first stays under 901, 0, 0, 0, 0.
		e.initValues();
		e.incluir();
		e.data.setEmpresa01(901);
		e.salvar();
		assertTrue(e.data.erros.getErro());
		assertTrue(e.existe(901, 0, 0, 0, 0));
	}

	@Test
	void cscTokenUnicoPorUfCnpj() throws Exception {
		sql("DELETE FROM CSC WHERE RADICAL_CNPJ = '12345678'");
		// Two identical tokens for the same UF and CNPJ root: the first save returns 1, the second
		// returns 0 with an error, leaving one row.
		for (int i = 0; i < 2; i++) {
			CSC c = new CSC(con(), USUARIO);
			c.incluir();
			c.data.setIdToken(1);
			c.data.setToken("ABC123");
			c.data.setUf("SP");
			c.data.setRadicalCNPJ("12345678");
			assertEquals(1 - i, c.salvar());
			assertEquals(i == 1, c.data.erros.getErro());
		}
		assertEquals("1", val("SELECT COUNT(*) FROM CSC WHERE RADICAL_CNPJ = '12345678'"));
	}

	@Test
	void cupomPromocao() throws Exception {
		sql("DELETE FROM CUPPROM_CUPOM WHERE CUPOM = 'T901'", "DELETE FROM CUPPROM_TIPO WHERE DESCRICAO = 'TIPO T901'");
		CupPromTipo t = new CupPromTipo(con(), USUARIO);
		t.incluir();
		t.data.setDescricao("TIPO T901");
		assertEquals(1, t.salvar());
		// The type's code is assigned on save and read back to tie the coupon to it.
		int cod = t.data.getCodigo();
		CupPromCupom c = new CupPromCupom(con(), USUARIO);
		c.incluir();
		c.data.setCodigo(cod);
		c.data.setCupom("T901");
		assertEquals(1, c.salvar(), c.getErros().getMensagem());
		c.alterarSituacao((byte) 2);
		c.editar(cod, "T901");
		assertEquals(2, c.data.getSituacao());
		t.editar(cod);
		// Deleting the type returns -1 while a coupon still refers to it, and 1 once the coupon is
		// gone.
		assertEquals(-1, t.excluir());
		assertEquals(1, c.excluir());
		assertEquals(1, t.excluir());
	}

	@Test
	void devolMotivoCodigoSequencial() throws Exception {
		// The whole table is emptied so the two reasons get codes 1 and 2.
		sql("DELETE FROM DEVOL_MOTIVO");
		DevolMotivo m = new DevolMotivo(con());
		for (String d : new String[] { "AVARIA", "TROCA" }) {
			m.initValues();
			m.incluir();
			m.data.setDescricao(d);
			assertEquals(1, m.salvar());
		}
		// The static lookup takes its own connection; the instance lookup below uses the
		// register's.
		assertEquals("TROCA", DevolMotivo.buscaDescricao(con(), (short) 2));
		m.editar((short) 2);
		m.data.setDescricao("DEFEITO");
		m.salvar();
		m.excluir((short) 1);
		// A missing code gives an empty string rather than null.
		assertEquals("", m.buscaDescricao((short) 1));
		assertEquals("DEFEITO", m.buscaDescricao((short) 2));
		sql("DELETE FROM DEVOL_MOTIVO"); // its codes would collide with those devolucao/DevolucaoMotivos draws from its counter
	}

	@Test
	void parametroEmail() throws Exception {
		sql("DELETE FROM PARAMETROS_EMAIL WHERE TIPO IN (901, 902)");
		ParametroEmail p = new ParametroEmail(con(), USUARIO);
		for (int t : new int[] { 901, 902 }) {
			p.incluir();
			p.data.setTipo(t);
			p.data.setParametro("loja" + t);
			p.salvar();
			ok(p.data.erros);
		}
		// The object still holds type 902, so this save updates that row.
		p.data.setParametro("loja902b");
		p.salvar();
		ok(p.data.erros);
		p.incluir();
		p.data.setTipo(901);
		p.data.setParametro("LOJA901");
		p.salvar();
		// A second row for type 901 is refused.
		assertTrue(p.data.erros.getErro());
		// The stored parameter reads back as LOJA901, in upper case, though it was written as
		// loja901.
		assertEquals("LOJA901", p.getListParametrosEmail(901).get(0).getParametro());
		assertEquals(2, p.getListParametrosEmailPorIntervaloTipos(901, 902).size());
		// Deletes the row the object holds, leaving one of the two types.
		p.excluir();
		assertEquals(1, p.getListParametrosEmailPorIntervaloTipos(901, 902).size());
	}

	@Test
	void grupoCampanhaPrioridade() throws Exception {
		sql("DELETE FROM GRUPO_CAMPANHA WHERE CODIGO = 901", "DELETE FROM GRUPO_CAMPANHA_LISTA WHERE CODIGO = 901");
		GrupoCampanha g = new GrupoCampanha(con());
		g.incluir();
		g.data.setCodigo(901);
		g.data.setDescricao("NATAL");
		assertEquals(1, g.salvar());
		assertTrue(g.existe("NATAL"));
		GrupoLista l = new GrupoLista(con());
		for (int c = 1; c <= 2; c++) {
			l.initValues();
			l.incluir();
			l.data.setCodigo(901);
			l.data.setCodigo_campanha(c);
			// setPrioridade is called with the group code 901 before each save.
			l.setPrioridade(901);
			assertEquals(1, l.salvar());
		}
		// Moving the last entry up puts campaign 2 at priority 1; moving it again fails since it
		// is already first.
		l.prioridadeUp();
		assertEquals("2", val("SELECT CODIGO_CAMPANHA FROM GRUPO_CAMPANHA_LISTA WHERE CODIGO = 901 AND PRIORIDADE = 1"));
		l.prioridadeUp();
		assertTrue(l.data.erros.getErro());
		// The argument is a campaign code: campaign 1 goes and campaign 2 stays at priority 1.
		l.excluir(1);
		assertEquals("2:1", val("SELECT STRING_AGG(CODIGO_CAMPANHA || ':' || PRIORIDADE, ',') FROM GRUPO_CAMPANHA_LISTA WHERE CODIGO = 901"));
		l.excluirTudo();
		g.excluir(901);
		assertFalse(g.existe("NATAL"));
	}

	@Test
	void localVenda() throws Exception {
		sql("DELETE FROM LOCAL_VENDA WHERE ID = 901");
		LocalVendaDAO l = new LocalVendaDAO(con());
		l.incluir();
		l.getData().setId(901);
		l.getData().setDescricao("BALCAO");
		assertEquals(1, l.save());
		l.incluir();
		l.getData().setId(901);
		// A duplicate id returns -1 rather than 0.
		assertEquals(-1, l.save());
		l.edit(901);
		assertEquals("BALCAO", l.getData().getDescricao());
	}

	@Test
	void agendaLoja() throws Exception {
		// Parameter 212 is written with the same value in both the main and the vm_mdb schema.
		sql("DELETE FROM LOJASAUTOMATICO WHERE CODIGO = 901", "DELETE FROM LOJASAUTOMATICO_EXPORTACAO WHERE CODIGO = 901", "DELETE FROM LOJAS WHERE CODIGO = 901",
				"INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (901, 'L901')", "DELETE FROM PARAMETROS_BSP WHERE ID = 212",
				"INSERT INTO PARAMETROS_BSP (ID, PARAMETRO, LOJA) VALUES (212, '1|S|S;1|S|S', 0)", "DELETE FROM vm_mdb.PARAMETROS_BSP WHERE ID = 212",
				"INSERT INTO vm_mdb.PARAMETROS_BSP (ID, PARAMETRO, LOJA) VALUES (212, '1|S|S;1|S|S', 0)");
		LojasAutomatico a = new LojasAutomatico(con(), USUARIO);
		// Loads the schedule of store 901 so its hours can be set.
		a.atualizar(901, 1, 1);
		a.data.setHoraintegracao("06:00");
		a.data.setHoraintegracaoA("--:--");
		a.data.setHoraintegracaoB("--:--");
		a.data.setHoraprodutos("06:30");
		a.data.setHoraabertura("08:00");
		a.data.setHoraConsistencia("--:--");
		// With these other hours, a product time of 06:30 is refused and 07:00 is accepted.
		assertEquals(0, a.salvar());
		a.data.setHoraprodutos("07:00");
		assertEquals(1, a.salvar(), a.getErros().getMensagem());
		LojasAutomaticoExportacao e = new LojasAutomaticoExportacao(con(), USUARIO);
		e.data.setCodigo(901);
		// An hour that is out of range and carries extra text is refused.
		e.data.setHora("25:99x");
		assertEquals(0, e.salvar());
		e.data.setHora("22:00");
		assertEquals(1, e.salvar(), e.getErros().getMensagem());
		e.excluirTodas(901, 0, 0);
		assertEquals("0", val("SELECT COUNT(*) FROM LOJASAUTOMATICO_EXPORTACAO WHERE CODIGO = 901"));
		LojasConfigurar c = new LojasConfigurar(con());
		// editar takes no key here and loads the configuration that salvar then writes.
		c.editar();
		c.data.setSubTipoA(3);
		c.data.setProdutoA(true);
		assertEquals(1, c.salvar(), c.data.getErros().getMensagem());
		c.editar();
		assertEquals(3, c.data.getSubTipoA());
	}

	@Test
	void binsFatorUfPrecoTabela() throws Exception {
		sql("DELETE FROM CASADINHA_BINS WHERE CODIGOCASADINHA IN (901, 902)", "DELETE FROM EMBALAGEM_LOJA_UF WHERE ID_PRODUTO = 901",
				"DELETE FROM EMBALAGEM_PRECO WHERE PRODUTO_ID = 901");
		CasadinhaBin b = new CasadinhaBin(con(), USUARIO);
		// The BIN is kept as text, so its leading zero stays.
		b.incluir(901, "012345");
		b.data.setCartao("VISA");
		assertEquals(1, b.salvar());
		b.incluir(901, "012345");
		// Including the same card and BIN twice returns 0.
		assertEquals(0, b.salvar());
		b.editar(901, "012345");
		b.data.setCartao("MASTERCARD");
		assertEquals(1, b.salvar(), b.data.erros.getMensagem());
		assertEquals("MASTERCARD", val("SELECT CARTAO FROM CASADINHA_BINS WHERE CODIGOCASADINHA = 901"));
		// Copies the BINs of group 901 to group 902.
		b.importarBin(901, 902);
		assertEquals("012345", b.getListBinsByCodCasadinha(902).get(0).getBin());
		b.excluir(901, "012345");
		assertFalse(b.existe(901, "012345"));
		EmbalagemLojaUF f = new EmbalagemLojaUF(con(), USUARIO);
		f.incluir();
		f.data.setIdProduto(901);
		f.data.setIdLoja(1);
		f.data.setUfDestino("RJ");
		f.data.setFator(1.1);
		assertEquals(1, f.salvar());
		f.data.setFator(1.2);
		// Saving again without a new include updates the same row, so FATOR reads 1.2.
		assertEquals(1, f.salvar());
		assertEquals("1.2", val("SELECT FATOR FROM EMBALAGEM_LOJA_UF WHERE ID_PRODUTO = 901"));
		f.excluirConjunto();
		EmbalagemPreco p = new EmbalagemPreco(con(), USUARIO);
		// No price row exists for this key; saving after editar still stores it, as the read-back
		// shows.
		p.editar(901, (byte) 1, 1, 2);
		p.data.setPreco_Venda(9.9);
		assertEquals(1, p.salvar());
		p.editar(901, (byte) 1, 1, 2);
		assertEquals(9.9, p.data.getPreco_Venda());
		p.excluir(901, (byte) 1, 1, 2);
		assertFalse(p.existe(901, (byte) 1, 1, 2));
	}
}
