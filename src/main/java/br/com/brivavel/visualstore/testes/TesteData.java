/*
 * Test record for the InfoLog02 validator layer, with id_lista as the @index key and descricao as
 * a @field. Only setters exist.
 */
package br.com.brivavel.visualstore.testes;

import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class TesteData extends InfoLog02 {

	@index
	private int id_lista;
	@field
	String descricao;

	public void setId_lista(int id_lista) {
		this.id_lista = id_lista;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
