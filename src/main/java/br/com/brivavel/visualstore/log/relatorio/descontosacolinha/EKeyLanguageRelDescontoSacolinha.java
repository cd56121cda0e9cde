package br.com.brivavel.visualstore.log.relatorio.descontosacolinha;

/**
 * Message keys of the shopping bag discount report.
 */
public enum EKeyLanguageRelDescontoSacolinha {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.desconto.sacolinha.title");

	private final String key;

	private EKeyLanguageRelDescontoSacolinha(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
