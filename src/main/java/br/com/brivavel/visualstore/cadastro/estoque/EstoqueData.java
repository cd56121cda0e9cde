package br.com.brivavel.visualstore.cadastro.estoque;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * One ESTOQUE row: the stock of a product in a store on a date, with its PAF signature.
 */
public class EstoqueData extends BaseData {
	private int produto;
	private int loja;
	private Date data;
	/**
	 * estoque is a float, so fractions fit but large values round; for example, 16777217 is stored
	 * as 16777216.
	 */
	private float estoque;
	/**
	 * assina starts empty, and data starts null until set.
	 */
	private String assina = "";

	public int getProduto() { return produto; }
	public void setProduto(int produto) { this.produto = produto; }
	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public Date getData() { return data; }
	public void setData(Date data) { this.data = data; }
	public float getEstoque() { return estoque; }
	public void setEstoque(float estoque) { this.estoque = estoque; }
	public String getAssina() { return assina; }
	public void setAssina(String assina) { this.assina = assina; }
}
