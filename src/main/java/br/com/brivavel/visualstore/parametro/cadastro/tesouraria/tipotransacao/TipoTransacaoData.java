/*
 * Holds a code, a full description, reduced and medium descriptions, a priority and an active
 * marker, all unannotated and starting at zero or empty.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.tipotransacao;

import br.com.maxicode.core.BaseData;

public class TipoTransacaoData extends BaseData {

	private int codigo = 0;
	private String descricao = "";
	private String descReduzida = "";
	private String descMedia = "";
	private int prioridade = 0;
	/**
	 * ativo is an int rather than a boolean, so it can hold more than two values and callers
	 * decide how to read it.
	 */
	private int ativo = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public String getDescReduzida() { return descReduzida; }
	public void setDescReduzida(String descReduzida) { this.descReduzida = descReduzida; }
	public String getDescMedia() { return descMedia; }
	public void setDescMedia(String descMedia) { this.descMedia = descMedia; }
	public int getPrioridade() { return prioridade; }
	public void setPrioridade(int prioridade) { this.prioridade = prioridade; }
	public int getAtivo() { return ativo; }
	public void setAtivo(int ativo) { this.ativo = ativo; }
}
