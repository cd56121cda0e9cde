package br.com.brivavel.visualstore.log.relatorio.estatistica.vendaprodcons;

/**
 * Message keys of the consolidated products sold report.
 */
public enum EKeyLanguageRelProdutosConsolidados {

	/**
	 * TITLE holds the consolidated report's title message key, which getKey returns.
	 */
	TITLE("relatorio.produtos.consolidados.title");

	private final String key;

	private EKeyLanguageRelProdutosConsolidados(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
