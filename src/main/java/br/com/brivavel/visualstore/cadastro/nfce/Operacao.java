/*
 * Holds one NFC-e operation as immutable values: its id, description and active flag are set once
 * in the constructor and only read afterwards.
 */
package br.com.brivavel.visualstore.cadastro.nfce;

/**
 * One NFC-e operation (NFCE_OPERACAO) and whether it is enabled.
 */
public class Operacao {
    private final int idOperacao;
    private final String descricao;
    private final boolean ativo;

    public Operacao(int idOperacao, String descricao, boolean ativo) {
        this.idOperacao = idOperacao;
        this.descricao = descricao;
        this.ativo = ativo;
    }

    public int getIdOperacao() { return idOperacao; }

    public String getDescricao() { return descricao; }

    public boolean isAtivo() { return ativo; }
}
