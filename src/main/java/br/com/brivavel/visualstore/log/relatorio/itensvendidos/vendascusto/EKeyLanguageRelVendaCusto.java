package br.com.brivavel.visualstore.log.relatorio.itensvendidos.vendascusto;

/**
 * Message keys of the sales versus cost report.
 */
public enum EKeyLanguageRelVendaCusto {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.venda.custo.title");

	private final String key;

	private EKeyLanguageRelVendaCusto(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
