/*
 * Holds a long codigotef with two integers, tipo and codigo, all unannotated and starting at 0.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tefopcoes;

import br.com.maxicode.core.BaseData;

public class TefOpcoesLojasData extends BaseData {

	/**
	 * The lowercase t gives the accessors the names getCodigotef and setCodigotef.
	 */
	private long codigotef = 0;
	private int tipo = 0;
	private int codigo = 0;

	public long getCodigotef() { return codigotef; }
	public void setCodigotef(long codigotef) { this.codigotef = codigotef; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
}
