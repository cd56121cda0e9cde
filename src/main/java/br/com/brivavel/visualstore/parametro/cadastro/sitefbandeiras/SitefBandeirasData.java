/*
 * Holds an integer code and a description, both unannotated and starting at zero or empty, so no
 * key or length bound is declared.
 */
package br.com.brivavel.visualstore.parametro.cadastro.sitefbandeiras;

import br.com.maxicode.core.BaseData;

public class SitefBandeirasData extends BaseData {

	private int codigo = 0;
	private String descricao = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
