/*
 * Checks the consistency routines for a PDV's sales day on the log database. dia builds one
 * coherent day for PDV 5 on DIA, and consiste prepares a ConsisteLog2 for it after clearing the
 * store-side day marks. Each test then breaks one table with SQL and checks what ConsistirLog, the
 * event actions, the operator-total check, the event checker and the NFC-e and non-fiscal checks
 * report. Tests that write rows each use their own store number, so their rows do not overlap.
 */
package br.com.brivavel.visualstore.log;

import static br.com.brivavel.visualstore.log.LogCadastroTest.DIA;
import static br.com.brivavel.visualstore.log.LogCadastroTest.valor;
import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteGeral;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.cadastro.fechamento.RecuperarTotalDia;
import br.com.brivavel.visualstore.log.consistencia.ConsisteEventos;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLog2;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLogNFCe;
import br.com.brivavel.visualstore.log.consistencia.ConsisteLogNaoFiscal;
import br.com.brivavel.visualstore.log.consistencia.CorrigirEventos;
import br.com.maxicode.core.Conexao;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;

/** Consistency of a store's sales log: the whole day, its events, and the event actions. */
public class ConsistenciaTest {

	/** A day of PDV 5 whose items, coupons, tenders, operator and Z totals agree (575.36 net). */
	public static Conexao dia(int loja) throws Exception {
		Conexao log = FechamentoTest.vendas(loja);
		String tc = "INSERT INTO TOTAL_CUPOM (LOJA, DATA, NUM_PDV, NUM_CUPOM, EVENTO_CUPOM, EVENTO_NSU, NSU_INICIAL, NSU, VENDA_BRUTA, DESCONTOS, CANCELAMENTOS,"
				+ " DESCONTOITEM, TROCO, CANCELADO, TRANSACAO, OPERADOR) VALUES (" + loja + ", '2031-01-10', 5, ";
		// Coupon 10 sells 575.36 with one 575.36 tender, and coupon 11 sells 100 and cancels 100.
		// The operator total spans NSU 100 to 119 with 575.36 + 100 = 675.36 gross and 100
		// cancelled, so 575.36 net.
		TesteApp.sql(tc + "10, 10, 110, 100, 109, 575.36, 0, 0, 0, 0, 0, 1, '000007')", tc + "11, 11, 111, 110, 119, 100, 0, 100, 0, 0, 0, 1, '000007')",
				"INSERT INTO FINALIZADORA_DET (LOJA, DATA, NUM_PDV, NUM_CUPOM, EVENTO_CUPOM, EVENTO_NSU, NSU_INICIAL, VALOR, TIPOUSO, CANCELADO) VALUES ("
						+ loja + ", '2031-01-10', 5, 10, 10, 110, 100, 575.36, 0, 0)",
				"INSERT INTO TOTAL_OPER (LOJA, DATA, NUM_PDV, NUM_CUPOM, TRANSACAO, NSU, EVENTO_CUPOM, EVENTO_NSU, NSUINICIAL, NSUFINAL, VENDA_BRUTA, DESCONTOS,"
						+ " CANCELAMENTOS, RECEBIMENTOS, PAGAMENTOS, VENDA_NOTA) VALUES (" + loja + ", '2031-01-10', 5, 12, 4, 120, 0, 0, 100, 119, 675.36, 0, 100, 0, 0, 0)");
		// RecuperarTotalDia loads PDV 5's Z totals for the day from these rows and saves them, so
		// the Z agrees with the coupons and the operator total.
		RecuperarTotalDia z = new RecuperarTotalDia(log);
		z.carregar(loja, (short) 5, DIA);
		z.salvar();
		return log;
	}

