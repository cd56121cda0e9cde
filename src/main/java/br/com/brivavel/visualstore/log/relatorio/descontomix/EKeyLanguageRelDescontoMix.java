package br.com.brivavel.visualstore.log.relatorio.descontomix;

/**
 * Message keys of the discount mix report.
 */
public enum EKeyLanguageRelDescontoMix {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.desconto.mix.title");

	private final String key;

	private EKeyLanguageRelDescontoMix(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
