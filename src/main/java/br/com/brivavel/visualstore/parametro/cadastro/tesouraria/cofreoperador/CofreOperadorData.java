/*
 * Maps through @Table to COFRE_OPERADOR under VM_TESOURARIA, keyed by codigo and tipo, with one
 * string field.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cofreoperador;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;
import br.com.maxicode.core.BaseData;

@Table("VM_TESOURARIA..COFRE_OPERADOR")
public class CofreOperadorData extends BaseData {

	/**
	 * The annotation names this key ID while the Java property is codigo.
	 */
	@index(name = "ID")
	private int codigo = 0;
	@index
	private int tipo = 0;
	/**
	 * The annotation names this field NOME_FUNC while the Java property is func.
	 */
	@field(name = "NOME_FUNC")
	private String func = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public String getFunc() { return func; }
	public void setFunc(String func) { this.func = func; }
}
