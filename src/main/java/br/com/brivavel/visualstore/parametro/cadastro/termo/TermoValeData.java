/*
 * Pairs a codigo with a codigoVale, both unannotated integers starting at 0.
 */
package br.com.brivavel.visualstore.parametro.cadastro.termo;

import br.com.maxicode.core.BaseData;

public class TermoValeData extends BaseData {

	private int codigo = 0;
	private int codigoVale = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getCodigoVale() { return codigoVale; }
	public void setCodigoVale(int codigoVale) { this.codigoVale = codigoVale; }
}
