/*
 * Holds one return reason as a BaseData bean keyed by codigo; the code starts at 0 until it is
 * assigned, and descricao is the @field value.
 */
package br.com.brivavel.visualstore.cadastro.devol.motivo;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * One DEVOL_MOTIVO row; the code is given by DevolMotivo.salvar on insert.
 */
public class DevolMotivoData extends BaseData {
	@index
	private int codigo = 0;

	@field
	private String descricao = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
