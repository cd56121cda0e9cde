/*
 * Keys a described record by the pair data and loja, both marked @index, and the annotation on
 * loja points at field CODIGO in table LOJAS.
 */
package br.com.brivavel.visualstore.parametro.cadastro.diasnaotrabalhados;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;
import br.com.maxicode.core.BaseData;
import java.util.Date;

public class DiaNaoTrabalhadoData extends BaseData {

	/**
	 * Defaults to the moment the object is built, time of day included, so a record made at 14:30
	 * carries 14:30 until setData replaces it.
	 */
	@index
	private Date data = new Date();
	@index
	@inTable(table = "LOJAS", field = "CODIGO", name = "Loja")
	private int loja = 0;
	@field
	@rangeString(max = 50)
	private String descricao = "";

	public Date getData() { return data; }
	public void setData(Date data) { this.data = data; }
	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
}
