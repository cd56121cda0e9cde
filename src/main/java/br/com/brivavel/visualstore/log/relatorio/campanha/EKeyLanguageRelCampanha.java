package br.com.brivavel.visualstore.log.relatorio.campanha;

/**
 * Message keys of the sales campaign report.
 */
public enum EKeyLanguageRelCampanha {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.campanha.title");

	private final String key;

	private EKeyLanguageRelCampanha(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
