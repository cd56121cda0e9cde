package br.com.brivavel.visualstore.cadastro.relatorios;

/**
 * Message key of the client coupon report's title.
 */
public enum EKeyLenguageRelVendasCliente {

	TITLE("relatorios.vendas.cliente.title");

	private final String key;

	private EKeyLenguageRelVendasCliente(String key) {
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
