/*
 * Message keys for the discount-sales report's title, two discount-type labels and an interval
 * message; each constant stores its key string, which getKey and toString both return.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidosdesconto;

public enum EKeyLanguageRelVendasItensDesconto {
	
	TITLE("relatorio.itens.venda.desconto.title"),
    FUNC_OWN_PRODUCT("relatorio.itens.venda.desconto.func.own.products"),
    FUNC_THIRD_PARTY_PRODUCTS("relatorio.itens.venda.desconto.func.third.party.products"),
    INVALID_INTERVAL_MUST_BE_LESS_THAN_31_DAYS("relatorio.itens.venda.desconto.invalid.interval");
    
    private String key;

    private EKeyLanguageRelVendasItensDesconto(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return this.key;
    }
}
