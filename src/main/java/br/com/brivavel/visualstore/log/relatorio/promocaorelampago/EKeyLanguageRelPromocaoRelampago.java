package br.com.brivavel.visualstore.log.relatorio.promocaorelampago;

/**
 * Message keys of the flash promotion report.
 */
public enum EKeyLanguageRelPromocaoRelampago {

	/**
	 * The string is a lookup key; changing it loses the matching message text.
	 */
	TITLE("relatorio.promocao.relampago.title");

	private final String key;

	private EKeyLanguageRelPromocaoRelampago(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
