/*
 * Renders each fiscal report of log/relatorio on the log() and bsp() connections of
 * TesteRelatorio, with the default filters from filtros and a few set by name. The PDF or CSV text
 * goes to tem with the totals and names the seeded rows should give. RelImpostos is filled through
 * its public fields and checked with criticar. dataInicialMaiorQueFinal reads the errors that
 * criticar gathers.
 */
package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.*;
import static org.junit.jupiter.api.Assertions.assertFalse;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.relatorio.dadosfiscais.RelDadosFiscais;
import br.com.brivavel.visualstore.log.relatorio.descan.RelDesCan;
import br.com.brivavel.visualstore.log.relatorio.devolucao.RelDevolucao;
import br.com.brivavel.visualstore.log.relatorio.diaslog.RelDiasLog;
import br.com.brivavel.visualstore.log.relatorio.imposto.RelImpostos;
import br.com.brivavel.visualstore.log.relatorio.imposto.RelImpostosDetalhado;
import br.com.brivavel.visualstore.log.relatorio.impostoselo.RelImpostoSelo;
import br.com.brivavel.visualstore.log.relatorio.pis.RelPis;
import br.com.brivavel.visualstore.log.relatorio.reducaoz.RelReducaoZ;
import br.com.brivavel.visualstore.log.relatorio.transacao.RelTransacao;

import org.junit.jupiter.api.Test;

class FiscalRelTest {

	@Test
	void dadosFiscais() throws Exception {
		tem(pdf(filtros(new RelDadosFiscais(log(), bsp()))), "GT final", "87,50");
	}

	@Test
	void dadosFiscaisComCupomFinal() throws Exception {
		tem(pdf(filtros(new RelDadosFiscais(log(), bsp()))), "Cupom final");
	}

	@Test
	void descontosCancelamentosPorPdv() throws Exception {
		tem(pdf(filtros(new RelDesCan(log(), bsp()))), "LOJA RL", "16,13");
	}

	@Test
	void devolucao() throws Exception {
		tem(pdf(filtros(new RelDevolucao(log(), bsp()))), "ARROZ RL TIPO 1 5KG", "12,50");
	}

	@Test
	void diasLog() throws Exception {
		// LojasLiberadas is text holding store codes, here "77" alone, for user 900.
		tem(pdf(set(filtros(new RelDiasLog(bsp())), "User", 900, "LojasLiberadas", "77")), "0077 - LOJA RL", "SIM");
		// a store range with none of the user's stores gives an empty list
		assertFalse(pdf(set(filtros(new RelDiasLog(bsp())), "User", 900, "LojaIni", 78, "LojaFim", 78)).contains("LOJA RL"));
	}

	@Test
	void impostos() throws Exception {
		log();
		// RelImpostos has no constructor arguments. Its dates and store range are public fields,
		// and criticar runs after they are set and before pdf.
		RelImpostos r = new RelImpostos();
		r.datainicial = INI;
		r.datafinal = FIM;
		r.lojainicial = r.lojafinal = 77;
		r.criticar();
		tem(pdf(r), "0077 - LOJA RL", "68,00");
	}

	@Test
	void impostosDetalhado() throws Exception {
		tem(pdf(filtros(new RelImpostosDetalhado(log(), bsp()))), "00013", "45,00");
	}

	@Test
	void impostoSelo() throws Exception {
		tem(pdf(filtros(new RelImpostoSelo(log(), bsp()))), "127,50", "68,00");
	}

	/** A store with sales but no consisted day in the period shows every day as inconsistent. */
	@Test
	void impostoSeloLojaSemDiaConsistido() throws Exception {
		// The report covers only 03/04/2024. Its sale row is written after the report is built but
		// before pdf reads the data.
		RelImpostoSelo r = set(filtros(new RelImpostoSelo(log(), bsp())), "PeriodoIni", data("2024-04-03"), "PeriodoFim", data("2024-04-03"));
		TesteApp.sql("INSERT INTO vm_log.TOTAL_CUPOM (LOJA,DATA,NUM_PDV,NUM_CUPOM,VENDA_BRUTA,CANCELADO,OPERADOR) VALUES (77,'2024-04-03',1,31,10,0,'000901')");
		tem(pdf(r), "01 dia(s)");
	}

	@Test
	void pis() throws Exception {
		tem(pdf(filtros(new RelPis(log(), bsp()))), "X - 00,00%", "71,00");
	}

	@Test
	void reducaoZ() throws Exception {
		RelReducaoZ r = filtros(new RelReducaoZ(log()));
		tem(pdf(r), "1.077,50", "63,00");
		tem(csv(r), "1.077,50");
	}

	@Test
	void transacoes() throws Exception {
		RelTransacao r = filtros(new RelTransacao(bsp(), log()));
		// Reflection calls every public setter taking a single byte with 1, so each byte option of
		// RelTransacao is switched on without being named. A later setter of the same shape is
		// picked up as well.
		for (java.lang.reflect.Method m : r.getClass().getMethods())
			if (m.getName().startsWith("set") && m.getParameterCount() == 1 && m.getParameterTypes()[0] == byte.class)
				m.invoke(r, (byte) 1);
		tem(pdf(r), "Suprimento", "R$ 100,00");
		tem(csv(r), "MARIA RL");
	}

	/** A start date after the end date is reported. */
	@Test
	void dataInicialMaiorQueFinal() throws Exception {
		RelImpostos r = new RelImpostos();
		// INI and FIM trade places. criticar records the message in erros rather than throwing, so
		// the test goes on to read it.
		r.datainicial = FIM;
		r.datafinal = INI;
		r.criticar();
		tem(r.erros.getMensagem(), "maior que Data Final");
	}
}
