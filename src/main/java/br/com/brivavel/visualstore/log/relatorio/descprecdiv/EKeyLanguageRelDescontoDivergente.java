package br.com.brivavel.visualstore.log.relatorio.descprecdiv;

/**
 * Message keys of the divergent price discount report.
 */
public enum EKeyLanguageRelDescontoDivergente {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.desconto.divergente.title");

	private final String key;

	private EKeyLanguageRelDescontoDivergente(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
