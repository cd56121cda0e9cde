/*
 * Holds the translation keys for the combined-sale discount report's title and discount-type
 * labels; toString returns the key, so concatenating a constant yields its key.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocasadinha;

public enum EKeyLanguageRelDescCasadinha {

    TITLE("relatorio.desconto.casadinha.title"),
    ON_THE_ITEM("relatorio.desconto.casadinha.on.the.item"),
    ON_THE_TOTAL("relatorio.desconto.casadinha.on.the.total"),
    ON_THE_FINISHER("relatorio.desconto.casadinha.on.the.finisher");

    private String key;

    EKeyLanguageRelDescCasadinha(String key) {
        this.key = key;
    }

    public String getKey(){

        return key;
    }

    public String toString(){

        return this.key;
    }

}
