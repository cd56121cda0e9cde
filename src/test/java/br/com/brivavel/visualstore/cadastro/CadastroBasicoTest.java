/*
 * Exercises registration screens through their own objects against the test database, each test
 * first deleting and seeding its rows with fixed codes. Most follow the same cycle: incluir or
 * editar to set the mode, fill data, salvar and read the returned row count, then excluir. Errors
 * are checked through the data.erros or getErros flag rather than exceptions, and the ok helper
 * from TesteCadastro asserts that no error was raised. Access points passed to con decide which
 * operations the logged user may perform.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.autor.Autor;
import br.com.brivavel.visualstore.cadastro.autorizcredito.AutorizCredito;
import br.com.brivavel.visualstore.cadastro.classeterapeutica.ClasseTerapeutica;
import br.com.brivavel.visualstore.cadastro.classificacao.Classificacao;
import br.com.brivavel.visualstore.cadastro.compradores.Compradores;
import br.com.brivavel.visualstore.cadastro.dadosloja.DadosLoja;
import br.com.brivavel.visualstore.cadastro.dcb.Dcb;
import br.com.brivavel.visualstore.cadastro.desconto.Desconto;
import br.com.brivavel.visualstore.cadastro.descontoespecial.DescontoEspecial;
import br.com.brivavel.visualstore.cadastro.desenvolvedor.Desenvolvedor;
import br.com.brivavel.visualstore.cadastro.devol.config.DevolConfig;
import br.com.brivavel.visualstore.cadastro.fornecedor.Fornecedor;
import br.com.brivavel.visualstore.cadastro.garantia.Garantia;
import br.com.brivavel.visualstore.cadastro.grupos.Grupos;
import br.com.brivavel.visualstore.cadastro.isbn.Isbn;
import br.com.brivavel.visualstore.cadastro.lojas.LojasSE;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.cadastro.devol.lista.bonificado.*;
import org.junit.jupiter.api.Test;

/** Registrations (code + name, credit, discounts, returns), run the way their screens run them. */
class CadastroBasicoTest {

	@Test
	void autorIncluiLeEditaExclui() throws Exception {
		// The user's permission for point 1002 is removed so the first incluir, with only 21567
		// granted, must set the error flag.
		sql("DELETE FROM AUTOR WHERE CODIGO = 901", "DELETE FROM ACESSO_PERMISSOES WHERE OPERADOR = " + USUARIO + " AND PONTO = 1002");
		Autor a = new Autor(con(21567), USUARIO);
		a.incluir();
		assertTrue(a.data.erros.getErro());
		// Passing 1002 to con before retrying is what lets the next incluir and save go through.
		con(1002);
		a.incluir();
		a.data.setCodigo(901);
		a.data.setNome("MACHADO DE ASSIS");
		assertEquals(1, a.salvar());
		a.incluir();
		a.data.setCodigo(901);
		// A second insert with the same code 901 saves nothing and returns 0.
		assertEquals(0, a.salvar());
		assertTrue(a.editar(901));
		a.data.setNome("J. M. MACHADO DE ASSIS");
		assertEquals(1, a.salvar());
		assertEquals("J. M. MACHADO DE ASSIS", val("SELECT NOME FROM AUTOR WHERE CODIGO = 901"));
		assertEquals(1, a.excluir(901));
		// After the delete, editar finds no row and returns false.
		assertFalse(a.editar(901));
	}

