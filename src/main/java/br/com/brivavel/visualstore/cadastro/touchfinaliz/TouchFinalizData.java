/*
 * Bean for one payment button: key code, function code, label text, icon name and display order.
 */
package br.com.brivavel.visualstore.cadastro.touchfinaliz;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * One payment button of the touch POS (TOUCH_FINALIZ).
 */
public class TouchFinalizData extends BaseData {
	@index
	private int codigo;
	@field
	private int funcao;
	/**
	 * texto and icone default to empty strings rather than null.
	 */
	@field
	private String texto = "";
	@field
	private String icone = "";
	@field
	private int ordem = 999;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getFuncao() { return funcao; }
	public void setFuncao(int funcao) { this.funcao = funcao; }
	public String getTexto() { return texto; }
	public void setTexto(String texto) { this.texto = texto; }
	public String getIcone() { return icone; }
	public void setIcone(String icone) { this.icone = icone; }
	public int getOrdem() { return ordem; }
	public void setOrdem(int ordem) { this.ordem = ordem; }
}
