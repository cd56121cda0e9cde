/*
 * Holds the fields of a TEFOPCOES_BINS row for the validator base. The annotations mark codigo,
 * tipo and bins as index fields and atualiza as a plain field. bins carries a rangeString of 0 to
 * 255 with zerolength set, and defaults to empty.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tefopcoes;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

public class TefOpcoesBinsData extends BaseData {
	@index
	private long codigo = 0;
	@index
	private int tipo = 0;
	@index
	@rangeString(min=0,max=255,zerolength=true)
	private String bins = "";
	@field
	private int atualiza = 0;
	
	
	public long getCodigo() {
		return codigo;
	}
	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}
	public int geTipo() {
		return tipo;
	}
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
	public int geAtualiza() {
		return atualiza;
	}
	public void setAtualiza(int atualiza) {
		this.atualiza = atualiza;
	}
	public String getBins() {
		return bins;
	}
	public void setBins(String bins) {
		this.bins = bins;
	}
}
