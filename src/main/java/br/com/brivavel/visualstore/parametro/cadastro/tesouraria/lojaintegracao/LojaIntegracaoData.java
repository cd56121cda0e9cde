/*
 * Holds one LOJAS_INTEGRACAO row for LojaIntegracao: the annotations map loja to key column
 * CODIGO, tipo to a second key column and Parametro to VALORINTEGRACAO, with the keys starting at
 * 0 and the text at an empty string.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.lojaintegracao;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;

@Table("VM_TESOURARIA..LOJAS_INTEGRACAO")
public class LojaIntegracaoData extends BaseData {
	@index(name = "CODIGO")
	private int loja=0;
	@index
	private int tipo=0;
	@field(name = "VALORINTEGRACAO")
	private String Parametro ="";

	
	public int getLoja() {
		return loja;
	}
		
	public void setLoja(int loja) {
		this.loja = loja;
	}
	
	public int getTipo() {
		return tipo;
	}
	
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
	
	public String getParametro() {
		return Parametro;
	}

	public void setParametro(String parametro) {
		Parametro = parametro;
	}
		
}
