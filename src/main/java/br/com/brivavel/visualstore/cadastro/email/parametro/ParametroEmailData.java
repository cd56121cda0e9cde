/*
 * Holds one e-mail parameter as a plain BaseData bean: the row code, the e-mail type it belongs
 * to, and the parameter text, which starts empty.
 */
package br.com.brivavel.visualstore.cadastro.email.parametro;

import br.com.maxicode.core.BaseData;

/**
 * One PARAMETROS_EMAIL row: a parameter of an e-mail type.
 */
public class ParametroEmailData extends BaseData {
	private int codigo;
	private int tipo;
	private String parametro = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public String getParametro() { return parametro; }
	public void setParametro(String parametro) { this.parametro = parametro; }
}
