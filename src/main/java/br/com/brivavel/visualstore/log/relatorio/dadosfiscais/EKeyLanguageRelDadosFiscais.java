package br.com.brivavel.visualstore.log.relatorio.dadosfiscais;

/**
 * Message keys of the fiscal data report.
 */
public enum EKeyLanguageRelDadosFiscais {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.dados.fiscais.title");

	private final String key;

	private EKeyLanguageRelDadosFiscais(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