	static ConsisteLog2 consiste(Conexao log, int loja) throws Exception {
		// TesteApp.sql returns the connection it ran on, which becomes ConsisteLog2's second
		// connection; the store's DIAS_LOG and intervention rows are removed so every run starts
		// from an unchecked day.
		Conexao bsp = TesteApp.sql("DELETE FROM DIAS_LOG WHERE LOJA = " + loja, "DELETE FROM COMPONENTES_INTERVENCAO WHERE LOJA = " + loja);
		bsp.setUsuario(TesteApp.USUARIO);
		ConsisteLog2 c = new ConsisteLog2(log, bsp, null);
		c.setDt(DIA);
		c.setNl(loja);
		return c;
	}

	@Test
	void consistenciaDoDiaMarcaDiasLog() throws Exception {
		ConsisteLog2 c = consiste(dia(9321), 9321);
		c.ConsistirLog();
		// On the first run the day is consistent at the 575.36 net; DIAS_LOG stores 1, 1 and that
		// value in CONSISTIDO, ESTATISTICA and MOTIVO.
		assertEquals("Consistido", c.valores.get(0).estado);
		assertEquals(575.36, c.valores.get(0).vendaDia);
		assertEquals("1 1 575.36", valor("SELECT CONSISTIDO || ' ' || ESTATISTICA || ' ' || MOTIVO AS V FROM DIAS_LOG WHERE LOJA = 9321"));
		c.ConsistirLog();
		// A second run on a consistent day changes nothing and says so.
		assertEquals("Log de Vendas já está Consistente. Não altera a situação do Log.", c.erro.getMensagem());
		// Reopening the day and zeroing the operator's cancellations puts the operator net at
		// 675.36 against the Z's 575.36, and the intervention row puts PDV 5 under intervention.
		TesteApp.sql("UPDATE DIAS_LOG SET CONSISTIDO = 0 WHERE LOJA = 9321", "UPDATE TOTAL_OPER SET CANCELAMENTOS = 0 WHERE LOJA = 9321",
				"INSERT INTO COMPONENTES_INTERVENCAO (LOJA, PDV, DATA, MOTIVO, USUARIO) VALUES (9321, 5, '2031-01-10', 1, 900)");
		c.ConsistirLog();
		assertEquals("Com Erro e Sob Intervenção 675.36", c.valores.get(0).estado + " " + c.valores.get(0).vendaOperador);
		// In this state getQtdePdvErro reports 0.
		assertEquals(0, c.getQtdePdvErro());
		TesteApp.sql("UPDATE TOTAL_DIA SET VENDA_NOTA = 10 WHERE LOJA = 9321");
		c.ConsistirLog();
		assertEquals(10.0, c.valores.get(0).VendaDiaNota); // the day's note sale is the Z's, not the operators'
	}

