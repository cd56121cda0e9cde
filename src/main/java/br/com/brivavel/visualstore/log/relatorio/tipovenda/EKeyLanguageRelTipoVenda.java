/*
 * Gives the sale type report one title key per variant (analytical, synthetic and finisher);
 * getKey returns the string passed to each constant.
 */
package br.com.brivavel.visualstore.log.relatorio.tipovenda;

/**
 * Message keys of the sale type report.
 */
public enum EKeyLanguageRelTipoVenda {

	TITLE_ANALYTICAL("relatorio.tipo.venda.analytical.title"),
	TITLE_SYNTHETIC("relatorio.tipo.venda.synthetic.title"),
	TITLE_FINISHER("relatorio.tipo.venda.finisher.title");

	private final String key;

	private EKeyLanguageRelTipoVenda(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
