/*
 * Base for the automatic store integration runs. Construction builds a Processo for the given
 * store, date and situation. It then seeds the shared ResumoGerenciador with one Processo per
 * eligible store when RESUMO_PROCESSOAUTOMATICO has no row for that date and type. Callers set the
 * store and date range and the user, then call integrar; subclasses implement it by queuing a task
 * and blocking in waittarefa until the task finishes or about an hour passes. Results come back
 * through erroIntegracao and numeroTarefa.
 */
package br.com.brivavel.visualstore.processo.automatico.integracao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.processo.automatico.resumo.Processo;
import br.com.brivavel.visualstore.processo.automatico.resumo.ProcessoResumoEnum;
import br.com.brivavel.visualstore.processo.automatico.resumo.ResumoGerenciador;
import br.com.brivavel.visualstore.processo.automatico.resumo.SituacaoProcessoEnum;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.Tarefa;

import java.util.Date;

public abstract class AIntegracao {
	/**
	 * Store range, user and dates are inputs the caller sets before integrar; numeroTarefa is
	 * written by integrar only on success.
	 */
	protected int numeroTarefa, lojaInicial, lojaFinal, usuario;
	protected Date dataInicial, dataFinal;
	protected String descricao;
	protected Conexao con;
	/**
	 * Set false at construction; subclasses set it true when the task cannot be queued or does not
	 * finish in time.
	 */
	protected boolean erroIntegracao;
	/**
	 * The Processo this integration represents, always built with type PROCESSO_EXPORTACAO.
	 */
	protected Processo data;

	/**
	 * Starts the Processo in SITUACAO_PROCESSAR.
	 */
	public AIntegracao(Conexao con, int loja, Date data) {
		this(con, loja, data, SituacaoProcessoEnum.SITUACAO_PROCESSAR);
	}

	public AIntegracao(Conexao con, int loja, Date data, SituacaoProcessoEnum situacao) {
		this.con = con;
		this.erroIntegracao = false;
		this.data = new Processo(loja, data, situacao, ProcessoResumoEnum.PROCESSO_EXPORTACAO);
		// Runs a count query, and possibly a second query, on every construction.
		inicializaResumoSynchroAutomatico(this.data);
	}
	
	private void inicializaResumoSynchroAutomatico(Processo processo) {
 
		// Counts summary rows for this instance's date with the export process type.
		IRecordSet rst =con.getRecordSet("SELECT COUNT(1) as qtdLoja from RESUMO_PROCESSOAUTOMATICO "
		+ " WHERE DATAEXECUCAO = " + con.toString(this.data.getData()) 
		+ " AND "
		+ " TIPO =" + con.toString(ProcessoResumoEnum.PROCESSO_EXPORTACAO.getProcesso()));
				
		rst.next();
		// Only when the count is below 1 is every store from the query added as a Processo with
		// SITUACAO_PROCESSAR; otherwise nothing is added.
		if(rst.getInt("qtdLoja") <  1)
		{
			IRecordSet rst1 = con.getRecordSet(getProcessoAutomaticoDataAbertura(this.data.getData()));
			while (rst1.next()) {
				ResumoGerenciador.getInstance().addProcesso(new Processo(rst1.getInt("CODIGO"), this.data.getData(), SituacaoProcessoEnum.SITUACAO_PROCESSAR, ProcessoResumoEnum.PROCESSO_EXPORTACAO));
			}
			rst1.close();
		}
		rst.close();				
	}

