package br.com.brivavel.visualstore.log.relatorio.descan;

/**
 * Message keys of the discounts and cancellations per POS report.
 */
public enum EKeyLanguageRelCancelPorPDV {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.cancelamento.pdv.title");

	private final String key;

	private EKeyLanguageRelCancelPorPDV(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
