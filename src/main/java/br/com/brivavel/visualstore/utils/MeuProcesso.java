/*
 * Sample process that exercises the task queue. Each instance carries a store range and treats
 * another MeuProcesso as a duplicate when either end of that one's range lies inside its own. Its
 * run method takes ten one-second steps and publishes each step through the owning Tarefa. The
 * main method queues two non-overlapping ranges through Tarefas, then logs the live task
 * descriptions until both threads have removed themselves.
 */
package br.com.brivavel.visualstore.utils;

import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;

public class MeuProcesso implements IProcesso {
	
	/**
	 * Inclusive store range compared in isExists; main sets 1..12 and 13..14.
	 */
	public int lojainicial=1;
	public int lojafinal=2;
	public String tipo="";

	@Override
	public boolean isExists(Tarefa container,Tarefa tarefa) {
		if (!(tarefa.getProcesso() instanceof MeuProcesso)) return false;
		MeuProcesso p = (MeuProcesso)tarefa.getProcesso();
		// Example: this 1..12 against another 13..14 fails here (13 > 12) and fails the next check
		// too (14 > 12), so the second task is started.
		if ((lojainicial<=p.lojainicial)&&(lojafinal>=p.lojainicial)) 
		{
			Sistema.log.write(" ja existe");
			return true;
		}
		if ((lojainicial<=p.lojafinal)&&(lojafinal>=p.lojafinal)) 
		{
			Sistema.log.write(" ja existe");
			return true;
		}
		return false;
	}

	@Override
	public void run(Tarefa container) {
		for (int x=0;x<10;x++){
			Sistema.log.write("OI "+String.valueOf(x));
			container.setEtapa("Etapa "+String.valueOf(x));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void main(String[] args) {
		Application.ArquivoConf="c:\\java\\eclipse\\VM_VisualStore_Adm.conf";
		MeuProcesso meu = new MeuProcesso();
		MeuProcesso meu2 = new MeuProcesso();
		meu.lojainicial=1;
		meu.lojafinal=12;
		meu2.lojainicial=13;
		meu2.lojafinal=14;
		Tarefas.addProcesso(meu, 1, 999999, "Descricao do Processo 1",0);
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Tarefas.addProcesso(meu2, 1, 999999, "Descricao do Processo 2",0);
		while (Tarefas.tarefas.size()>0)
		{
			for (int x=0;x<Tarefas.tarefas.size();x++)
			{
				Sistema.log.write("Processo "+Tarefas.tarefas.get(x).getDescricao());
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
