/*
 * Bean for one combobox item that also carries a map of the field's items; the map is created per
 * instance and has no setter.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.combobox;

import br.com.maxicode.core.BaseData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One item (value and text) of a combobox field of REL_COMBOBOX_ITEM, with the field's items by
 * value.
 */
public class ComboBoxRelData extends BaseData {
	private int codigo;
	private String campo = "";
	private String texto = "";
	private String valor = "";
	/**
	 * LinkedHashMap keeps items in insertion order; it is filled through the reference
	 * getMapComboBox returns, and putting a value already present replaces its earlier text.
	 */
	private Map<String, String> mapComboBox = new LinkedHashMap<String, String>();

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getCampo() { return campo; }
	public void setCampo(String campo) { this.campo = campo; }
	public String getTexto() { return texto; }
	public void setTexto(String texto) { this.texto = texto; }
	public String getValor() { return valor; }
	public void setValor(String valor) { this.valor = valor; }
	public Map<String, String> getMapComboBox() { return mapComboBox; }
}
