/*
 * Holds one sale location as an int id marked @index and a description marked @field; the
 * description starts as an empty string rather than null.
 */
package br.com.brivavel.visualstore.cadastro.locality;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

/**
 * One LOCAL_VENDA row: a sale location.
 */
public class LocalVendaData extends BaseData {
	@index
	private int id;

	@field
	private String descricao = "";

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
