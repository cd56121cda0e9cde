package br.com.brivavel.visualstore.log.relatorio.cuponagem;

/**
 * Message keys of the couponing report.
 */
public enum EKeyLanguageRelCuponagem {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.cuponagem.title");

	private final String key;

	private EKeyLanguageRelCuponagem(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
