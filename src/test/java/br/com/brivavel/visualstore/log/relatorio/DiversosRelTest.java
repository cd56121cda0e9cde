package br.com.brivavel.visualstore.log.relatorio;

import static br.com.brivavel.visualstore.log.relatorio.RlTeste.*;

import br.com.brivavel.generico.conexao.Application;
import br.com.maxicode.core.Conexao;
import br.com.brivavel.visualstore.log.relatorio.casadinha.RelCasadinha;
import br.com.brivavel.visualstore.log.relatorio.intervencao.RelIntervencao;
import br.com.brivavel.visualstore.log.relatorio.log.RelLogs;
import br.com.brivavel.visualstore.log.relatorio.log.embalagemloja.RelLogEmabalagemLoja;
import br.com.brivavel.visualstore.log.relatorio.ocorrenciaimportacao.RelImportacao;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico.RelController.RelAnalitico;
import br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado.RelController.RelDetalhado;
import br.com.brivavel.visualstore.log.relatorio.pergunta.relsintetico.RelSintetico;
import br.com.brivavel.visualstore.log.relatorio.processo.logoper.RelLogOper;
import br.com.brivavel.visualstore.log.relatorio.self.divergenciapeso.RelDivergenciaPeso;
import br.com.brivavel.visualstore.log.relatorio.vasilhame.RelVasilhame;
import br.com.brivavel.visualstore.log.relatorio.vasilhamemovimento.RelVasilhameMovimento;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DiversosRelTest {

	@Test
	void rl09_casadinha() throws Exception {
		RelCasadinha r = new RelCasadinha(bsp(), log());
		set(filtros(r.getData()), "ListaCasadinha", Arrays.asList(7701), "ListaDescricaoCasadinha", Arrays.asList("CASADINHA RL"), "Agrupamento", 1);
		r.setUsuario(900);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl45_intervencao() throws Exception {
		RelIntervencao r = set(filtros(new RelIntervencao(log(), bsp())), "Usuario", 999999);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl51_logs() throws Exception {
		RelLogs r = new RelLogs(bsp());
		r.getTabelasLog();
	}

	@Test
	void rl52_logEmbalagemLoja() throws Exception {
		RelLogEmabalagemLoja r = set(filtros(new RelLogEmabalagemLoja(bsp())), "Usuario", 1);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl54_ocorrenciaImportacao() throws Exception {
		Conexao b = bsp();
		RelImportacao r = set(new RelImportacao(Application.getInstance().getNovaConexao("INTEGRACAO"), b), "Loja", 77, "Data", DIA, "Processo", 77);
		tem(pdf(r));
	}

	@Test
	void rl55_perguntasAnalitico() throws Exception {
		RelAnalitico r = set(new RelAnalitico(log(), "400"), "Pergunta", 400, "DataIni", INI, "DataFim", FIM, "LojaInicial", 77, "LojaFinal", 77, "User", 900);
		r.setrArgs();
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl56_perguntasDetalhado() throws Exception {
		RelDetalhado r = set(new RelDetalhado(log(), "401"), "Pergunta", 401, "DataIni", INI, "DataFim", FIM, "Loja", 77, "User", 900);
		r.setrArgs();
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl57_perguntasSintetico() throws Exception {
		RelSintetico r = set(filtros(new RelSintetico(log())), "Pergunta", 0, "User", 900);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl59_logOperador() throws Exception {
		RelLogOper r = set(filtros(new RelLogOper(bsp())), "OrdenarBySQLCampo", "plo.DATA", "OrdenarByCampo", "Data", "Usuario", 0);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl64_divergenciaPeso() throws Exception {
		RelDivergenciaPeso r = set(filtros(new RelDivergenciaPeso(log(), bsp())), "OrdenarByCampo", "COD_INTERNO");
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl71_vasilhame() throws Exception {
		RelVasilhame r = filtros(new RelVasilhame(log()));
		r.getLojas().add(77L);
		tem(pdf(r));
		tem(csv(r));
	}

	@Test
	void rl72_vasilhameMovimento() throws Exception {
		RelVasilhameMovimento r = new RelVasilhameMovimento();
		r.setConexao(bsp());
		r.serConexaoBSP(bsp());
		set(filtros(r.data), "NumPdv", 1, "NumPdvFinal", 99);
		tem(pdf(r));
		tem(csv(r));
	}
}
