package br.com.brivavel.visualstore.log.relatorio.itensvendidoshora;

/**
 * Message keys of the items sold per hour report.
 */
public enum EKeyLanguageItensVendidosHora {

	/**
	 * TITLE holds the title's message key, which getKey returns unchanged.
	 */
	TITLE("relatorio.itens.vendidos.hora.title");

	private final String key;

	private EKeyLanguageItensVendidosHora(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
