/*
 * Pairs an @index integer code with a description whose @rangeString declares max 40, both
 * starting at zero or empty.
 */
package br.com.brivavel.visualstore.parametro.cadastro.notathread;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;
import br.com.maxicode.core.BaseData;

public class NotaThreadData extends BaseData {

	@index
	private int codigo = 0;
	/**
	 * The annotation declares only a max, so an empty description is within its stated bounds.
	 */
	@field
	@rangeString(max = 40)
	private String descricao = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
