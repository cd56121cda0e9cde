package br.com.brivavel.visualstore.connect.webservice.poolvendas;

import java.util.Calendar;

/**
 * DTO para controle do status de fragments sendo processados.
 */
public class FragmentCurrentProcessingDTO{
	
	/**
	 * Mutable bean filled from the pooling service response; every field keeps its default (zero
	 * or null) if absent.
	 */
	private int idPooling;
	private int firstStore;
	private int lastStore;
	/**
	 * May stay null when the service sends no last action time.
	 */
	private Calendar lastAction;
	private int actualStore;
	private String currentFragment;
	
	/**
	 * Retorna o id do Pooling
	 * @return Id do pooling
	 */
	public int getIdPooling() {
		return idPooling;
	}
	/**
	 * Atualiza a id do pooling
	 * @param idPooling - id do pooling
	 */
	public void setIdPooling(int idPooling) {
		this.idPooling = idPooling;
	}
	/**
	 * Retorna a primeira loja 
	 * @return Primeira loja
	 */
	public int getFirstStore() {
		return firstStore;
	}
	/**
	 * Atualiza a primeira loja
	 * @param firstStore - Primeira loja
	 */
	public void setFirstStore(int firstStore) {
		this.firstStore = firstStore;
	}
	/**
	 * Retorna a ultima loja
	 * @return Ultima loja
	 */
	public int getLastStore() {
		return lastStore;
	}
	/**
	 * Atualiza a ultima loja
	 * @param lasttore
	 */
	public void setLastStore(int lasttore) {
		this.lastStore = lasttore;
	}
	/**
	 * Retorna a ultima data modificacao.
	 * @return Ultima data modificacao
	 */
	public Calendar getLastAction() {
		return lastAction;
	}
	/**
	 * Atualiza a ultima data de modificacao
	 * @param lastAction
	 */
	public void setLastAction(Calendar lastAction) {
		this.lastAction = lastAction;
	}
	/**
	 * Retorna a loja atual sendo processada
	 * @return Loja atual sendo processada
	 */
	public int getActualStore() {
		return actualStore;
	}
	/**
	 * Atualiza a loja com o valor atual sendo processado
	 * @param actualStore - Loja sendo processada
	 */
	public void setActualStore(int actualStore) {
		this.actualStore = actualStore;
	}
	/**
	 * Retorna o fragment atual.
	 * @return Fragment Atual.
	 */
	public String getCurrentFragment() {
		return currentFragment;
	}
	/**
	 * Atualiza o fragment atual.
	 * @param currentFragment
	 */
	public void setCurrentFragment(String currentFragment) {
		this.currentFragment = currentFragment;
	}
	@Override
	public String toString() {
		// The label "lasttore" here does not match the field name lastStore, so text searches for
		// one will not find the other.
		return "FragmentCurrentProcessing \n[idPooling=" + idPooling + "\n, firstStore=" + firstStore + "\n, lasttore=" + lastStore + "\n, lastAction="
				+ lastAction + "\n, actualStore=" + actualStore + "\n, currentFragment=" + currentFragment + "]\n";
	}
}
