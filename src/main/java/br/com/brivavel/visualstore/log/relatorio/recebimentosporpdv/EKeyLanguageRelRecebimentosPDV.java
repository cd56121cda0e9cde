package br.com.brivavel.visualstore.log.relatorio.recebimentosporpdv;

/**
 * Message keys of the receipts per POS report.
 */
public enum EKeyLanguageRelRecebimentosPDV {

	/**
	 * The string is a lookup key; renaming it loses the matching message.
	 */
	TITLE("relatorio.recebimentos.pdv.title");

	private final String key;

	private EKeyLanguageRelRecebimentosPDV(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
