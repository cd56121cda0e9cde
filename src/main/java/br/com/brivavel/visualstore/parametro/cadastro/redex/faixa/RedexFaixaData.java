/*
 * Keys each range by the pair codigo and faixa, both marked @index, and holds a minimum and a
 * maximum double value for it.
 */
package br.com.brivavel.visualstore.parametro.cadastro.redex.faixa;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

public class RedexFaixaData extends BaseData {

	@index
	private int codigo = 0;
	@index
	private int faixa = 0;
	/**
	 * Nothing in this class checks that valorMinimo is at most valorMaximo, so a range set to 100
	 * and 50 is stored exactly as given.
	 */
	@field
	private double valorMinimo = 0;
	@field
	private double valorMaximo = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getFaixa() { return faixa; }
	public void setFaixa(int faixa) { this.faixa = faixa; }
	public double getValorMinimo() { return valorMinimo; }
	public void setValorMinimo(double valorMinimo) { this.valorMinimo = valorMinimo; }
	public double getValorMaximo() { return valorMaximo; }
	public void setValorMaximo(double valorMaximo) { this.valorMaximo = valorMaximo; }
}
