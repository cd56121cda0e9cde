/*
 * Exercises helpers against the test database and files under target: AutomacaoAuxiliar lookups
 * and file copy, BenchMark reports that depend on a setting, GravaLogExecucao log rotation, and
 * the Tarefas task runner with its PROCESSOS rows. The benchmark test swaps
 * Application.ArquivoConf and restores the usual settings through TesteGeral.conf in a finally
 * block, so later tests read the normal file. Tasks run on their own; executar polls until a task
 * is closed before anything about it is checked.
 */
package br.com.brivavel.visualstore.utils;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.TesteApp;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipFile;
import org.junit.jupiter.api.Test;

class UtilsTest {

	/** Store descriptions follow the user's rights, new codes follow the table, parameters and files. */
	@Test
	void lojasCodigosParametrosEArquivos() throws Exception {
		TesteGeral.con();
		AutomacaoAuxiliar a = AutomacaoAuxiliar.getInstance();
		assertTrue(a.getDescLoja(TesteGeral.LOJA, TesteApp.USUARIO).contains("LOJA TESTE"));
		// User 901 lacks the right to the test store, so the description carries the refusal text
		// instead of the store name.
		assertEquals("000901 - sem permissão para loja 9001", a.getDescLoja(TesteGeral.LOJA, 901));
		assertEquals("Todas as Lojas", a.getDescLoja(9999));
		assertTrue(a.isLojaLiberada(TesteApp.USUARIO, TesteGeral.LOJA));
		// A new code must be above the test store's code, which is already in LOJAS.
		assertTrue(a.geraCodigoMax("LOJAS", "CODIGO") > TesteGeral.LOJA);
		assertTrue(a.getParametrosBSP(1001).startsWith("A4;"));
		// A negative code must throw rather than give empty parameters.
		assertThrows(Exception.class, () -> a.getParametrosBSP(-5));
		File origem = new File("target/ge29/origem.txt");
		origem.getParentFile().mkdirs();
		Files.write(origem.toPath(), "abc".getBytes());
		AutomacaoAuxiliar.copyFile(origem.getPath(), "target/ge29/copia.txt");
		assertEquals("abc", new String(Files.readAllBytes(new File("target/ge29/copia.txt").toPath())));
	}

	/** With BENCHMARK.DEBUG=SIM the jobs' times go to the system log; without it nothing is reported. */
	@Test
	void benchMarkNoLogDoSistema() throws Exception {
		TesteApp.iniciar();
		Path log = Paths.get("target/pathcentral/vmix/log/visualstore/Visual Store.log");
		Path conf = Paths.get("target/ge38.conf");
		// Copies the test settings and appends BENCHMARK.DEBUG=SIM, so the only difference between
		// the two reports is that key.
		Files.write(conf, (new String(Files.readAllBytes(Paths.get("src/test/resources/VM_VisualStore_Adm_test.conf"))) + "\nBENCHMARK.DEBUG=SIM\n").getBytes());
		BenchMark b = new BenchMark();
		// nanoTime makes the job name unique per run, so lines an earlier run left in the log
		// can't satisfy the contains checks.
		String nome = "GE38-" + System.nanoTime();
		BenchMarkJob job = new BenchMarkJob(nome);
		b.addJob(job);
		job.startJob();
		job.finishJob();
		// This first report runs under the usual settings, without the key, and must leave no
		// trace of the job in the log.
		b.reportOfJobsSlim();
		assertFalse(new String(Files.readAllBytes(log)).contains(nome));
		try {
			Application.ArquivoConf = conf.toString();
			// A new ArquivoConf takes effect only once initialize reads it again.
			Application.initialize();
			b.reportOfJobsSlim();
		} finally {
			// Restores the normal settings even if the report throws, so other tests don't run
			// with the debug key.
			TesteGeral.conf();
		}
		assertTrue(new String(Files.readAllBytes(log)).contains(nome));
		assertTrue(job.getElapsedTimeAsLong() >= 0);
	}

