/*
 * Holds one authorizer model as an immutable pair of id and description, both fixed in the
 * constructor with no setters.
 */
package br.com.brivavel.visualstore.cadastro.nfce;

/**
 * One authorizer model (NFCE_MODELO_AUTORIZADOR).
 */
public class Modelo {
    private final int idModelo;
    private final String descricao;

    public Modelo(int idModelo, String descricao) {
        this.idModelo = idModelo;
        this.descricao = descricao;
    }

    public int getIdModelo() { return idModelo; }

    public String getDescricao() { return descricao; }
}
