/*
 * Has the same shape as NiveisOperadoresData: a short @index code and a description with no
 * declared length bound.
 */
package br.com.brivavel.visualstore.parametro.cadastro.niveisoperadoresvendedores;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

public class NiveisVendedoresData extends BaseData {

	/**
	 * The short range runs from -32768 to 32767, and a cast such as (short) 32768 wraps to -32768
	 * before reaching setCodigo.
	 */
	@index
	private short codigo = 0;
	@field
	private String descricao = "";

	public short getCodigo() { return codigo; }
	public void setCodigo(short codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
