package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.CaTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.autorizcredito.AutorizCredito;
import br.com.brivavel.visualstore.cadastro.desconto.Desconto;
import br.com.brivavel.visualstore.cadastro.descontoespecial.DescontoEspecial;
import org.junit.jupiter.api.Test;

/** Credit authorizations, discount levels and special discounts (CA-04, CA-37, CA-38). */
class CaCreditoTest {
	static final int U = TesteApp.USUARIO;

	@Test
	void ca04_ca38_autorizacoesComEstados() throws Exception {
		sql("DELETE FROM AUTORIZACAO_CREDITO", "DELETE FROM DESCONTO_ESPECIAL", "DELETE FROM TIPO_CREDITO WHERE CODIGO = 901",
				"INSERT INTO TIPO_CREDITO (CODIGO, DESCRICAO) VALUES (901, 'VALE')", "DELETE FROM LOJAS WHERE CODIGO = 901",
				"INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (901, 'L901')", "DELETE FROM EMBALAGEM WHERE PRODUTO_ID = 901",
				"INSERT INTO EMBALAGEM (PRODUTO_ID, SEQUENCIA) VALUES (901, 1)");
		AutorizCredito a = new AutorizCredito(con(21585, 21586, 21587, 21588), U);
		a.incluir();
		a.data.setAutorizacao("AUT1");
		a.data.setTipo_Credito(901);
		a.data.setLoja(901);
		a.data.setValor(50);
		assertEquals(1, a.salvar(), a.data.erros.getMensagem());
		assertEquals(1, a.locar(1, 901, 2, 3));
		assertEquals(1, a.confirmar(1));
		a.editar(1);
		a.salvar();
		assertTrue(a.data.erros.getErro(), "em uso ou utilizada");
		assertEquals("2-Confirmada", AutorizCredito.getDescSituacao((byte) 2));
		DescontoEspecial d = new DescontoEspecial(con(21581, 21582, 21583, 21584), U);
		d.incluir();
		d.data.setLoja(901);
		d.data.setProduto_id(901);
		d.data.setSequencial((byte) 1);
		d.data.setTipo((byte) 2);
		d.data.setValor(150);
		d.salvar();
		assertTrue(d.data.erros.getErro(), "percentual acima de 100");
		d.data.setValor(15);
		assertEquals(1, d.salvar());
		assertTrue(d.editar("00000000000001"));
		assertEquals(1, d.locar(1, 901, 2, 3));
		assertEquals(1, d.desfazer(1));
		assertEquals(1, d.excluir(1));
		assertFalse(DescontoEspecial.existe(con(), 1));
	}

	@Test
	void ca37_niveisDeDescontoCrescentes() throws Exception {
		sql("DELETE FROM CONFIG_DESCONTO", "INSERT INTO CONFIG_DESCONTO (ID_DESCONTO, AUTORIZADESCPEDIDO, AUTORIZADESCITEM, AUTORIZADESCNEGOCIACAO) VALUES (1, 5, 5, 5), (2, 0, 0, 0)");
		Desconto d = new Desconto(con(21580));
		d.setUsuario(U);
		d.iniciar();
		d.data.setNivelDesconto(2);
		d.data.setAutorizaDescPedido(4);
		d.data.setAutorizaDescItem(10);
		d.data.setAutorizaDescNegociacao(10);
		assertFalse(d.permiteSalvar(), "nível 2 menor que o nível 1");
		d.data.setAutorizaDescPedido(10);
		d.salvar();
		ok(d.data.erros);
		assertEquals("10.0", val("SELECT AUTORIZADESCPEDIDO FROM CONFIG_DESCONTO WHERE ID_DESCONTO = 2"));
	}
}
