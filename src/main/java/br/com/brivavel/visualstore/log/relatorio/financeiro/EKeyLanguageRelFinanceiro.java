/*
 * Holds the finance report's single message key, its title, exposed through getKey.
 */
package br.com.brivavel.visualstore.log.relatorio.financeiro;

/**
 * Message keys of the finance report.
 */
public enum EKeyLanguageRelFinanceiro {

	TITLE("relatorio.financeiro.title");

	private final String key;

	private EKeyLanguageRelFinanceiro(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
