package br.com.brivavel.visualstore.log.relatorio.pergunta.relanalitico;

/**
 * Message keys of the analytic questions report.
 */
public enum EKeyLanguageRelPerguntasAnalitico {

	/**
	 * The string is a lookup key; changing it loses the matching message text.
	 */
	TITLE("relatorio.perguntas.analitico.title");

	private final String key;

	private EKeyLanguageRelPerguntasAnalitico(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
