/*
 * TITLE holds the report title text, and getKey returns that literal as the lookup key.
 */
package br.com.brivavel.visualstore.relatorio.produtosalterados;

public enum EKeyLanguageRelProdutosAlterados {

	TITLE("Relatório - Produtos Alterados");

	private final String key;

	EKeyLanguageRelProdutosAlterados(final String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