	@Test
	void cancelaAtivaEExcluiEventoDeVenda() throws Exception {
		Conexao log = dia(9322);
		ConsisteLog2 c = consiste(log, 9322);
		TesteApp.sql("DELETE FROM ACESSO_PERMISSOES WHERE OPERADOR = 900 AND PONTO IN (21461, 21462)");
		// Without point 21462 the cancellation returns -1 and names the missing point.
		assertEquals(-1, c.cancelaevento(DIA, 9322, 5, 110, 10, TesteApp.USUARIO));
		assertEquals("Sem permissão - 21462", c.erro.getMensagem());
		TesteApp.conceder(21461, 21462);
		// With both points granted, cancelling event NSU 110 of coupon 10 returns 4.
		assertEquals(4, c.cancelaevento(DIA, 9322, 5, 110, 10, TesteApp.USUARIO));
		TesteApp.sql("DELETE FROM FINALIZADORA_DET WHERE LOJA = 9322");
		// After the tender rows are deleted, NSU 999 returns 1, and cancelling NSU 110 a second
		// time returns 0.
		assertEquals(1, c.cancelaevento(DIA, 9322, 5, 999, 10, TesteApp.USUARIO));
		assertEquals(0, c.cancelaevento(DIA, 9322, 5, 110, 10, TesteApp.USUARIO));
		// Builds one string: the sum of CANCELADO and the highest RESPONSAVEL over coupon 10's
		// items, then the lowest CANCELADO and the count of the store's coupons, then the count of
		// CUPOM_CANCELADO rows.
		String canc = "SELECT SUM(CANCELADO) || ' ' || MAX(RESPONSAVEL) || (SELECT ' ' || MIN(CANCELADO) || COUNT(*) FROM TOTAL_CUPOM WHERE LOJA = 9322)"
				+ " || (SELECT COUNT(*) FROM CUPOM_CANCELADO WHERE LOJA = 9322) AS V FROM ITEM_VENDA WHERE LOJA = 9322 AND NUM_CUPOM = 10";
		// Reads as 4 and 900, then -1 and 2, then 1: the items carry RESPONSAVEL 900, one coupon
		// is marked -1, and one cancelled-coupon row exists.
		assertEquals("4 900 -121", valor(canc));
		TesteApp.sql("DELETE FROM ACESSO_PERMISSOES WHERE OPERADOR = 900 AND PONTO = 21462");
		// Reactivation also needs point 21462.
		assertEquals(-1, c.ativaevento(DIA, 9322, 5, 110, 10, TesteApp.USUARIO));
		assertEquals("Sem permissão - 21462", c.erro.getMensagem());
		TesteApp.conceder(21462);
		assertEquals(0, c.ativaevento(DIA, 9322, 5, 110, 10, TesteApp.USUARIO));
		// After reactivation the sum is 0, RESPONSAVEL is 000000, the lowest mark is 0 over 2
		// coupons, and no cancelled-coupon row is left.
		assertEquals("0 000000 020", valor(canc));
		assertEquals(0, c.deletaevento(DIA, 9322, 5, 110, 10, TesteApp.USUARIO));
		assertEquals("", valor(canc)); // the event's rows are gone
	}

	@Test
	void criaSaidaDeOperadorQueFaltaEAjustaTotal() throws Exception {
		Conexao log = dia(9323);
		ConsisteLog2 c = consiste(log, 9323);
		// msgVerificarTotOper turns the code from verificarTotOper into text; on the intact day
		// the code is 2, nothing to correct.
		assertEquals("2 - Não existe valor a ser corrigido.", c.msgVerificarTotOper(c.verificarTotOper(DIA, 9323, 5)));
		// Ending the operator range at NSU 50 with 500 gross, and adding a type 4 event at NSU
		// 120, makes ajustaTotalOper return 6.
		TesteApp.sql("UPDATE TOTAL_OPER SET NSUFINAL = 50, VENDA_BRUTA = 500 WHERE LOJA = 9323",
				"INSERT INTO EVENTO (LOJA, DATA, PDV, CUPOM, EVENTO_CUPOM, EVENTO_NSU, NSU, TIPOEVENTO) VALUES (9323, '2031-01-10', 5, 12, 0, 0, 120, 4)");
		assertEquals(6, c.ajustaTotalOper(DIA, 9323, 5, 0, 0, TesteApp.USUARIO));
		// With the range back at 100 to 119, ajustaTotalOper returns 0 and rewrites gross and
		// cancellations from the coupons as 675.36 and 100.
		TesteApp.sql("UPDATE TOTAL_OPER SET NSUINICIAL = 100, NSUFINAL = 119 WHERE LOJA = 9323");
		assertEquals(0, c.ajustaTotalOper(DIA, 9323, 5, 0, 0, TesteApp.USUARIO));
		assertEquals("675.36 100", valor("SELECT VENDA_BRUTA || ' ' || CANCELAMENTOS AS V FROM TOTAL_OPER WHERE LOJA = 9323"));
		// With the range ending at 100, verificarTotOper returns 0, and the store then has two
		// operator rows.
		TesteApp.sql("UPDATE TOTAL_OPER SET NSUFINAL = 100, VENDA_BRUTA = 500 WHERE LOJA = 9323");
		assertEquals(0, c.verificarTotOper(DIA, 9323, 5));
		assertEquals("2", valor("SELECT COUNT(*) AS V FROM TOTAL_OPER WHERE LOJA = 9323"));
	}

