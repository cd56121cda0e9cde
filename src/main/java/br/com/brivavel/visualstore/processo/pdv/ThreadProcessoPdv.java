/*
 * A Callable submitted by ThreadPoolProcessoPdv that blocks until the given task finishes via
 * AutomacaoAuxiliar.waittarefa and then returns the store's ProcessosPdv.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;
import br.com.brivavel.visualstore.utils.Tarefa;

import java.util.concurrent.Callable;

public class ThreadProcessoPdv implements Callable<ProcessosPdv> {

	private final Tarefa tarefa;
	private final ProcessosPdv processos;
	private boolean resultado = false;

	public ThreadProcessoPdv(ProcessosPdv processos, Tarefa retorno) {
		this.processos = processos;
		this.tarefa = retorno;
	}

	@Override
	public ProcessosPdv call() throws Exception {
		// The wait's outcome is kept only in this field; the Future yields the ProcessosPdv, not
		// this flag.
		this.resultado = AutomacaoAuxiliar.waittarefa(this.tarefa);
		return processos;
	}

	public Tarefa getTarefa() {
		return tarefa;
	}

	public boolean isResultado() {
		return resultado;
	}
	
}
