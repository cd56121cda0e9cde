/*
 * Holds one product line for the voucher report: code, description, quantity, unit price and
 * total, all kept as strings. Each field starts as an empty string, so a getter returns "" rather
 * than null until its setter is called.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

public class ProdutoRelatorio {
	
	private String descItem = "" ;
	private String cod= "";
	private String qtd= "";
	private String precoUni= "";
	private String precoTotal= "";


	public String getDescItem() {
		return descItem;
	}
	public void setDescItem(String descItem) {
		this.descItem = descItem;
	}
	public String getCod() {
		return cod;
	}
	public void setCod(String cod) {
		this.cod = cod;
	}
	public String getQtd() {
		return qtd;
	}
	public void setQtd(String qtd) {
		this.qtd = qtd;
	}
	public String getPrecoUni() {
		return precoUni;
	}
	public void setPrecoUni(String precoUni) {
		this.precoUni = precoUni;
	}
	public String getPrecoTotal() {
		return precoTotal;
	}
	public void setPrecoTotal(String precoTotal) {
		this.precoTotal = precoTotal;
	}
	

	
}
