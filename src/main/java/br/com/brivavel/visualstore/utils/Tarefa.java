/*
 * Runs one background job on its own thread and mirrors its life in the processos table. run first
 * claims a process number unless one was given, records which stores the job covers, then waits
 * for one of the TarefasAtivasMax shared slots before calling the IProcesso. While the job runs,
 * setEtapa and setResultado write its stage and result lines under that number. At the end the
 * slot is released, the task leaves the Tarefas list, and the row is closed with situacao 1.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;

public class Tarefa implements Runnable {
	/**
	 * These counters are shared by all task threads.
	 */
	public static int TarefasAtivas = 0;
	public static int TarefasEmAguardo = 0;
	public static int TarefasAtivasMax = 5;

	public static int Tarefa_Criada = 0;
	public static int Tarefa_Inicializando = 1;
	public static int Tarefa_Processando = 2;
	public static int Tarefa_Finalizando = 3;
	public static int Tarefa_Encerrada = 4;

	private IProcesso processo = null;

	/**
	 * Locks on Tarefa.class, the same lock as finalizaTarefa and the waiting-counter blocks;
	 * returns false and changes nothing when all slots are taken.
	 */
	private static synchronized boolean reservaVaga() {
		if (TarefasAtivas >= TarefasAtivasMax)
			return false;
		TarefasAtivas++;
		return true;
	}

	public static void inicializaTarefa(Conexao conexao, int numero) {
		// Before waiting, the stage shown for this number becomes Aguardando..., so the job
		// appears queued; every reserved slot must later be given back by finalizaTarefa.
		if (!reservaVaga()) {
			SQLCreator sql = new SQLCreator("processos");
			sql.addCampo("numero", conexao.toString(numero), true);
			sql.addCampo("etapa", conexao.toString(Funcoes.mid("Aguardando...",0, 249)));
			conexao.executeSQL(sql.getUpdate());
			synchronized (Tarefa.class) {
				TarefasEmAguardo++;
			}
			while (!reservaVaga()) {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			synchronized (Tarefa.class) {
				TarefasEmAguardo--;
			}
		}
		// The check and the increment are done together in reservaVaga.

	}
	public static synchronized void finalizaTarefa() {
		TarefasAtivas--;
	}

	private int tipo = 0;
	private int usuario = 0;
	private int numero = 0;
	private String descricao = "";
	private Date datainicio = null;
	private String etapa = "";
	private int loja = -1;
	private int estado = Tarefa_Criada;
	Conexao conexao = Application.getInstance().getConexaoPrincipal();

	public Tarefa(IProcesso pprocesso, int ptipo, int pusuario,
			String pdescricao, int ploja) {
		this.processo = pprocesso;
		this.tipo = ptipo;
		this.usuario = pusuario;
		this.descricao = pdescricao;
		this.loja = ploja;
	}

	public Tarefa(IProcesso pprocesso, int ptipo, int pusuario,
			String pdescricao, int ploja, int numeroProcesso) {
		this.processo = pprocesso;
		this.tipo = ptipo;
		this.usuario = pusuario;
		this.descricao = pdescricao;
		this.loja = ploja;
		this.numero = numeroProcesso;
	}

	public IProcesso getProcesso() {
		return this.processo;
	}

	public int getTipo() {
		return this.tipo;
	}

	public int getUsuario() {
		return this.usuario;
	}

	public int getNumero() {
		return this.numero;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public Date getDatainicio() {
		return this.datainicio;
	}

	public String getEtapa() {
		return this.etapa;
	}

	public int getLoja() {
		return this.loja;
	}

	/**
	 * Updates both the in-memory stage and the processos row for this numero, so it relies on run
	 * having already assigned the number.
	 */
	public void setEtapa(String petapa) {
		this.etapa = petapa;
		SQLCreator sql = new SQLCreator("processos");
		sql.addCampo("numero", conexao.toString(this.numero), true);
		sql.addCampo("etapa", conexao.toString(Funcoes.mid(this.etapa,0, 249)));
		conexao.executeSQL(sql.getUpdate());
	}

	/**
	 * Each call inserts a new processos_resultado row; run uses sequencial 0 for an error message
	 * and 1 for the exception text.
	 */
	public void setResultado(int sequencial, String descricao) {
		if (descricao == null)
			return;
		SQLCreator sql = new SQLCreator("processos_resultado");
		sql.addCampo("numero", conexao.toString(this.numero));
		sql.addCampo("sequencial", conexao.toString(sequencial));
		sql.addCampo("descricao", conexao.toString(Funcoes.mid(descricao,0, 249)));
		conexao.executeSQL(sql.getInsert());
	}

	/**
	 * Builds a nested query: it takes the stores the operator can access, narrowed to one store
	 * when loja is positive, and returns true if any processos_lojas row of this task starts at
	 * one of them; with loja 0 any accessible store counts.
	 */
	public boolean existLoja(int loja, int usuario) {
		boolean ret = false;
		String strsql = "";
		strsql = "select codigo from acesso_operadores_lojas where codigooperador = "
				+ conexao.toString(usuario);
		if (loja > 0) {
			strsql = strsql + " and codigo = " + conexao.toString(loja);
		}
		strsql = "select lojainicial from processos_lojas where numero = "
				+ conexao.toString(this.numero) + " and lojainicial in ("
				+ strsql + ")";
		IRecordSet rst = conexao.getRecordSet(strsql);
		if (rst.next())
			ret = true;
		rst.close();
		return ret;
	}

	public void run() {
		SQLCreator sql = new SQLCreator();
		if (this.numero == 0) {
			// tenta gravar com o proximo numero livre ate conseguir
			while (true) {
				sql.initialize();
				sql.setTabela("PROCESSOS");
				sql.addCampo("max(numero) as numero");
				IRecordSet rst = conexao.getRecordSet(sql.getSelect());
				// Example: a highest numero of 41 gives 42; an empty table or a non-positive
				// maximum gives 1.
				this.numero = 1;
				if (rst.next()) {
					if (rst.getInt("numero") > 0)
						this.numero = rst.getInt("numero") + 1;
				}
				rst.close();
				this.datainicio = UtilDate.now();
				sql.initialize();
				sql.setTabela("processos");
				sql.addCampo("numero", conexao.toString(this.numero), true);
				sql.addCampo("tipo");
				rst = conexao.getRecordSet(sql.getSelect());
				// Another task already holds this number, so the loop reads the maximum again at
				// once, without the one-second pause.
				if (rst.next()) {
					rst.close();
				} else {
					rst.close();
					sql.initialize();
					sql.setTabela("processos");
					sql.addCampo("numero", conexao.toString(this.numero), true);
					sql.addCampo("tipo", conexao.toString(this.tipo));
					sql.addCampo("datainicio",
							conexao.toString(this.datainicio));
					sql.addCampo("datafim", conexao.toString(this.datainicio));
					sql.addCampo("descricao",
							conexao.toString(Funcoes.mid(this.descricao,0, 249)));
					sql.addCampo("etapa", conexao.toString("Iniciado"));
					sql.addCampo("situacao", conexao.toString(0));
					sql.addCampo("usuario", conexao.toString(this.usuario));
					// A negative result from executeSQL counts as a failed insert; the loop then
					// logs a conflict, waits one second and recomputes the number.
					if (conexao.executeSQL(sql.getInsert(), null, false) >= 0) {
						String log = "Sucesso ao salvar processo de " + this.descricao + " para o usuário "+  this.usuario;
						GravaLogExecucao.getInstance().writeProcessos(log,this.numero);
						break;
					}
					try {
						String log = "Conflito ao salvar processo de " + this.descricao +
								" para o usuário "+  this.usuario + " - Aguardando 1 segundo para tentar novamente (será gerado um novo ID)."+ Funcoes.chr(13);
						GravaLogExecucao.getInstance().writeProcessos(log,this.numero);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Loja 0 records the range from the user's lowest to highest type-1 store; a positive loja
		// records that one store as both ends; a negative loja records nothing.
		if (this.loja == 0) {
			conexao.executeSQL("insert into processos_lojas(numero,lojainicial,lojafinal) select "
					+ conexao.toString(this.numero)
					+ ",MIN(codigo),MAX(codigo) from acesso_operadores_lojas where tipo = 1 and codigooperador = "
					+ conexao.toString(this.usuario));
		} else if (this.loja > 0) {
			conexao.executeSQL("insert into processos_lojas(numero,lojainicial,lojafinal) values ("
					+ conexao.toString(this.numero)
					+ ","
					+ conexao.toString(this.loja)
					+ ","
					+ conexao.toString(this.loja) + ")");
		}
		this.estado = Tarefa_Inicializando;
		// Blocks here until a slot is free; the number is known by now, so the waiting stage is
		// written under it.
		inicializaTarefa(this.conexao, this.numero);
		this.estado = Tarefa_Processando;
		boolean erro=false;
		try {
			this.processo.run(this);
		} catch (Exception e) {
			erro=true;
			String mensagem = "Erro de processamento: " +
					UtilDate.format(new Date(), "dd/MM/yyyy HH:mm:ss SSS");
			GravaLogExecucao.getInstance().writeProcessos(mensagem);
			e.printStackTrace();
			this.setResultado(0, mensagem);
			this.setResultado(1, e.getMessage());
		}
		this.estado = Tarefa_Finalizando;
		// Gives back the slot taken in inicializaTarefa and drops the task from the shared list,
		// so Tarefas can accept an overlapping job again.
		finalizaTarefa();
		Tarefas.removeProcesso(this);
		sql.initialize();
		sql.setTabela("processos");
		sql.addCampo("numero", conexao.toString(this.numero), true);
		sql.addCampo("datafim", conexao.toString(UtilDate.now()));
		if(erro){
			sql.addCampo("etapa", conexao.toString("Encerrado com erro"));
		} else
			sql.addCampo("etapa", conexao.toString("Encerrado"));
		// Rows inserted by run start at situacao 0 and move to 1 here; Tarefas.cancelartudo uses 9
		// for rows left at 0.
		sql.addCampo("situacao", conexao.toString(1));
		conexao.executeSQL(sql.getUpdate());
		this.estado = Tarefa_Encerrada;
	}

	public int getEstado() {
		return this.estado;
	}

	public static void main(String[] args) {
		String texto = "sjhdyasjdhVSEP1uuyuyuVSEP1";
		Sistema.log.write(texto.replace("VSEP1", "|"));

	}
}
