/*
 * Enum of three SQL operation kinds, each with a fixed numeric code 1 to 3.
 */
package br.com.brivavel.visualstore.cadastro.tipo.generico;

public enum TipoSql {

	SAVE(1), READ(2), QUERY_TO_VERIFY(3);

	private int code;

	TipoSql(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
