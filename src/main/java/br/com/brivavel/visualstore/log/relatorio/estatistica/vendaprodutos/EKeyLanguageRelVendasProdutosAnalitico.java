package br.com.brivavel.visualstore.log.relatorio.estatistica.vendaprodutos;

/**
 * Message keys of the analytic products sold report.
 */
public enum EKeyLanguageRelVendasProdutosAnalitico {

	/**
	 * TITLE holds the analytic report's title message key, which getKey returns.
	 */
	TITLE("relatorio.vendas.produtos.analitico.title");

	private final String key;

	private EKeyLanguageRelVendasProdutosAnalitico(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