	@Test
	void classeClassificacaoDcb() throws Exception {
		sql("DELETE FROM CLASSE_TERAPEUTICA WHERE CODIGO = 901", "DELETE FROM CLASSIFICACAO WHERE CODIGO = 901", "DELETE FROM DCB WHERE CODIGO = 901");
		ClasseTerapeutica c = new ClasseTerapeutica(con(), USUARIO);
		c.incluir();
		c.data.setCodigo_Classe_Terapeutica(901);
		c.data.setDescricao_Classe_Terapeutica("ANTIBIOTICO");
		c.salvar();
		// Run again on the data just saved, verificar finds code 901 taken and raises the error.
		c.verificar();
		assertTrue(c.data.erros.getErro());
		assertEquals("ANTIBIOTICO", new ClasseTerapeutica(con(), USUARIO).getClasseTerapeutica("901").data.getDescricao_Classe_Terapeutica());
		Classificacao k = new Classificacao(con(), USUARIO);
		k.incluir();
		k.data.setCodigo_Classificacao("901");
		k.data.setDescricao_Classificacao("GENERICO");
		k.salvar();
		k.editar(901);
		k.data.setDescricao_Classificacao("SIMILAR");
		k.salvar();
		// Classificacao takes the code as text for setCodigo and lookup, but as a number for
		// editar.
		assertEquals("SIMILAR", new Classificacao(con(), USUARIO).getClassificacao("901").data.getDescricao_Classificacao());
		Dcb d = new Dcb(con(), USUARIO);
		d.incluir();
		d.data.setCodigo_Dcb("901");
		d.data.setDescricao_dcb("AMOXICILINA");
		d.salvar();
		ok(d.data.erros);
		d.verificar();
		assertTrue(d.data.erros.getErro());
		// Each delete removes one row, so 1 + 1 + 1 - 2 gives 1; any failed delete would change
		// the sum.
		assertEquals(1, c.excluir("901") + k.excluir("901") + d.excluir("901") - 2);
		// Deleting the same code again finds nothing and returns 0.
		assertEquals(0, c.excluir("901"));
	}

	@Test
	void compradoresGrupos() throws Exception {
		// Store 901 is seeded in group 901, so the group is still in use when first deleted.
		sql("DELETE FROM COMPRADORES WHERE CODIGO = 901", "DELETE FROM GRUPO WHERE CODIGO = 901", "DELETE FROM LOJAS WHERE CODIGO = 901",
				"INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL, GRUPO) VALUES (901, 'LOJA GRUPO', 901)");
		Compradores c = new Compradores(con(21572, 21573, 21574), USUARIO);
		c.incluir();
		c.data.setCodigo(901);
		c.data.setNome("ANA");
		assertEquals(1, c.salvar());
		assertTrue(c.editar(901));
		assertEquals("ANA", c.data.getNome());
		assertEquals(1, c.excluir(901));
		Grupos g = new Grupos(con(1002, 21407), USUARIO);
		g.incluir();
		g.data.setCodigo(901);
		g.data.setDescricao("CAPITAL");
		assertEquals(1, g.salvar());
		assertTrue(g.editar(901));
		// While a store still points at the group, excluir refuses and returns 0.
		assertEquals(0, g.excluir(901));
		sql("DELETE FROM LOJAS WHERE CODIGO = 901");
		// Once the store is gone the same delete removes the group.
		assertEquals(1, g.excluir(901));
	}

	@Test
	void desenvolvedor() throws Exception {
		// The whole table is emptied since carregar below reads the single developer record.
		sql("DELETE FROM DESENVOLVEDOR");
		Desenvolvedor d = new Desenvolvedor(con());
		d.incluir();
		d.data.setCodigo(1);
		// The CNPJ is held as a double; 12345678000199 is below 2^53, so it round-trips exactly to
		// the long checked further down.
		d.data.setCnpj(12345678000199d);
		d.data.setRazaosocial("SOFTWARE LTDA");
		d.data.setNomePafecf("VISUALSTORE");
		assertEquals(1, d.salvar());
		d.incluir();
		d.data.setCodigo(1);
		// A second developer with code 1 is refused, with the message asserted next.
		assertEquals(0, d.salvar());
		assertEquals("Desenvolvedor já cadastrado.", d.data.erros.getMensagem());
		assertTrue(d.carregar());
		assertEquals("VISUALSTORE", d.data.getNomePafecf());
		assertEquals(12345678000199L, (long) d.data.getCnpj());
		assertEquals(1, d.excluir(1));
		assertFalse(d.existe(1));
	}

