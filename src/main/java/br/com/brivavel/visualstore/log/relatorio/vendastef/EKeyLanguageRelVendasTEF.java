package br.com.brivavel.visualstore.log.relatorio.vendastef;

/**
 * Message keys of the TEF sales report.
 */
public enum EKeyLanguageRelVendasTEF {

	/**
	 * The string is a lookup key; changing it loses the matching message text.
	 */
	TITLE("relatorio.vendas.tef.title");

	private final String key;

	private EKeyLanguageRelVendasTEF(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
