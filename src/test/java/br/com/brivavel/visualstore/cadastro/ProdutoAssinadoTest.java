/*
 * Integration tests for products that write to the test database and read the results back through
 * the shared helpers. One test saves a fuel product and checks that its stored signature validates
 * only against the saved description. It then clears that signature and has the command-line tool
 * rebuild the same value; another test signs pending DAV rows the same way. The others import sale
 * weighings into a batch and apply it to a package's weight limits, and link a composition and a
 * nutrition table to a product. Each test deletes its own rows first, so it can run again on a
 * dirty database.
 */
package br.com.brivavel.visualstore.cadastro;

import static br.com.brivavel.visualstore.cadastro.TesteCadastro.*;
import static br.com.brivavel.visualstore.cadastro.TesteProduto.*;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.VSLogData;
import br.com.brivavel.visualstore.cadastro.produto.Produto;
import br.com.brivavel.visualstore.cadastro.produto.assinatura.*;
import br.com.brivavel.visualstore.cadastro.produto.atualizapeso.*;
import br.com.brivavel.visualstore.cadastro.produto.importapeso.ImportaPeso;
import br.com.brivavel.visualstore.cadastro.produto.indicetecnico.ProdutoIndTec;
import br.com.brivavel.visualstore.cadastro.produto.nutricional.ProdutoNutricional;
import br.com.maxicode.util.UtilDate;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import javax.servlet.http.HttpServletResponse;
import org.junit.jupiter.api.Test;

/** Products: the PAF-signed register, its command-line re-signing, weighing batches, composition, nutrition. */
class ProdutoAssinadoTest {

	@Test
	void produtoAssinadoERessinadoPelaLinhaDeComando() throws Exception {
		// Clears leftovers of earlier runs, including the fuel detail row, because the product is
		// included again under the fixed id 901901.
		sql("DELETE FROM PRODUTOS WHERE PRODUTO_ID = 901901", "DELETE FROM PRODUTOS_COMBUSTIVEL WHERE PRODUTO_ID = 901901");
		// The ints are permission points granted to the test user before the register is used; the
		// log data names store 901.
		Produto p = new Produto(con(551, 552, 553, 21101), new VSLogData(USUARIO, 901, ""));
		p.incluir();
		p.data.setProdutoId(901901);
		p.data.setFamilia("NAO EXISTE");
		// An unknown family and an empty full description fail together, and both messages come
		// back in one error text.
		p.salvar();
		assertTrue(p.data.erros.getMensagem().contains("Descrição completa inválida") && p.data.erros.getMensagem().contains("Familia"));
		// An empty family is accepted, so only the description has to be supplied for the second
		// save.
		p.data.setFamilia("");
		p.data.setDescricaoCompleta("GASOLINA COMUM");
		p.salvar();
		ok(p.data.erros);
		p.editar(901901);
		// Marking the product as fuel makes the save also write the ANP code into
		// PRODUTOS_COMBUSTIVEL.
		p.data.setCombustivel((byte) 1);
		p.data.getDataCombustivel().setCodigoAnp(320102001);
		p.salvar();
		assertEquals("320102001", val("SELECT CODIGOANP FROM PRODUTOS_COMBUSTIVEL WHERE PRODUTO_ID = 901901"));
		String assina = val("SELECT ASSINA FROM PRODUTOS WHERE PRODUTO_ID = 901901");
		// The check runs only while this static flag is on; it is set back to false afterwards
		// because the flag is shared by the whole test run.
		Sistema.VALIDA_ASSINATURA_PAF = true;
		// The signature is bound to the description: the same stored value fails once the
		// description differs.
		assertTrue(Produto.validSignature(assina, "GASOLINA COMUM", "", 901901));
		assertFalse(Produto.validSignature(assina, "GASOLINA ADULTERADA", "", 901901));
		Sistema.VALIDA_ASSINATURA_PAF = false;
		// Saving also leaves a signature on row 24 of TABELA_ALTERADA.
		assertNotNull(val("SELECT ASSINA FROM TABELA_ALTERADA WHERE CODIGO = 24"));
		sql("UPDATE PRODUTOS SET ASSINA = NULL WHERE PRODUTO_ID = 901901");
		// With the signature nulled, the tool reads the given configuration and signs the row
		// again; the next assert shows it yields the very value the save wrote.
		GerarAssina.main(new String[] { "-conf", "src/test/resources/VM_VisualStore_Adm_test.conf" });
		assertEquals(assina, val("SELECT ASSINA FROM PRODUTOS WHERE PRODUTO_ID = 901901"));
		p.editar(901901);
		// Deleting keeps the row and sets its SITUACAO to E.
		p.excluir();
		assertEquals("E", val("SELECT SITUACAO FROM PRODUTOS WHERE PRODUTO_ID = 901901"));
	}

