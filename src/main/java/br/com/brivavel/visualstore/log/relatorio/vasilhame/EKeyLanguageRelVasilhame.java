package br.com.brivavel.visualstore.log.relatorio.vasilhame;

/**
 * Message keys of the containers report.
 */
public enum EKeyLanguageRelVasilhame {

	/**
	 * The string is a lookup key; changing it loses the matching message text.
	 */
	TITLE("relatorio.vasilhame.title");

	private final String key;

	private EKeyLanguageRelVasilhame(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
