package br.com.brivavel.visualstore.log.relatorio.finalizadoracupom;

/**
 * Message keys of the tenders per coupon report.
 */
public enum EKeyLanguageRelFinalizadoraCupom {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.finalizadora.cupom.title");

	private final String key;

	private EKeyLanguageRelFinalizadoraCupom(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
