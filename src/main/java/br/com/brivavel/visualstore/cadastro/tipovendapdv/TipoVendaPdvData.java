/*
 * Bean for a POS sale type: an int key annotated @index and a description that defaults to an
 * empty string rather than null.
 */
package br.com.brivavel.visualstore.cadastro.tipovendapdv;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * One POS sale type of TIPOS_VENDAPDV.
 */
public class TipoVendaPdvData extends BaseData {
	@index
	private int codigo;
	@field
	private String descricao = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
