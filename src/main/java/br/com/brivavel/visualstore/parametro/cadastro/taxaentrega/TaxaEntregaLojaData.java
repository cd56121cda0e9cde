/*
 * Links a long code and a long loja to a price, all unannotated and starting at 0.
 */
package br.com.brivavel.visualstore.parametro.cadastro.taxaentrega;

import br.com.maxicode.core.BaseData;

public class TaxaEntregaLojaData extends BaseData {

	private long codigo = 0;
	private long loja = 0;
	/**
	 * preco is a double, so a price such as 0.1 is held as the nearest binary fraction, not
	 * exactly.
	 */
	private double preco = 0;

	public long getCodigo() { return codigo; }
	public void setCodigo(long codigo) { this.codigo = codigo; }
	public long getLoja() { return loja; }
	public void setLoja(long loja) { this.loja = loja; }
	public double getPreco() { return preco; }
	public void setPreco(double preco) { this.preco = preco; }
}
