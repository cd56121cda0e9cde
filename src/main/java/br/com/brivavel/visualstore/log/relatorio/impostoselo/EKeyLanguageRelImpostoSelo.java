package br.com.brivavel.visualstore.log.relatorio.impostoselo;

/**
 * Message keys of the seal tax report.
 */
public enum EKeyLanguageRelImpostoSelo {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.imposto.selo.title");

	private final String key;

	private EKeyLanguageRelImpostoSelo(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
