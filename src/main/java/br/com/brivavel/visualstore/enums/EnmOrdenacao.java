/*
 * Lists three sort choices, each with a byte code equal to its ordinal, a display label and an
 * ASC/DESC token that is empty for SEM_ORDENAR. getEnum(String) matches labels ignoring case and
 * returns SEM_ORDENAR when nothing matches, null included.
 */
package br.com.brivavel.visualstore.enums;

/**
 * Classe Enum Ordenaçao
 *
 */
public enum EnmOrdenacao {

    SEM_ORDENAR((byte) 0, "Sem Ordenar", ""),
    CRESCENTE((byte) 1, "Crescente", "ASC"),
    DECRESCENTE((byte) 2, "Decrescente", "DESC");

    private final byte value;
    private final String nome;
    private final String ordenacao;

    private EnmOrdenacao(final byte value, final String nome, final String ordenacao) {
        this.value = value;
        this.nome = nome;
        this.ordenacao = ordenacao;
    }

    public byte getValor() {
        return value;
    }

    public String getNome() {
        return nome;
    }

    public String getOrdenacao() {
        return ordenacao;
    }

    public static EnmOrdenacao getEnum(final byte valor) {
        // Indexes values() directly, so a byte outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return EnmOrdenacao.values()[valor];
    }

    public static EnmOrdenacao getEnum(final String valor) {
        for (EnmOrdenacao s : values()) {
            if (s.getNome().equalsIgnoreCase(valor)) {
                return s;
            }
        }
        return EnmOrdenacao.SEM_ORDENAR;
    }

}
