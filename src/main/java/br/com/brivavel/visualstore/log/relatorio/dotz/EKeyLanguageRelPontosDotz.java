package br.com.brivavel.visualstore.log.relatorio.dotz;

/**
 * Message keys of the Dotz points report.
 */
public enum EKeyLanguageRelPontosDotz {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.pontos.dotz.title");

	private final String key;

	private EKeyLanguageRelPontosDotz(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
