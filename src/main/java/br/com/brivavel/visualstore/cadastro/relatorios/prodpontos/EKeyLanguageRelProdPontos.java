package br.com.brivavel.visualstore.cadastro.relatorios.prodpontos;

/**
 * Message key of the product points report's title.
 */
public enum EKeyLanguageRelProdPontos {

	TITLE("relatorios.produtos.pontos.title");

	private final String key;

	private EKeyLanguageRelProdPontos(String key) {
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