	private String getProcessoAutomaticoDataAbertura(Date data) {
		// Any value starting with S after trimming and upper-casing counts as yes: " sim " becomes
		// "SIM" and turns grouping on, while the default NAO does not.
		boolean isPriority = Funcoes.getParametro("GERAL.PROCESSOAUTOMATICOUSAPRIORIDADE", "NAO").trim().toUpperCase().startsWith("S");
		// A store row matches when tipo is 0, when tipo is 10 and chave equals the weekday from
		// AutomacaoAuxiliar.getDiaSemana, or when tipo is 20 and chave equals the date as
		// yyyyMMdd. Rows whose horaconsistencia is '--:--' and stores opened after the date are
		// excluded.
		String query = " select a.codigo from lojasautomatico a "
					+ " inner join lojas l on l.codigo = a.codigo "
					+ " where (" + "(a.tipo = 0) " + "or (a.tipo = 10 and a.chave = "
					+ con.toString(AutomacaoAuxiliar.getDiaSemana(data)) + ") " + "or (a.tipo = 20 and a.chave = "
					+ UtilDate.format(data, "yyyyMMdd") + ")) " + "and a.horaconsistencia <> '--:--' "
					+ "and l.dataabertura <= " + con.toString(data);

		// With the parameter on, grouping by codigo returns each store once even if several rows
		// match; otherwise a store appears once per matching row.
		if (isPriority) {
			query = query + " group by a.codigo order by a.codigo asc";
		} else {
			query = query + " order by a.codigo asc ";
		}

		return query;
	}

	public abstract void integrar(boolean roda);

	/**
	 * Polls the task every 10 seconds while it is created, initializing or processing, and returns
	 * true once it is in any other state. The 3600 budget drops by 10 per sleep, so it gives up
	 * with false after 360 sleeps; e.g. a task that ends after 25 seconds is seen after the third
	 * sleep, with cont at 3570.
	 */
	protected boolean waittarefa(Tarefa tarefa) {
		int wait = 10;
		int cont = 3600; // 1 hora
		// Aguardando Tarefa ser concluida
		while (tarefa.getEstado() == Tarefa.Tarefa_Criada ||
				tarefa.getEstado() == Tarefa.Tarefa_Inicializando ||
				tarefa.getEstado() == Tarefa.Tarefa_Processando) {
			try {
				Thread.sleep(wait * 1000);
				cont = cont - wait;
				if (cont <= 0)
					return false;
			} catch (InterruptedException ie) {
				ie.printStackTrace();
				return false;
			}
		}

		// Tarefa finalizada
		return true;
	}

	/**
	 * @return the numeroTarefa
	 */
	public int getNumeroTarefa() {
		return numeroTarefa;
	}

	/**
	 * @return the lojaInicial
	 */
	public int getLojaInicial() {
		return lojaInicial;
	}

	/**
	 * @param lojaInicial the lojaInicial to set
	 */
	public void setLojaInicial(int lojaInicial) {
		this.lojaInicial = lojaInicial;
	}

	/**
	 * @return the lojaFinal
	 */
	public int getLojaFinal() {
		return lojaFinal;
	}

	/**
	 * @param lojaFinal the lojaFinal to set
	 */
	public void setLojaFinal(int lojaFinal) {
		this.lojaFinal = lojaFinal;
	}

	/**
	 * @return the usuario
	 */
	public int getUsuario() {
		return usuario;
	}

	/**
	 * @param usuario the usuario to set
	 */
	public void setUsuario(int usuario) {
		this.usuario = usuario;
	}

	/**
	 * @return the dataInicial
	 */
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * @param dataInicial the dataInicial to set
	 */
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	/**
	 * @return the dataFinal
	 */
	public Date getDataFinal() {
		return dataFinal;
	}

	/**
	 * @param dataFinal the dataFinal to set
	 */
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		// Set only by the three-argument subclass constructors; the four-argument ones leave it
		// null.
		return descricao;
	}

	/**
	 * @return the con
	 */
	public Conexao getCon() {
		return con;
	}

	/**
	 * @param con the con to set
	 */
	public void setCon(Conexao con) {
		this.con = con;
	}

	/**
	 * @return the erroIntegracao
	 */
	public boolean isErroIntegracao() {
		return erroIntegracao;
	}

	/**
	 * @param erroIntegracao the erroIntegracao to set
	 */
	public void setErroIntegracao(boolean erroIntegracao) {
		this.erroIntegracao = erroIntegracao;
	}

	public Processo getData() {
		return data;
	}

	/**
	 * Replaces the Processo returned by getData; the summary seeding done in the constructor is
	 * not repeated.
	 */
	public void setData(Processo data) {
		this.data = data;
	}

	public void setNumeroTarefa(int numeroTarefa) {
		this.numeroTarefa = numeroTarefa;
	}

}
