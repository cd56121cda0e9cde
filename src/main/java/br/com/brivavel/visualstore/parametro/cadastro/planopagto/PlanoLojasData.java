/*
 * Holds three integers, tipo, codigo and codigoPlano, all starting at 0 and carrying no
 * annotations. Each has its own getter and setter with no checks, so any int value is stored as
 * given.
 */
package br.com.brivavel.visualstore.parametro.cadastro.planopagto;

import br.com.maxicode.core.BaseData;

public class PlanoLojasData extends BaseData {

	private int tipo = 0;
	private int codigo = 0;

	private int codigoPlano = 0;

	public int getCodigoplano() { return codigoPlano; }
	public void setCodigoPlano(int codigoPlano) { this.codigoPlano = codigoPlano; }

	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
}
