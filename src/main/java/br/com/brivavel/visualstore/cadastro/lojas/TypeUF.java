package br.com.brivavel.visualstore.cadastro.lojas;

/**
 * The Brazilian states (UF) a store can be in.
 */
public enum TypeUF {
	AC, AL, AP, AM, BA, CE, DF, ES, GO, MA, MT, MS, MG, PA, PB, PR, PE, PI, RJ, RN, RS, RO, RR, SC, SP, SE, TO;

	/**
	 * The state of the abbreviation, in any case and with spaces around it; null when there is none.
	 */
	public static TypeUF get(String uf) {
		for (TypeUF t : values()) {
			// The null check sits inside the loop, so a null uf passes through every state and the
			// method returns null.
			if (uf != null && t.name().equalsIgnoreCase(uf.trim())) return t;
		}
		// Also reached for an empty or unknown abbreviation.
		return null;
	}
}
