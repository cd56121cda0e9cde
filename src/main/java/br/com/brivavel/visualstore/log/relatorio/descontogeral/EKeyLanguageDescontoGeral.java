package br.com.brivavel.visualstore.log.relatorio.descontogeral;

/**
 * Message keys of the general discount report.
 */
public enum EKeyLanguageDescontoGeral {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.desconto.geral.title");

	private final String key;

	private EKeyLanguageDescontoGeral(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
