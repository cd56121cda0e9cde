/*
 * Row of GRUPO_CAMPANHA_LISTA used by GrupoLista. The group and campaign codes carry @index and
 * the priority carries @field. All three start at zero.
 */
package br.com.brivavel.visualstore.cadastro.grupocampanha;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class GrupoListaData extends BaseData {

	@index
	private long codigo = 0l;

	@index
	private int codigo_campanha = 0;

	/**
	 * 1 is the highest rank. prioridadeUp refuses at 1, and prioridadeDown refuses at the group's
	 * largest value.
	 */
	@field
	private int prioridade = 0;

	public long getCodigo() {
		return codigo;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}

	public int getCodigo_campanha() {
		return codigo_campanha;
	}

	public void setCodigo_campanha(int codigo_campanha) {
		this.codigo_campanha = codigo_campanha;
	}
	
	public int getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(int prioridade) {
		this.prioridade = prioridade;
	}
}
