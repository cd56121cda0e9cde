/*
 * Lists the fan club discount report's three message keys: the title plus labels for item-level
 * and finisher-or-subtotal discounts, each returned by getKey.
 */
package br.com.brivavel.visualstore.log.relatorio.desctorcedor;

/**
 * Message keys of the fan club discount report.
 */
public enum EKeyLanguageRelDescSocioTorcedor {

	TITLE("relatorio.desconto.socio.torcedor.title"),
	DIRECT_ON_THE_ITEM("relatorio.desconto.socio.torcedor.direct.item"),
	FINISHER_OR_SUBTOTAL("relatorio.desconto.socio.torcedor.finisher.subtotal");

	private final String key;

	private EKeyLanguageRelDescSocioTorcedor(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
