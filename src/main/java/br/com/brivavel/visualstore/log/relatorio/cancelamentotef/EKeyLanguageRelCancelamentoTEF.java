package br.com.brivavel.visualstore.log.relatorio.cancelamentotef;

/**
 * Message keys of the TEF cancellation report.
 */
public enum EKeyLanguageRelCancelamentoTEF {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.cancelamento.tef.title");

	private final String key;

	private EKeyLanguageRelCancelamentoTEF(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