	@Test
	void fornecedorCodigoAutomatico() throws Exception {
		// Parameter 160 set to 'SIM' turns on automatic codes, and 900 is left as the highest
		// code, so incluir proposes 901.
		sql("DELETE FROM FORNECEDORES WHERE CODIGO >= 900", "DELETE FROM PARAMETROS_BSP WHERE ID = 160", "INSERT INTO PARAMETROS_BSP (ID, PARAMETRO) VALUES (160, 'SIM')",
				"INSERT INTO FORNECEDORES (CODIGO, RAZAOSOCIAL) VALUES (900, 'X')");
		Fornecedor f = new Fornecedor(con(1701, 1702, 1703, 21405), USUARIO);
		f.incluir();
		assertEquals(901, f.data.getCodigo());
		f.data.setRazaoSocial("DISTRIBUIDORA");
		f.salvar();
		ok(f.data.erros);
		f.editar(901);
		// trim is needed because the company name comes back padded.
		assertEquals("DISTRIBUIDORA", f.data.getRazaoSocial().trim());
		f.excluir();
		assertFalse(f.existe(901));
		// Removes the parameter again so other tests run with manual codes.
		sql("DELETE FROM FORNECEDORES WHERE CODIGO >= 900", "DELETE FROM PARAMETROS_BSP WHERE ID = 160");
	}

	@Test
	void fornecedorEdicaoMantemDataCadastro() throws Exception {
		sql("DELETE FROM FORNECEDORES WHERE CODIGO = 902", "INSERT INTO FORNECEDORES (CODIGO, RAZAOSOCIAL, DATACADASTRO) VALUES (902, 'X', '2020-01-02')");
		Fornecedor f = new Fornecedor(con(1702, 21405), USUARIO);
		f.editar(902);
		f.data.setRazaoSocial("ATACADO");
		f.salvar();
		ok(f.data.erros);
		// Casting to text yields the full timestamp, so the date given at insert is seen unchanged
		// after editing the name.
		assertEquals("2020-01-02 00:00:00", val("SELECT DATACADASTRO::text FROM FORNECEDORES WHERE CODIGO = 902 AND RAZAOSOCIAL = 'ATACADO'"));
		sql("DELETE FROM FORNECEDORES WHERE CODIGO = 902");
	}

	@Test
	void garantiaIsbn() throws Exception {
		sql("DELETE FROM PRODUTOS_GARANTIA WHERE PRODUTO_ID = 901", "DELETE FROM LIVRO_ISBN WHERE PRODUTO_ID = 901");
		Garantia g = new Garantia(con());
		// editar on a missing pair leaves nothing loaded; setInclusao switches the object to
		// insert mode.
		g.editar(901, 7);
		g.data.setInclusao();
		assertEquals(1, g.salvar());
		// Saving the same key again inserts nothing and returns 0.
		assertEquals(0, g.salvar());
		assertTrue(new Garantia(con()).existe(901, 7));
		g.excluir();
		assertFalse(g.existe(901, 7));
		Isbn i = new Isbn(con(), USUARIO);
		i.incluir(901);
		// A 13-digit ISBN fits exactly in a double, so the value is matched without rounding.
		i.data.setIsbn(9788535914849d);
		i.salvar();
		ok(i.data.erros);
		i.incluir(901);
		i.data.setIsbn(9788535914849d);
		i.salvar();
		// The same ISBN for the same product is refused on the second insert.
		assertTrue(i.data.erros.getErro());
		i.editar(901, 9788535914849d);
		i.excluir();
		assertFalse(i.existe(901, 9788535914849d));
		for (double n : new double[] { 9788535914849d, 9788535914856d }) {
			i.incluir(901);
			i.data.setIsbn(n);
			i.salvar();
		}
		i.editar(901, 9788535914849d);
		i.data.setIsbn(9788535914863d);
		// Editing one ISBN into another must update only that row, leaving 9788535914856 in place.
		i.salvar();
		assertTrue(i.existe(901, 9788535914856d) && i.existe(901, 9788535914863d), "only the edited row changes");
	}

