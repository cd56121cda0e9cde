/*
 * Maps the comparable transactions report's title, and its message for a starting period greater
 * than or equal to the period, to their keys.
 */
package br.com.brivavel.visualstore.log.relatorio.transacoescomparaveis;

/**
 * Message keys of the comparable transactions report.
 */
public enum EKeyLanguageRelVendaTransacoesComparaveis {

	TITLE("relatorio.transacoes.comparaveis.title"),
	STARTING_PERIOD_GREATER_THAN_OR_EQUAL_TO_PERIOD("relatorio.transacoes.comparaveis.starting.period.greater");

	private final String key;

	private EKeyLanguageRelVendaTransacoesComparaveis(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
