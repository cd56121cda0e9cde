/*
 * Keeps a shared list of scheduled entries and checks it from a background thread. rodar creates
 * the single instance, fills the list through carregar and starts a thread on run, which logs
 * every entry whose date is before now and then sleeps for a minute. carregar must run after
 * tarefa is set, since the entries are built through that instance.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.visualstore.Sistema;

import java.util.Date;
import java.util.Vector;

public class TarefasAgendadas implements Runnable 
{
	public static Conexao conexao;
	
	class Agendas
	{
		public int numero = 0;
		public Date data = null;
		public String parametro = null;
		public int usuario = 0;
	}

	public static boolean carrega = false;
	public static Vector<Agendas> tarefas = new Vector<>();
	public static TarefasAgendadas tarefa = null;

	
	public static void carregar()
	{
			// Agendas is a non-static inner class, so each entry needs an enclosing instance; a
			// null tarefa here throws NullPointerException.
			Agendas agenda = tarefa.new Agendas();
			agenda.numero = 1;
			agenda.data = UtilDate.now();
			tarefas.add(agenda);
			
			agenda = tarefa.new Agendas();
			agenda.numero = 2;
			agenda.data = UtilDate.now();
			tarefas.add(agenda);
			
			carrega = false;
	}
	
	public static void rodar()
	{
		// Only the first call starts a thread; later calls return without effect.
		if (tarefa == null)
			{
			tarefa = new TarefasAgendadas();
			carregar();
			Thread thread = new Thread(tarefa);
			thread.start();
			}
	}	
	
	public static void main(String[] args)
	{
		TarefasAgendadas.rodar();
		Sistema.log.write("foi "+UtilDate.now());
	}

	@Override
	public void run()
	{
		while (true)
			{
				for (int x=0; x < tarefas.size(); x++)
				{
					
					if (tarefas.get(x).data.before(UtilDate.now())) 
					{
						Sistema.log.write("rodou "+tarefas.get(x).numero+" proxima "+tarefas.get(x).data);
					}
				}
				
				// de 1 em 1 minuto
				try
				{
					// 60 * 1000 ms is one minute; an interrupt is printed and the loop goes on.
					Thread.sleep(60 * 1000);
					Sistema.log.write("proximo "+UtilDate.now());
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
	}
	

}
