/*
 * Checked exception carrying a numeric code, taken as a byte (-128..127) and returned as an int.
 */
package br.com.brivavel.visualstore.devolucao.exception;

public class DevolucaoException extends Exception {

	private final int codigo;

	public DevolucaoException(byte codigo, String msg) {
		super(msg);
		this.codigo = codigo;
	}

	public int getCodigo() {
		return codigo;
	}
}
