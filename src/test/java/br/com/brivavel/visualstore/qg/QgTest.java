/*
 * Tests three quality tools. The event-consistency main runs as a separate JVM on a seeded store
 * and must write the expected report. GeraSql must turn a formatted row into one insert. Versao
 * must report the system, database and program versions.
 */
package br.com.brivavel.visualstore.qg;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.processo.ProcessoTest;
import br.com.brivavel.visualstore.versao.versaobase.Versao;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

import java.nio.file.*;

import org.junit.jupiter.api.Test;

/** Ferramenta de linha de comando de consistência de eventos e a tela "sobre" (versões). */
public class QgTest {

	@Test
	void consisteEventosDaListaEGravaRelatorio() throws Exception {
		// Deletes then seeds store 52 with one reduction, coupon, coupon item and event for PDV 1
		// on one day, so reruns start from the same rows.
		TesteApp.sql("DELETE FROM INTEGRACAO.VW_REDUCAO WHERE NU_LOJA = 52", "DELETE FROM INTEGRACAO.VW_CUPOMFISCAL WHERE NU_LOJA = 52",
				"DELETE FROM INTEGRACAO.VW_CUPOMFISCALPRODUTO WHERE NU_LOJA = 52", "DELETE FROM VM_LOG.EVENTO WHERE LOJA = 52",
				"INSERT INTO INTEGRACAO.VW_REDUCAO VALUES (52, 1, '2024-02-01', 1, 1, 100, 0, 0)", "INSERT INTO INTEGRACAO.VW_CUPOMFISCAL VALUES (52, 1, '2024-02-01', 1, 1, 0, 100, 0, 0)",
				"INSERT INTO INTEGRACAO.VW_CUPOMFISCALPRODUTO VALUES (52, 1, '2024-02-01', 1, 1, 0, 100, 0)", "INSERT INTO VM_LOG.EVENTO (LOJA, DATA, PDV, EVENTO_CUPOM, EVENTO_NSU) VALUES (52, '2024-02-01', 1, 1, 1)");
		Path dir = Files.createDirectories(Paths.get("target/pc52"));
		// The child JVM works in dir, so the configuration is copied there under the name it is
		// given here.
		Files.copy(Paths.get(Application.ArquivoConf), dir.resolve("VM_VisualStore_Adm.conf"), StandardCopyOption.REPLACE_EXISTING);
		// Two list lines of store|day|PDV. Only the first day has seeded rows.
		Files.write(dir.resolve("lista.txt"), "52|01-02-24|1\n52|02-02-24|1\n".getBytes());
		for (String arg : new String[] { "-COMZ", "-SEMZ" }) {
			// Same JVM and classpath as the test. inheritIO sends the child's output to the test
			// log. An exit code other than 0 fails the loop.
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), ConsisteEventosMain.class.getName(), arg).directory(dir.toFile()).inheritIO().start();
			assertEquals(0, p.waitFor());
			String r = new String(Files.readAllBytes(dir.resolve("relatorio.txt")));
			// Expects a Status header, then an OK line for store 52, PDV 1, the first day and
			// 100.0. The unseeded second day must appear only under -COMZ.
			assertTrue(r.matches("(?s)Status.*\nOK\\s+\t52\\s+\t1\\s+\t01/02/2024\t\\s*100.0\t.*") && r.contains("02/02/2024") == arg.equals("-COMZ"), r);
		}
	}

	@Test
	void linhaComBarraDentroDeUmTextoGeraOInsertDaLinhaToda() throws Exception {
		IRecordSet rst = TesteApp.iniciar().getRecordSet("SELECT CAST(1 AS integer) AS id, CAST('a|b=c' AS varchar) AS obs");
		rst.next();
		GeraSql g = new GeraSql();
		g.tabela = "t";
		g.indice = new String[] { "id" };
		// formatrow output is prefixed with "ROW|". The value 'a|b=c' must come back whole in the
		// insert.
		assertEquals("insert into t (id, obs)  values ( 1, 'a|b=c')", g.getInsert("ROW|" + GeraSql.formatrow(rst)));
		rst.close();
	}

	@Test
	void versoesDoSistemaBancosEProgramas() throws Exception {
		Conexao con = TesteApp.iniciar();
		ProcessoTest.simulados();
		Versao v = new Versao(con, con, con);
		assertEquals("4.33.06", v.getVersaoVisualStore());
		assertEquals("4.33.06", v.getVersaoBaseBsp());
		assertEquals("4.33.06", v.getVersaoBaseLog());
		assertEquals("0.00", v.getVersaoVisualStoreDll());
		assertEquals("1.0.0", v.getVersaoIntegracao("INTERFACE", "INTERFACE.exe.versao"));
	}
}
