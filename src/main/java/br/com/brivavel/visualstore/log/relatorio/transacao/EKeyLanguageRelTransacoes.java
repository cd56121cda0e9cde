/*
 * Holds the transactions report's single message key, its title, which getKey returns as a plain
 * string.
 */
package br.com.brivavel.visualstore.log.relatorio.transacao;

/**
 * Message keys of the transactions report.
 */
public enum EKeyLanguageRelTransacoes {

	TITLE("relatorio.transacoes.title");

	private final String key;

	private EKeyLanguageRelTransacoes(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
