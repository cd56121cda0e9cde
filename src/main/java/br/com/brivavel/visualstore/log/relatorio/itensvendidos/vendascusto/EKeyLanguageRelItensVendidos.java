/*
 * Lists the items sold report's message keys: the title and a warning that cancellations are
 * included in the total, each returned by getKey.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidos.vendascusto;

/**
 * Message keys of the items sold report.
 */
public enum EKeyLanguageRelItensVendidos {

	TITLE("relatorio.itens.vendidos.title"),
	ATENTION_CANCELLATION_INCLUDED_ON_THE_TOTAL("relatorio.itens.vendidos.cancellation.included");

	private final String key;

	private EKeyLanguageRelItensVendidos(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
