/*
 * Pairs an int code with a store number (loja), both starting at 0, with no table or column
 * annotations.
 */
package br.com.brivavel.visualstore.model.register.pdvquestion;

import br.com.maxicode.core.BaseData;

public class PerguntasLojasData extends BaseData {

	private int codigo = 0;
	private int loja = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
}
