/*
 * Exercises the central's remote services: store components saved as files and database chunks,
 * day opening and parameter generation through the process service, statistics conversion and its
 * logs, sales pooling with LinkSale, and the export-sale task. ProcessoTest.simulados runs once
 * before all tests to prepare the services. The processo helper resets a PROCESSOS row, and
 * resultado reads back its stage, situation and step descriptions for the assertions.
 */
package br.com.brivavel.visualstore.connect;

import static org.junit.jupiter.api.Assertions.*;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.cadastro.lojas.LojasInfo;
import br.com.brivavel.visualstore.connect.webservice.TypeStatus;
import br.com.brivavel.visualstore.connect.webservice.linksale.LinkSaleService;
import br.com.brivavel.visualstore.connect.webservice.poolvendas.SellingPoolService;
import br.com.brivavel.visualstore.connect.webservice.statistics.ConnectStatistics;
import br.com.brivavel.visualstore.connect.webservice.statistics.ProcessLog;
import br.com.brivavel.visualstore.processo.ProcessoTest;
import br.com.brivavel.visualstore.processo.pdv.ConverterParam;
import br.com.brivavel.visualstore.processo.pdv.IntegraExportSale;
import br.com.brivavel.visualstore.servico.UtilAsService;
import br.com.brivavel.visualstore.servico.UtilOS;
import br.com.brivavel.visualstore.servico.VisualStoreAsNewService;
import br.com.brivavel.visualstore.servico.VisualStoreAsService;
import br.com.brivavel.visualstore.servico.visualprocess.VisualProcessService;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.standin.processos.ServicosCentral;
import br.com.maxicode.util.Funcoes;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.*;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Serviços da central (simulados em stubs/processos) e o guardador de componentes das lojas. */
public class ConnectTest {

	@BeforeAll
	static void iniciar() throws Exception {
		ProcessoTest.simulados();
	}

	/**
	 * Produces "ETAPA SITUACAO: descriptions" for one process, with its result descriptions joined
	 * by " / ".
	 */
	static String resultado(int numero) throws Exception {
		return ProcessoTest.valor("SELECT ETAPA || ' ' || SITUACAO || ': ' || STRING_AGG(R.DESCRICAO, ' / ') FROM PROCESSOS P JOIN PROCESSOS_RESULTADO R ON R.NUMERO = P.NUMERO WHERE P.NUMERO = " + numero + " GROUP BY ETAPA, SITUACAO");
	}

	/**
	 * Recreates the process row with situation 0 and removes its old results, so resultado shows
	 * only this run's steps.
	 */
	static void processo(int numero) throws Exception {
		TesteApp.sql("DELETE FROM PROCESSOS WHERE NUMERO = " + numero, "DELETE FROM PROCESSOS_RESULTADO WHERE NUMERO = " + numero,
				"INSERT INTO PROCESSOS (NUMERO, TIPO, SITUACAO, USUARIO) VALUES (" + numero + ", 1, 0, 900)");
	}

	@Test
	void componentesDaLojaEmArquivoENoBanco() throws Exception {
		byte[] comp = new byte[292];
		Arrays.fill(comp, (byte) 'x');
		LojasInfo loja = new LojasInfo(TesteApp.iniciar(), TesteApp.USUARIO);
		loja.data.setLoja(241);
		// The store folder name pads the store number to six digits after "lj", under the central
		// path parameter.
		Path dataisp = Files.createDirectories(Paths.get(Funcoes.getParametro("GERAL.PATHCENTRAL") + "lj000241/vmix/dataisp"));
		Files.write(dataisp.resolve("infcx001"), "[GERAL]\nVERSAO=4.33\n".getBytes());
		TesteApp.sql("DELETE FROM INFCX WHERE LOJA = 241", "INSERT INTO INFCX (LOJA, CODIGO_COMPONENTE, CHAVE, VALOR) VALUES (241, 1, 'VERSAO', '4.33')");
		// The same round trip is checked for both service implementations. removeComp first clears
		// any earlier component.
		for (VisualStoreAsService s : new VisualStoreAsService[] { UtilAsService.getVisualStoreService(), new VisualStoreAsNewService() }) {
			s.removeComp(241, 1);
			s.saveComp(241, 1, comp);
			assertArrayEquals(comp, s.getCompBytes(241, 1));
			s.saveCompUpt(241, 1);
			assertEquals("4.33", s.findInfcx(loja, 1).getProperty("VERSAO"));
		}
		assertTrue(Files.exists(dataisp.resolve("comp001_upt")));
		// saveCompUpt leaves both the comp001_upt file and a COMP_UPT row for the store.
		assertEquals("00000\n", ProcessoTest.valor("SELECT VALOR FROM COMP_UPT WHERE LOJA = 241"));
		assertEquals("0.00", UtilOS.getVisualStoreOS().getVersaoVisualProcess());
	}

	@Test
	void componenteEmPartesLidoNaOrdemDaSequencia() throws Exception {
		// the second chunk is stored before the first one
		TesteApp.sql("DELETE FROM COMP WHERE LOJA = 242", "INSERT INTO COMP (LOJA, CODIGO_COMPONENTE, SEQUENCIA, VALOR) VALUES (242, 1, 2, 'DEF'), (242, 1, 1, 'ABC')");
		// getCompBytes joins the chunks in SEQUENCIA order, giving ABCDEF and not DEFABC.
		assertArrayEquals("ABCDEF".getBytes(), new VisualStoreAsNewService().getCompBytes(242, 1));
	}

