/*
 * Holds one automatic export schedule entry of a store, identified by store code, type and key,
 * with the time as a fixed-width string whose default means no time is set.
 */
package br.com.brivavel.visualstore.cadastro.lojas;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;
import br.com.maxicode.core.BaseData;

/**
 * One LOJASAUTOMATICO_EXPORTACAO row: an export time of a store, "HH:mm" or "--:--" (none).
 */
public class LojasAutomaticoExportacaoData extends BaseData {
	@inTable(table = "lojas", field = "codigo")
	@index
	private int codigo;

	@index
	private int tipo;

	@index
	private int chave;

	/**
	 * min and max are both 5, matching the five characters of the default "--:--" and of an
	 * "HH:mm" time such as "08:30"; zerolength is set to false.
	 */
	@rangeString(min=5, max=5, zerolength = false)
	@field
	private String hora = "--:--";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public int getChave() { return chave; }
	public void setChave(int chave) { this.chave = chave; }
	public String getHora() { return hora; }
	public void setHora(String hora) { this.hora = hora; }
}
