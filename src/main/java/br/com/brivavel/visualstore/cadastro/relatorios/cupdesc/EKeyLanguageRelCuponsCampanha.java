/*
 * Single-constant enum whose toString returns the message key, so the constant can stand wherever
 * a key string is expected.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.cupdesc;

/**
 * Message key of the discount-coupon campaign report's title.
 */
public enum EKeyLanguageRelCuponsCampanha {

	TITLE_RELATORIO_CUPONS_CAMPANHA("relatorios.cupons.campanha.title");

	private final String key;

	private EKeyLanguageRelCuponsCampanha(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String toString() {
		return getKey();
	}
}