	@Test
	void ressinaturaDosDavs() throws Exception {
		// Rows 41 and 42 of TABELA_ALTERADA are recreated without a signature so the tool has them
		// to sign as well.
		sql("DELETE FROM DAV_EMITIDO WHERE CODIGO = 901", "DELETE FROM DAV_EMITIDOPROD WHERE CODIGO = 901", "DELETE FROM TABELA_ALTERADA WHERE CODIGO IN (41, 42)", "INSERT INTO TABELA_ALTERADA (CODIGO) VALUES (41), (42)",
				"INSERT INTO DAV_EMITIDO (CODIGO, DATA, VALOR, COO_VENDA) VALUES (901, '2024-03-01', 10.5, 77)",
				"INSERT INTO DAV_EMITIDOPROD (CODIGO, LOJA, SEQUENCIAL, DATA_INCLUSAO, COD_AUTOMACAO, DIGITO_AUTOMACAO, QUANTIDADE) VALUES (901, 901, 1, '2024-03-01', 789, 4, 1)");
		// With "-conf" and no path the tool signs nothing, as the null check that follows shows.
		GerarAssinaDav.main(new String[] { "-conf" });
		assertNull(val("SELECT ASSINA FROM DAV_EMITIDO WHERE CODIGO = 901"));
		GerarAssinaDav.main(new String[] { "-conf", "src/test/resources/VM_VisualStore_Adm_test.conf" });
		assertNotNull(val("SELECT ASSINA FROM DAV_EMITIDO WHERE CODIGO = 901"));
		assertNotNull(val("SELECT ASSINA FROM DAV_EMITIDOPROD WHERE CODIGO = 901"));
		assertEquals("2", val("SELECT COUNT(ASSINA) FROM TABELA_ALTERADA WHERE CODIGO IN (41, 42)"));
	}

