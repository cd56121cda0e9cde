package br.com.brivavel.visualstore.log.relatorio.vendaskit;

/**
 * Message keys of the kit sales report.
 */
public enum EKeyLanguageRelVendasKitTEF {

	/**
	 * The string is a lookup key; renaming it loses the matching message.
	 */
	TITLE("relatorio.vendas.kit.title");

	private final String key;

	private EKeyLanguageRelVendasKitTEF(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
