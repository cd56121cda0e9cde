/*
 * Holds the fields of one immediate-price list item, which ListaItens reads through the getters to
 * build its SQL, while the erros inherited from BaseData carries the outcome.
 */
package br.com.brivavel.visualstore.cadastro.listaitens.precoimediato;

import br.com.maxicode.core.BaseData;

public class ListaItensData extends BaseData {

	public int codigoCapa;

	public long produtoId;

	public double precoVenda;
	public double precoVendaAnter;

	/**
	 * sequencia is the third key column of an item, so the same product can have several rows in
	 * one list.
	 */
	public int sequencia;

	public int getCodigoCapa() {
		return codigoCapa;
	}

	public void setCodigoCapa(int codigoCapa) {
		this.codigoCapa = codigoCapa;
	}

	public long getProdutoId() {
		return produtoId;
	}

	public void setProdutoId(long produtoId) {
		this.produtoId = produtoId;
	}

	public double getPrecoVenda() {
		return precoVenda;
	}

	public void setPrecoVenda(double precoVenda) {
		this.precoVenda = precoVenda;
	}

	public double getPrecoVendaAnter() {
		return precoVendaAnter;
	}

	public void setPrecoVendaAnter(double precoVendaAnter) {
		this.precoVendaAnter = precoVendaAnter;
	}

	public int getSequencia() {
		return sequencia;
	}

	public void setSequencia(int sequencia) {
		this.sequencia = sequencia;
	}


}
