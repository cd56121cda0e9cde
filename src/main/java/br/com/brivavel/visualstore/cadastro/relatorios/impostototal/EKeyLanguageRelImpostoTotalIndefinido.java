package br.com.brivavel.visualstore.cadastro.relatorios.impostototal;

/**
 * Message key of the undefined total tax report's title.
 */
public enum EKeyLanguageRelImpostoTotalIndefinido {

	TITLE_RELATORIO_IMPOSTO_TOTAL_INDEFINIDO("relatorios.imposto.total.indefinido.title");

	private final String key;

	private EKeyLanguageRelImpostoTotalIndefinido(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Gives the message key, not the constant name, so string concatenation and printing yield the
	 * key.
	 */
	public String toString() {
		return getKey();
	}
}
