package br.com.brivavel.visualstore.log.relatorio.confcheque;

/**
 * Message keys of the cheque conference report.
 */
public enum EKeyLanguageRelConferenciaCheque {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.conferencia.cheque.title");

	private final String key;

	private EKeyLanguageRelConferenciaCheque(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
