/*
 * Pairs an @index code and a description whose @rangeString declares max 40 with a byte tipo whose
 * @rangeLong declares 1 to 3.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.movvasilhame;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;
import br.com.maxicode.core.BaseData;

public class MovVasilhameData extends BaseData {

	@index
	private int codigo = 0;
	@field
	@rangeString(max = 40)
	private String descricao = "";
	/**
	 * The default comes from MOVIMENTACAO_ENTRADA.getTipo() of EnmTipoMovimentacao, read each time
	 * an instance is built, and the byte type caps any value at 127.
	 */
	@field
	@rangeLong(min = 1, max = 3)
	private byte tipo = EnmTipoMovimentacao.MOVIMENTACAO_ENTRADA.getTipo();

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public byte getTipo() { return tipo; }
	public void setTipo(byte tipo) { this.tipo = tipo; }
}
