package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.CaTeste.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.casadinha.Casadinha;
import br.com.brivavel.visualstore.cadastro.casadinhaorigem.CasadinhaOrigem;
import br.com.brivavel.visualstore.cadastro.casadinhapromovido.CasadinhaPromovido;
import br.com.maxicode.util.UtilDate;
import org.junit.jupiter.api.Test;

/** Combo promotions: header with store restrictions, origin and promoted products (CA-08 … CA-10). */
class CaCasadinhaTest {
	static final VSLogData LOG = new VSLogData(TesteApp.USUARIO, 0, "127.0.0.1");

	@Test
	void ca08_ca09_ca10_casadinhaLojasOrigemPromovido() throws Exception {
		sql("DELETE FROM CASADINHA_PRODUTOS WHERE CODIGOPRODUTO IN (901, 902)", "DELETE FROM CASADINHA WHERE DESCRICAO = 'LEVE 2'",
				"DELETE FROM LOJAS WHERE CODIGO IN (901, 902)", "INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL, GRUPO) VALUES (901, 'L901', 9), (902, 'L902', 9)",
				"DELETE FROM PRODUTOS WHERE PRODUTO_ID = 902", "INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_COMPLETA) VALUES (902, 'QUEIJO')",
				"DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 902", "INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA, PRECO_VENDA) VALUES (902, 1, 901, 20)");
		Casadinha c = new Casadinha(con(2401, 2402, 2403), LOG);
		c.incluir();
		c.data.setDescricao("LEVE 2");
		c.data.setDataIni(UtilDate.addDiasData(UtilDate.now(), -1));
		c.data.setDataFim(UtilDate.addDiasData(UtilDate.now(), 5));
		c.addLojaLiberacao((byte) 2, 9);
		c.salvar();
		ok(c.data.erros);
		int cod = c.data.getCodigo();
		assertTrue(c.isLojaLiberado(902), "grupo 9 libera a loja 902");
		CasadinhaOrigem o = new CasadinhaOrigem(con(), LOG);
		o.incluir(cod);
		o.data.setCodigoproduto(901);
		o.data.setSequencia((byte) 1);
		o.data.setQuantidade(2);
		o.salvar();
		ok(o.data.erros);
		o.incluir(cod);
		o.data.setCodigoproduto(901);
		o.data.setSequencia((byte) 1);
		o.salvar();
		assertTrue(o.data.erros.getErro(), "produto já cadastrado");
		CasadinhaPromovido p = new CasadinhaPromovido(con(), LOG);
		p.incluir(cod);
		p.data.setCodigoproduto(902);
		p.data.setSequencia((byte) 1);
		p.data.setTipodesconto((byte) 1);
		p.data.setValor(25);
		p.salvar();
		assertTrue(p.data.erros.getErro(), "valor maior que o preço");
		p.data.setValor(5);
		p.salvar();
		ok(p.data.erros);
		assertEquals(9, c.getListLojasAtivasPorProduto(902).get(0).getCodigo(), "grupo liberado");
		Casadinha d = new Casadinha(con(), LOG);
		d.PreencherObjeto(cod);
		assertEquals("LEVE 2", d.data.getDescricao());
		assertEquals("[901, 902]", d.getLojasLiberado().toString());
		d.excluir();
		ok(d.data.erros);
		assertEquals("0", val("SELECT COUNT(*) FROM CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = " + cod));
		assertNotEquals("0", val("SELECT COUNT(*) FROM LOG_CASADINHA_PRODUTOS WHERE CODIGOCASADINHA = " + cod));
	}
}
