/*
 * Binds to ESTADOS through @Table and is keyed by the String sigla, the only @index field, with
 * descricao and aliquota as @field strings.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.estados;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("ESTADOS")
public class EstadosData extends BaseData {

	@index
	private String sigla = "";
	@field
	private String descricao = "";
	/**
	 * aliquota is kept as text rather than a number, so any arithmetic on it needs parsing by the
	 * caller, who must also handle the empty default.
	 */
	@field
	private String aliquota = "";

	public String getSigla() { return sigla; }
	public void setSigla(String sigla) { this.sigla = sigla; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public String getAliquota() { return aliquota; }
	public void setAliquota(String aliquota) { this.aliquota = aliquota; }
}
