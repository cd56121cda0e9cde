package br.com.brivavel.visualstore.log.relatorio.pergunta.relsintetico;

/**
 * Message keys of the synthetic questions report.
 */
public enum EKeyLanguageRelPerguntasSintetico {

	/**
	 * The string is a lookup key; changing it loses the matching message text.
	 */
	TITLE("relatorio.perguntas.sintetico.title");

	private final String key;

	private EKeyLanguageRelPerguntasSintetico(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
