/*
 * Holds the message keys for this report's title and for its two labels for sales with no
 * salesperson. getKey and toString both return the raw key string, which callers pass to
 * getTranslated.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidosvendedor;

public enum EKeyLanguageRelVendasVendedorEFornecedor {

	TITLE("relatorio.vendas.vendedor.or.provider.title"),

	NO_COMMISSIONED_SALES_TOTAL_WITHOUT_SALESPERSON("relatorio.vendas.vendedor.or.provider.vendas.nao.comissionada.total.sem.vendedor"),

	SALES_WITH_NO_IDENTIFIED_SALESPERSON("relatorio.vendas.vendedor.or.provider.no.identified.salesperson");


	private String key;

	private EKeyLanguageRelVendasVendedorEFornecedor(final String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public String toString() {
		return key;
	}

}
