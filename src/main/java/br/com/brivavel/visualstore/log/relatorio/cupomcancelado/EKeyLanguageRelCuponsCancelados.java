package br.com.brivavel.visualstore.log.relatorio.cupomcancelado;

/**
 * Message keys of the cancelled coupons report.
 */
public enum EKeyLanguageRelCuponsCancelados {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.cupons.cancelados.title");

	private final String key;

	private EKeyLanguageRelCuponsCancelados(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
