/*
 * Holds one coupon type as a BaseData bean keyed by codigo, the sole @index, with descricao as its
 * @field value, which starts empty rather than null.
 */
package br.com.brivavel.visualstore.cadastro.cupprom.tipo;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

/**
 * One CUPPROM_TIPO row: a type of promotion coupon.
 */
public class CupPromTipoData extends BaseData {
	@index
	private int codigo;

	@field
	private String descricao = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
