package br.com.brivavel.visualstore.log.relatorio.devolucao;

/**
 * Message keys of the returns report.
 */
public enum EKeyLanguageRelDevolucao {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.devolucao.title");

	private final String key;

	private EKeyLanguageRelDevolucao(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
