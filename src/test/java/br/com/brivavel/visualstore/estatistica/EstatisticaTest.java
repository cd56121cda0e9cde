/*
 * Covers the statistics module: saved queries and the user's menu, general parameters, VMEST
 * generation through the store program, salesperson statistics, and sales measured against goals
 * by merchandise group and by service. Each test seeds its own rows with fixed codes, deleting
 * them first, and reads results back through the classes under test or through direct queries via
 * TesteGeral.
 */
package br.com.brivavel.visualstore.estatistica;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.estatistica.estatisticavendedor.EstatisticaVendedorDav;
import br.com.brivavel.visualstore.estatistica.geravmest.GeraVMEST;
import br.com.brivavel.visualstore.estatistica.meta.mercadologico.ManagerEstatisticaMerc;
import br.com.brivavel.visualstore.estatistica.meta.servico.EstatisticaServico;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.UtilDate;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import br.com.brivavel.visualstore.estatistica.Parametros.Parametros;
import br.com.brivavel.visualstore.estatistica.estatisticaconsulta.EstatisticaConsulta;
import br.com.brivavel.visualstore.estatistica.menuitens.MenuItens;
import org.junit.jupiter.api.Test;

class EstatisticaTest {

	/** A saved query keeps its items and settings; the menu lists the user's queries. */
	@Test
	void consultaSalvaEMenu() throws Exception {
		// Clearing user 9014's queries makes the one saved here the first menu entry.
		TesteApp.sql("DELETE FROM ESTATISTICAS_CONSULTAS WHERE USUARIO = 9014");
		EstatisticaConsulta c = new EstatisticaConsulta(TesteGeral.con());
		c.incluir();
		c.data.setUsuario(9014);
		c.data.setDescricao("VENDAS POR LOJA");
		c.data.setTipo(2);
		c.data.setMenu(1);
		c.addItem(3, "9001");
		c.salvar();
		assertFalse(c.data.erros.getErro(), c.data.erros.getMensagem());
		// The code is assigned by salvar and used to reload, build the menu call and delete.
		int codigo = c.data.getCodigo();
		c = new EstatisticaConsulta(TesteGeral.con());
		c.editar(codigo);
		assertEquals("9001", c.getItemConteudo(0));
		// The test never sets campos; this comma-terminated list of two-digit codes is what the
		// saved query returns for it.
		assertEquals("01,02,04,11,", c.data.getCampos());
		MenuItens m = new MenuItens();
		m.setUsuario(9014);
		m.inicializar();
		assertEquals("VENDAS POR LOJA", m.getDescricao(0));
		// The call ends with the code zero-padded to eight digits, so code 42 would give
		// editar::00000042.
		assertTrue(m.getChamada(0).endsWith("estatistica.pdv.jsptela.Tela&evento=editar::" + String.format("%08d", codigo)));
		c.excluir(codigo);
		// After the delete, saving with an empty description must flag an error.
		c.data.setDescricao("");
		c.salvar();
		assertTrue(c.data.erros.getErro());
	}

	/** A general parameter is included with a new code, read back, edited and deleted. */
	@Test
	void parametrosGerais() throws Exception {
		Parametros p = new Parametros(TesteGeral.con());
		p.incluir();
		p.data.setGrupo("GE26");
		p.data.setParametro("LIMITE");
		p.data.setConteudo("10");
		p.salvar();
		long codigo = p.data.getCodigo();
		// This second include sets only a group and its result is not checked; editar then reloads
		// the first code, and the next save must end with no error.
		p.incluir();
		p.data.setGrupo("GE26");
		p.salvar();
		p.editar(codigo);
		p.data.setConteudo("20");
		p.salvar();
		assertFalse(p.data.erros.getErro(), p.data.erros.getMensagem());
		assertEquals("20", TesteGeral.valor("SELECT CONTEUDO FROM PARAMETROS WHERE CODIGO = " + codigo));
		p.excluir(codigo);
		// Editing the deleted code must flag an error.
		p.editar(codigo);
		assertTrue(p.data.erros.getErro());
		// Code 926 exists only in PARAMETROS and 927 only in EMPRESA.
		TesteApp.sql("DELETE FROM PARAMETROS WHERE CODIGO IN (926, 927)", "DELETE FROM EMPRESA WHERE CODIGO IN (926, 927)",
				"INSERT INTO PARAMETROS (CODIGO, GRUPO) VALUES (926, 'GE26')", "INSERT INTO EMPRESA (CODIGO, RAZAOSOCIAL) VALUES (927, 'EMPRESA GE')");
		assertTrue(p.existe(926));
		assertFalse(p.existe(927)); // a company code is not a parameter
		TesteApp.sql("DELETE FROM PARAMETROS WHERE CODIGO = 926");
	}

