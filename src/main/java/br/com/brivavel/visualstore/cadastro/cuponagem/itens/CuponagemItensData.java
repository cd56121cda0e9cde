/*
 * Maps one item row to CUPOM_ITENS through @Table. codigo and chave together form the key, and
 * @rangeString holds chave to exactly twelve characters, so the empty default is outside that
 * range until it is set.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem.itens;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;
import br.com.brivavel.visualstore.annotation.Table;

/**
 * One CUPOM_ITENS row: an item (product, 12-digit key) of a coupon promotion.
 */
@Table("CUPOM_ITENS")
public class CuponagemItensData extends BaseData {
	@index
	private int codigo = 0;

	@index
	@rangeString(min = 12, max = 12)
	private String chave = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getChave() { return chave; }
	public void setChave(String chave) { this.chave = chave; }
}