	@Test
	void dadosLojaLojaSE() throws Exception {
		sql("DELETE FROM LOJA WHERE CODIGO = 901", "DELETE FROM LOJA_SE WHERE NUMEROLOJA = 901");
		DadosLoja d = new DadosLoja(con(1002, 21409), USUARIO);
		d.incluir();
		d.data.setCodigo(901);
		d.data.setRazaosocial("MERCADO 901");
		assertEquals(1, d.salvar());
		d.incluir();
		d.data.setCodigo(901);
		assertEquals(0, d.salvar());
		assertTrue(d.existe(901));
		assertTrue(d.editar(901));
		assertEquals("MERCADO 901", d.data.getRazaosocial());
		assertEquals(1, d.excluir(901));
		LojasSE s = new LojasSE(con());
		s.incluir();
		s.data.setNumeroloja(901);
		s.data.setCnpjCpf(12345678000199L);
		s.data.setNomeFantasia("MERCADO");
		s.data.setEndereco("RUA A");
		s.data.setCidade("SAO PAULO");
		s.data.setUf("SP");
		s.data.setPais("BRA");
		s.data.setCep(1001000);
		s.data.setMcc(5411);
		s.data.setSoftDescrip("MERCADO");
		s.data.setEmail("a@b.c");
		// The error message is passed so a failed save shows why.
		assertEquals(1, s.salvar(), s.getErros().getMensagem());
		s.editar(901);
		// The 14-digit CNPJ is stored and read back as a long.
		assertEquals(12345678000199L, s.data.getCnpjCpf());
		assertEquals(1, s.excluir(901));
	}

	@Test
	void autorizacoesComEstados() throws Exception {
		// Both tables are emptied, so the first authorization and the first special discount get
		// code 1, which the calls below assume.
		sql("DELETE FROM AUTORIZACAO_CREDITO", "DELETE FROM DESCONTO_ESPECIAL", "DELETE FROM TIPO_CREDITO WHERE CODIGO = 901",
				"INSERT INTO TIPO_CREDITO (CODIGO, DESCRICAO) VALUES (901, 'VALE')", "DELETE FROM LOJAS WHERE CODIGO = 901",
				"INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (901, 'L901')", "DELETE FROM EMBALAGEM WHERE PRODUTO_ID = 901",
				"INSERT INTO EMBALAGEM (PRODUTO_ID, SEQUENCIA) VALUES (901, 1)");
		AutorizCredito a = new AutorizCredito(con(21585, 21586, 21587, 21588), USUARIO);
		a.incluir();
		a.data.setAutorizacao("AUT1");
		a.data.setTipo_Credito(901);
		a.data.setLoja(901);
		a.data.setValor(50);
		assertEquals(1, a.salvar(), a.data.erros.getMensagem());
		// locar then confirmar move authorization 1 to the state described as 2-Confirmada.
		assertEquals(1, a.locar(1, 901, 2, 3));
		assertEquals(1, a.confirmar(1));
		a.editar(1);
		a.salvar();
		// Once confirmed, the authorization can no longer be saved.
		assertTrue(a.data.erros.getErro());
		// A row written straight into the table with SITUACAO 0 stands for one still open, and
		// unlike the confirmed one it accepts edits.
		sql("INSERT INTO AUTORIZACAO_CREDITO (CODIGO, AUTORIZACAO, SITUACAO, LOJA, TIPO_CREDITO, VALOR) VALUES (40000, 'AUT2', 0, 901, 901, 5)");
		assertTrue(a.editar(40000), a.data.erros.getMensagem());
		a.data.setValor(7);
		assertEquals(1, a.salvar(), a.data.erros.getMensagem());
		assertEquals("1", val("SELECT COUNT(*) FROM AUTORIZACAO_CREDITO WHERE CODIGO = 40000 AND VALOR = 7"));
		assertEquals("2-Confirmada", AutorizCredito.getDescSituacao((byte) 2));
		DescontoEspecial d = new DescontoEspecial(con(21581, 21582, 21583, 21584), USUARIO);
		d.incluir();
		d.data.setLoja(901);
		d.data.setProduto_id(901);
		d.data.setSequencial((byte) 1);
		d.data.setTipo((byte) 2);
		d.data.setValor(150);
		d.salvar();
		// A value of 150 under tipo 2 is refused, while 15 is saved below.
		assertTrue(d.data.erros.getErro());
		d.data.setValor(15);
		assertEquals(1, d.salvar());
		// The special discount is looked up by its code zero-padded to 14 digits.
		assertTrue(d.editar("00000000000001"));
		assertEquals(1, d.locar(1, 901, 2, 3));
		assertEquals(1, d.desfazer(1));
		assertEquals(1, d.excluir(1));
		// The static existe confirms the row is gone after desfazer and excluir.
		assertFalse(DescontoEspecial.existe(con(), 1));
	}

