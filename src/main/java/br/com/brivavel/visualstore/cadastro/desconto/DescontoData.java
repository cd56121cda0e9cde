/*
 * Carries the level and the three authorized discount percentages between Desconto and its form.
 * The error list comes from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.desconto;

import br.com.maxicode.core.BaseData;

public class DescontoData extends BaseData {

    /**
     * The level selects the CONFIG_DESCONTO row by ID_DESCONTO, and Desconto checks level N
     * against level N-1. All four fields are 0 until set, and iniciar puts them back to 0.
     */
    private int nivelDesconto;
    /**
     * The percentages are doubles, and permiteSalvar compares them with the lower level's stored
     * values using >=.
     */
    private double autorizaDescPedido;
    private double autorizaDescItem;
    private double autorizaDescNegociacao;

    public int getNivelDesconto() {
        return nivelDesconto;
    }

    public void setNivelDesconto(int nivelDesconto) {
        this.nivelDesconto = nivelDesconto;
    }

    public double getAutorizaDescPedido() {
        return autorizaDescPedido;
    }

    public void setAutorizaDescPedido(double autorizaDescPedido) {
        this.autorizaDescPedido = autorizaDescPedido;
    }

    public double getAutorizaDescItem() {
        return autorizaDescItem;
    }

    public void setAutorizaDescItem(double autorizaDescItem) {
        this.autorizaDescItem = autorizaDescItem;
    }

    public void setAutorizaDescNegociacao(double autorizaDescNegociacao) {
        this.autorizaDescNegociacao = autorizaDescNegociacao;
    }

    public double getAutorizaDescNegociacao() {
        return autorizaDescNegociacao;
    }

}