	/**
	 * Grows the file to exactly LOGSIZE bytes, the size at which the next write is expected to
	 * rotate it.
	 */
	private static void encher(File f) throws Exception {
		try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
			r.setLength(GravaLogExecucao.LOGSIZE);
		}
	}

	/** Tagged lines go to tomcat/<name>.log; at 50 MiB it turns into .ant, then into a dated zip. */
	@Test
	void logPorProcessoERotacao() throws Exception {
		TesteApp.iniciar();
		File dir = new File("target/pathcentral/vmix/log/tomcat");
		File log = new File(dir, "VivaNota.log"), ant = new File(dir, "VivaNota.ant");
		// The archive name is the log name followed by today's date as yyyyMMdd and ".zip".
		File zip = new File(dir, "VivaNota.log" + UtilDate.format(UtilDate.now(), "yyyyMMdd") + ".zip");
		// Removes leftovers, so the first write starts a fresh log and the zip check sees only
		// this run's archive.
		log.delete();
		ant.delete();
		zip.delete();
		GravaLogExecucao g = GravaLogExecucao.getInstance();
		g.writeVivaNota("primeira");
		assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith("VIVANOTA[ID: 000000]["));
		encher(log);
		g.writeVivaNota("segunda");
		// After filling, the next write moves the full log intact to .ant, exactly LOGSIZE bytes,
		// and starts a short log holding only the new line.
		assertEquals(GravaLogExecucao.LOGSIZE, ant.length());
		assertTrue(log.length() < 100);
		encher(log);
		// A second rotation with an .ant already present: the dated zip must then hold an .ant
		// entry and no .ant file may remain.
		g.writeVivaNota("terceira");
		try (ZipFile z = new ZipFile(zip)) {
			assertTrue(z.stream().anyMatch(e -> e.getName().endsWith(".ant")));
		}
		assertFalse(ant.exists());
		log.delete();
	}

	private static Tarefa executar(boolean falha) throws Exception {
		// isExists returning false means no other task counts as a duplicate of this one. The run
		// sets its step and then either throws or records result 1, so the same helper yields a
		// success or a failure.
		Tarefa t = Tarefas.addProcessox(new IProcesso() {
			public boolean isExists(Tarefa base, Tarefa outra) {
				return false;
			}

			public void run(Tarefa tarefa) {
				tarefa.setEtapa("Calculando");
				if (falha) throw new IllegalStateException("falhou");
				tarefa.setResultado(1, "Processo concluido com sucesso");
			}
		}, 9, TesteApp.USUARIO, "TAREFA DE TESTE", TesteGeral.LOJA);
		while (t.getEstado() != Tarefa.Tarefa_Encerrada) Thread.sleep(20);
		return t;
	}

	/** A task gets its PROCESSOS row, store and results; a failure is recorded; start-up cancels open ones. */
	@Test
	void tarefaRegistraEtapasResultadosEErros() throws Exception {
		Conexao con = TesteGeral.con();
		Tarefa t = executar(false);
		assertEquals("Encerrado", TesteGeral.valor("SELECT ETAPA FROM PROCESSOS WHERE SITUACAO = 1 AND NUMERO = " + t.getNumero()));
		Path exec = Path.of(Application.getInstance().getParametro("GERAL.PATHCENTRAL"), "vmix/log/visualstore/Visual Store.log");
		// Length of the system log before the check, so only text added by analisaRetornoOk is
		// searched; a missing file counts as 0.
		int antes = Files.exists(exec) ? Files.readString(exec).length() : 0;
		assertTrue(Tarefas.analisaRetornoOk(t.getNumero(), con));
		assertTrue(Files.readString(exec).substring(antes).contains("efetuado com sucesso às " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy")));
		assertTrue(t.existLoja(TesteGeral.LOJA, TesteApp.USUARIO));
		Tarefa erro = executar(true);
		// The exception thrown in run is recorded as this step instead of reaching the test.
		assertEquals("Encerrado com erro", TesteGeral.valor("SELECT ETAPA FROM PROCESSOS WHERE NUMERO = " + erro.getNumero()));
		assertFalse(Tarefas.analisaRetornoOk(erro.getNumero(), con));
		// Reopens the finished task with SITUACAO 0, so cancelartudo has an open task to cancel;
		// it must end with SITUACAO 9.
		TesteApp.sql("UPDATE PROCESSOS SET SITUACAO = 0 WHERE NUMERO = " + t.getNumero());
		Tarefas.cancelartudo(con);
		assertEquals("9", TesteGeral.valor("SELECT SITUACAO FROM PROCESSOS WHERE NUMERO = " + t.getNumero()));
	}
}
