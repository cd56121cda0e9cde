/*
 * TITLE holds the report title text, and getKey returns that literal as the lookup key.
 */
package br.com.brivavel.visualstore.relatorio.cadastro.produtosatacado;

public enum EKeyLanguageRelProdutosAtacado {

	TITLE("Relatório - Produtos Atacado");

	private final String key;

	EKeyLanguageRelProdutosAtacado(final String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
