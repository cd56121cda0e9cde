package br.com.brivavel.visualstore.log.relatorio.cancelmod3;

/**
 * Message keys of the cancellation report, model 3.
 */
public enum EKeyLanguageRelCancelamentoMod3 {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.cancelamento.mod3.title");

	private final String key;

	private EKeyLanguageRelCancelamentoMod3(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
