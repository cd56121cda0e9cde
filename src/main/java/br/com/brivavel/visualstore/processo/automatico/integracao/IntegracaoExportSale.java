/*
 * Runs the automatic integration through IntegraExportSale. integrar copies this instance's store
 * range, dates and roda flag into a new IntegraExportSale, queues it as an integration task, and
 * waits for it with waittarefa. Success leaves the task number in numeroTarefa, while a task that
 * cannot be created or does not finish in time only sets erroIntegracao.
 */
package br.com.brivavel.visualstore.processo.automatico.integracao;

import br.com.maxicode.core.Conexao;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.processo.automatico.resumo.SituacaoProcessoEnum;
import br.com.brivavel.visualstore.processo.pdv.IntegraExportSale;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.utils.Tarefas;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;

/**
 * Processo de integração Automática via Export Sale.
 */
public class IntegracaoExportSale extends AIntegracao {

	public IntegracaoExportSale(Conexao con, int loja, Date data) {
		super(con, loja, data);
		descricao = "Integração Export Sale API Automática";
	}

	/**
	 * Leaves descricao null, so integrar passes a null description to addProcessox.
	 */
	public IntegracaoExportSale(Conexao conBsp, int loja, Date data, SituacaoProcessoEnum situacao) {
		super(conBsp, loja, data, situacao);
	}

	public void integrar(boolean roda) {
		IntegraExportSale processo = new IntegraExportSale(con, Application.getInstance().getParametro("GERAL.PATHCENTRAL"));
		processo.datai = dataInicial;
		processo.dataf = dataFinal;
		processo.loja = lojaInicial;
		processo.lojaf = lojaFinal;
		processo.integracaoAutomatica = 1;
		processo.roda = roda;

		Tarefa tarefa = Tarefas.addProcessox(processo, Sistema.Processo_Integracao, usuario, descricao, lojaInicial);
		// On either failure path, numeroTarefa keeps its earlier value.
		if (tarefa == null) {
			erroIntegracao = true;
			return;
		}

		if (!this.waittarefa(tarefa)) {
			erroIntegracao = true;
			return;
		}
		numeroTarefa = tarefa.getNumero();
		erroIntegracao = false;
	}
}
