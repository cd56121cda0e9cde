package br.com.brivavel.visualstore.log.relatorio.moeda_estrangeira;

/**
 * Message keys of the foreign currency report.
 */
public enum EKeyLanguageRelMoedaEstrangeira {

	/**
	 * The string is a lookup key; renaming it loses the matching message.
	 */
	TITLE("relatorio.moeda.estrangeira.title");

	private final String key;

	private EKeyLanguageRelMoedaEstrangeira(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
