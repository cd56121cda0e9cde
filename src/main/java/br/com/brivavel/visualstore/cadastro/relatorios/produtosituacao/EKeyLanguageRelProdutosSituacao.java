package br.com.brivavel.visualstore.cadastro.relatorios.produtosituacao;

/**
 * Message key of the products by situation report's title.
 */
public enum EKeyLanguageRelProdutosSituacao {

	TITLE("relatorios.produtos.situacao.title");

	private final String key;

	private EKeyLanguageRelProdutosSituacao(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Gives the message key, not the constant name, so string concatenation yields the key.
	 */
	public String toString() {
		return getKey();
	}
}
