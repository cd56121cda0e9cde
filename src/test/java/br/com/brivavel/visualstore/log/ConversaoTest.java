/*
 * Tests SaidaOper, which rebuilds a PDV operator total from the day's sales, along with the
 * ConverteLog, ConverterLogMicroService and ConverteEstatistica conversions, client recoding and
 * the count of pending log files. Most tests build a consistent day through ConsistenciaTest.dia
 * on their own store, change it with SQL, and check the resulting rows or the process log.
 */
package br.com.brivavel.visualstore.log;

import static br.com.brivavel.visualstore.log.LogCadastroTest.DIA;
import static br.com.brivavel.visualstore.log.LogCadastroTest.valor;
import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.tem;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.cadastro.saidaoper.SaidaOper;
import br.com.brivavel.visualstore.log.conversao.ConversaoLog;
import br.com.brivavel.visualstore.log.conversao.ConverteEstatistica;
import br.com.brivavel.visualstore.log.conversao.ConverteLog;
import br.com.brivavel.visualstore.log.conversao.ConverterLogMicroService;
import br.com.brivavel.visualstore.log.conversao.DataLogs;
import br.com.brivavel.visualstore.processo.ProcessoTest;
import br.com.maxicode.core.Conexao;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Operator exit and the conversions that hand a PDV's day to the store-side program or service. */
class ConversaoTest {

	@Test
	void saidaDeOperadorRefeitaDasVendas() throws Exception {
		Conexao log = ConsistenciaTest.dia(9351);
		// The operator total and its per-tender rows are removed, so incluirDatax must rebuild
		// them from the day's sales.
		TesteApp.sql("DELETE FROM TOTAL_OPER WHERE LOJA = 9351", "DELETE FROM FINALIZADORA_OPER_DIA WHERE LOJA = 9351");
		SaidaOper s = new SaidaOper(log);
		s.incluir();
		// incluirDatax fills the exit for the store, day and PDV, and isok confirms that it agrees
		// with the sales.
		s.incluirDatax(9351, DIA, 5);
		assertTrue(s.isok());
		s.salvar();
		assertFalse(s.data.erros.getErro(), s.data.erros.getMensagem());
		// The rebuilt exit closes at coupon 12 with the day's 675.36 gross, 100 cancelled,
		// operator 000007 and event NSU 113.
		assertEquals("12 675.36 100 000007 113", valor("SELECT NUM_CUPOM || ' ' || VENDA_BRUTA || ' ' || CANCELAMENTOS || ' ' || OPERADOR || ' ' || EVENTO_NSU AS V"
				+ " FROM TOTAL_OPER WHERE LOJA = 9351"));
		SaidaOper e = new SaidaOper(log);
		e.editar(9351, 5, DIA, 7, 12, (byte) 30, 120);
		assertEquals(675.36, e.data.getVendaBruta());
		e.data.setVendaBruta(1);
		// A gross of 1 no longer matches the sales, so isok is false; excluir then removes the
		// exit and its type 4 event.
		assertFalse(e.isok());
		e.excluir();
		assertFalse(e.data.erros.getErro(), e.data.erros.getMensagem());
		assertEquals("0 0", valor("SELECT COUNT(*) || ' ' || (SELECT COUNT(*) FROM EVENTO WHERE LOJA = 9351 AND TIPOEVENTO = 4) AS V FROM TOTAL_OPER WHERE LOJA = 9351"));
	}

	@Test
	void saidaDeOperadorGuardaRecebidosERetiradosEmSeparado() throws Exception {
		Conexao log = ConsistenciaTest.dia(9354);
		TesteApp.sql("DELETE FROM TOTAL_OPER WHERE LOJA = 9354", "DELETE FROM FINALIZADORA_OPER_DIA WHERE LOJA = 9354", "DELETE FROM RETIRADA WHERE LOJA = 9354",
				"UPDATE FINALIZADORA_DET SET NSU = 110 WHERE LOJA = 9354", "INSERT INTO RETIRADA (LOJA, DATA, NUM_PDV, NSU, COD_FINALIZADORA, QUANTIDADE, VALOR) VALUES (9354, '2031-01-10', 5, 115, 0, 2, 50)");
		SaidaOper s = new SaidaOper(log);
		s.incluir();
		s.incluirDatax(9354, DIA, 5);
		s.salvar();
		assertFalse(s.data.erros.getErro(), s.data.erros.getMensagem());
		// Tender 0 keeps its counts in separate columns: 1 received in sales and 2 withdrawn.
		assertEquals("1 2", valor("SELECT QT_RECEBIDO || ' ' || QT_RETIRADO AS V FROM FINALIZADORA_OPER_DIA WHERE LOJA = 9354 AND COD_FINALIZ = 0"));
	}

	/** An exit over a range with no entry, payment or coupon has no available time and enters when it leaves. */
	@Test
	void saidaDeOperadorSemMovimento() throws Exception {
		TesteApp.iniciar();
		SaidaOper s = new SaidaOper(Application.getInstance().getConexaoLog());
		s.incluir();
		s.incluirDatax(9356, DIA, 5);
		assertEquals(0, s.data.getTempo_disp());
		assertEquals(s.data.getHora_saida(), s.data.getHora_entrada());
	}

