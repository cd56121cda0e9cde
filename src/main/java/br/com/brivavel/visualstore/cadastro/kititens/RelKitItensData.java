/*
 * Carries the report parameters (kit code, loja, kit description and a loja list string) through
 * plain accessors, starting at 0 or an empty string. RelKitItens reads codKit, loja and descKit to
 * build its queries and header lines.
 */
package br.com.brivavel.visualstore.cadastro.kititens;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

public class RelKitItensData extends BaseRelPdf {
	private long codKit = 0;
	private int loja = 0;
	private String descKit = "";
	private String listaLojas = ""; 
	
	public long getCodKit() {
		return codKit;
	}
	public void setCodKit(long codKit) {
		this.codKit = codKit;
	}
	
	public String getDescKit() {
		return descKit;
	}
	public void setDescKit(String descKit) {
		this.descKit = descKit;
	}
	
	public int getLoja() {
		return loja;
	}
	public void setLoja(int loja) {
		this.loja = loja;
	}
	
	public String getListaLojas() {
		return listaLojas;
	}
	public void setListaLojas(String listaLojas) {
		this.listaLojas = listaLojas;
	}
}
