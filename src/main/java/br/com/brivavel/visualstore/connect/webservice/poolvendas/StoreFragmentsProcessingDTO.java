package br.com.brivavel.visualstore.connect.webservice.poolvendas;

/**
 * DTO utilizado para controle de fragments por loja sendo processados
 */
public class StoreFragmentsProcessingDTO{

	/**
	 * Store number and its remaining fragment count; both are zero when the response leaves them
	 * out.
	 */
	private int store;
	private int fragments;

	public int getStore() {
		return store;
	}
	
	/**
	 * Atualiza a loja do DTO
	 * @param store
	 */
	public void setStore(int store) {
		this.store = store;
	}
	
	/**
	 * Retorna o numero de fragments 
	 * @return Fragments
	 */
	public int getFragments() {
		return fragments;
	}
	
	/**
	 * Atualiza o numero de fragments restantes
	 * @param fragments
	 */
	public void setFragments (int fragments) {
		this.fragments = fragments;
	}
	
	@Override
	public String toString() {
		return "StoreFragmentsProcessing [store=" + store + ", fragments=" + fragments + "]";
	}
}
