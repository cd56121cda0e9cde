/*
 * Holds an id, loja, componente, descricao and conteudo with the same names and types as
 * ParametrosPdvLojaData, but without its annotations, so no key, field name or table is declared
 * here.
 */
package br.com.brivavel.visualstore.parametros.old;

import br.com.maxicode.core.BaseData;

public class ParamPdvData extends BaseData {

	private int id = 0;
	private int loja = 0;
	private int componente = 0;
	private String descricao = "";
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
