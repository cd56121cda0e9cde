package br.com.brivavel.visualstore.log.relatorio.descontofinalizadora;

/**
 * Message keys of the tender discount report.
 */
public enum EKeyLanguageRelDescontoFinalizadora {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.desconto.finalizadora.title");

	private final String key;

	private EKeyLanguageRelDescontoFinalizadora(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
