/*
 * Holds an integer code with a description and a parametro string, all unannotated and starting at
 * zero or empty; no length bound is declared on either string.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.menu;

import br.com.maxicode.core.BaseData;

public class MenuData extends BaseData {

	private int codigo = 0;
	private String descricao = "";
	private String parametro = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public String getParametro() { return parametro; }
	public void setParametro(String parametro) { this.parametro = parametro; }
}
