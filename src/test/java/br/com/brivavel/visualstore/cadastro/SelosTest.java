/*
 * Tests stamp campaigns, their stores and excluded products, campaign products with per-selo
 * sequences, and redemptions with their products. Each test clears its tables through
 * TesteApp.sql, so generated IDs and sequences start from 1. Row counts come from the conta
 * helper, which reads a record set to the end and closes it.
 */
package br.com.brivavel.visualstore.cadastro;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.selos.SelosProduto;
import br.com.brivavel.visualstore.cadastro.selos.SelosProdutoExcecao;
import br.com.brivavel.visualstore.cadastro.selos.resgateselos.RegasteSelosProdutos;
import br.com.brivavel.visualstore.cadastro.selos.resgateselos.ResgateSelos;
import br.com.brivavel.visualstore.cadastro.selos.selos;
import br.com.brivavel.visualstore.cadastro.selos.selosLojas;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import org.junit.jupiter.api.Test;

class SelosTest {

	/**
	 * Counts the rows by advancing to the end, then closes the record set so the connection is not
	 * left holding it.
	 */
	private static int conta(IRecordSet rst) {
		int n = 0;
		while (rst.next()) n++;
		rst.close();
		return n;
	}

	@Test
	void campanhaDeSelosComLojasEExcecoes() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM SELOS", "DELETE FROM SELOS_LOJAS", "DELETE FROM SELOS_EXCECOES");
		selos s = new selos(con, TesteApp.USUARIO);
		s.incluir();
		// On an empty table geraID gives 1, which editar(1) later loads; after the save it gives
		// 2.
		s.data.setId(s.geraID());
		s.data.setDescricao("JUNTE SELOS");
		s.data.setMULTIPLICADOR(2);
		assertEquals(1, s.salvar(), s.getErros().getMensagem());
		assertEquals(2, (int) s.geraID());
		// initValues clears the fields, so editar must refill the description and multiplier from
		// the database.
		s.initValues();
		s.editar(1);
		assertEquals("JUNTE SELOS", s.data.getDescricao());
		assertEquals(2.0, s.data.getMULTIPLICADOR());
		selosLojas l = new selosLojas(con, TesteApp.USUARIO);
		for (int loja = 1; loja <= 2; loja++) {
			l.incluir();
			l.data.setCod_campanha(1);
			l.data.setLoja(loja);
			l.salvar();
		}
		assertEquals(2, conta(l.getLojasSelos(1)));
		// deletar removes every store of campaign 1 at once.
		l.deletar(1);
		assertEquals(0, conta(l.getLojasSelos(1)));
		SelosProdutoExcecao e = new SelosProdutoExcecao(con, TesteApp.USUARIO);
		e.incluir();
		e.data.setId_campanha(1);
		e.data.setId_produto(77);
		assertEquals(1, e.salvar(), e.getErros().getMensagem());
		assertEquals(1, conta(e.getProdutoExcecao(1)));
		// The exception is deleted by product 77 and campaign 1 together.
		e.deletar(77, 1);
		assertEquals(0, conta(e.getProdutoExcecao(1)));
		s.excluir(1);
		assertFalse(s.existe(1));
	}

	@Test
	void produtosDaCampanhaComFornecedorESequencia() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM SELOS_PRODUTOS", "DELETE FROM PRODUTOS WHERE PRODUTO_ID = 992701",
				"DELETE FROM FORNECEDORES WHERE CODIGO = 9927",
				"INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_COMPLETA, FORNECEDOR) VALUES (992701, 'PANELA', 9927)",
				"INSERT INTO FORNECEDORES (CODIGO, RAZAOSOCIAL) VALUES (9927, 'TRAMONTINA')");
		SelosProduto p = new SelosProduto(con, TesteApp.USUARIO);
		assertEquals("PANELA", p.getProduct(992701));
		assertEquals("TRAMONTINA", p.getForncedor(null));
		assertEquals(9927, p.getForncedorByProduct(992701));
		p.incluir();
		p.data.setId(p.geraID(1));
		p.data.setId_Selo(1);
		// getSequencia returns the next sequence for selo 1 as text: "1" on an empty table and "2"
		// after one save.
		p.data.setSequencia(Integer.parseInt(p.getSequencia(1)));
		p.data.setId_produto(992701);
		p.data.setQuantidade(3);
		p.data.setLista(4);
		assertEquals(1, p.salvar(), p.getErros().getMensagem());
		assertEquals("2", p.getSequencia(1));
		p.initValues();
		p.editar(1);
		assertTrue(p.data.getId_produto() == 992701 && p.data.getQuantidade() == 3 && p.data.getLista() == 4);
		assertEquals(1, conta(p.getSelosProdutos(1)));
		// A row for selo 2 with the same sequence 1 shows that deleteBySequencia matches both the
		// selo and the sequence.
		con.executeSQL("INSERT INTO SELOS_PRODUTOS (ID, ID_SELO, SEQUENCIA, ID_PRODUTO) VALUES (2, 2, 1, 992701)");
		p.deleteBySequencia(1, 1);
		assertFalse(p.existe(1));
		assertTrue(p.existe(2)); // selo 2 numbers its products from 1 too
	}

	@Test
	void resgateDeSelosComProdutos() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM SELOS_RESGATE", "DELETE FROM SELOS_RESGATE_PRODUTOS", "DELETE FROM SELOS WHERE ID = 30",
				"INSERT INTO SELOS (ID, DESCRICAO) VALUES (30, 'CAMPANHA 30')");
		ResgateSelos r = new ResgateSelos(con, TesteApp.USUARIO);
		r.incluir();
		r.data.setId(1);
		r.data.setDESCRICAO("RESGATE PANELAS");
		assertEquals(1, r.salvar(), r.getErros().getMensagem());
		RegasteSelosProdutos p = new RegasteSelosProdutos(con, TesteApp.USUARIO);
		// getDesCapanha reads the description of campaign 30 seeded above.
		assertEquals("CAMPANHA 30", p.getDesCapanha(30));
		p.incluir();
		p.data.setId(p.geraID());
		p.data.setID_RESGATE(1);
		p.data.setID_CAMPANHA(30);
		p.data.setVALOR(9.9);
		assertEquals(1, p.salvar(), p.getErros().getMensagem());
		// The quantity is set before editar reloads row 1, so only the second save updates the
		// existing redemption product.
		p.data.setQUANTIDADE(10);
		p.editar(1);
		assertEquals(1, p.salvar());
		assertEquals(1, conta(r.getResgateProdutos(1)));
		// Deleting by sequence 1 removes product row 1 of the redemption.
		p.excluirPorSequencia(1);
		assertFalse(p.existe(1));
		r.excluir(1);
		assertFalse(r.existe(1));
	}
}
