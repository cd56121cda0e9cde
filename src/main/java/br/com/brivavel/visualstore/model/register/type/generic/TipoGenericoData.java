package br.com.brivavel.visualstore.model.register.type.generic;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * Code and description shared by the type registers; each subclass names its table with @Table.
 */
public class TipoGenericoData extends BaseData {
	/**
	 * codigo has no initializer, so it is 0 until set, while descricao starts as "" instead of
	 * null.
	 */
	@index(name = "CODIGO")
	private int codigo;
	@field(name = "DESCRICAO")
	private String descricao = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
