/*
 * Describes one record with an @index integer code, a description whose @rangeString declares max
 * 30, and a numeric valor, all starting at zero or empty.
 */
package br.com.brivavel.visualstore.parametro.cadastro.cedulas;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;
import br.com.maxicode.core.BaseData;

public class CedulasData extends BaseData {

	@index
	private int codigo = 0;
	@field
	@rangeString(max = 30)
	private String descricao = "";
	/**
	 * valor is a double, so an amount such as 0.1 is held as the nearest binary fraction, not
	 * exactly, and sums of several such values can differ slightly from their decimal total.
	 */
	@field
	private double valor = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public double getValor() { return valor; }
	public void setValor(double valor) { this.valor = valor; }
}