	@Test
	void componenteComBytesAcimaDeAsciiVoltaIgualDoBanco() throws Exception {
		byte[] comp = new byte[292];
		Arrays.fill(comp, (byte) 'x');
		// Bytes above 0x7F at several positions must come back unchanged, so the storage must not
		// pass them through a text charset.
		comp[1] = (byte) 0x81;
		comp[2] = (byte) 0xE9;
		comp[251] = (byte) 0xFF;
		VisualStoreAsNewService s = new VisualStoreAsNewService();
		s.saveComp(243, 1, comp);
		assertArrayEquals(comp, s.getCompBytes(243, 1));
	}

	@Test
	void processosPeloServicoDeProcessos() throws Exception {
		processo(990001);
		VisualProcessService v = new VisualProcessService();
		// openDay records a single "openday" step and leaves the process at stage Iniciado,
		// situation 1.
		v.openDay(251, 900, 990001, 1, "01022024", "");
		assertEquals("Iniciado 1: openday FINALIZADO", resultado(990001));
		processo(990002);
		ConverterParam p = new ConverterParam(TesteApp.iniciar(), "", 900);
		// With liberacaoCarga set, parameter generation records the store.release step.
		p.liberacaoCarga = true;
		v.generateParams(p, new Tarefa(p, 4, 900, "", 251, 990002), new Vector<>(Arrays.asList(251)));
		assertEquals("Iniciado 1: params.generate.store.release FINALIZADO", resultado(990002));
		assertEquals(0, v.getErros().getQtdeErros());
	}

	@Test
	void conversaoDeEstatisticaNoServicoDeEstatistica() throws Exception {
		processo(990003);
		ProcessLog l = new ProcessLog();
		l.setProcessNumber("990003");
		l.setStore(281);
		l.setDateConverted(new java.util.Date());
		ConnectStatistics c = new ConnectStatistics(l);
		assertTrue(c.conectNewProcess());
		// conectNewProcess returns before the conversion ends. The loop polls isComplete up to 50
		// times, 200 ms apart, about 10 seconds in all.
		for (int i = 0; i < 50 && !c.isComplete(); i++) Thread.sleep(200);
		assertEquals("1", ProcessoTest.valor("SELECT SITUACAO FROM PROCESSOS WHERE ETAPA = 'Finalizado' AND NUMERO = 990003"));
		assertEquals(1, ConnectStatistics.consultDetails("990003").getResponse().size());
		assertEquals("Estatistica convertida", ConnectStatistics.findByPeriod(new java.util.Date(), new java.util.Date())[0].getDescricao());
		assertEquals("Pooling ativo", ConnectStatistics.getListPooling()[0].getMessage());
	}

	@Test
	void logDeEstatisticaSemDados() throws Exception {
		// the stand-in has no process 0, so its reply is empty
		assertNull(new ConnectStatistics(new ProcessLog()).searchLog(0));
	}

	@Test
	void horaDaTardeNoLogDeEstatistica() throws Exception {
		ProcessLog l = new ProcessLog();
		// An afternoon hour in UTC checks that the end date keeps its full time of day through
		// Jackson serialization and parsing.
		java.util.Date tarde = java.util.Date.from(java.time.Instant.parse("2024-02-01T15:30:00Z"));
		l.setDateEndProcess(tarde);
		ObjectMapper m = new ObjectMapper();
		assertEquals(tarde, m.readValue(m.writeValueAsString(l), ProcessLog.class).getDateEndProcess());
	}

	@Test
	void poolingDeVendasELinkSale() throws Exception {
		// Store 291 has two fragments waiting, and the first one consumed is frag001.
		assertEquals(2, SellingPoolService.instance().consumeFilesToBeProcessedPerStore(291).getFragments());
		assertEquals("frag001", SellingPoolService.instance().consumeActualFragment().get(0).getCurrentFragment());
		assertEquals(1, LinkSaleService.instance().convertSale(990004, 291, new java.util.Date(), 2));
		// The request sent to vm-linksale carries the store as "store":291.
		assertTrue(ServicosCentral.pedidos.get("vm-linksale").contains("\"store\":291"));
		assertEquals(TypeStatus.FINALIZADO, SellingPoolService.instance().searchLog(990004).getTypeStatus());
		assertEquals("[convertSale]", SellingPoolService.instance().searchLog(990004).getStepsDescription().toString());
	}

	@Test
	void exportSalePeloServicoDeIntegracao() throws Exception {
		IntegraExportSale e = new IntegraExportSale(TesteApp.iniciar(), "");
		e.loja = 131;
		e.lojaf = 132;
		e.datai = ProcessoTest.DIA;
		e.dataf = ProcessoTest.DIA;
		e.roda = true;
		String r = ProcessoTest.tarefa(e, 5, e.getDescricao(), 131);
		// The task log names the store range padded to four digits, records that store 131 was
		// started, and ends with " / .".
		assertTrue(r.startsWith("Loja 0131 a 0132-  / - run lojas ") && r.contains("startStore : 131") && r.endsWith(" / ."), r);
	}
}
