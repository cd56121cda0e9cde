package br.com.brivavel.visualstore.log.relatorio.processo.logoper;

/**
 * Message keys of the operator process log report.
 */
public enum EKeyLanguageRelProcessosLogOperador {

	/**
	 * Unlike its sibling enums this constant is not named TITLE, so callers use the full name.
	 */
	TITLE_RELATORIO_PROCESSOS_LOG_OPERADOR("relatorio.processos.log.operador.title");

	private final String key;

	private EKeyLanguageRelProcessosLogOperador(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
