/*
 * Holds one DIAS_LOG row for DiasLog, with one field per column; the error list and the inclusion
 * or edição mode come from BaseData. DiasLog copies every field to or from its column in editar
 * and salvar.
 */
package br.com.brivavel.visualstore.log.dias_log;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * Classe que análise os dados da tabela DIAS_LOG.
 *
 */

public class DiasLogData extends BaseData {

	/**
	 * Together with data, forms the key DiasLog uses to find, update and check the row.
	 */
	private int loja;

	private Date data;

	private short situacao;

	private float valorDevolucao;

	/**
	 * DesconsistirLog writes 0 to this column when it records a forced release for the day.
	 */
	private short consistido;

	private short estatistica;

	private String motivo;

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public short getSituacao() {
		return situacao;
	}

	public void setSituacao(short situacao) {
		this.situacao = situacao;
	}

	public float getValorDevolucao() {
		return valorDevolucao;
	}

	public void setValorDevolucao(float valorDevolucao) {
		this.valorDevolucao = valorDevolucao;
	}

	public short getConsistido() {
		return consistido;
	}

	public void setConsistido(short consistido) {
		this.consistido = consistido;
	}

	public short getEstatistica() {
		return estatistica;
	}

	public void setEstatistica(short estatistica) {
		this.estatistica = estatistica;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
}
