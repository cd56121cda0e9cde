/*
 * Holds the state of one coupon report: its key (loja, data, numPdv, numCupom), its totals for the
 * header, and two switches. RelDescontoFuncionario reads the key and tipo to build its item query
 * and the totals to print its header. During a CSV export it also rewrites the key for each
 * coupon. The other members are plain getters and setters, and nothing here is computed or
 * checked.
 */
package br.com.brivavel.visualstore.log.relatorio.descontofuncionario;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public abstract class RelDescontoFuncionarioData extends BaseRelPdf {

	private int loja;
	private int numPdv;
	private int numCupom;
	/**
	 * Stored but not read by the report queries, which match on the coupon number only.
	 */
	private int evento;
	private Date data;
	private double valorCupom;
	private double valorDesconto;
	private double valorLiquido;
	/**
	 * Chooses the CSV layout: per-coupon headers and item lines when true, summary lines only when
	 * false.
	 */
	private boolean detalhado;
	/**
	 * A value above zero restricts the item queries to the employee discount rows.
	 */
	private int tipo;
	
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
	public int getNumCupom() {
		return numCupom;
	}
	public void setNumCupom(int numCupom) {
		this.numCupom = numCupom;
	}
	public int getEvento() {
		return evento;
	}
	public void setEvento(int evento) {
		this.evento = evento;
	}
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	public void setValorCupom(double valorCupom) {
		this.valorCupom = valorCupom;
	}
	public double getValorCupom() {
		return valorCupom;
	}
	public void setValorDesconto(double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public double getValorDesconto() {
		return valorDesconto;
	}
	public void setValorLiquido(double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public double getValorLiquido() {
		return valorLiquido;
	}
	public void setDetalhado(boolean detalhado) {
		this.detalhado = detalhado;
	}
	public boolean isDetalhado() {
		return detalhado;
	}
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
	public int getTipo() {
		return tipo;
	}
}
