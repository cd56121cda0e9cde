/*
 * Fields of one item line: the header and product codes form the key, the product code is declared
 * as a reference to PRODUTOS.PRODUTO_ID, and the quantity carries declared bounds of 0 to 9999.
 */
package br.com.brivavel.visualstore.devolucao.vasilhame;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeLong;

public class VasilhameItemData extends BaseData{
	@index(name = "CODIGO_CAPA")
	private int codigoCapa;
	
	@index(name = "CODIGO_PRODUTO")
	@inTable(table = "PRODUTOS",field = "PRODUTO_ID",name = "Código Produto")
	private long codigoProduto;
	
	@field(name = "QUANTIDADE")
	@rangeLong(min = 0, max = 9999)
	private int quantidade;
	public int getCodigoCapa() {
		return codigoCapa;
	}
	public void setCodigoCapa(int codigoCapa) {
		this.codigoCapa = codigoCapa;
	}
	public long getCodigoProduto() {
		return codigoProduto;
	}
	public void setCodigoProduto(long codigoProduto) {
		this.codigoProduto = codigoProduto;
	}
	public int getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}

}
