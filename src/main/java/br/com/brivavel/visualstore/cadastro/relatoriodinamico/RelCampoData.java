/*
 * Bean for one report input field, keyed by the report code plus the field name (both @index),
 * with its display order, label, type, default value and an editable flag.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

/**
 * One input field of a dynamic report in REL_CAMPOS; tipo 13 is a combobox.
 */
public class RelCampoData extends BaseData {
	@index
	private int codigo;
	@index
	private String campo = "";
	/**
	 * Position among the report's fields; duplicate positions are not prevented here.
	 */
	@field
	private int ordem;
	@field
	private String label = "";
	@field
	private int tipo;
	/**
	 * Default value as text, empty rather than null when unset.
	 */
	@field
	private String padrao = "";
	/**
	 * Kept as a byte flag rather than a boolean; no range is enforced here.
	 */
	@field
	private byte editavel;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getCampo() { return campo; }
	public void setCampo(String campo) { this.campo = campo; }
	public int getOrdem() { return ordem; }
	public void setOrdem(int ordem) { this.ordem = ordem; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public String getPadrao() { return padrao; }
	public void setPadrao(String padrao) { this.padrao = padrao; }
	public byte getEditavel() { return editavel; }
	public void setEditavel(byte editavel) { this.editavel = editavel; }
}
