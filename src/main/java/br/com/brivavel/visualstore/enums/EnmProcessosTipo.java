/*
 * Maps each process type to a one-letter code and a display name, read through getValor and
 * getNome.
 */
package br.com.brivavel.visualstore.enums;

public enum EnmProcessosTipo {

    PDV("P", "Pdv"),
    MATABURRO("M", "Mata-Burro"),
    TOTEM("T", "Totem"),
    NOTAFISCAL("N", "Nota Fiscal"),
    DESATIVADO("D", "Desativado"),
    GATEWAY("G", "Gateway");

    private final String nome;
    private final String valor;

    /**
     * The first argument is the one-letter code and the second is the display name, although the
     * fields are declared the other way round.
     */
    private EnmProcessosTipo(String pValor, String pNome) {
        this.nome = pNome;
        this.valor = pValor;
    }

    public String getValor() {
        return valor;
    }
    public String getNome() {
        return nome;
    }
}