	@Test
	void niveisDeDescontoCrescentes() throws Exception {
		// Level 1 authorizes 5 on each discount kind, and level 2 starts at 0.
		sql("DELETE FROM CONFIG_DESCONTO", "INSERT INTO CONFIG_DESCONTO (ID_DESCONTO, AUTORIZADESCPEDIDO, AUTORIZADESCITEM, AUTORIZADESCNEGOCIACAO) VALUES (1, 5, 5, 5), (2, 0, 0, 0)");
		Desconto d = new Desconto(con(21580));
		d.setUsuario(USUARIO);
		d.iniciar();
		d.data.setNivelDesconto(2);
		d.data.setAutorizaDescPedido(4);
		d.data.setAutorizaDescItem(10);
		d.data.setAutorizaDescNegociacao(10);
		// With 4 on orders, level 2 would authorize less than level 1's 5, so saving is refused.
		assertFalse(d.permiteSalvar());
		d.data.setAutorizaDescPedido(10);
		d.salvar();
		ok(d.data.erros);
		// The column reads back as 10.0, so it is stored as a floating value.
		assertEquals("10.0", val("SELECT AUTORIZADESCPEDIDO FROM CONFIG_DESCONTO WHERE ID_DESCONTO = 2"));
	}

	@Test
	void configuracaoDoVoucherEImpressoraPorLoja() throws Exception {
		// The user is given access to store 7 only.
		sql("DELETE FROM PARAMETROS_BSP WHERE ID = 5000", "DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + TesteApp.USUARIO,
				"INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) VALUES (" + TesteApp.USUARIO + ", 7)");
		DevolConfig c = new DevolConfig(con());
		c.setUsuario(TesteApp.USUARIO);
		c.editar(5000);
		c.data.setDiasValidadeVoucher(30);
		c.data.setTipoDocumento('I');
		assertEquals(1, c.salvar(), c.getErros().getMensagem());
		c.salvarLoja(8, "IMP8");
		// Store 8 is outside the user's stores, so saving its printer raises the error.
		assertTrue(c.data.erros.getErro());
		c.salvarLoja(7, "IMP7");
		// A fresh instance proves the voucher settings and store printer were written to the
		// table, not only kept in memory.
		DevolConfig d = new DevolConfig(con());
		d.editar(5000);
		assertEquals(30, d.data.getDiasValidadeVoucher());
		assertEquals('I', d.data.getTipoDocumento());
		assertEquals("IMP7", d.getImpressora(7));
		d.excluirLoja(7);
		// excluirLoja removes only the row of parameter 5000 for store 7.
		assertEquals("0", val("SELECT COUNT(*) FROM PARAMETROS_BSP WHERE ID = 5000 AND LOJA = 7"));
	}

	@Test
	void listaBonificadaComPrecoPorLoja() throws Exception {
		sql("DELETE FROM BONIFICACAO", "DELETE FROM BONIFICACAO_PRODUTO", "DELETE FROM LOJAS WHERE CODIGO = 7", "INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (7, 'L7')",
				"DELETE FROM PRODUTOS WHERE PRODUTO_ID = 901", "INSERT INTO PRODUTOS (PRODUTO_ID) VALUES (901)", "DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901",
				"INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA) VALUES (901, 1, 7, 4.5)");
		ListaBonificada l = new ListaBonificada(con());
		l.incluir();
		l.data.setDescricao("BRINDES");
		l.data.setDataFim(UtilDate.addDiasData(UtilDate.now(), -3));
		// An end date three days back is refused with 0.
		assertEquals(0, l.salvar());
		l.data.setDataFim(UtilDate.addDiasData(UtilDate.now(), 3));
		assertEquals(1, l.salvar(), l.getErros().getMensagem());
		ProdutoBonificado p = l.gerarBonificado(901, 7);
		// The price comes from the EMBALAGEM_LOJA row seeded at 4.5 for store 7.
		p.data.setPreco(l.getPrecoEmbalagem(901, 7));
		assertEquals(1, l.salvarBonificado(p));
		ListaBonificada m = new ListaBonificada(con());
		m.editar(l.data.getCodigo());
		assertEquals(4.5, m.getBonificado(901, 7).data.getPreco());
		m.removerBonificado(901, 7);
		assertNull(m.getBonificado(901, 7));
		// Removing an item already gone does not throw.
		m.removerBonificado(901, 7);
		assertEquals(1, m.excluir());
	}
}