	/** The VMEST file is asked of the store program (stand-in of stubs/processos) with the user's right 21108. */
	@Test
	void geraVmestPeloExecutavel() throws Exception {
		// The returned file is deleted first, so its existence afterwards shows this run wrote it.
		Path exe = Paths.get("target/pathcentral/" + Sistema.getVisualStoreExe()), ret = Paths.get("target/pathcentral/vmix/temp/visualstore_0000000000");
		Files.createDirectories(exe.getParent());
		Files.copy(Paths.get("stubs/processos/visualstore"), exe, StandardCopyOption.REPLACE_EXISTING);
		Files.deleteIfExists(ret);
		// User 901 lacks right 21108, so no file is generated.
		assertFalse(new GeraVMEST(TesteGeral.con(), 901).gerarArquivo(TesteGeral.LOJA, new Date(), 0));
		assertTrue(new GeraVMEST(TesteGeral.con(21108), TesteApp.USUARIO).gerarArquivo(TesteGeral.LOJA, new Date(), 0));
		assertTrue(Files.exists(ret));
	}

	/** Salesperson statistics grouped by seller, with the seller's name and the sales total. */
	@Test
	void estatisticaVendedor() throws Exception {
		// Two days of 100 and 50.5 for seller 9023 add up to the expected 150,50.
		TesteApp.sql("DELETE FROM ESTATISTICAS_VENDEDOR WHERE VENDEDOR = 9023", "INSERT INTO ACESSO_OPERADORES (CODIGO, NOME) VALUES (9023, 'VENDEDOR GE') "
				+ "ON CONFLICT DO NOTHING", "INSERT INTO ESTATISTICAS_VENDEDOR (DATA, VENDEDOR, VENDA_BRUTA) VALUES ('2024-05-02', 9023, 100), ('2024-05-03', 9023, 50.5)");
		EstatisticaVendedorDav e = new EstatisticaVendedorDav(TesteGeral.con(), TesteApp.USUARIO);
		e.addGrupo(5);
		e.addCampo(0);
		// Filter 1 with the range 9023 to 9023 keeps only this seller; column 1 is the name and
		// column 2 the summed sales.
		e.addFiltro(1, 9023L, 9023L);
		e.pesquisar(false);
		assertTrue(e.rst.next());
		assertEquals("VENDEDOR GE", e.getValue(1).trim());
		assertEquals("150,50", e.getValue(2));
		assertEquals("150,50", e.getValueTotal(2));
	}

