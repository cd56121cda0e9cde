/*
 * Holds one installment-table record as plain fields with a getter and setter each, on top of
 * BaseData; no accessor checks or converts a value. Numbers start at 0, the description at an
 * empty string and both dates at null, so a record read before any setter runs shows those values.
 */
package br.com.brivavel.visualstore.parcelamento.tabela;

import br.com.maxicode.core.BaseData;
import java.util.Date;

public class TabelaData extends BaseData {

	private int codigo = 0;
	private String descricao = "";
	private int condicao = 0;
	private int nroparcelas = 0;
	private int prioridade = 0;
	private int situacao = 0;
	private int tipo = 0;
	/**
	 * desconto is a double with no range check, so any value, negative ones included, is stored as
	 * given.
	 */
	private double desconto = 0;
	/**
	 * Both dates stay null until a setter runs, so code that reads them must allow for null.
	 */
	private Date data_inicio = null;
	private Date data_fim = null;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getCondicao() { return condicao; }
	public void setCondicao(int condicao) { this.condicao = condicao; }
	public int getNroparcelas() { return nroparcelas; }
	public void setNroparcelas(int nroparcelas) { this.nroparcelas = nroparcelas; }
	public int getPrioridade() { return prioridade; }
	public void setPrioridade(int prioridade) { this.prioridade = prioridade; }
	public int getSituacao() { return situacao; }
	public void setSituacao(int situacao) { this.situacao = situacao; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public double getDesconto() { return desconto; }
	public void setDesconto(double desconto) { this.desconto = desconto; }
	public Date getData_inicio() { return data_inicio; }
	public void setData_inicio(Date data_inicio) { this.data_inicio = data_inicio; }
	public Date getData_fim() { return data_fim; }
	public void setData_fim(Date data_fim) { this.data_fim = data_fim; }
}
