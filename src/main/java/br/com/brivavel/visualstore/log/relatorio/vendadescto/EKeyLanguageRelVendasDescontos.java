package br.com.brivavel.visualstore.log.relatorio.vendadescto;

/**
 * Message keys of the sales and discounts report.
 */
public enum EKeyLanguageRelVendasDescontos {

	/**
	 * The string is a lookup key; changing it loses the matching message text.
	 */
	TITLE("relatorio.vendas.descontos.title");

	private final String key;

	private EKeyLanguageRelVendasDescontos(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