	@Test
	void eventosDoDiaEChavesDeEventoReligadas() throws Throwable {
		Conexao log = dia(9324);
		// Coupon 10's items and the operator total lose their event keys, and a type 4 event with
		// keys 12 and 112 is added at NSU 120.
		TesteApp.sql("UPDATE ITEM_VENDA SET EVENTO_CUPOM = 0, EVENTO_NSU = 0 WHERE LOJA = 9324 AND NUM_CUPOM = 10",
				"INSERT INTO EVENTO (LOJA, DATA, PDV, CUPOM, EVENTO_CUPOM, EVENTO_NSU, NSU, TIPOEVENTO) VALUES (9324, '2031-01-10', 5, 12, 12, 112, 120, 4)",
				"UPDATE TOTAL_OPER SET EVENTO_CUPOM = 0, EVENTO_NSU = 0 WHERE LOJA = 9324");
		ConsisteEventos e = new ConsisteEventos(log);
		// Over NSU 110 to 111, the first entry has situation 1 and the second 0.
		e.consistir(DIA, 9324, 5, 110, 111);
		assertEquals("1 0", e.items.get(0).situacao + " " + e.items.get(1).situacao);
		// CorrigirEventos reads its answers from the console text (1, the store and the day) and
		// copies event key 112 back onto the operator total.
		FechamentoTest.console("1\n9324\n10/01/2031\n", () -> CorrigirEventos.main(new String[0]));
		assertEquals("112", valor("SELECT EVENTO_NSU AS V FROM TOTAL_OPER WHERE LOJA = 9324"));
		// Without a range the whole day is checked: the first entry reports 109 missing events,
		// and entries 1 to 3 are orders 110, 111 and 112, each with situation 0.
		e.consistir(DIA, 9324, 5);
		assertEquals("Faltando 109 Eventos", e.items.get(0).observacao);
		for (int i = 1; i < 4; i++) assertEquals(109 + i + " 0", e.items.get(i).ordem + " " + e.items.get(i).situacao);
		// entrada sums the day's 575.36 sale.
		assertEquals(575.36, e.entrada, 0.001);
	}

	@Test
	void cupomEItensSemNFCeEIcmsDivergente() throws Exception {
		Conexao log = dia(9325);
		// Once NFC-e is enabled for the store, coupon 10, which has no NFCE or ITEM_VENDA_NFCE
		// rows, fails the three checks listed.
		TesteApp.sql("UPDATE COMPONENTES SET NFCE = 1 WHERE LOJA = 9325");
		ConsisteLogNFCe n = new ConsisteLogNFCe(log);
		n.consistir(9325, DIA, 5, 10);
		assertEquals("Cupom sem NFCe\nItem sem NFCe identificando loja\nItem sem NFCe", n.getObjErros().getMensagem());
		String ivn = "INSERT INTO ITEM_VENDA_NFCE (LOJA, DATA, NUM_PDV, EVENTO_CUPOM, EVENTO_NSU, SEQUENCIALITEM, ICMS_CST, CFOP, ICMS_BASECALCULO, ICMS_VALOR)"
				+ " VALUES (9325, '2031-01-10', 5, 10, 110, ";
		// Item 1 gets CST 00, CFOP 5102, base 500 and ICMS 60; item 2 gets CST 00, CFOP 5405, base
		// 75.36 and ICMS 9.04; the note is worth 575.36.
		TesteApp.sql("DELETE FROM NFCE WHERE LOJA = 9325", "DELETE FROM ITEM_VENDA_NFCE WHERE LOJA = 9325", ivn + "1, '00', 5102, 500, 60)",
				ivn + "2, '00', 5405, 75.36, 9.04)", "INSERT INTO NFCE (LOJA, DATA, NUM_PDV, EVENTO_CUPOM, EVENTO_NSU, TRANSACAO, CANCELADO, VALORNOTA)"
						+ " VALUES (9325, '2031-01-10', 5, 10, 110, 144, 0, 575.36)");
		FechamentoTest.loja(9399, FechamentoTest.item(9399, 10, 1, 2, 500, 0), "UPDATE COMPONENTES SET NFCE = 1 WHERE LOJA = 9399"); // a higher store's item without NFC-e
		TesteApp.sql(FechamentoTest.item(9399, 10, 2, 2, 10, 0), ivn.replace("9325", "9399") + "2, '99', 5102, 10, 1.2)"); // and one with a bad CST
		n.consistir(9325, DIA, 5, 10);
		assertEquals("Campo CFOP5102 vazio\nItem com problemas de ICMS e CFOP ", n.getObjErros().getMensagem());
		ConsisteLogNaoFiscal f = new ConsisteLogNaoFiscal(log);
		// The non-fiscal check of the same day finds no error.
		f.consistir(9325, DIA, 5, 0);
		assertFalse(f.getObjErros().getErro(), f.getObjErros().getMensagem());
	}

