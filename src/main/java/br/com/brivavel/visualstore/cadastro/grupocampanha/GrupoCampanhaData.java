/*
 * Holds one campaign group as a long code and a description, where codigo carries the @index
 * annotation and descricao the @field annotation; descricao starts as an empty string, so a new
 * instance reads blank rather than null.
 */
package br.com.brivavel.visualstore.cadastro.grupocampanha;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

/**
 * One GRUPO_CAMPANHA row: a group of discount-coupon campaigns.
 */
public class GrupoCampanhaData extends BaseData {
	@index
	private long codigo;

	@field
	private String descricao = "";

	public long getCodigo() { return codigo; }
	public void setCodigo(long codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
