package br.com.brivavel.visualstore.cadastro.relatorios.prodprecos;

/**
 * Message key of the product prices report's title.
 */
public enum EKeyLanguageRelProdutosPrecos {

	TITLE("relatorios.produtos.precos.title");

	private final String key;

	private EKeyLanguageRelProdutosPrecos(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Gives the message key, not the constant name, so printing yields the key.
	 */
	public String toString() {
		return getKey();
	}
}
