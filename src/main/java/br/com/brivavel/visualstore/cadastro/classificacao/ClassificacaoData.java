/*
 * Holds one classification's code and description as strings, both starting empty; the mode and
 * error list come from the base class.
 */
package br.com.brivavel.visualstore.cadastro.classificacao;

import br.com.maxicode.core.BaseData;

public class ClassificacaoData extends BaseData {
	private String codigo_classificacao = "";
	private String descricao_classificacao = "";
	
	public String getCodigo_Classificacao() {
		return this.codigo_classificacao;
	}
	
	public void setCodigo_Classificacao(String codigo_classificacao) {
		this.codigo_classificacao = codigo_classificacao;
	}
	
	public String getDescricao_Classificacao() {
		return this.descricao_classificacao;
	}
	
	public void setDescricao_Classificacao(String descricao_classificacao) {
		this.descricao_classificacao = descricao_classificacao;
	}
}
