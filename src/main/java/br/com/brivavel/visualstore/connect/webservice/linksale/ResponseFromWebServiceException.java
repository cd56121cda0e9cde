/*
 * Checked exception that LinkSaleService.convertSale throws when the service reports an error. Its
 * message is already translated text, and its four constructors match those of Exception.
 */
package br.com.brivavel.visualstore.connect.webservice.linksale;

public class ResponseFromWebServiceException extends Exception {

	private static final long serialVersionUID = 3035403115569620578L;

	public ResponseFromWebServiceException() {
		super();
	}

	public ResponseFromWebServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ResponseFromWebServiceException(String message) {
		super(message);
	}

	public ResponseFromWebServiceException(Throwable cause) {
		super(cause);
	}

}
