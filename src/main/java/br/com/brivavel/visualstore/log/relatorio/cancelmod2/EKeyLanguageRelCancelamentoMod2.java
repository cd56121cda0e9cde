/*
 * Lists the model 2 cancellation report's two message keys, the title and a
 * cancelled-items-in-valid-coupons label, each returned by getKey.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelmod2;

/**
 * Message keys of the cancellation report, model 2.
 */
public enum EKeyLanguageRelCancelamentoMod2 {

	TITLE("relatorio.cancelamento.mod2.title"),
	CANCELLED_ITEMS_IN_VALID_COUPONS("relatorio.cancelamento.mod2.cancelled.items.valid.coupons");

	private final String key;

	private EKeyLanguageRelCancelamentoMod2(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
