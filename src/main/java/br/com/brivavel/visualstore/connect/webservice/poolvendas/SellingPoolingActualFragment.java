package br.com.brivavel.visualstore.connect.webservice.poolvendas;

import java.net.ConnectException;
import java.util.List;

/**
 * Interface encapsula o metodo que retorna os fragments atualmente sendo processados
 */
public interface SellingPoolingActualFragment {

	/**
	 * Returns one entry for each fragment now being processed; the list may be empty.
	 */
	public List<FragmentCurrentProcessingDTO> consumeActualFragment() throws ConnectException;
}
