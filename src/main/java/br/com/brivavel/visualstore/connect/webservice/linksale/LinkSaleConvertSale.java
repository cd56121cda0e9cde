/*
 * Contract asking the service to convert a logged sale identified by process id, store, date and
 * pdv.
 */
package br.com.brivavel.visualstore.connect.webservice.linksale;

import java.net.ConnectException;
import java.util.Date;

public interface LinkSaleConvertSale {

	int convertSale(int processId, int loja, Date dataLog, int pdv) throws ConnectException, ResponseFromWebServiceException;

}
