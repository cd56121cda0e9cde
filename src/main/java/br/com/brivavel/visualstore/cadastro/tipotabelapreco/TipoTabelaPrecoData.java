/*
 * Bean for a price-table type keyed by a byte code, with a description that defaults to empty.
 */
package br.com.brivavel.visualstore.cadastro.tipotabelapreco;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * One price-table type of TIPO_TABELA_PRECO.
 */
public class TipoTabelaPrecoData extends BaseData {
	@index
	private byte codigo;
	@field
	private String descricao = "";

	public byte getCodigo() { return codigo; }
	public void setCodigo(byte codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
