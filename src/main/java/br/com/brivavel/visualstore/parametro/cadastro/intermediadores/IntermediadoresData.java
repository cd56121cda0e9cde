/*
 * Describes an @index integer code with a description declared up to 50, two integer references,
 * finalizadora and dominio, and a cnpj kept as a string.
 */
package br.com.brivavel.visualstore.parametro.cadastro.intermediadores;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;
import br.com.maxicode.core.BaseData;

public class IntermediadoresData extends BaseData {

	@index
	private int codigo = 0;
	@field
	@rangeString(max = 50)
	private String descricao = "";
	@field
	private int finalizadora = 0;
	@field
	private int dominio = 0;
	/**
	 * The bounds min 14 and max 14 declare an exact length of 14 characters, while the default is
	 * empty, so a new instance holds length 0 until setCnpj supplies 14 characters.
	 */
	@field
	@rangeString(min = 14, max = 14)
	private String cnpj = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getFinalizadora() { return finalizadora; }
	public void setFinalizadora(int finalizadora) { this.finalizadora = finalizadora; }
	public int getDominio() { return dominio; }
	public void setDominio(int dominio) { this.dominio = dominio; }
	public String getCnpj() { return cnpj; }
	public void setCnpj(String cnpj) { this.cnpj = cnpj; }
}
