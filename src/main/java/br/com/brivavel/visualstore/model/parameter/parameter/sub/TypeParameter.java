/*
 * Lists the twelve sub-parameter kinds with stored ids 0 to 11; findById maps a stored id back to
 * its kind.
 */
package br.com.brivavel.visualstore.model.parameter.parameter.sub;

// Kinds of sub-parameter; the id is PARAMETROS_BSP_CONFIG/PARAMETROS_PDV_CONFIG.TYPE_ID.
public enum TypeParameter {

	NOT_USED(0), COLOR(1), TEXT(2), DATE(3), CURRENCY(4), DOUBLE(5), INTEGER(6), PERCENTUAL(7), LIST_NUMBER(8), LIST_TEXT(9),
	IP_ADDRESS(10), YES_NOT(11);

	private int id;

	TypeParameter(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Scans values() in order; an id with no constant, such as 12 or -1, gives NOT_USED, never
	 * null.
	 */
	public static TypeParameter findById(int id) {
		for (TypeParameter t : values())
			if (t.id == id)
				return t;
		return NOT_USED;
	}
}
