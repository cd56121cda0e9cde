/*
 * Runs the automatic integration through IntegraSynchro, following the same queue-and-wait steps
 * as the export sale variant but without passing roda. It also records in private fields when
 * integrar started and, only on success, when it ended. diadasemana gives the Calendar weekday of
 * a date.
 */
package br.com.brivavel.visualstore.processo.automatico.integracao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.processo.automatico.resumo.SituacaoProcessoEnum;
import br.com.brivavel.visualstore.processo.pdv.IntegraSynchro;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.utils.Tarefas;
import br.com.brivavel.visualstore.Sistema;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Processo de integração Automática via Synchro.
 */
public class IntegracaoSynchro extends AIntegracao {

	/**
	 * Both stamps are written only by integrar; dataFinalProcesso keeps its earlier value when the
	 * task fails or times out.
	 */
	private Date dataInicioProcesso;
	private Date dataFinalProcesso;

	public IntegracaoSynchro(Conexao con, int loja, Date data) {
		super(con, loja, data);
		descricao = "Integração Synchro Automática";
	}

	/**
	 * Leaves descricao null, so integrar queues the task with a null description.
	 */
	public IntegracaoSynchro(Conexao conBsp, int loja, Date data, SituacaoProcessoEnum situacao) {
		super(conBsp, loja, data, situacao);
	}

	public void integrar(boolean roda) {

		dataInicioProcesso = UtilDate.now();

		IntegraSynchro processo = new IntegraSynchro(con, Application.getInstance().getParametro("GERAL.PATHCENTRAL"));
		processo.datai = dataInicial;
		processo.dataf = dataFinal;
		processo.loja = lojaInicial;
		processo.lojaf = lojaFinal;
		processo.integracaoAutomatica = 1;
		Tarefa tarefa = Tarefas.addProcessox(processo, Sistema.Processo_Integracao, usuario, descricao, lojaInicial);
		// A null task means it could not be queued; the start stamp is already set by this point.
		if (tarefa == null) {
			erroIntegracao = true;
			return;
		}
		if (!this.waittarefa(tarefa)) {
			erroIntegracao = true;
			return;
		}
		this.numeroTarefa = tarefa.getNumero();
		this.erroIntegracao = false;
		dataFinalProcesso = UtilDate.now();
	}

	public void atualizaSituacaoIntegracaoEmail(IntegraSynchro processo) {
	}

	/**
	 * Returns Calendar.DAY_OF_WEEK in the default time zone, from 1 for Sunday to 7 for Saturday;
	 * e.g. a Monday gives 2.
	 */
	public static int diadasemana(Date data) {

		Calendar calendar = new GregorianCalendar();
		calendar.setTime(data);
		return calendar.get(Calendar.DAY_OF_WEEK);

	}

}
