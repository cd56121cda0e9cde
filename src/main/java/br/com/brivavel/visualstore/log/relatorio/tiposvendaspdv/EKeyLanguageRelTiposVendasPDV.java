package br.com.brivavel.visualstore.log.relatorio.tiposvendaspdv;

/**
 * Message keys of the POS sale types report.
 */
public enum EKeyLanguageRelTiposVendasPDV {

	/**
	 * The string is a lookup key; changing it loses the matching message text.
	 */
	TITLE("relatorio.tipos.vendas.pdv.title");

	private final String key;

	private EKeyLanguageRelTiposVendasPDV(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
