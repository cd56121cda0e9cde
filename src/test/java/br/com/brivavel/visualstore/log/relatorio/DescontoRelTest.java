/*
 * Tests the discount reports. Each builds a report on the log and bsp connections from
 * TesteRelatorio and applies filtros and set to choose store, period and options. It renders PDF
 * and CSV through pdf and csv and passes the expected fragments to tem. Some reports take extra
 * state first: a user, a chosen list, or a prior search object that csv receives.
 */
package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.TesteRelatorio.*;
import static org.junit.jupiter.api.Assertions.assertFalse;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.cadastro.atacado.TipoVendaAtacado;
import br.com.brivavel.visualstore.log.relatorio.desconto.RelDesconto;
import br.com.brivavel.visualstore.log.relatorio.descontocupom.RelDescontoCupom;
import br.com.brivavel.visualstore.log.relatorio.descontocuponagem.RelDescCuponagem;
import br.com.brivavel.visualstore.log.relatorio.descontofinalizadora.RelDescontoFinalizadora;
import br.com.brivavel.visualstore.log.relatorio.descontofuncionario.DescontoFuncionario;
import br.com.brivavel.visualstore.log.relatorio.descontofuncionario.RelDescontoFuncionario;
import br.com.brivavel.visualstore.log.relatorio.descontogeral.RelDescontoGeral;
import br.com.brivavel.visualstore.log.relatorio.descontoitens.RelDescItens;
import br.com.brivavel.visualstore.log.relatorio.descontomix.RelDescontoMix;
import br.com.brivavel.visualstore.log.relatorio.descontosacolinha.RelDescontoSacolinha;
import br.com.brivavel.visualstore.log.relatorio.descprecdiv.RelDescPrecDiv;
import br.com.brivavel.visualstore.log.relatorio.desctorcedor.RelDescTorcedor;
import br.com.brivavel.visualstore.log.relatorio.itensvendidosdesconto.RelVendasDesconto;
import br.com.brivavel.visualstore.log.relatorio.vendadescto.RelVendaDesc;

import org.junit.jupiter.api.Test;

class DescontoRelTest {

	@Test
	void desconto143() throws Exception {
		RelDesconto r = filtros(new RelDesconto(log(), bsp()));
		tem(pdf(r), "MARIA RL", "3,50");
		tem(csv(r), "3,50");
	}

	@Test
	void descontoCasadinha() throws Exception {
		// The casadinha report shares the simple name RelDesconto with the desconto package's
		// report, so it is named in full. Its filters live on getData().
		br.com.brivavel.visualstore.log.relatorio.descontocasadinha.RelDesconto r = new br.com.brivavel.visualstore.log.relatorio.descontocasadinha.RelDesconto(log(), bsp());
		set(filtros(r.getData()), "ListaCasadinha", java.util.Arrays.asList(7701));
		// User 900 is set on the report before rendering.
		r.setUsuario(900);
		tem(pdf(r), "CASADINHA RL", "1,25");
		tem(csv(r), "1,25");
	}

	/** A chosen casadinha with no sales gets a zeroed line and zero totals when the report is grouped by store. */
	@Test
	void descontoCasadinhaSemVendas() throws Exception {
		br.com.brivavel.visualstore.log.relatorio.descontocasadinha.RelDesconto r = new br.com.brivavel.visualstore.log.relatorio.descontocasadinha.RelDesconto(log(), bsp());
		set(filtros(r.getData()), "ListaCasadinha", java.util.Arrays.asList(7701, 7799));
		r.setUsuario(900);
		set(r, "TipoAgrupamento", 1);
		tem(pdf(r), "Casadinha: 7799", "0000 - 0 0,00");
		// The first Totais line belongs to 7701 (one sale, 1,25). The empty group and the second
		// Totais line are the zeroed entries for 7799, and each CSV row ends in CRLF.
		tem(csv(r), "Totais;1;1,25\r\n0000 - ;0;0,00\r\nTotais;0;0,00\r\n");
	}

	/** The same in the old layout, which also shows the product and action counts. */
	@Test
	void descontoCasadinhaAntigoSemVendas() throws Exception {
		br.com.brivavel.visualstore.log.relatorio.descontocasadinha.antigo.OldRelDesconto r = new br.com.brivavel.visualstore.log.relatorio.descontocasadinha.antigo.OldRelDesconto(log(), bsp());
		set(filtros(r.getData()), "ListaCasadinha", java.util.Arrays.asList(7701, 7799));
		r.setUsuario(900);
		set(r, "TipoAgrupamento", 1);
		tem(pdf(r), "Casadinha: 7799", "0000 - 0 0 0 0,00");
		// Carries two more count columns than the current layout, so 7701's totals read 1;1;1
		// before the value.
		tem(csv(r), "Totais;1;1;1;1,25\r\n0000 - ;0;0;0;0,00\r\nTotais;0;0;0;0,00\r\n");
	}

	@Test
	void descontoCupom() throws Exception {
		RelDescontoCupom r = filtros(new RelDescontoCupom(bsp()));
		tem(pdf(r), "CUPRL77", "Utilizado");
		// Fixes the CSV column order: coupon id, CPF, coupon number, then the remaining fields.
		tem(csv(r), "CUPRL77;12345678909;10;240305;3;");
		// a coupon used at midnight after the last day is not in the period
		br.com.brivavel.visualstore.TesteApp.sql("INSERT INTO CUPDESC_CUPOM_CONTROLE (ID_CUPOM,USO_DATA,USO_LOJA,USO_PDV,USO_CPF,USO_CUPOM,SITUACAO) VALUES ('CUPRL78','2024-04-01',77,1,'12345678909',11,3)");
		// The CSV is rendered again after the insert, so the new row would appear if it fell
		// inside the period.
		assertFalse(csv(r).contains("CUPRL78"));
	}

