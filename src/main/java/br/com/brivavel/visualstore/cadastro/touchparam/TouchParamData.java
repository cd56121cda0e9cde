/*
 * Bean for one touch-POS setting keyed by code, keeping separate value strings for two operating
 * systems.
 */
package br.com.brivavel.visualstore.cadastro.touchparam;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * One look setting of the touch POS (TOUCH_PARAM): its Windows and Linux values.
 */
public class TouchParamData extends BaseData {
	@index
	private int codigo;
	@field
	private String descricao = "";
	/**
	 * The two values are independent: setting one leaves the other unchanged, both start as empty
	 * strings, and their names keep underscores matching the accessors.
	 */
	@field
	private String valor_win = "";
	@field
	private String valor_lnx = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public String getValor_win() { return valor_win; }
	public void setValor_win(String valor_win) { this.valor_win = valor_win; }
	public String getValor_lnx() { return valor_lnx; }
	public void setValor_lnx(String valor_lnx) { this.valor_lnx = valor_lnx; }
}
