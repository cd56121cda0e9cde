/*
 * Single-constant enum whose toString returns the message key, so the constant can stand wherever
 * a key string is expected.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.mercadologico;

/**
 * Message key of the mercadológico report's title.
 */
public enum EKeyLanguageRelMercadologico {

	TITLE_RELATORIO_MERCADOLOGICOS("relatorios.mercadologicos.title");

	private final String key;

	private EKeyLanguageRelMercadologico(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String toString() {
		return getKey();
	}
}
