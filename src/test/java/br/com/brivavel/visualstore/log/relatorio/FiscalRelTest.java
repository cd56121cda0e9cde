package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.RlTeste.*;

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
	void rl14_dadosFiscais() throws Exception {
		tem(pdf(filtros(new RelDadosFiscais(log(), bsp()))));
	}

	@Test
	void rl15_descontosCancelamentosPorPdv() throws Exception {
		tem(pdf(filtros(new RelDesCan(log(), bsp()))));
	}

	@Test
	void rl28_devolucao() throws Exception {
		tem(pdf(filtros(new RelDevolucao(log(), bsp()))));
	}

	@Test
	void rl29_diasLog() throws Exception {
		tem(pdf(set(filtros(new RelDiasLog(bsp())), "User", 900, "LojasLiberadas", "77")));
	}

	@Test
	void rl41_impostos() throws Exception {
		log();
		RelImpostos r = new RelImpostos();
		r.datainicial = INI;
		r.datafinal = FIM;
		r.lojainicial = r.lojafinal = 77;
		r.criticar();
		tem(pdf(r));
	}

	@Test
	void rl42_impostosDetalhado() throws Exception {
		tem(pdf(filtros(new RelImpostosDetalhado(log(), bsp()))));
	}

	@Test
	void rl43_impostoSelo() throws Exception {
		tem(pdf(filtros(new RelImpostoSelo(log(), bsp()))));
	}

	@Test
	void rl58_pis() throws Exception {
		tem(pdf(filtros(new RelPis(log(), bsp()))));
	}

	@Test
	void rl62_reducaoZ() throws Exception {
		RelReducaoZ r = filtros(new RelReducaoZ(log()));
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl67_transacoes() throws Exception {
		RelTransacao r = set(filtros(new RelTransacao(bsp(), log())), "Marcartodos", true);
		tem(pdf(r));
		tem(csv(r));
	}
}
