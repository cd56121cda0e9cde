package br.com.brivavel.visualstore.statitics.enums;

/**
 * Type tags for statistics messages.
 */
public enum TypeMessage {
	/**
	 * BEG - Begin Process
	 */
	BEG,

	/**
	 * END - Finish Process
	 */
	END,

	/**
	 * ERR - Error
	 */
	ERR,

	/**
	 * INF - Any message
	 */
	INF
}
