package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.CaTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.devol.config.DevolConfig;
import br.com.brivavel.visualstore.cadastro.devol.lista.bonificado.ListaBonificada;
import br.com.brivavel.visualstore.cadastro.devol.lista.bonificado.ProdutoBonificado;
import br.com.maxicode.util.UtilDate;
import org.junit.jupiter.api.Test;

/** Return-voucher settings and bonus product lists (CA-40, CA-42). */
class CaDevolTest {

	@Test
	void ca40_configuracaoDoVoucherEImpressoraPorLoja() throws Exception {
		sql("DELETE FROM PARAMETROS_BSP WHERE ID = 5000", "DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + TesteApp.USUARIO,
				"INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) VALUES (" + TesteApp.USUARIO + ", 7)");
		DevolConfig c = new DevolConfig(con());
		c.setUsuario(TesteApp.USUARIO);
		c.editar(5000);
		c.data.setDiasValidadeVoucher(30);
		c.data.setTipoDocumento('I');
		assertEquals(1, c.salvar(), c.getErros().getMensagem());
		c.salvarLoja(8, "IMP8");
		assertTrue(c.data.erros.getErro(), "usuário sem a loja 8");
		c.salvarLoja(7, "IMP7");
		DevolConfig d = new DevolConfig(con());
		d.editar(5000);
		assertEquals(30, d.data.getDiasValidadeVoucher());
		assertEquals('I', d.data.getTipoDocumento());
		assertEquals("IMP7", d.getImpressora(7));
		d.excluirLoja(7);
		assertEquals("0", val("SELECT COUNT(*) FROM PARAMETROS_BSP WHERE ID = 5000 AND LOJA = 7"));
	}

	@Test
	void ca42_listaBonificadaComPrecoPorLoja() throws Exception {
		sql("DELETE FROM BONIFICACAO", "DELETE FROM BONIFICACAO_PRODUTO", "DELETE FROM LOJAS WHERE CODIGO = 7", "INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL) VALUES (7, 'L7')",
				"DELETE FROM PRODUTOS WHERE PRODUTO_ID = 901", "INSERT INTO PRODUTOS (PRODUTO_ID) VALUES (901)", "DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901",
				"INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA) VALUES (901, 1, 7, 4.5)");
		ListaBonificada l = new ListaBonificada(con());
		l.incluir();
		l.data.setDescricao("BRINDES");
		l.data.setDataFim(UtilDate.addDiasData(UtilDate.now(), -3));
		assertEquals(0, l.salvar(), "data inicial depois da final");
		l.data.setDataFim(UtilDate.addDiasData(UtilDate.now(), 3));
		assertEquals(1, l.salvar(), l.getErros().getMensagem());
		ProdutoBonificado p = l.gerarBonificado(901, 7);
		p.data.setPreco(l.getPrecoEmbalagem(901, 7));
		assertEquals(1, l.salvarBonificado(p));
		ListaBonificada m = new ListaBonificada(con());
		m.editar(l.data.getCodigo());
		assertEquals(4.5, m.getBonificado(901, 7).data.getPreco());
		m.removerBonificado(901, 7);
		assertNull(m.getBonificado(901, 7));
		assertEquals(1, m.excluir());
	}
}
