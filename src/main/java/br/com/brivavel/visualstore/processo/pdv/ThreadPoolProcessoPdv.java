/*
 * Dispatches PDV processing for a queue of stores on a cached thread pool and reports which stores
 * could not be queued. A caller first sets the store queue and action with putProcessOnList and
 * then runs this object. run registers one task per store, submits a waiting callable for each
 * registered task, and raises the isReady flag when it is done. getErros blocks until that flag is
 * raised, builds the error report and lowers the flag again, so run and getErros alternate through
 * wait/notifyAll on this object. Finished work is collected one Future at a time through
 * getResultado.
 */
package br.com.brivavel.visualstore.processo.pdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.enums.EnmVmixConfAutomacao;
import br.com.brivavel.visualstore.utils.Tarefa;
import br.com.brivavel.visualstore.utils.Tarefas;
import br.com.brivavel.visualstore.Sistema;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolProcessoPdv implements Runnable {

	private Queue<Integer> lojas;
	private Queue<Future<ProcessosPdv>> listResultProcessos;
	/**
	 * Stores whose task registration returned null, drained by generateErrors.
	 */
	private Queue<ProcessosPdv> listProcessosNaoAdd;
	private int acao;
	private final Conexao conexao;
	private String msgAbre;
	private int usuario;
	private ExecutorService threadPool;
	/**
	 * Handshake flag: true after run finishes and false after getErros has read the errors. It is
	 * only changed under this object's lock.
	 */
	private volatile boolean isReady = false;
	/**
	 * Task number passed to Tarefas.addProcessox; it is 0 when the four-argument putProcessOnList
	 * is used.
	 */
	private int numeroProcesso = 0;

	public ThreadPoolProcessoPdv(Conexao conexao) {
		this.conexao = conexao;
		initThreadPool();
	}

	private void initThreadPool() {
		// A cached pool creates threads on demand, so each store's blocking callable does not hold
		// up the others.
		threadPool = Executors.newCachedThreadPool();
		listResultProcessos = new LinkedList<Future<ProcessosPdv>>();
		listProcessosNaoAdd = new LinkedList<ProcessosPdv>();
	}

	private void initAttributes(Queue<Integer> lojas, int acao, String msgAbre, int usuario) {
		this.lojas = lojas;
		this.acao = acao;
		this.msgAbre = msgAbre;
		this.usuario = usuario;
	}

	private void initAttributes(Queue<Integer> lojas, int acao, String msgAbre, int usuario, int numeroProcesso) {
		this.lojas = lojas;
		this.acao = acao;
		this.msgAbre = msgAbre;
		this.usuario = usuario;
		this.numeroProcesso = numeroProcesso;
	}

	@Override
	public void run() {
		// Blocks only while a previous run's errors are still unread (isReady true); on the first
		// call isReady is false, so run proceeds at once.
		this.waitThreadWhen(true);
		Integer loja;
		// Consumes the queue handed to putProcessOnList, so the caller's queue is empty
		// afterwards.
		while ((loja = lojas.poll()) != null) {
			ProcessosPdv processos = this.getNewProcessoPdv(loja);
			Tarefa retorno = this.getNewTarefa(processos, loja);
			// A null Tarefa means the store could not be registered, so it is kept for the error
			// report instead of being submitted.
			if (retorno != null) {
				ThreadProcessoPdv threadPdv = new ThreadProcessoPdv(processos, retorno);
				listResultProcessos.offer(threadPool.submit(threadPdv));
			} else {
				listProcessosNaoAdd.offer(processos);
			}

			// When GERAL.USACARGADIASEGUINTE starts with s after trimming, ignoring case (for
			// example " Sim"), and acao is 101, a parameter-conversion task is also registered for
			// the same store.
			if (Funcoes.getParametro("GERAL.USACARGADIASEGUINTE", "NAO").toLowerCase().trim().startsWith("s")
					&& acao == 101) {

				ConverterParam objConverteParm = new ConverterParam(conexao,
						Application.getInstance().getParametro("GERAL.PATHCENTRAL"), usuario);
				objConverteParm.loja = loja;
				objConverteParm.liberacaoCarga = true;
				objConverteParm.paramNovo = true;
				Tarefas.addProcesso(objConverteParm, Sistema.Processo_ConversaoParametros, usuario, objConverteParm.getDescricao(), objConverteParm.loja);
			}
		}
		// Signals completion so that a thread waiting in getErros can continue.
		this.setCondition(true);
	}

	private Tarefa getNewTarefa(ProcessosPdv processos, int loja) {
		return Tarefas.addProcessox(processos, Sistema.Processo_Pdv, usuario, processos.getDescricao(), loja, numeroProcesso);
	}

	public ProcessosPdv getNewProcessoPdv(int loja) {
		ProcessosPdv processos = new ProcessosPdv(conexao);
		processos.tipoabertura = 1;
		// dataabertura is set only for the opening action.
		if (acao == ProcessosPdv.Acoes.Abertura.getAcao()) {
			processos.dataabertura = msgAbre;
		}
		processos.setAcao(acao);
		processos.setLoja(loja);
		processos.setPath(Funcoes.getParametro(EnmVmixConfAutomacao.AUTOMACAO_PATHCOMP.getParametro()));
		return processos;
	}

	public synchronized Future<ProcessosPdv> getResultado() {
		// Returns null when no Future is queued.
		return listResultProcessos.poll();
	}

	public Erros getErros() {
		// Waits until run has raised isReady, then lowers it so that the next run may start.
		this.waitThreadWhen(false);
		Erros e = generateErrors();
		this.setCondition(false);
		return e;
	}

	private Erros generateErrors() {
		Erros erros = new Erros();
		ProcessosPdv p = null;
		ProcessosPdv p1 = null;
		String listaErros = "Lojas que estão em processamento e não puderam ser adicionadas: ";
		String listaProcessando = "Lojas em processamento: ";
		boolean err = false;
		// Errors are produced only if some store was not added; the in-progress list alone
		// produces none.
		if (!listProcessosNaoAdd.isEmpty()) {
			err = true;
		}
		while ((p = listProcessosNaoAdd.poll()) != null) {
			// Builds a comma-terminated list; for example, stores 3 and 7 give "...adicionadas:
			// 3,7,".
			listaErros += p.getLoja() + ",";
		}

		synchronized (Tarefas.tarefas) {
			Iterator<Tarefa> i = Tarefas.tarefas.iterator();
			while (i.hasNext()) {
				Tarefa pe = i.next();
				if (pe.getTipo() == Sistema.Processo_Pdv) {
					// PDV-type tasks are cast to ProcessosPdv, which is the type getNewTarefa
					// registers.
					p1 = (ProcessosPdv) pe.getProcesso();
					listaProcessando += p1.getLoja() + ", ";
				}
			}
		}

		if (err) {
			erros.gerarErro(listaErros);
			erros.gerarErro(listaProcessando);
		}
		return erros;
	}

	public synchronized void putProcessOnList(Queue<Integer> lojas, int acao, String msgAbre, int usuario) {
		// Defaults numeroProcesso to 0.
		this.putProcessOnList(lojas, acao, msgAbre, usuario, 0);
	}

	public synchronized void putProcessOnList(Queue<Integer> lojas, int acao, String msgAbre, int usuario, int numeroProcesso) {
		this.initAttributes(lojas, acao, msgAbre, usuario, numeroProcesso);
	}

	private void waitThreadWhen(boolean condition) {
		synchronized (this) {
			try {
				// Waits at most once per call; if isReady differs from condition, it returns
				// immediately.
				if (isReady == condition) {
					this.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void setCondition(boolean condition) {
		synchronized (this) {
			this.isReady = condition;
			this.notifyAll();
		}
	}
}
