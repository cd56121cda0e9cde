package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.CaTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.atacado.Atacado;
import br.com.brivavel.visualstore.cadastro.automacao.Automacao;
import br.com.brivavel.visualstore.cadastro.embalagem.Embalagem;
import br.com.brivavel.visualstore.cadastro.embalagemloja.EmbalagemIndust;
import br.com.brivavel.visualstore.cadastro.embalagemloja.EmbalagemLoja;
import br.com.brivavel.visualstore.cadastro.embalagemloja.cartaz.Cartaz;
import br.com.brivavel.visualstore.cadastro.estoque.Estoque;
import br.com.maxicode.util.UtilDate;
import org.junit.jupiter.api.Test;

/** Product packages, barcodes, per-store prices, wholesale tiers and stock of part CA. */
class CaProdutoTest {
	static final int U = TesteApp.USUARIO;
	static final VSLogData LOG = new VSLogData(U, 0, "127.0.0.1");

	static void produto() throws Exception {
		sql("DELETE FROM EMBALAGEM WHERE PRODUTO_ID = 901", "DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901", "DELETE FROM IMPOSTO_LOJA WHERE PRODUTO_ID = 901",
				"DELETE FROM EMBALAGEM_ATACADO WHERE PRODUTO_ID = 901", "DELETE FROM AUTOMACAO WHERE PRODUTO_ID = 901", "DELETE FROM LOJAS WHERE CODIGO = 901",
				"INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL, SEQ_ALT_PROD) VALUES (901, 'L901', 4)");
	}

	@Test
	void ca47_ca48_embalagemEPrecoDaLojaAssinados() throws Exception {
		produto();
		Embalagem e = new Embalagem(con(555, 556, 557, 21101), LOG);
		e.incluir(901);
		e.data.setDescricao("CAIXA 12");
		e.salvar();
		ok(e.data.erros);
		assertEquals(1, e.data.getSequencia(), "MAX + 1");
		assertTrue(e.existe(901, (byte) 1));
		EmbalagemLoja l = new EmbalagemLoja(con(21553, 21554, 21555, 556), LOG);
		l.incluir(901);
		l.data.setSequencia((byte) 1);
		l.data.setLoja(901);
		l.data.setPrecoVenda(9.9);
		l.data.setTipoAliquota("T");
		l.salvar();
		assertTrue(l.data.erros.getErro(), "alíquota zero");
		l.data.setAliquota(18);
		l.salvar();
		ok(l.data.erros);
		l.editar(901, (byte) 1, 901);
		assertTrue(l.validSignatureEmbalagem() && l.validSignatureImposto());
		assertEquals("5", val("SELECT SEQ_ALT_PROD FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901"), "geraLote");
		l.excluir();
		ok(l.data.erros);
		e.editar(901, (byte) 1);
		e.excluir();
		assertFalse(e.existe(901, (byte) 1));
	}

	@Test
	void ca01_atacadoFaixasPorLoja() throws Exception {
		produto();
		Atacado a = new Atacado(con(21550, 21551, 21552, 21101), LOG);
		a.incluir(901);
		a.data.setLoja(901);
		a.data.setSequencia((byte) 1);
		a.data.setTipopreco((byte) 0);
		a.data.setQtde01(6);
		a.data.setValor01(8.5);
		a.data.setDtinicio(UtilDate.addDiasData(UtilDate.now(), -1));
		a.data.setDtfim(UtilDate.addDiasData(UtilDate.now(), 10));
		assertEquals(1, a.salvar(), a.data.erros.getMensagem());
		a.incluir(901);
		a.data.setLoja(901);
		a.data.setSequencia((byte) 1);
		a.data.setTipopreco((byte) 0);
		assertEquals(0, a.salvar(), "preço atacado já existente");
		assertEquals(1, a.getListaAtacadoPorProduto(901).size());
		a.editar(901, 901, (byte) 1, (byte) 0, (byte) 0);
		assertEquals(8.5, a.data.getValor01());
		a.excluir();
		ok(a.data.erros);
		assertEquals("1", val("SELECT COUNT(*) FROM LOG_EMBALAGEM_ATACADO WHERE PRODUTO_ID = 901 AND LOG_CODUSUARIO = " + U + " AND QTDE01 IS NULL"));
	}

	@Test
	void ca02_automacaoAssinadaPaf() throws Exception {
		produto();
		Automacao a = new Automacao(con(558, 559, 21101), U, LOG);
		a.incluir(901);
		a.data.setCodigoAutomacao(7891234567895L);
		a.data.setDigitoAutomacao((byte) 5);
		a.data.setSeqEmbalagem((byte) 1);
		a.salvar();
		ok(a.data.erros);
		a.incluir(901);
		a.data.setCodigoAutomacao(7891234567895L);
		a.salvar();
		assertTrue(a.data.erros.getErro(), "automação já existente");
		a.editar(7891234567895L);
		assertTrue(a.validSignature());
		assertTrue(Automacao.validSignature(a.data.getAssinatura(), (byte) 5, 7891234567895L));
		assertEquals(Automacao.generateSignatureTAB(Double.parseDouble(val("SELECT COUNT(*) FROM AUTOMACAO"))), val("SELECT ASSINA FROM TABELA_ALTERADA WHERE CODIGO = 21"));
		a.excluir();
		assertFalse(a.existe("CODIGO_AUTOMACAO", 7891234567895L));
	}

	@Test
	void ca49_ca51_industrializacaoECartaz() throws Exception {
		sql("DELETE FROM EMBALAGEM_INDUS WHERE PRODUTO_ID = 901", "DELETE FROM EMB_LOJA_CARTAZ WHERE PRODUTO = 901");
		EmbalagemIndust i = new EmbalagemIndust(con(), U);
		i.editar(901, (byte) 1, 1);
		i.getData().setProdutoIdEnco(99999901);
		assertEquals(0, i.salvar(), "produto de conversão inexistente");
		i.getData().setProdutoIdEnco(0);
		i.getData().setTipoProduto("A");
		assertEquals(1, i.salvar(), i.getErros().getMensagem());
		i.editar(901, (byte) 1, 1);
		assertEquals("A", i.getData().getTipoProduto());
		Cartaz c = new Cartaz(con());
		assertEquals(-1, c.save(new String[] { "1", "X", "1", "", "", "" }));
		assertEquals(2, c.save(new String[] { "1", "901", "1", "", "", "", "OFERTA", "LEVE 3" }));
		assertEquals(1, c.save(new String[] { "1", "901", "1", "", "", "", "NOVO" }));
		assertEquals("NOVO", val("SELECT IDENTIFICADOR FROM EMB_LOJA_CARTAZ WHERE PRODUTO = 901"));
	}

	@Test
	void ca53_estoqueAssinado() throws Exception {
		sql("DELETE FROM ESTOQUE WHERE PRODUTO = 901");
		Estoque e = new Estoque(con());
		e.incluir();
		e.data.setProduto(901);
		e.data.setLoja(1);
		e.data.setData(UtilDate.getDateSerial("2024", "05", "01"));
		e.data.setEstoque(40);
		assertEquals(1, e.salvar());
		e.incluir();
		e.data.setProduto(901);
		e.data.setLoja(1);
		assertEquals(0, e.salvar(), "item já cadastrado");
		assertTrue(e.editar(901, 1));
		assertTrue(e.validSignature());
		e.data.setEstoque(39);
		assertFalse(e.validSignature(), "estoque mudou sem salvar");
		assertEquals(1, e.excluir(901, 1));
		assertEquals(0, e.excluir(901, 1));
	}
}
