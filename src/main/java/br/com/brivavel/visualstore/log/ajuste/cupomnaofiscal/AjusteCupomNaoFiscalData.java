/*
 * Plain bean of one non-fiscal coupon adjustment: data, loja, contador, matricula and descricao,
 * read and written directly through its accessors.
 */
package br.com.brivavel.visualstore.log.ajuste.cupomnaofiscal;

import java.util.Date;

/*
 * Descrição: valores do ajuste de cupons não fiscais (tabela LOGFORCADO).
 * */
public class AjusteCupomNaoFiscalData {
	private Date data;
	private int loja;
	private int contador;
	/**
	 * matricula and descricao start as empty strings, so a new bean never returns null for them
	 * unless a setter stores null; data has no default and stays null until set.
	 */
	private String matricula = "";
	private String descricao = "";

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getContador() {
		return contador;
	}

	public void setContador(int contador) {
		this.contador = contador;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
