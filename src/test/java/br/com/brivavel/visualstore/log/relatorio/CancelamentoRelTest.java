package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.RlTeste.*;

import br.com.brivavel.visualstore.log.relatorio.cancelamento.RelCancelamento;
import br.com.brivavel.visualstore.log.relatorio.cancelamento.RelCancelamentoData.ItemStatus;
import br.com.brivavel.visualstore.log.relatorio.cancelamentocupom.RelCancelCupom;
import br.com.brivavel.visualstore.log.relatorio.cancelamentocupom.RelDescCupom;
import br.com.brivavel.visualstore.log.relatorio.cancelamentotef.CancelamentoTef;
import br.com.brivavel.visualstore.log.relatorio.cancelmod1.RelCancelMod1;
import br.com.brivavel.visualstore.log.relatorio.cancelmod2.RelCancelMod2;
import br.com.brivavel.visualstore.log.relatorio.cancelmod3.RelCancelMod3;
import br.com.brivavel.visualstore.log.relatorio.cupomcancelado.RelCupomCancelado;

import org.junit.jupiter.api.Test;

class CancelamentoRelTest {

	@Test
	void rl02_cancelamento() throws Exception {
		RelCancelamento r = set(filtros(new RelCancelamento(log(), bsp())), "ItemStatus", ItemStatus.TODOS);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl03_cuponsCancelados() throws Exception {
		RelCancelCupom r = new RelCancelCupom(log());
		filtros(r.data);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl04_descontosPorCupom() throws Exception {
		RelDescCupom r = new RelDescCupom(log(), "Descontos", (byte) 0);
		filtros(r.data);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl05_cancelamentoTef() throws Exception {
		CancelamentoTef r = set(filtros(new CancelamentoTef(log())), "TodosValor", true, "TodosBin", true, "TodasBandeira", true);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl06_cancelamentoModelo1() throws Exception {
		RelCancelMod1 r = filtros(new RelCancelMod1(log(), bsp()));
		set(r, "OperIni", 0, "OperFim", 999999, "RespIni", 0, "RespFim", 999999, "Usaresumo", true);
		r.parametriza();
		tem(pdf(r));
	}

	@Test
	void rl07_cancelamentoModelo2() throws Exception {
		RelCancelMod2 r = set(filtros(new RelCancelMod2(log(), bsp())), "Pdv", 1, "ExibeItens", true, "ResumoPDV", true);
		r.parametriza();
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl08_cancelamentoModelo3() throws Exception {
		RelCancelMod3 r = filtros(new RelCancelMod3(log(), bsp()));
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl12_cupomCancelado() throws Exception {
		RelCupomCancelado r = filtros(new RelCupomCancelado(log(), bsp()));
		tem(pdf(r));
		tem(csv(r));
	}
}
