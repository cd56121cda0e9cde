/*
 * Bean for a deadline type that uses English field names and maps each to a Portuguese name
 * through its annotation, with the table named by @Table.
 */
package br.com.brivavel.visualstore.cadastro.tipo.deadline;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.visualstore.annotation.Table;

/**
 * One deadline (term) type of TIPOS_PRAZOS.
 */
@Table("TIPOS_PRAZOS")
public class DeadlineType extends BaseData {
	@index(name = "CODIGO")
	private int id;
	@field(name = "DESCRICAO")
	private String description = "";
	/**
	 * Annotated as QTDEDIAS; an int with no check against negative values.
	 */
	@field(name = "QTDEDIAS")
	private int dayQty;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getDayQty() { return dayQty; }
	public void setDayQty(int dayQty) { this.dayQty = dayQty; }
}
