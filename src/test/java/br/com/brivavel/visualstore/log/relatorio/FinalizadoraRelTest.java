package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.RlTeste.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.log.relatorio.confcheque.ReConfCheque;
import br.com.brivavel.visualstore.log.relatorio.crm.RelCrm;
import br.com.brivavel.visualstore.log.relatorio.finalizadoracupom.RelFinalizadoraCupom;
import br.com.brivavel.visualstore.log.relatorio.finalizadoras.RelFinalizadoras;
import br.com.brivavel.visualstore.log.relatorio.financeiro.RelFinanceiro;
import br.com.brivavel.visualstore.log.relatorio.moeda_estrangeira.RelMoedaEstrangeira;
import br.com.brivavel.visualstore.log.relatorio.recebimentosporpdv.RelRecebPdv;
import br.com.brivavel.visualstore.log.relatorio.valetrocapdv.ValeTrocaPdv;
import br.com.brivavel.visualstore.log.relatorio.valetrocavs.ValeTrocaVs;

import org.junit.jupiter.api.Test;

class FinalizadoraRelTest {

	@Test
	void rl10_conferenciaCheque() throws Exception {
		ReConfCheque r = filtros(new ReConfCheque(log(), bsp()));
		r.Parametriza();
		tem(pdf(r));
	}

	@Test
	void rl11_crm() throws Exception {
		RelCrm r = filtros(new RelCrm(log(), bsp()));
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl38_finalizadoraCupom() throws Exception {
		RelFinalizadoraCupom r = set(filtros(new RelFinalizadoraCupom(log(), Application.getInstance().getNovaConexao())), "Detalhado", true);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl39_finalizadoras() throws Exception {
		tem(pdf(filtros(new RelFinalizadoras(log()))));
	}

	@Test
	void rl40_financeiro() throws Exception {
		RelFinanceiro r = filtros(new RelFinanceiro(bsp(), log()));
		r.parametriza();
		r.parametrizaFinaliz();
		tem(pdf(r));
	}

	@Test
	void rl53_moedaEstrangeira() throws Exception {
		RelMoedaEstrangeira r = filtros(new RelMoedaEstrangeira(log(), bsp()));
		r.getCodFinalizadoras();
		tem(pdf(r));
	}

	@Test
	void rl61_recebimentosPorPdv() throws Exception {
		RelRecebPdv r = filtros(new RelRecebPdv(bsp(), log()));
		r.parametrizaFinaliz();
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl69_valeTrocaPdv() throws Exception {
		ValeTrocaPdv r = filtros(new ValeTrocaPdv(log(), bsp()));
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl70_valeTrocaVs() throws Exception {
		ValeTrocaVs r = filtros(new ValeTrocaVs(log(), bsp()));
		tem(pdf(r));
		tem(csv(r));
	}
}
