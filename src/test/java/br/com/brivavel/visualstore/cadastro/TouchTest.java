/*
 * Tests the touch-screen configuration: panels per group and name with sequence and SQL filters,
 * PDV buttons and payment finalizers exported as layout files, button reordering in a grid, and
 * plain CRUD for parameters and finalizers. Most tests seed rows with TesteApp.sql and act through
 * the entity classes. The layout test then reads the generated files as ISO-8859-1 and matches
 * them with regular expressions.
 */
package br.com.brivavel.visualstore.cadastro;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.touch.Touch;
import br.com.brivavel.visualstore.cadastro.touchbotoes.TouchBotoes;
import br.com.brivavel.visualstore.cadastro.touchbotoes.TouchBotoesOrdenar;
import br.com.brivavel.visualstore.cadastro.touchfinaliz.TouchFinaliz;
import br.com.brivavel.visualstore.cadastro.touchparam.TouchParam;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.html.DataGrid;
import br.com.maxicode.html.Form;
import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class TouchTest {

	@Test
	void touchPaineisSequenciaEFiltro() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM TOUCH WHERE GRUPO = 'CR43'");
		Touch t = new Touch(con, TesteApp.USUARIO);
		for (int i = 1; i <= 2; i++) {
			t.incluir();
			t.data.setGrupo("CR43");
			t.data.setNome("FRUTAS");
			// geraSequencia gives the next sequence for the group and name: 1, then 2.
			t.data.setSequencia(t.geraSequencia("CR43", "FRUTAS"));
			t.data.setFiltro("PRODUTO_ID = " + i);
			assertEquals(1, t.salvar(), t.getErros().getMensagem());
		}
		t.editar("CR43", "FRUTAS", 2);
		assertEquals("PRODUTO_ID = 2", t.data.getFiltro());
		// prioridadeUp moves the loaded panel from sequence 2 to 1, so sequence 1 now holds the
		// PRODUTO_ID = 2 filter.
		t.prioridadeUp();
		t.editar("CR43", "FRUTAS", 1);
		assertEquals("PRODUTO_ID = 2", t.data.getFiltro());
		// An incomplete WHERE and an unknown ORDER BY column each add one error, so the message
		// splits into two parts.
		t.validaWhere("PRODUTO_ID >");
		t.validaOrder("NAO_EXISTE");
		assertEquals(2, t.data.erros.getMensagem().split("<br/>|\n").length, t.data.erros.getMensagem());
		t.excluir("CR43", "FRUTAS", 1);
		// After deleting sequence 1, atualizaSequencia renumbers the remaining panel from 2 to 1.
		t.atualizaSequencia("CR43", "FRUTAS", 1);
		assertTrue(t.existe("CR43", "FRUTAS", 1));
		assertFalse(t.existe("CR43", "FRUTAS", 2));
	}

	@Test
	void touchBotoesGeraLayoutDoPdv() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM TOUCH_BOTOES", "DELETE FROM TOUCH_FINALIZ",
				"DELETE FROM PRODUTOS WHERE PRODUTO_ID = 994401", "DELETE FROM AUTOMACAO WHERE PRODUTO_ID = 994401",
				"INSERT INTO PRODUTOS (PRODUTO_ID, DESCRICAO_COMPLETA) VALUES (994401, 'ABACATE CR44')",
				"INSERT INTO AUTOMACAO (PRODUTO_ID, CODIGO_AUTOMACAO, DIGITO_AUTOMACAO) VALUES (994401, 789100000001, 5)",
				"INSERT INTO TOUCH_FINALIZ (CODIGO, FUNCAO, TEXTO, ICONE, ORDEM) VALUES (1, 7, 'DINHEIRO', '', 1)");
		TouchBotoes b = new TouchBotoes(con, TesteApp.USUARIO);
		b.incluir();
		b.data.setCodigo(1);
		b.data.setFuncao(123);
		b.data.setTexto("CANCELA");
		// Each button is enabled in states 0 and 3 before it is saved.
		b.data.setEstado(0, 1);
		b.data.setEstado(3, 1);
		assertEquals(1, b.salvar(), b.getErros().getMensagem());
		b.incluir();
		b.data.setCodigo(2);
		b.data.setTipo(2);
		b.data.setTexto("FRUTAS");
		b.data.setEstado(0, 1);
		b.data.setEstado(3, 1);
		b.data.setParametro("produto_id = 994401");
		b.salvar();
		b.editar(2);
		assertEquals("produto_id = 994401", b.data.getParametro());
		File dir = new File("target/cadastro/touch/");
		dir.mkdirs();
		// gerarxml writes its files into this path, which must end with a separator.
		b.path = dir.getPath() + "/";
		b.gerarxml();
		String w = new String(Files.readAllBytes(new File(dir, "configw.xml").toPath()), "ISO-8859-1");
		assertTrue(w.matches("(?s).*<VENDA>\\s*<BOTAO>B;F\\|123;.*CANCELA.*P\\|vmxprod00010001.*</VENDA>.*F\\|007;.*"), w);
		String prod = new String(Files.readAllBytes(new File(dir, "tprd0001.tsc").toPath()), "ISO-8859-1");
		// The product line joins the automation code with its check digit into 7891000000015, and
		// names the image after the product ID padded to seven digits.
		assertTrue(prod.contains("P|7891000000015|ABACATE CR44|P0994401.png"), prod);
		assertTrue(new File(dir, "configl.xml").exists());
	}

	@Test
	void touchBotoesOrdenarDescerUltimaLinhaMantemLinha() throws Exception {
		// Each line's tag holds the semicolon-joined fields, and prioridadeDown finds the line by
		// this tag.
		DataGrid dtg = new DataGrid(new Form("f"), "g");
		for (int i = 1; i <= 2; i++) {
			dtg.addline();
			dtg.selectedline.values = new String[] { "" + i, "BOTAO" + i, "", "" + i, "" + i };
			dtg.selectedline.setTag(i + ";BOTAO" + i + ";;" + i + ";" + i + ";" + i);
		}
		// Moving the last line down leaves it at index 1 with its tag and text unchanged.
		new TouchBotoesOrdenar(TesteApp.iniciar(), TesteApp.USUARIO, "TOUCH_BOTOES").prioridadeDown(dtg, "2;BOTAO2;;2;2;2");
		assertEquals("2;BOTAO2;;2;2;2", dtg.lines.get(1).getTag());
		assertEquals("BOTAO2", dtg.lines.get(1).values[1]);
	}

	@Test
	void touchFinalizEParametrosIncluiEditaExclui() throws Exception {
		Conexao con = TesteApp.sql("DELETE FROM TOUCH_PARAM WHERE CODIGO = 101", "DELETE FROM TOUCH_FINALIZ WHERE CODIGO = 45");
		TouchParam t = new TouchParam(con, TesteApp.USUARIO);
		t.incluir();
		t.data.setCodigo(101);
		t.data.setValor_lnx("Sans");
		assertEquals(1, t.salvar(), t.getErros().getMensagem());
		t.initValues();
		t.editar(101);
		assertEquals("Sans", t.data.getValor_lnx());
		// TouchParam is created, reloaded after initValues and deleted, and existe confirms the
		// row is gone.
		t.excluir(101);
		assertFalse(t.existe(101));
		TouchFinaliz f = new TouchFinaliz(con, TesteApp.USUARIO);
		f.incluir();
		f.data.setCodigo(45);
		f.data.setTexto("CARTAO");
		f.salvar();
		f.editar(45);
		f.data.setOrdem(2);
		// After editar, salvar updates the existing finalizer and returns 1.
		assertEquals(1, f.salvar());
		f.excluir(45);
		assertFalse(f.existe(45));
	}
}
