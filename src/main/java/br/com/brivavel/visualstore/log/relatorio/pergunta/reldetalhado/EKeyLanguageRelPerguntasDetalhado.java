package br.com.brivavel.visualstore.log.relatorio.pergunta.reldetalhado;

/**
 * Message keys of the detailed questions report.
 */
public enum EKeyLanguageRelPerguntasDetalhado {

	/**
	 * The string is a lookup key; renaming it loses the matching message.
	 */
	TITLE("relatorio.perguntas.detalhado.title");

	private final String key;

	private EKeyLanguageRelPerguntasDetalhado(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
