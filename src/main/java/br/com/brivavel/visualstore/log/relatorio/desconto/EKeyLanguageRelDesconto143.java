package br.com.brivavel.visualstore.log.relatorio.desconto;

/**
 * Message keys of the discount report (function 143).
 */
public enum EKeyLanguageRelDesconto143 {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.desconto.143.title");

	private final String key;

	private EKeyLanguageRelDesconto143(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
