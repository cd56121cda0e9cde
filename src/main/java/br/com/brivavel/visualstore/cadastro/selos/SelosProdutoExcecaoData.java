/*
 * Bean pairing a campaign id with a product id, both annotated @index, with no other fields.
 */
package br.com.brivavel.visualstore.cadastro.selos;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.index;

/**
 * A product left out of a stamp campaign (SELOS_EXCECOES).
 */
public class SelosProdutoExcecaoData extends BaseData {
	/**
	 * Field names keep underscores, matching their accessors such as getId_campanha.
	 */
	@index
	private int id_campanha;
	@index
	private int id_produto;

	public int getId_campanha() { return id_campanha; }
	public void setId_campanha(int id_campanha) { this.id_campanha = id_campanha; }
	public int getId_produto() { return id_produto; }
	public void setId_produto(int id_produto) { this.id_produto = id_produto; }
}
