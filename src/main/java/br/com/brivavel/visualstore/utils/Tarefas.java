/*
 * Keeps the shared Vector of running Tarefa objects and starts each new one on its own thread,
 * unless a listed task's process reports an overlap. Also holds helpers for the processos tables:
 * one marks unfinished jobs as cancelled at startup, and one checks a job's first result line. A
 * further wrapper runs the VisualStoreKill program.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

public class Tarefas {
	
	public static Vector<Tarefa> tarefas = new Vector<Tarefa>();

	/**
	 * Returns null when a listed task conflicts, otherwise the started task; a numeroProcesso of 0
	 * lets run pick a new number.
	 */
	public static synchronized Tarefa addProcessox(IProcesso processo, int tipo,int usuario,String descricao,int loja){
		return addProcessox(processo, tipo, usuario, descricao,loja, 0);
	}
	
	public static synchronized Tarefa addProcessox(IProcesso processo, int tipo,int usuario,String descricao,int loja, int numeroProcesso){
			Tarefa tarefa=new Tarefa(processo,tipo,usuario,descricao,loja,numeroProcesso);
			for (int x=0;x<tarefas.size();x++)
			{
				// The new task's process decides the overlap, given the new task and each listed
				// task in turn.
				if (processo.isExists(tarefa,tarefas.get(x))) return null;
			}
			Thread thread = new Thread(tarefa);
			thread.start();
			tarefas.add(tarefa);
			return tarefa;
	}	
	
	/**
	 * Returns the index of the first conflicting task, or -1 after starting a new one.
	 */
	public static synchronized int addProcesso(IProcesso processo, int tipo,int usuario,String descricao,int loja){
		Tarefa tarefa=new Tarefa(processo,tipo,usuario,descricao,loja);
		for (int x=0;x<tarefas.size();x++)
		{
			if (processo.isExists(tarefa,tarefas.get(x))) return x;
		}
		Thread thread = new Thread(tarefa);
		thread.start();
		tarefas.add(tarefa);
		return -1;
	}
	
	
	public static void removeProcesso(Tarefa processo){
		tarefas.remove(processo);
	}
	
	public static void killprocess(String path,String processos){
		Sistema.log.write("Kill Process: "+path+"vmix/exec/VisualStoreKill "+processos);
		// path is joined directly to the program name, so it needs a trailing separator; processos
		// is passed as a single argument.
		ProcessBuilder pBuilder = new ProcessBuilder(path+"vmix/exec/VisualStoreKill",processos);
	    pBuilder.redirectErrorStream(true); //redirecionando toda a saida de erro para a padrao
	    try {
	        Process p = pBuilder.start();
	        String line = null;
	        BufferedReader reader =	new BufferedReader( new InputStreamReader(p.getInputStream()) );
	        while ((line = reader.readLine()) != null) { 
	        	Sistema.log.write("retorno: " + line);
	        }
	        p.waitFor();
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	}
	
	public static void cancelartudo(Conexao conexao){
		// The insert must come before the update, because it selects rows still at situacao 0,
		// which the update then moves to 9.
		conexao.executeSQL("insert into processos_resultado (numero,sequencial,descricao) select numero,-1,'Cancelado na inicialização do Sistema' from processos where situacao = 0");
		conexao.executeSQL("update processos set etapa='Encerrado', situacao = 9, datafim = "+conexao.toString(UtilDate.now())+" where situacao = 0");
	}
	
	public static boolean analisaRetornoOk(int numero, Conexao conexao) {
		String sql = "SELECT DESCRICAO FROM PROCESSOS_RESULTADO WHERE NUMERO = "+conexao.toString(numero);
		IRecordSet rst = null;
		try{
			rst = conexao.getRecordSet(sql);
			// Only the first result row returned is checked; it passes when its description
			// contains sucesso in any case, and no rows means false.
			if (rst.next()) { 
				if (rst.getString("DESCRICAO").toLowerCase().contains("sucesso")){
					Sistema.log.write("Processo "+numero+" efetuado com sucesso às "+UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss"));
					return true;
				}else{
					Sistema.log.write("Processo "+numero+" apresentou erro às "+UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss"));
					return false;
				}
			}else{
				return false;
			}	
		}finally{
			Funcoes.closeRecordSet(rst);
		}
	}
}
