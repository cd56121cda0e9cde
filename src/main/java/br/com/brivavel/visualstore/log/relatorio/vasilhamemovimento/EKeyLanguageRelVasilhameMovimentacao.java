package br.com.brivavel.visualstore.log.relatorio.vasilhamemovimento;

/**
 * Message keys of the container movements report.
 */
public enum EKeyLanguageRelVasilhameMovimentacao {

	/**
	 * The string is a lookup key; renaming it loses its matching message.
	 */
	TITLE("relatorio.vasilhame.movimentacao.title");

	private final String key;

	private EKeyLanguageRelVasilhameMovimentacao(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