	/** A new exit whose type 4 event already exists is updated, not inserted again, by the next save. */
	@Test
	void saidaDeOperadorComEventoExistenteGravaUmaVez() throws Exception {
		Conexao log = ConsistenciaTest.dia(9355);
		TesteApp.sql("DELETE FROM TOTAL_OPER WHERE LOJA = 9355", "DELETE FROM FINALIZADORA_OPER_DIA WHERE LOJA = 9355",
				"INSERT INTO EVENTO (LOJA, DATA, PDV, CUPOM, EVENTO_CUPOM, EVENTO_NSU, TIPOEVENTO) VALUES (9355, '2031-01-10', 5, 12, 12, 113, 4)");
		SaidaOper s = new SaidaOper(log);
		s.incluir();
		s.incluirDatax(9355, DIA, 5);
		s.salvar();
		// Saving twice still leaves only one operator row.
		s.salvar();
		assertFalse(s.data.erros.getErro(), s.data.erros.getMensagem());
		assertEquals("1", valor("SELECT COUNT(*) AS V FROM TOTAL_OPER WHERE LOJA = 9355"));
	}

	@Test
	void conversaoChamaOProgramaDaLojaSoComPdvInconsistente() throws Exception {
		ProcessoTest.simulados();
		ConsistenciaTest.dia(9352);
		// The store program is copied under GERAL.PATHCENTRAL into vmix/exec and made executable
		// so the conversion can start it.
		Path exe = Path.of(Application.getInstance().getParametro("GERAL.PATHCENTRAL"), "vmix/exec/visualstore");
		Files.createDirectories(exe.getParent());
		Files.copy(Path.of("stubs/processos/visualstore"), exe, StandardCopyOption.REPLACE_EXISTING);
		exe.toFile().setExecutable(true);
		ConversaoLog[] c = { new ConverteLog(Application.getInstance().getConexaoLog()), new ConverterLogMicroService() };
		// The two converters alternate through i % 2. Passes 0 and 1 find the PDV consistent and
		// refuse with a message; before pass 2 the tender rows are deleted, which makes the PDV
		// inconsistent, so passes 2 and 3 convert.
		for (int i = 0; i < 4; i++) {
			if (i == 2) TesteApp.sql("DELETE FROM FINALIZADORA_DET WHERE LOJA = 9352");
			c[i % 2].setLoja(9352);
			c[i % 2].setPdv(5);
			c[i % 2].setDataLog(DIA);
			c[i % 2].ConverterLog(934);
			if (i < 2) assertEquals("Pdv já está consistente para data informada.", c[i].getErroMessage());
		}
		assertFalse(c[0].hasErro(), c[0].getErroMessage());
		assertFalse(c[1].hasErro(), c[1].getErroMessage()); // the LinkSale stand-in that simulados() starts takes the conversion
		ConverteEstatistica e = new ConverteEstatistica(null);
		e.setLoja(9352);
		e.setDataLog(DIA);
		e.converterEstatistica(936);
		assertFalse(e.hasErro(), e.getErroMessage());
		// The process log must show both command lines, carrying codes 934 and 936.
		tem(LogCadastroTest.logExec(), "retorno: visualstore execute|converte_log|934|0|2|9352|5|10/01/2031",
				"ProcessBuilder: visualstore execute|converte_estatistica|936|0|9352|10/01/2031");
	}

	@Test
	void clienteRecodificadoEArquivosDeLogPendentes() throws Exception {
		Conexao log = ConsistenciaTest.dia(9353);
		LogCadastroTest.con(9353);
		// Clients left by earlier runs are removed, and every coupon of the store takes client
		// 93531.
		TesteApp.sql("DELETE FROM TOTAL_CUPOM WHERE CLIENTE IN ('0000093531', '0000093532', '93531')", "UPDATE TOTAL_CUPOM SET CLIENTE = '93531' WHERE LOJA = 9353");
		ConverteLog c = new ConverteLog(log);
		// alterarCliente returns 2 for the coupons recoded, and -1 when the old client is 0.
		assertEquals(2, c.alterarCliente(93531, 93532));
		assertEquals(-1, c.alterarCliente(0, 93532));
		// getDiasVenda lists the sale days of the given clients; the first entry belongs to store
		// 9353.
		assertEquals(9353, c.getDiasVenda(Arrays.asList(93532L, -1L)).get(0).loja);
		Path dir = Path.of(Application.getInstance().getParametro("GERAL.PATHCENTRAL"), "lj009353/vmix/datalogs/sub");
		Files.createDirectories(dir);
		// resolveSibling writes both files into datalogs, next to the sub directory, so the count
		// of 2 leaves the directory itself out.
		Files.write(dir.resolveSibling("a.log"), new byte[1]);
		Files.write(dir.resolveSibling("b.log"), new byte[1]);
		DataLogs d = new DataLogs(TesteApp.iniciar());
		assertEquals(2, d.countFilesLoja(9353));
		// countFilesLojas maps each store to its count of pending files.
		assertEquals(2, d.countFilesLojas().get(9353));
	}
}
