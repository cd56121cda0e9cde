package br.com.brivavel.visualstore.parametros;

// Marks a key that generateSelect leaves out of the WHERE clause.
public enum DynamicQuery {

	IGNORE(-1);

	/**
	 * code is set only by the constructor, so IGNORE always reports -1.
	 */
	private int code;

	DynamicQuery(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
