/*
 * Checked exception that carries only a message text, with no cause or extra data.
 */
package br.com.brivavel.visualstore.cadastro.processofatoruf;

public class ImportPlanilhaException extends Exception {
	private static final long serialVersionUID = 1L;

	public ImportPlanilhaException(String msg) {
		super(msg);
	}
}
