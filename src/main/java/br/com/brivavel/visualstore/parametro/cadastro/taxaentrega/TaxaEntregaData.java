/*
 * Pairs an @index long code with a description whose @rangeString declares max 40.
 */
package br.com.brivavel.visualstore.parametro.cadastro.taxaentrega;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;
import br.com.maxicode.core.BaseData;

public class TaxaEntregaData extends BaseData {

	/**
	 * A long, not an int, so codes above 2147483647 fit, and the getter and setter take long.
	 */
	@index
	private long codigo = 0;
	@field
	@rangeString(max = 40)
	private String descricao = "";

	public long getCodigo() { return codigo; }
	public void setCodigo(long codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
