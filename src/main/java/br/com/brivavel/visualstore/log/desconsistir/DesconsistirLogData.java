/*
 * Bean extending BaseData with a row's loja, contador, two dates, matricula and descricao; the
 * accessors only read and write fields.
 */
package br.com.brivavel.visualstore.log.desconsistir;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/*
 * Descrição: Este objeto é responsável por manter os atributos da tabela LOGFORCADO.
 * */
public class DesconsistirLogData extends BaseData {
	private int loja;
	private int contador;
	private Date data;
	/**
	 * Unlike AjusteCupomNaoFiscalData, these strings have no default, so their getters return null
	 * until set.
	 */
	private String matricula;
	private String descricao;
	/**
	 * datalog is a second Date kept apart from data; nothing here ties one to the other.
	 */
	private Date datalog;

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

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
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

	public Date getDatalog() {
		return datalog;
	}

	public void setDatalog(Date datalog) {
		this.datalog = datalog;
	}
}
