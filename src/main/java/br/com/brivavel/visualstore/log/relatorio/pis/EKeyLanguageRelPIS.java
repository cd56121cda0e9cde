package br.com.brivavel.visualstore.log.relatorio.pis;

/**
 * Message keys of the PIS report.
 */
public enum EKeyLanguageRelPIS {

	/**
	 * The string is a lookup key; renaming it loses the matching message.
	 */
	TITLE("relatorio.pis.title");

	private final String key;

	private EKeyLanguageRelPIS(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
