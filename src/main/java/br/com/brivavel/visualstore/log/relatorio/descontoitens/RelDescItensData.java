/*
 * Holds the filter values for a discount-by-item log report as a bean that extends BaseRelPdf:
 * store, PDV number, discount, date range, product and wholesale sale type. Each value has a plain
 * getter and setter with no checks. The store starts at 999999, the other numbers at zero, and the
 * dates and sale type at null until a setter is called.
 */
package br.com.brivavel.visualstore.log.relatorio.descontoitens;

import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.visualstore.cadastro.atacado.TipoVendaAtacado;

import java.util.Date;

/**
 * Arquivo de dados pros relatórios de logs
 * 
 * 
 */
public class RelDescItensData extends BaseRelPdf {

    private int loja = 999999;

    private int numPdv = 0;

    private double desconto = 0.0;

    private Date dataInicial = null;

    private Date dataFinal = null;

    private int produto = 0;

    /**
     * This is null until setTipoVendaAtacado runs, because the constructor only calls super().
     */
    private TipoVendaAtacado tipoVendaAtacado;

    public RelDescItensData() {
	super();
    }

    public int getLoja() {
	return loja;
    }

    public void setLoja(int loja) {
	this.loja = loja;
    }

    public int getNumPdv() {
	return numPdv;
    }

    public void setNumPdv(int numPdv) {
	this.numPdv = numPdv;
    }

    public double getDesconto() {
	return desconto;
    }

    public void setDesconto(double desconto) {
	this.desconto = desconto;
    }

    public Date getDataInicial() {
	return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
	this.dataInicial = dataInicial;
    }

    public Date getDataFinal() {
	return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
	this.dataFinal = dataFinal;
    }

    public int getProduto() {
	return produto;
    }

    public void setProduto(int produto) {
	this.produto = produto;
    }

    public TipoVendaAtacado getTipoVendaAtacado() {
        return tipoVendaAtacado;
    }

    public void setTipoVendaAtacado(TipoVendaAtacado tipoVenda) {
        this.tipoVendaAtacado = tipoVenda;
    }
    
    
    

}
