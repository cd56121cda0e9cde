/*
 * Contract for running a Tarefa and checking whether it already exists.
 */
package br.com.brivavel.visualstore.utils;

public interface IProcesso {

	public boolean isExists(Tarefa base, Tarefa tarefas);

	public void run(Tarefa RegistroTarefa);

}
