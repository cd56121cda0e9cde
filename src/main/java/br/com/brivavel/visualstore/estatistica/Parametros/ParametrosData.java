/*
 * Holds one parameter entry extending BaseData: a long code, a group and a parameter name, and its
 * content as text; callers convert the content string to whatever type they need, since no
 * accessor parses it.
 */
package br.com.brivavel.visualstore.estatistica.Parametros;

import br.com.maxicode.core.BaseData;

public class ParametrosData extends BaseData {

	private long codigo;
	private String grupo;
	private String parametro;
	private String conteudo;

	public long getCodigo() {
		return codigo;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public String getParametro() {
		return parametro;
	}

	public void setParametro(String parametro) {
		this.parametro = parametro;
	}

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

}
