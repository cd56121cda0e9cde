/*
 * Plain holder for one returnable-container product row shown to the user: product code, full
 * description, quantity and barcode, filled from the query results in VasilhameItem.
 */
package br.com.brivavel.visualstore.devolucao.vasilhame;

public class ProdutoVasilhame {
	int codProduto;
	String descricaoCompleta;
	int quantidade;
	String codBarra;
	public String getCodBarra() {
		return codBarra;
	}
	public void setCodBarra(String codBarra) {
		this.codBarra = codBarra;
	}
	public ProdutoVasilhame(int codProduto, String descricaoCompleta, int quantidade, String codBarra) {
		this.codBarra = codBarra;
		this.codProduto = codProduto;
		this.descricaoCompleta = descricaoCompleta;
		this.quantidade = quantidade;
	}
	
	/**
	 * The list queries use this constructor; codBarra is not set here, so it stays null, unlike
	 * the no-argument constructor, which sets it to an empty string.
	 */
	public ProdutoVasilhame(int codProduto, String descricaoCompleta, int quantidade) {
		this.codProduto = codProduto;
		this.descricaoCompleta = descricaoCompleta;
		this.quantidade = quantidade;
	}
	public ProdutoVasilhame() {
		this.codBarra = "";
		this.codProduto = 0;
		this.descricaoCompleta = "";
		this.quantidade = 0;
	}
	public int getCodProduto() {
		return codProduto;
	}
	public void setCodProduto(int codProduto) {
		this.codProduto = codProduto;
	}
	public String getDescricaoCompleta() {
		return descricaoCompleta;
	}
	public void setDescricaoCompleta(String descricaoCompleta) {
		this.descricaoCompleta = descricaoCompleta;
	}
	public int getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}
}
