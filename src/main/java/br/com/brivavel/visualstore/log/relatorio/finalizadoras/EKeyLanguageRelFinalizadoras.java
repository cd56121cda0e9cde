/*
 * Holds the tenders report's single message key, the title, returned by getKey for lookup.
 */
package br.com.brivavel.visualstore.log.relatorio.finalizadoras;

/**
 * Message keys of the tenders report.
 */
public enum EKeyLanguageRelFinalizadoras {

	TITLE("relatorio.finalizadoras.title");

	private final String key;

	private EKeyLanguageRelFinalizadoras(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
