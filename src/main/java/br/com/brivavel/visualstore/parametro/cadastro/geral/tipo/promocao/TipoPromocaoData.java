/*
 * Maps to TIPOS_PROMOCAO through @Table as an integer code, marked @index, and a description.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.tipo.promocao;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("TIPOS_PROMOCAO")
public class TipoPromocaoData extends BaseData {

	@index
	private int codigo = 0;
	@field
	private String descricao = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
