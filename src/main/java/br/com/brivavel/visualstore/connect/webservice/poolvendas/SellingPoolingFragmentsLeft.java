package br.com.brivavel.visualstore.connect.webservice.poolvendas;

import java.net.ConnectException;

/**
 * Interface que encapsula a logica de verificar a quantidade de fragments
 * restantes a processar, agrupados por loja.
 */
public interface SellingPoolingFragmentsLeft {
	
	/**
	 * Consome endpoint que retorna quantos fragments restam a processar para a loja.
	 */
	public StoreFragmentsProcessingDTO consumeFilesToBeProcessedPerStore(int loja) throws ConnectException;
}