	/** A non-fiscal check that cannot read the log reports an error, not a clean day. */
	@Test
	void naoFiscalSemLeituraDoLogDaErro() throws Exception {
		TesteApp.iniciar();
		// A new log connection is closed at once, so every read the check makes fails.
		Conexao perdida = Application.getInstance().getNovaConexaoLog();
		Application.getInstance().closeConexao(perdida);
		ConsisteLogNaoFiscal f = new ConsisteLogNaoFiscal(perdida);
		f.consistir(9325, DIA, 5, 0);
		assertTrue(f.getObjErros().getErro());
	}

	/** The NFC-e checks that cannot read the log report an error, not a clean day. */
	@Test
	void nfceSemLeituraDoLogDaErro() throws Exception {
		TesteApp.iniciar();
		Conexao perdida = Application.getInstance().getNovaConexaoLog();
		Application.getInstance().closeConexao(perdida);
		// ConsisteLogGenerico receives the closed connection and the NFC-e flag directly, and its
		// consistir must end with the error flag set.
		br.com.brivavel.visualstore.log.consistencia.ConsisteLogGenerico g = new br.com.brivavel.visualstore.log.consistencia.ConsisteLogGenerico();
		g.setConLog(perdida);
		g.setIsNfce((byte) 1);
		g.consistir(9325, DIA, 5, 0);
		assertTrue(g.getObjErros().getErro());
	}