	@Test
	void pesagemImportadaEAplicadaNaEmbalagem() throws Exception {
		// Store 901 and product 901902 are set up, and two sale readings in the month are logged;
		// package 1 starts with minimum 0.35 and maximum 0.1.
		sql(LOJA, produto(901902, "QUEIJO"), "UPDATE PRODUTOS SET PESO_MINIMO = 0, PESO_MAXIMO = 0 WHERE PRODUTO_ID = 901902",
				"DELETE FROM VM_LOG.ITEM_VENDA_COMP WHERE COD_INTERNO = 901902", "DELETE FROM PESAGEM_PRODUTO WHERE CODIGO NOT IN (SELECT CODIGO FROM PESAGEM)", "DELETE FROM AUTOMACAO WHERE PRODUTO_ID = 901902", "DELETE FROM EMBALAGEM WHERE PRODUTO_ID = 901902",
				"INSERT INTO AUTOMACAO (CODIGO_AUTOMACAO, DIGITO_AUTOMACAO, PRODUTO_ID, SEQ_EMBALAGEM) VALUES (90190, 2, 901902, 1)",
				"INSERT INTO EMBALAGEM (PRODUTO_ID, SEQUENCIA, PESO_MINIMO, PESO_MAXIMO) VALUES (901902, 1, 0.35, 0.1)",
				"INSERT INTO VM_LOG.ITEM_VENDA_COMP (LOJA, DATA, HORA, OPERADOR, COD_AUTOMACAO, SEQUENCIA, COD_INTERNO, PESO_MINIMO, PESO_LIDO) VALUES"
						+ " (901, '2033-09-05', '2033-09-05 10:00', " + USUARIO + ", 901902, 1, 901902, 0.480, 0.5123), (901, '2033-09-05', '2033-09-05 11:00', " + USUARIO + ", 901902, 2, 901902, 0.5, 0.61)");
		ImportaPeso i = new ImportaPeso(con(), USUARIO);
		i.incluir();
		i.data.setDataIni(UtilDate.strToDate("01/09/2033", "dd/MM/yyyy"));
		i.data.setDataFim(UtilDate.strToDate("30/09/2033", "dd/MM/yyyy"));
		// Importing the September 2033 range turns the two logged sales into four weighing rows
		// under a new batch code.
		i.processar();
		ok(i.data.erros);
		int cod = i.data.getCodigo();
		assertEquals("4", val("SELECT COUNT(*) FROM PESAGEM_PRODUTO WHERE CODIGO = " + cod));
		// The imported rows are pointed at automation code 901902, the one used for the weight
		// added by hand below.
		sql("UPDATE PESAGEM_PRODUTO SET CODIGO_AUTOMACAO = 901902 WHERE CODIGO = " + cod);
		PesoProduto pp = new PesoProduto(con());
		pp.incluir();
		pp.data.setCodigo(cod);
		pp.data.setCodigoAutomacao(901902);
		pp.data.setPeso(0.455);
		assertEquals(1, pp.salvar());
		// The hand-entered weight gets sequence 5, after the four imported rows.
		assertEquals(5, pp.data.getSequencia());
		PesoCapa c = new PesoCapa(con());
		c.editar(cod);
		assertEquals(PesoSituacaoEnum.SITUACAO_LANCAMENTO, c.data.getPesoSituacaoEnum());
		// Applying the batch while it is in launch status updates the package and moves the batch
		// to finished.
		assertEquals(1, c.atualizar(cod));
		// The new minimum is the hand-entered 0.455 and the new maximum the 0.61 read in the
		// second sale.
		assertEquals("0.455 0.61", val("SELECT PESO_MINIMO || ' ' || PESO_MAXIMO FROM EMBALAGEM WHERE PRODUTO_ID = 901902"));
		c.editar(cod);
		assertEquals(PesoSituacaoEnum.SITUACAO_FINALIZADO, c.data.getPesoSituacaoEnum());
		StringWriter w = new StringWriter();
		// A dynamic proxy implements the servlet response: getWriter returns a writer over the
		// StringWriter and every other call gets null.
		c.visualizarLog((HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(o, m, a) -> m.getName().equals("getWriter") ? new PrintWriter(w) : null));
		// The log line carries the old and new minimum (0.35, 0.455) and maximum (0.1, 0.61),
		// followed by the result.
		assertTrue(w.toString().contains("901902.0;1.0;0.35;0.455;0.1;0.61;Sucesso"), w.toString());
		assertEquals(1, c.excluir(cod));
	}

	@Test
	void composicaoEInformacaoNutricional() throws Exception {
		// Product 901903 starts with FABRICACAO_PROPRIA 0 so the flag change made by the
		// composition can be seen.
		sql(produto(901903, "PAO"), produto(901904, "FARINHA"), "UPDATE PRODUTOS SET FABRICACAO_PROPRIA = 0 WHERE PRODUTO_ID = 901903",
				"DELETE FROM PRODUTOS_INDICETECNICO WHERE PRODUTO_ID = 901903", "DELETE FROM PRODUTOS_NUTRICIONAL WHERE PRODUTO_ID = 901903");
		ProdutoIndTec t = new ProdutoIndTec(con(21564, 21565, 21566, 21101), USUARIO);
		t.incluir(901903);
		t.data.setComposicao(901903);
		t.salvar();
		// A product cannot be its own composition.
		assertTrue(t.data.erros.getErro());
		t.incluir(901903);
		t.data.setComposicao(901904);
		t.data.setFator(0.7f);
		assertEquals(1, t.salvar());
		// Saving a composition sets the parent's own-manufacture flag to 1, and deleting it puts
		// the flag back to 0.
		assertEquals("1", val("SELECT FABRICACAO_PROPRIA FROM PRODUTOS WHERE PRODUTO_ID = 901903"));
		assertEquals(1, t.excluir(901903, 901904));
		assertEquals("0", val("SELECT FABRICACAO_PROPRIA FROM PRODUTOS WHERE PRODUTO_ID = 901903"));
		ProdutoNutricional n = new ProdutoNutricional(con(), USUARIO);
		n.incluir(901903);
		n.data.setPorcao(50);
		// A nutrition table with a portion but no layout is refused with 0; setting the layout
		// lets the same data save.
		assertEquals(0, n.salvar());
		n.data.setLayout("PADRAO");
		assertEquals(1, n.salvar());
		n.editar(901903);
		assertEquals(50, n.data.getPorcao());
		n.excluir(901903);
		assertFalse(n.existe(901903));
		assertEquals("Alto", ProdutoNutricional.descTipo(4));
	}
}
