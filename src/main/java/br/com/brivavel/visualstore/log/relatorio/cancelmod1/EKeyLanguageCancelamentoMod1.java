/*
 * Lists the message keys for the Model 1 cancellation report texts. Each constant holds one key
 * string, which both getKey and toString return, so a constant can be used wherever a key string
 * is expected.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelmod1;

/**
 * Literais do Modelo 1 do Relatório de Cancelamento
 */
public enum EKeyLanguageCancelamentoMod1 {

    TITLE("relatorio.cancelamento.mod1.title"),
    POS_CANCELLATIONS_OVERVIEW("relatorio.cancelamento.mod1.pos.cancellations.overview"),
    APPLY_DIVERGENCE_X_PRINTER("relatorio.cancelamento.mod1.app.divergence.x.printer"),
    ITEMS_RANKING_CANCELLATIONS_OVERVIEW("relatorio.cancelamento.mod1.ranking.items.cancellations.overview"),
    COUPONS_RANKING_CANCELLATIONS_OVERVIEW("relatorio.cancelamento.mod1.coupons.items.cancellations.overview");

    private String key;

    private EKeyLanguageCancelamentoMod1(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }
}