	@Test
	void descontoCuponagem() throws Exception {
		// This report runs on a new Mdb connection and sets store and period directly, without
		// filtros.
		RelDescCuponagem r = set(new RelDescCuponagem(log(), Application.getInstance().getNovaConexaoMdb()), "LojaIni", 77, "LojaFim", 77, "DataIni", INI, "DataFim", FIM);
		tem(pdf(r), "000013", "45,00");
		tem(csv(r), "000013");
	}

	@Test
	void descontoFinalizadora() throws Exception {
		// Promotion 999999 gives the same PDV line and value as the single promotion 0 below.
		tem(pdf(set(filtros(new RelDescontoFinalizadora(log(), bsp())), "Promocao", 999999)), "Loja 077 - PDV 01", "1,50");
		tem(pdf(set(filtros(new RelDescontoFinalizadora(log(), bsp())), "Promocao", 0)), "Loja 077 - PDV 01", "1,50"); // one promotion chosen
	}

	@Test
	void descontoFuncionario() throws Exception {
		// The search object takes its period, store 77 and a discount limit of 100. pesquisar must
		// run before csv receives it.
		DescontoFuncionario f = new DescontoFuncionario(log(), 900);
		f.dataIni = INI;
		f.dataFim = FIM;
		f.lojaIni = f.lojaFim = 77;
		f.descFim = 100;
		f.pesquisar();
		// Limits the detail to PDV 1, coupon 10.
		RelDescontoFuncionario r = set(filtros(new RelDescontoFuncionario(log())), "NumPdv", 1, "NumCupom", 10, "Detalhado", true);
		tem(pdf(r), "ARROZ RL 5KG", "21,00");
		tem(csv(r, f), "ARROZ RL 5KG");
	}

	@Test
	void descontoGeral() throws Exception {
		tem(pdf(filtros(new RelDescontoGeral(log(), bsp()))), "02 - Função 143", "2,00");
	}

	@Test
	void descontoItensAtacado() throws Exception {
		// The sale-type filter starts at code 0.
		RelDescItens r = set(filtros(new RelDescItens(log(), bsp())), "TipoVendaAtacado", new TipoVendaAtacado(0, "all"));
		tem(pdf(r), "MARIA RL", "24,00");
		tem(csv(r), "24,00");
		// another sale type: the item of no sale type is left out
		assertFalse(pdf(set(r, "TipoVendaAtacado", new TipoVendaAtacado(5, "atacado"))).contains("MARIA RL"));
	}

	@Test
	void descontoMix() throws Exception {
		// Here the stores are given as text, not as a number.
		RelDescontoMix r = set(filtros(new RelDescontoMix(log(), bsp())), "Lojas", "77");
		tem(pdf(r), "Desconto no Total", "35,50");
		tem(csv(r), "35,50");
	}

	@Test
	void descontoSacolinha() throws Exception {
		tem(pdf(filtros(new RelDescontoSacolinha(log(), bsp()))), "0,50");
	}

	@Test
	void descontoPrecoDivergente() throws Exception {
		// Cancelled items are excluded, and the user is 999999. The PDF must show both 11,50 and
		// the divergence -2,00.
		RelDescPrecDiv r = set(filtros(new RelDescPrecDiv(log(), bsp())), "Lojas", "77", "Cancelado", false, "Usuario", 999999);
		tem(pdf(r), "11,50", "-2,00");
		tem(csv(r), "11,50");
	}

	@Test
	void descontoSocioTorcedor() throws Exception {
		RelDescTorcedor r = filtros(new RelDescTorcedor(log(), bsp()));
		tem(pdf(r), "98765432100", "0,75");
		tem(csv(r), "98765432100");
	}

	@Test
	void itensVendidosDesconto() throws Exception {
		RelVendasDesconto r = filtros(new RelVendasDesconto(log(), bsp()));
		tem(pdf(r), "ARROZ RL TIPO 1 5KG", "21,00");
		tem(csv(r), "21,00");
	}

	/** Discount type 2 lists its items too. */
	@Test
	void itensVendidosDescontoTipo2() throws Exception {
		// Uses the same fixture and expects the same item and value as discount type 1.
		RelVendasDesconto r = set(filtros(new RelVendasDesconto(log(), bsp())), "TipoDesconto", 2);
		tem(pdf(r), "ARROZ RL TIPO 1 5KG", "21,00");
		tem(csv(r), "21,00");
	}

	@Test
	void vendasDescontos() throws Exception {
		// Level 1 groups the sales by the MERCEARIA RL section.
		tem(pdf(set(filtros(new RelVendaDesc(log(), bsp())), "Nivel", 1)), "MERCEARIA RL", "71,00");
	}

	/** Store 9999 means every store, as the header says. */
	@Test
	void loja9999SaoTodasAsLojas() throws Exception {
		// Combines store 9999 with a CPF filter, and the coupon still appears.
		RelDescontoCupom r = set(filtros(new RelDescontoCupom(bsp())), "Loja", 9999, "Cpf", "12345678909");
		tem(pdf(r), "Todas as lojas", "CUPRL77");
	}
}
