/*
 * Single-constant enum; toString returns the key, so the constant prints as its message key.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.impostos;

/**
 * Message key of the tax report's title.
 */
public enum EKeyLanguageRelImpostos {

	TITLE_RELATORIO_IMPOSTOS("relatorios.impostos.title");

	private final String key;

	private EKeyLanguageRelImpostos(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String toString() {
		return getKey();
	}
}
