package br.com.brivavel.visualstore.log.relatorio.descontoitens;

/**
 * Message keys of the wholesale item discount report.
 */
public enum EKeyLanguageRelDesItensAtacado {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.desconto.itens.atacado.title");

	private final String key;

	private EKeyLanguageRelDesItensAtacado(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
