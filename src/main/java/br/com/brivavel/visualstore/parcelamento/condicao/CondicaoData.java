/*
 * Holds a code, a description, a plan and an installment count, all unannotated and starting at
 * zero or empty, with no check on the count, so 0 or a negative value is stored as given.
 */
package br.com.brivavel.visualstore.parcelamento.condicao;

import br.com.maxicode.core.BaseData;

public class CondicaoData extends BaseData {

	private int codigo = 0;
	private String descricao = "";
	private int plano = 0;
	private int nroparcelas = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getPlano() { return plano; }
	public void setPlano(int plano) { this.plano = plano; }
	public int getNroparcelas() { return nroparcelas; }
	public void setNroparcelas(int nroparcelas) { this.nroparcelas = nroparcelas; }
}
