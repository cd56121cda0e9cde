package br.com.brivavel.visualstore.connect.webservice.poolvendas;

/**
 * Enumeracao que descreve o tipo de transacao (LV, LF).
 */
public enum EnmTypeTransaction{
	/**
	 * Only these two transaction types exist; adding one changes the set of valid names for this
	 * enum.
	 */
	LV, LF
}
