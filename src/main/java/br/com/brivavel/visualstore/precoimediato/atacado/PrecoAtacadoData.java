/*
 * Holds one wholesale price change request for PrecoAtacado, plus the error holder inherited from
 * BaseData.
 */
package br.com.brivavel.visualstore.precoimediato.atacado;

import br.com.maxicode.core.BaseData;

public class PrecoAtacadoData extends BaseData {
	private long produto = 0;
	/**
	 * Defaults sequencia and tipoVenda to 1 and the numeric fields to zero, the same values
	 * PrecoAtacado.incluir sets.
	 */
	private byte sequencia = 1;
	private int loja = 0;
	/**
	 * Stored as desconto but exposed as getTipoDesconto and setTipoDesconto; it is copied into the
	 * chosen TipoNN field.
	 */
	private byte desconto = 0;
	private byte tipoVenda = 1;
	private double valor = 0;
	/**
	 * Names the target slot; PrecoAtacado.salvar calls equals on it, so a null here throws
	 * NullPointerException.
	 */
	private String descValor = "";
	/**
	 * Has no initializer, so it is 0 until set, and incluir does not reset it.
	 */
	private byte tipoPreco;

	public long getProduto() {
		return produto;
	}

	public void setProduto(long produto) {
		this.produto = produto;
	}

	public byte getSequencia() {
		return sequencia;
	}

	public void setSequencia(byte sequencia) {
		this.sequencia = sequencia;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public byte getTipoDesconto() {
		return desconto;
	}

	public void setTipoDesconto(byte desconto) {
		this.desconto = desconto;
	}

	public byte getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(byte tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	public String getDescValor() {
		return descValor;
	}

	public void setDescValor(String descValor) {
		this.descValor = descValor;
	}

	public byte getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(byte tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

}
