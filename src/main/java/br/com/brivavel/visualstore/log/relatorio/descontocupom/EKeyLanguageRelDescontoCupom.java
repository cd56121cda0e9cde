package br.com.brivavel.visualstore.log.relatorio.descontocupom;

/**
 * Message keys of the discount coupon report.
 */
public enum EKeyLanguageRelDescontoCupom {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.desconto.cupom.title");

	private final String key;

	private EKeyLanguageRelDescontoCupom(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
