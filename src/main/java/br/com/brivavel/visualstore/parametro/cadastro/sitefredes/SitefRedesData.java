/*
 * Holds an integer code, a description and a cnpj, none annotated.
 */
package br.com.brivavel.visualstore.parametro.cadastro.sitefredes;

import br.com.maxicode.core.BaseData;

public class SitefRedesData extends BaseData {

	private int codigo = 0;
	private String descricao = "";
	/**
	 * cnpj is a long, so leading zeros are not kept: a value written as 00123 is stored as 123.
	 */
	private long cnpj = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public long getCnpj() { return cnpj; }
	public void setCnpj(long cnpj) { this.cnpj = cnpj; }
}
