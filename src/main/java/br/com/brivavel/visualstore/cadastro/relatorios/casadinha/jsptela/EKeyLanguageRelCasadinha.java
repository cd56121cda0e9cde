/*
 * Message keys for the casadinha report title and its date validation messages. Each constant
 * holds one key string, returned by both getKey and toString.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.casadinha.jsptela;

public enum EKeyLanguageRelCasadinha {

	TITLE("relatorios.casadinha.title"),
	
	CANNOT_BE_GREATER_THAN_END("relatorios.casadinha.cannot.be.greater.than.end"),
	DATES_MAY_NOT_BE_LESS_THAN("relatorios.casadinha.dates.may.not.be.less.than"),
	CANNOT_BE_GREATER_THAN_END_DATE("relatorios.casadinha.cannot.be.greater.than.end.date")
	
	;
	
	private final String key;
	
	private EKeyLanguageRelCasadinha(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
	
	/**
	 * Returning the key lets a constant be concatenated or passed wherever a key string is
	 * expected.
	 */
	public String toString() {
		return getKey();
	}
}
