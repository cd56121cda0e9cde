/*
 * Tests the cancellation reports. Each builds a report on the log and bsp connections from
 * TesteRelatorio and applies that class's shared filtros. It then renders the report as PDF and
 * CSV and passes the expected fragments to tem. set and filtros return the object they receive, so
 * filters can be chained and the same report can be changed and rendered again.
 */
package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.*;

import br.com.brivavel.visualstore.log.relatorio.cancelamento.RelCancelamento;
import br.com.brivavel.visualstore.log.relatorio.cancelamento.RelCancelamentoData.ItemStatus;
import br.com.brivavel.visualstore.log.relatorio.cancelamentocupom.RelCancelCupom;
import br.com.brivavel.visualstore.log.relatorio.cancelamentocupom.RelDescCupom;
import br.com.brivavel.visualstore.log.relatorio.cancelamentotef.CancelamentoTef;
import br.com.brivavel.visualstore.log.relatorio.cancelmod1.RelCancelMod1;
import br.com.brivavel.visualstore.log.relatorio.cancelmod2.RelCancelMod2;
import br.com.brivavel.visualstore.log.relatorio.cancelmod3.RelCancelMod3;
import br.com.brivavel.visualstore.log.relatorio.cupomcancelado.RelCupomCancelado;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class CancelamentoRelTest {

	@Test
	void cancelamento() throws Exception {
		RelCancelamento r = set(filtros(new RelCancelamento(log(), bsp())), "ItemStatus", ItemStatus.TODOS);
		tem(pdf(r), "AVARIA RL", "12,50");
		tem(csv(r), "AVARIA RL");
		// grouped by store and PDV with no status chosen, and by store with "all": the value column sums the cancelled item
		tem(pdf(set(filtros(new RelCancelamento(log(), bsp())), "TipoAgrupamento", 4)), "12,50");
		tem(pdf(set(r, "TipoAgrupamento", 2)), "12,50");
	}

	@Test
	void cuponsCancelados() throws Exception {
		RelCancelCupom r = new RelCancelCupom(log());
		// This report keeps its filters on r.data rather than on the report object.
		filtros(r.data);
		tem(pdf(r), "000011", "40,00");
		tem(csv(r), "000011");
	}

	/** A CSV export without rows closes its writer too. */
	@Test
	void cuponsCanceladosSemLinhasFechaSaida() throws Exception {
		RelCancelCupom r = new RelCancelCupom(log());
		// January 2020 has no cancelled coupons, so the export writes no data rows.
		filtros(r.data).setDataIni(data("2020-01-01"));
		r.data.setDataFim(data("2020-01-31"));
		boolean[] fechado = { false };
		// Only close is overridden, to record that it was called. Writing still goes to the
		// StringWriter.
		PrintWriter w = new PrintWriter(new StringWriter()) {
			@Override
			public void close() {
				fechado[0] = true;
			}
		};
		// The proxy answers getWriter with w and returns null for every other method, so any call
		// on the response with a primitive return type would throw.
		r.gerarExcel((HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(p, m, a) -> m.getName().equals("getWriter") ? w : null));
		assertTrue(fechado[0]);
	}

	@Test
	void descontosPorCupom() throws Exception {
		RelDescCupom r = new RelDescCupom(log(), "Descontos", (byte) 0);
		filtros(r.data);
		// Runs of whitespace are collapsed so the "Soma: 5,25" match does not depend on the PDF's
		// spacing.
		tem(pdf(r).replaceAll("\\s+", " "), "ARROZ RL 5KG", "8,00", "Soma: 5,25"); // the total sums the discounts
		r.data.setLoja(9999); // all stores
		tem(pdf(r), "ARROZ RL 5KG");
	}

	/** The CSV names the operator and the responsible of each discount. */
	@Test
	void descontosPorCupomCsv() throws Exception {
		RelDescCupom r = new RelDescCupom(log(), "Descontos", (byte) 0);
		filtros(r.data);
		// The PDF is rendered before the CSV, unlike descontosPorCupomSoCsv, which asks for the
		// CSV alone.
		pdf(r);
		// The same person appears as both operator and responsible, each followed by the field
		// separator.
		tem(csv(r), "000901 - MARIA RL;000901 - MARIA RL;");
	}

	/** A CSV asked alone, with no PDF before it, has the rows too. */
	@Test
	void descontosPorCupomSoCsv() throws Exception {
		RelDescCupom r = new RelDescCupom(log(), "Descontos", (byte) 0);
		filtros(r.data);
		tem(csv(r), "ARROZ RL 5KG");
	}

	@Test
	void cancelamentoTef() throws Exception {
		// The three flags lift the value, BIN and card-brand limits.
		CancelamentoTef r = set(filtros(new CancelamentoTef(log())), "TodosValor", true, "TodosBin", true, "TodasBandeira", true);
		tem(pdf(r), "VISA RL", "50,00");
		tem(csv(r), "VISA RL");
	}

	@Test
	void cancelamentoModelo1() throws Exception {
		RelCancelMod1 r = filtros(new RelCancelMod1(log(), bsp()));
		set(r, "OperIni", 0, "OperFim", 999999, "RespIni", 0, "RespFim", 999999);
		r.parametriza();
		tem(pdf(r), "Cupom: 000011", "ARROZ RL TIPO 1 5KG");
	}

	@Test
	void cancelamentoModelo2() throws Exception {
		RelCancelMod2 r = set(filtros(new RelCancelMod2(log(), bsp())), "Pdv", 1, "ExibeItens", true, "ResumoPDV", true, "Situacao", 2);
		r.parametriza();
		// existeDados is asked with the same value 2 that Situacao was set to.
		assertTrue(r.existeDados(2));
		tem(pdf(r), "cupons válidos", "40,00");
		tem(csv(r), "000011");
	}

	@Test
	void cancelamentoModelo3() throws Exception {
		RelCancelMod3 r = filtros(new RelCancelMod3(log(), bsp()));
		tem(pdf(r), "MARIA RL", "38,75");
		tem(csv(r), "38,75");
	}

	@Test
	void cupomCancelado() throws Exception {
		RelCupomCancelado r = filtros(new RelCupomCancelado(log(), bsp()));
		tem(pdf(r), "000011", "40,00");
		tem(csv(r), "000011", ":;;;;;;;40,00;;"); // the totals sit in the net sale column
	}
}
