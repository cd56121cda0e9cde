/*
 * Maps a FINALIZADORASDOMINIO row with two fields marked @index, a long code and a double content,
 * plus a description and the redetef short.
 */
package br.com.brivavel.visualstore.model.parameter.register.finalizadorasdominio;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("FINALIZADORASDOMINIO")
public class FinalizadorasDominioMdbData extends BaseData {

	@index
	private long codigo = 0;
	@index
	private double conteudo = 0;
	/**
	 * The rangeString bound is 1 to 40 characters, while the default is the empty string, so a new
	 * instance stays outside that bound until a description is set.
	 */
	@field
	@rangeString(min = 1, max = 40)
	private String descricao = "";
	@field
	private short redetef = 0;

	public long getCodigo() { return codigo; }
	public void setCodigo(long codigo) { this.codigo = codigo; }
	public double getConteudo() { return conteudo; }
	public void setConteudo(double conteudo) { this.conteudo = conteudo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public short getRedetef() { return redetef; }
	public void setRedetef(short redetef) { this.redetef = redetef; }
}
