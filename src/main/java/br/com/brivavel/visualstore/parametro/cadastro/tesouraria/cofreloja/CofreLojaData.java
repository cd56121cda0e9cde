/*
 * Holds one COFRE_LOJA row: codigo is bound to the CODIGO_COFRE column through @index, and loja is
 * a plain @field. They start as an empty string and 0 until editar or a setter fills them.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cofreloja;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;

@Table("VM_TESOURARIA..COFRE_LOJA")
public class CofreLojaData extends BaseData{
	@index(name = "CODIGO_COFRE")
	private String codigo = "";
	@field
	private int loja = 0;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

}
