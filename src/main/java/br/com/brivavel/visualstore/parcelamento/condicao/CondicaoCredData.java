/*
 * Holds four integers, codigo, credito, plano and nroparcelas, all unannotated and starting at 0,
 * with setters that store any int as given.
 */
package br.com.brivavel.visualstore.parcelamento.condicao;

import br.com.maxicode.core.BaseData;

public class CondicaoCredData extends BaseData {

	private int codigo = 0;
	private int credito = 0;
	private int plano = 0;
	private int nroparcelas = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getCredito() { return credito; }
	public void setCredito(int credito) { this.credito = credito; }
	public int getPlano() { return plano; }
	public void setPlano(int plano) { this.plano = plano; }
	public int getNroparcelas() { return nroparcelas; }
	public void setNroparcelas(int nroparcelas) { this.nroparcelas = nroparcelas; }
}
