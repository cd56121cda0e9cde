/*
 * Integration checks against the shared test database for four features: the generic e-mail
 * transaction, the stock recalculation job, the company tree and the drag-and-drop PDV parameter.
 * Each test rewrites only the rows or layout file it needs, using fixed test codes. It then runs
 * the feature the way the application does and reads the outcome back with single-value queries,
 * so leftovers from earlier runs are cleared by each test's own DELETE statements.
 */
package br.com.brivavel.visualstore;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.draggable.DraggableJS;
import br.com.brivavel.visualstore.email.generico.transacao.Transacao;
import br.com.brivavel.visualstore.estoque.EstoqueAtualizacao;
import br.com.brivavel.visualstore.estrutura.empresarial.Estrutura;
import br.com.maxicode.core.Conexao;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class GeralTest {

	/** The e-mail page (POST) fills the layout NNNNN with the request's values and queues a NOTIFICAR row. */
	@Test
	void emailGenericoPeloEndpoint() throws Exception {
		TesteGeral.con();
		// The layout file name is the layout number zero-padded to five digits, matching the first
		// field of the request; layout 43 has no file, which the final assertion depends on.
		File layout = new File("target/pathcentral/vmix/layout/email/00042");
		layout.getParentFile().mkdirs();
		// Subject, store and body sit between paired INI/FIM markers, and @@PEDIDO@@ is replaced
		// by the request's PEDIDO=77 pair, which is why the queued row is found by subject 'Pedido
		// 77' with store 9001 from the LOJA block.
		Files.write(layout.toPath(), ("@@INIEMAIL@@@@INIASSUNTO@@Pedido @@PEDIDO@@@@FIMASSUNTO@@@@INILOJA@@9001@@FIMLOJA@@"
				+ "@@INICORPO@@Pedido @@PEDIDO@@ liberado@@FIMCORPO@@@@FIMEMAIL@@").getBytes());
		Transacao t = new Transacao();
		TesteGeral.conf();
		// The message is pipe-separated: layout number, then KEY=VALUE pairs; a reply starting
		// R|00| means success.
		assertTrue(TesteGeral.post("email/generico/transacao", "gera_email_generico", "42|PEDIDO=77|X").startsWith("R|00|OK|"));
		assertEquals("9001", TesteGeral.valor("SELECT LOJA FROM NOTIFICAR WHERE SUBJECT = 'Pedido 77'"));
		// Called directly rather than over HTTP; a layout with no file answers with an R|01| error
		// instead of throwing.
		assertTrue(t.executar("gera_email_generico", "43|PEDIDO=1").startsWith("R|01|ERRO AO PROCURAR"));
	}

	/** A store's stock is recalculated from its latest stock row up to today, less the sales since. */
	@Test
	void estoqueRecalculado() throws Exception {
		Conexao c = TesteGeral.con();
		TesteApp.sql("DELETE FROM PRODUTOS WHERE PRODUTO_ID = 901", "INSERT INTO PRODUTOS (PRODUTO_ID) VALUES (901)", "DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 901",
				"INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA) VALUES (901, 1, 9001)", "DELETE FROM ESTOQUE WHERE PRODUTO = 901",
				"INSERT INTO ESTOQUE (LOJA, PRODUTO, DATA, ESTOQUE) VALUES (9001, 901, CURRENT_DATE - 2, 10)", "DELETE FROM ITEM_VENDA WHERE COD_INTERNO = 901",
				"INSERT INTO ITEM_VENDA (LOJA, DATA, COD_INTERNO, QUANTIDADE) VALUES (9001, CURRENT_DATE - 1, 901, 3)",
				// an invoice of a product not loaded for the store is left out of the calculation
				"DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID = 939", "DELETE FROM NOTA_MANUAL_PROD WHERE CODIGO = 939", "DELETE FROM NOTA_MANUAL WHERE CODIGO = 939",
				"INSERT INTO NOTA_MANUAL (CODIGO, LOJA, DATA, SITUACAO, TIPONOTA) VALUES (939, 9001, CURRENT_DATE - 1, 1, 0)",
				"INSERT INTO NOTA_MANUAL_PROD (CODIGO, SEQUENCIAL, CODIGOPRODUTO, QUANTIDADE, QTDECAIXA) VALUES (939, 1, 939, 5, 1)");
		EstoqueAtualizacao e = new EstoqueAtualizacao(c, c);
		e.addLoja(TesteGeral.LOJA);
		// run works synchronously here, and getMensagem is static, so the outcome is read from the
		// class rather than from e.
		e.run();
		assertEquals("Estoque calculado com sucesso.", EstoqueAtualizacao.getMensagem());
		// 10 units in the row from two days back minus the 3 sold yesterday gives 7 for today; the
		// success message shows the invoice for the unloaded product did not stop the run.
		assertEquals("7", TesteGeral.valor("SELECT ESTOQUE FROM ESTOQUE WHERE PRODUTO = 901 AND DATA = CURRENT_DATE"));
	}

	/** Each product's stock is recalculated from the date of its own stock row. */
	@Test
	void estoqueDesdeADataDeCadaProduto() throws Exception {
		Conexao c = TesteGeral.con();
		TesteApp.sql("DELETE FROM PRODUTOS WHERE PRODUTO_ID IN (903, 904)", "INSERT INTO PRODUTOS (PRODUTO_ID) VALUES (903), (904)",
				"DELETE FROM EMBALAGEM_LOJA WHERE PRODUTO_ID IN (903, 904)", "INSERT INTO EMBALAGEM_LOJA (PRODUTO_ID, SEQUENCIA, LOJA) VALUES (903, 1, 9001), (904, 1, 9001)",
				"DELETE FROM ESTOQUE WHERE PRODUTO IN (903, 904)",
				"INSERT INTO ESTOQUE (LOJA, PRODUTO, DATA, ESTOQUE) VALUES (9001, 903, CURRENT_DATE - 3, 10), (9001, 904, CURRENT_DATE - 1, 20)",
				"DELETE FROM ITEM_VENDA WHERE COD_INTERNO IN (903, 904)",
				"INSERT INTO ITEM_VENDA (LOJA, DATA, COD_INTERNO, QUANTIDADE) VALUES (9001, CURRENT_DATE - 2, 903, 3), (9001, CURRENT_DATE - 2, 904, 4)");
		EstoqueAtualizacao e = new EstoqueAtualizacao(c, c);
		e.addLoja(TesteGeral.LOJA);
		e.run();
		// Product 903 starts from its row three days back: 10 minus the 3 sold two days back gives
		// 7.
		assertEquals("7", TesteGeral.valor("SELECT ESTOQUE FROM ESTOQUE WHERE PRODUTO = 903 AND DATA = CURRENT_DATE"));
		// Product 904's own row is from yesterday, so the sale of 4 two days back is before its
		// start and 20 is kept.
		assertEquals("20", TesteGeral.valor("SELECT ESTOQUE FROM ESTOQUE WHERE PRODUTO = 904 AND DATA = CURRENT_DATE"));
	}

	/** The company tree gives a node's description, its children and its stores. */
	@Test
	void estruturaEmpresarial() throws Exception {
		Conexao c = TesteGeral.con();
		TesteApp.sql("DELETE FROM ESTRUTURA_EMPRESARIAL WHERE EMPRESA01 = 91", "INSERT INTO ESTRUTURA_EMPRESARIAL (EMPRESA01, EMPRESA02, NIVEL, DESCRICAO) "
				+ "VALUES (91, 0, 1, 'REGIAO SUL'), (91, 5, 2, 'CAMPINAS')", "UPDATE LOJAS SET EMPRESA01 = 91, EMPRESA02 = 5, NIVEL = 2 WHERE CODIGO = 9001");
		// Built for the row with EMPRESA01 91 and EMPRESA02 0, whose description is REGIAO SUL.
		Estrutura e = new Estrutura(c, TesteApp.USUARIO, 91, 0, 0, 0, 0, 1);
		assertEquals("REGIAO SUL", e.getDescricao());
		e.carregarFilhos();
		// The child is fetched by 5, the EMPRESA02 code of the CAMPINAS row.
		Estrutura filho = e.getFilhos().get(5);
		filho.carregarLojas();
		assertEquals("CAMPINAS", filho.getDescricao());
		// The store moved under 91/5 by the UPDATE is expected as the first and only store of the
		// child.
		assertEquals(TesteGeral.LOJA, (int) filho.getLojas().get(0));
		Estrutura folha = new Estrutura(c, TesteApp.USUARIO, 91, 5, 1, 1, 1, 5);
		folha.carregarFilhos(); // the last level has no children
		assertTrue(folha.getFilhos().isEmpty());
	}

	/** The drag-and-drop screen reads and writes a PDV parameter. */
	@Test
	void parametroPdvDraggable() throws Exception {
		// Starts from a known value 'A' so the update below is seen to overwrite it.
		TesteApp.sql("DELETE FROM PARAMETROS_PDV WHERE ID = 9045", "INSERT INTO PARAMETROS_PDV (LOJA, COMPONENTE, ID, PARAMETRO) VALUES (0, 0, 9045, 'A')");
		DraggableJS d = new DraggableJS();
		d.setConexao(TesteGeral.con());
		d.atualizaParametro(9045, "B;C");
		assertEquals("B;C", d.retornaParametro(9045));
		// An id with no row reads back as an empty string, not null.
		assertEquals("", d.retornaParametro(9046));
	}
}
