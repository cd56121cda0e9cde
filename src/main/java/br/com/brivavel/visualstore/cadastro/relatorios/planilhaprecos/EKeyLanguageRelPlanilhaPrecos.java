/*
 * Single-constant enum whose toString returns the message key, so the constant can stand wherever
 * a key string is expected.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.planilhaprecos;

/**
 * Message key of the price spreadsheet's title.
 */
public enum EKeyLanguageRelPlanilhaPrecos {

	TITLE_PLANILHA_PRECOS("relatorios.planilha.precos.title");

	private final String key;

	private EKeyLanguageRelPlanilhaPrecos(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String toString() {
		return getKey();
	}
}