	/** Sales orders by merchandise group and by service, against the goals of the period. */
	@Test
	void metasMercadologicoEServico() throws Exception {
		// Order 925, total 230, has a product item of 200 (TIPOSERVICO 0) and a service item of 30
		// for service 925; the product sits in group ELETRO at level 1 and TV at level 2.
		TesteApp.sql("DELETE FROM AV_PEDIDOITENS WHERE ID_PEDIDO = 925", "DELETE FROM AV_PEDIDO WHERE ID_PEDIDO = 925",
				"INSERT INTO AV_PEDIDO (ID_PEDIDO, ID_LOJA, DATAEMISSAO, STATUS, VLRTOTAL) VALUES (925, 9001, '2024-05-10 10:00', 3, 230)",
				"INSERT INTO AV_PEDIDOITENS (ID_PEDIDO, PRODUTO_ID, QTDE, PRECOTOTAL, TIPOSERVICO) VALUES (925, 925, 1, 200, 0), (925, 925, 1, 30, 925)",
				"DELETE FROM PRODUTOS WHERE PRODUTO_ID = 925", "INSERT INTO PRODUTOS (PRODUTO_ID, MERCADOLOGICO1, MERCADOLOGICO2) VALUES (925, 925, 1)",
				"INSERT INTO MERCADOLOGICOS (MERCADOLOGICO1, NIVEL, DESCRICAO) SELECT 925, 1, 'ELETRO' WHERE NOT EXISTS (SELECT 1 FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = 925)",
				"DELETE FROM MERCADOLOGICOS WHERE MERCADOLOGICO1 = 925 AND NIVEL = 2", "INSERT INTO MERCADOLOGICOS (MERCADOLOGICO1, MERCADOLOGICO2, NIVEL, DESCRICAO) VALUES (925, 1, 2, 'TV')",
				"INSERT INTO TIPOS_SERVICOS (CODIGO, DESCRICAORELACIONAL, VISIVEL) VALUES (925, 'GARANTIA GE', 1) ON CONFLICT DO NOTHING",
				// a service goal of the month, whose accumulated share is 3% on day 01 and 100% on the 31st
				"DELETE FROM META_OPERSERV WHERE CODIGOMETA = 925", "DELETE FROM META WHERE CODIGO = 925", "INSERT INTO META (CODIGO, DATA) VALUES (925, '2024-05-01')",
				"DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = 925", "DELETE FROM ACESSO_OPERADORES WHERE CODIGO = 925",
				"INSERT INTO ACESSO_OPERADORES (CODIGO, NOME, IDENTIFICACAO) VALUES (925, 'VENDEDOR GE', 925)", "INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) VALUES (925, 9001)",
				"INSERT INTO META_OPERSERV (CODIGOMETA, OPERADOR, LOJA, TIPO_SERVICO, VALOR) VALUES (925, 925, 9001, 925, 300)",
				"INSERT INTO META_PERCVENDADIA (DATA, PERCENTUAL) VALUES ('2024-05-01', 3), ('2024-05-31', 100) ON CONFLICT (DATA) DO UPDATE SET PERCENTUAL = EXCLUDED.PERCENTUAL");
		Date ini = UtilDate.strToDate("01/05/2024", "dd/MM/yyyy"), fim = UtilDate.strToDate("31/05/2024", "dd/MM/yyyy");
		ManagerEstatisticaMerc m = new ManagerEstatisticaMerc(TesteGeral.con(), ini, fim, fim);
		m.setLojas("9001");
		m.pesquisarPeriodo();
		assertEquals("ELETRO", m.getListPeriodo().get(1).getDescricao());
		// Only the 200 of the product item counts for the group; the 30 of the service item does
		// not.
		assertEquals(200, m.getListPeriodo().get(1).getValorAtualDia(), 0.001);
		m.pesquisarPeriodo(1); // the clicked group opens onto its children
		assertEquals("TV", m.getListPeriodo().get(1).getDescricao());
		EstatisticaServico s = new EstatisticaServico(TesteGeral.con());
		s.data.setDataIni(ini);
		s.data.setDataFim(fim);
		s.data.setLojas("9001");
		// The total sale is 200 + 30 = 230 from the single order.
		assertEquals(230, s.getVendaTotal(), 0.001);
		IRecordSet r = s.getRecordSetCapa();
		assertTrue(r.next());
		assertEquals("GARANTIA GE", r.getString("DESCSERVICO").trim());
		assertEquals(30, r.getDouble("VALOR"), 0.001);
		// PERCMETA is 100 although 30 sold is 10% of the 300 goal, matching the share seeded for
		// 31/05.
		assertEquals(100, r.getDouble("PERCMETA"), 0.001); // the whole month, day 01 included
	}
}
