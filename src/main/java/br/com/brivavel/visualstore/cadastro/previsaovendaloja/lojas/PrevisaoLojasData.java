/*
 * Plain bean with getters and setters for a process number, a store code and a value; none of its
 * fields carries an annotation.
 */
package br.com.brivavel.visualstore.cadastro.previsaovendaloja.lojas;

import br.com.maxicode.core.BaseData;

/**
 * One PREVISAO_LOJA_LOJAS row: the value of a store in a forecast process.
 */
public class PrevisaoLojasData extends BaseData {
    private int numeroprocesso;
    private int loja;
    /**
     * Stored as a double, so decimal amounts are subject to binary floating-point rounding.
     */
    private double valor;

    public int getNumeroprocesso() { return numeroprocesso; }
    public void setNumeroprocesso(int numeroprocesso) { this.numeroprocesso = numeroprocesso; }
    public int getLoja() { return loja; }
    public void setLoja(int loja) { this.loja = loja; }
    public double getValor() { return valor; }
    public void setValor(double valor) { this.valor = valor; }
}
