/*
 * Names two ticket discount calculation settings, each holding the fixed key string that getKey
 * returns.
 */
package br.com.brivavel.visualstore.enums;

public enum DiscountType {

    TICKET_GENERATION_CALC("cupdesc.tipo.desconto.calculo.geracao"),
    TICKET_UTILIZATION_CALC("cupdesc.tipo.desconto.calculo.utilizacao");

    private String key;

    private DiscountType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
