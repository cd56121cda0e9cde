package br.com.brivavel.visualstore.log.relatorio.intervencao;

/**
 * Message keys of the component intervention report.
 */
public enum EKeyLanguageRelComponentesIntervencao {

	/**
	 * TITLE holds the report title's message key, which getKey returns.
	 */
	TITLE("relatorio.componentes.intervencao.title");

	private final String key;

	private EKeyLanguageRelComponentesIntervencao(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
