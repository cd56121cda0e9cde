/*
 * Renders the payment and finisher reports against the TesteRelatorio log and base fixtures for
 * store 77, and checks values in their PDF and CSV text. Several tests insert extra rows on a date
 * of their own, so the base fixtures on other dates stay as they are. Rows for store 78 and
 * finisher 80 are removed in a finally block.
 */
package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.log.relatorio.confcheque.ReConfCheque;
import br.com.brivavel.visualstore.log.relatorio.crm.RelCrm;
import br.com.brivavel.visualstore.log.relatorio.finalizadoracupom.RelFinalizadoraCupom;
import br.com.brivavel.visualstore.log.relatorio.finalizadoras.RelFinalizadoras;
import br.com.brivavel.visualstore.log.relatorio.financeiro.RelFinanceiro;
import br.com.brivavel.visualstore.log.relatorio.moeda_estrangeira.RelMoedaEstrangeira;
import br.com.brivavel.visualstore.log.relatorio.recebimentosporpdv.RelRecebPdv;
import br.com.brivavel.visualstore.log.relatorio.valetrocapdv.ValeTrocaPdv;
import br.com.brivavel.visualstore.log.relatorio.valetrocavs.ValeTrocaVs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FinalizadoraRelTest {

	@Test
	void conferenciaCheque() throws Exception {
		ReConfCheque r = filtros(new ReConfCheque(log(), bsp()));
		// Parametriza runs before printing.
		r.Parametriza();
		tem(pdf(r), "À vista inferior", "15,00");
	}

	@Test
	void crm() throws Exception {
		RelCrm r = filtros(new RelCrm(log(), bsp()));
		tem(pdf(r), "00000901", "05/03/2024");
		tem(csv(r), "901");
	}

	@Test
	void finalizadoraCupom() throws Exception {
		// The report's second connection is a new one from Application.
		RelFinalizadoraCupom r = set(filtros(new RelFinalizadoraCupom(log(), Application.getInstance().getNovaConexao())), "Detalhado", true);
		tem(pdf(r), "Dinheiro rl", "23,00");
		tem(csv(r), "23,00");
	}

	/** The detailed report leaves out the payments of cancelled coupons, as the grouped one does. */
	@Test
	void finalizadoraCupomDetalhadoSemCuponsCancelados() throws Exception {
		// Restricted to 2024-04-02, the date of the rows inserted below.
		RelFinalizadoraCupom r = set(filtros(new RelFinalizadoraCupom(log(), Application.getInstance().getNovaConexao())), "Detalhado", true, "PeriodoIni",
				data("2024-04-02"), "PeriodoFim", data("2024-04-02"));
		// Coupon 21 is cancelled and was paid 7.77 on finisher 77.
		TesteApp.sql("INSERT INTO vm_log.TOTAL_CUPOM (LOJA,DATA,NUM_PDV,NUM_CUPOM,CANCELADO,OPERADOR) VALUES (77,'2024-04-02',1,21,1,'000901')",
				"INSERT INTO vm_log.FINALIZADORA_CUPOM (LOJA,DATA,NUM_PDV,NUM_CUPOM,COD_FINALIZ,VALOR,OPERADOR) VALUES (77,'2024-04-02',1,21,77,7.77,'000901')");
		// The cancelled coupon's 7,77 must not appear.
		assertFalse(csv(r).contains("7,77"));
	}

	/** Two equal payments of one coupon on one finisher are both listed and summed. */
	@Test
	void finalizadoraCupomDetalhadoPagamentosIguais() throws Exception {
		RelFinalizadoraCupom r = set(filtros(new RelFinalizadoraCupom(log(), Application.getInstance().getNovaConexao())), "Detalhado", true, "PeriodoIni",
				data("2024-04-03"), "PeriodoFim", data("2024-04-03"));
		// Two identical payment rows of 5.55 for coupon 22.
		TesteApp.sql("INSERT INTO vm_log.TOTAL_CUPOM (LOJA,DATA,NUM_PDV,NUM_CUPOM,CANCELADO,OPERADOR) VALUES (77,'2024-04-03',1,22,0,'000901')",
				"INSERT INTO vm_log.FINALIZADORA_CUPOM (LOJA,DATA,NUM_PDV,NUM_CUPOM,COD_FINALIZ,VALOR,OPERADOR) VALUES (77,'2024-04-03',1,22,77,5.55,'000901'),(77,'2024-04-03',1,22,77,5.55,'000901')");
		// Both rows count, 5.55 + 5.55 = 11.10; collapsing equal rows would give 5,55.
		tem(csv(r), "Valor total:;11,10;");
	}

	@Test
	void finalizadoras() throws Exception {
		tem(pdf(filtros(new RelFinalizadoras(log()))), "DOLAR RL", "68,00");
	}

	/** Change given in a local-currency finisher stays out of the foreign-currency table. */
	@Test
	void finalizadorasTrocoLocalForaDaMoedaEstrangeira() throws Exception {
		RelFinalizadoras r = set(filtros(new RelFinalizadoras(log())), "PeriodoIni", data("2024-04-05"), "PeriodoFim", data("2024-04-05"));
		// Coupon 51 gives change of 3.33 on finisher 77 and is paid 23.33 on finisher 78.
		TesteApp.sql("INSERT INTO vm_log.TOTAL_CUPOM (LOJA,DATA,NUM_PDV,NUM_CUPOM,TROCO,FINALIZ_TROCO,CANCELADO,OPERADOR) VALUES (77,'2024-04-05',1,51,3.33,77,0,'000901')",
				"INSERT INTO vm_log.FINALIZADORA_DET (LOJA,DATA,NUM_PDV,NUM_CUPOM,COD_FINALIZ,VALOR,CANCELADO,CONTEUDO01,CONTEUDO02) VALUES (77,'2024-04-05',1,51,78,23.33,0,'4','5')");
		String t = pdf(r);
		// Everything after the Valor convertido heading is the foreign-currency table, which must
		// not list the local finisher.
		assertFalse(t.substring(t.indexOf("Valor convertido")).contains("DINHEIRO RL"), t);
	}

	@Test
	void financeiro() throws Exception {
		RelFinanceiro r = filtros(new RelFinanceiro(bsp(), log()));
		// Both setup calls run before printing.
		r.parametriza();
		r.parametrizaFinaliz();
		tem(pdf(r), "DINHEIRO RL", "-77,00");
	}

	/** The totals leave out a store of the range that the user may not see. */
	@Test
	void financeiroSoLojasDoUsuario() throws Exception {
		// The store range is widened to 78 for 2024-04-04.
		RelFinanceiro r = set(filtros(new RelFinanceiro(bsp(), log())), "PeriodoIni", data("2024-04-04"), "PeriodoFim", data("2024-04-04"), "LojaFim", 78);
		r.parametriza();
		r.parametrizaFinaliz();
		// One payment each in stores 77 and 78; 78 is not one of the user's stores.
		TesteApp.sql("INSERT INTO vm_log.FINALIZADORA_DET (LOJA,DATA,NUM_PDV,NUM_CUPOM,COD_FINALIZ,VALOR,CANCELADO) VALUES (77,'2024-04-04',1,41,77,1.11,0),(78,'2024-04-04',1,41,77,8.88,0)");
		try {
			// Only store 77's single payment of 1,11 is counted; store 78's 8,88 is left out.
			tem(pdf(r), "TOTAL BRUTO 1 1,11");
		} finally {
			// Store 78's rows are removed even if the check fails.
			TesteApp.sql("DELETE FROM vm_log.FINALIZADORA_DET WHERE LOJA = 78 AND DATA = '2024-04-04'");
		}
	}

	@Test
	void moedaEstrangeira() throws Exception {
		RelMoedaEstrangeira r = set(filtros(new RelMoedaEstrangeira(log(), bsp())), "CodFinaliz", 78, "TipoAgrupamento", 2);
		// The finisher codes are keyed by their text form.
		assertTrue(r.getCodFinalizadoras().containsKey("78"));
		tem(pdf(r), "Valor em Dolar rl", "30,00");
	}

	@Test
	void recebimentosPorPdv() throws Exception {
		RelRecebPdv r = filtros(new RelRecebPdv(bsp(), log()));
		r.parametrizaFinaliz();
		tem(pdf(r), "Valor contábil", "-32,00");
		tem(csv(r), "DINHEIRO RL");
	}

	@Test
	void recebimentosPorPdvComQuatroFinalizadoras() throws Exception {
		RelRecebPdv r = filtros(new RelRecebPdv(bsp(), log()));
		// A fourth finisher, 80, exists only for this test and is removed in finally.
		TesteApp.sql("INSERT INTO FINALIZADORAS (CODIGO,DESCRICAO,TROCOADICIONAL) VALUES (80,'VALE RL',0)");
		try {
			r.parametrizaFinaliz();
			// the POS and day block has four finalizadora lines and still shows its accounting value
			String pdf = pdf(r), csv = csv(r);
			// Splitting counts occurrences as pieces minus one, so each output shows Valor
			// contábil exactly twice.
			assertEquals(2, pdf.split("Valor contábil").length - 1, pdf);
			assertEquals(2, csv.split("Valor contábil").length - 1, csv);
			// a finalizadora stays under its heading, also on the lines with day-total text
			for (String linha : csv.split("\\R"))
				if (linha.contains("CHEQUE RL"))
					assertEquals("CHEQUE RL", linha.split(";")[6], csv);
		} finally {
			TesteApp.sql("DELETE FROM FINALIZADORAS WHERE CODIGO = 80");
		}
	}

	@Test
	void valeTrocaPdv() throws Exception {
		ValeTrocaPdv r = filtros(new ValeTrocaPdv(log(), bsp()));
		tem(pdf(r), "12345678909", "9,90");
		tem(csv(r), "12345678909");
	}

	@Test
	void valeTrocaVs() throws Exception {
		ValeTrocaVs r = filtros(new ValeTrocaVs(log(), bsp()));
		tem(pdf(r), "98765432100", "7,70");
		tem(csv(r), "98765432100");
	}
}
