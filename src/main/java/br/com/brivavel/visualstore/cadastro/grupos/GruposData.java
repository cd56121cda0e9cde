/*
 * Holds one store group as an int code and a description that starts empty instead of null; unlike
 * the campaign group, no field here carries validator annotations.
 */
package br.com.brivavel.visualstore.cadastro.grupos;

import br.com.maxicode.core.BaseData;

/**
 * One GRUPO row (store group).
 */
public class GruposData extends BaseData {
	private int codigo;
	private String descricao = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
