/*
 * Holds message keys for the voucher report, and both getKey and toString return the stored
 * string.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.voucher.jsptela;

public enum EKeyLanguageRelVoucher {
	
	/**
	 * TITLE stores readable text rather than a dotted key like the other constants.
	 */
	TITLE("Relatório - Utilização de voucher"),
	CANNOT_BE_GREATER_THAN_END("relatorios.casadinha.cannot.be.greater.than.end"),
	DATES_MAY_NOT_BE_LESS_THAN("relatorios.casadinha.dates.may.not.be.less.than"),
	CANNOT_BE_GREATER_THAN_END_DATE("relatorios.casadinha.cannot.be.greater.than.end.date"),
	;
	
	   private final String key;
	   EKeyLanguageRelVoucher(final String key) {
	       this.key = key;
	   }
	   public String getKey() { return key; }
	   @Override
	   public String toString() { return key; }

}
