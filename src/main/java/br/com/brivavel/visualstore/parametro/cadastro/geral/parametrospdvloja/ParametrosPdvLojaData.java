/*
 * Maps to PARAMETROS_PDV through @Table with a three-part key of id, loja and componente, each
 * marked @index, plus a description and a text value.
 */
package br.com.brivavel.visualstore.parametro.cadastro.geral.parametrospdvloja;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("PARAMETROS_PDV")
public class ParametrosPdvLojaData extends BaseData {

	@index
	private int id = 0;
	@index
	private int loja = 0;
	@index
	private int componente = 0;
	@field
	private String descricao = "";
	/**
	 * The annotation pairs the Java property conteudo with the name PARAMETRO, so getConteudo and
	 * setConteudo work on what the annotation calls PARAMETRO; renaming either side changes that
	 * pairing.
	 */
	@field(name = "PARAMETRO")
	private String conteudo = "";

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public int getComponente() { return componente; }
	public void setComponente(int componente) { this.componente = componente; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public String getConteudo() { return conteudo; }
	public void setConteudo(String conteudo) { this.conteudo = conteudo; }
}