	/** A run from the start with GERAL.INTEGRACAO=SIM checks PDV 5's day against the RMS ERP (stand-in stubs/db/rms.sql, link settings pathcentral/vmix/exec/VM_RMS.conf). */
	@Test
	void diaDoPdvContraORms() throws Exception {
		// The copied link settings and the configuration with GERAL.INTEGRACAO=SIM appended are
		// written under target, so the source files are only read.
		Path exec = Files.createDirectories(Path.of("target/pathcentral/vmix/exec")), conf = Path.of("target/lg14.conf");
		Files.copy(Path.of("pathcentral/vmix/exec/VM_RMS.conf"), exec.resolve("VM_RMS.conf"), StandardCopyOption.REPLACE_EXISTING);
		Files.writeString(conf, Files.readString(Path.of("src/test/resources/VM_VisualStore_Adm_test.conf")) + "\nGERAL.INTEGRACAO=SIM\n");
		String d = "9326, 1310110, 5, "; // store, day 2031-01-10 as RMS numbers it, PDV
		// Each entry holds a table and its store column; replacing the space turns "CAPCUPOM
		// CAP_FILIAL" into DELETE FROM rms.CAPCUPOM WHERE CAP_FILIAL = 9326.
		for (String t : new String[] { "CAPCUPOM CAP_FILIAL", "DETCUPOM DET_FILIAL", "DETCUPOMP1 DETP_FILIAL", "DETCUPOMT1 DETT_FILIAL", "AG2VIOPE IOPE_LOJA",
				"AG1PDVOP PDVOP_FILIAL", "AG1PDVRC PDVRC_FILIAL", "AG1PDVTB PDVTB_FILIAL" })
			TesteApp.sql("DELETE FROM rms." + t.replace(" ", " WHERE ") + " = 9326");
		// The store gets integration code RMS9326, the key of its sangria rows; the ERP rows
		// repeat the day's 575.36, and RETIRADA holds 80 for PDV 5.
		TesteApp.sql("DELETE FROM rms.AG2VSANG WHERE SANG_LOJA = 'RMS9326'", "DELETE FROM FINALIZ_RMS WHERE FINALIZ_RMS = 914",
				"INSERT INTO FINALIZ_RMS VALUES (914)", "DELETE FROM LOJAS WHERE CODIGO = 9326", "INSERT INTO LOJAS (CODIGO, COD_INTEGRACAO) VALUES (9326, 'RMS9326')",
				"INSERT INTO rms.CAPCUPOM VALUES (" + d + "'N', 575.36), (" + d + "'S', 9)",
				"INSERT INTO rms.DETCUPOM VALUES (" + d + "0, 7, 'N', 500), (" + d + "0, 8, 'N', 75.36)",
				"INSERT INTO rms.DETCUPOMP1 VALUES (" + d + "'N', 600, 0, NULL)", "INSERT INTO rms.DETCUPOMT1 VALUES (" + d + "'N', 24.64)",
				"INSERT INTO rms.AG2VIOPE VALUES (" + d + "600, 24.64)", "INSERT INTO rms.AG1PDVOP VALUES (" + d + "575.36)",
				"INSERT INTO rms.AG1PDVRC VALUES (" + d + "575.36)", "INSERT INTO rms.AG1PDVTB VALUES (" + d + "575.36)",
				"INSERT INTO rms.AG2VSANG VALUES ('RMS9326', 1310110, 5, 1, 80, NULL), ('RMS9326', 1310110, 5, 914, 30, NULL)", // 80 less finalizer 914's
				"DELETE FROM RETIRADA WHERE LOJA = 9326", "INSERT INTO RETIRADA (LOJA, DATA, NUM_PDV, VALOR) VALUES (9326, '2031-01-10', 5, 80)");
		TesteApp.conceder(21463); // consiste() sets the test user on the principal connection, as a screen does
		// Counts the database's sessions so the second run can be compared against it.
		String sessoes = "SELECT COUNT(*) AS V FROM pg_stat_activity WHERE datname = current_database()", antes;
		ConsisteLog2 c;
		try {
			// Application is re-initialised from the integration configuration, and the finally
			// block restores the test configuration through TesteGeral.conf even if a step fails.
			Application.ArquivoConf = conf.toString();
			Application.initialize();
			c = consiste(dia(9326), 9326);
			c.ConsistirLog();
			// With matching ERP rows the run is consistent, with an empty integration message.
			assertEquals("true ", c.valores.get(0).consistidoIntegracao + " " + c.valores.get(0).msgIntegracao);
			antes = valor(sessoes);
			// Raising item 7 to 510 and cutting finalizer 1's sangria to 50 breaks both
			// comparisons, and each is reported on its own line.
			TesteApp.sql("UPDATE rms.DETCUPOM SET DET_TOTAL = 510 WHERE DET_FILIAL = 9326 AND DET_COD_ITEM = 7",
					"UPDATE rms.AG2VSANG SET SANG_VALORI = 50 WHERE SANG_LOJA = 'RMS9326' AND SANG_FINALIZA = 1");
			c.ConsistirLog();
		} finally {
			TesteGeral.conf();
		}
		assertEquals("false Divergência no valor de det cupom (ITENS DE VENDA (VS = ERP))\nDivergência no valor de sangria",
				c.valores.get(0).consistidoIntegracao + " " + c.valores.get(0).msgIntegracao);
		assertEquals(antes, valor(sessoes)); // no new INTEGRACAO session per PDV
	}
}
