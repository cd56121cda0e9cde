package br.com.brivavel.visualstore.log.relatorio.log.embalagemloja;

/**
 * Message keys of the store package log report.
 */
public enum EKeyLanguageTelaLogEmbalagemLoja {

	/**
	 * The string is a lookup key; changing it loses the matching message text.
	 */
	TITLE("relatorio.log.embalagem.loja.title");

	private final String key;

	private EKeyLanguageTelaLogEmbalagemLoja(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
