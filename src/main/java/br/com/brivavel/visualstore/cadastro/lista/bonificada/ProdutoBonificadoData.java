/*
 * Holds the fields of one bonus-list product row, which ProdutoBonificado hands to ValidatorCRUD
 * as its values; the annotations give each field a numeric range and name a table and field it
 * refers to.
 */
package br.com.brivavel.visualstore.cadastro.lista.bonificada;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.inTable;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDouble;
import br.com.brivavel.generico.validator.rangeLong;

public class ProdutoBonificadoData extends BaseData{

	@index @rangeLong(min=1, max=Integer.MAX_VALUE)
	@inTable(table="BONIFICACAO",field="CODIGO",name="Código Lista Bonificados")
	private int codigo;

	/**
	 * Its index carries the name PRODUTO_ID, the column the other classes filter on.
	 */
	@index(name="PRODUTO_ID") @rangeLong(min=1,max=99999999)
	@inTable(table="PRODUTOS",field="PRODUTO_ID",name="ID Produto")	
	private int idProduto;
	
	@index @rangeLong(min=1,max=999)
	@inTable(table="LOJAS",field="CODIGO",name="Código Loja")	
	private int loja;

	@field @rangeDouble(min=0.01,max=999999.0)
	private double preco;

	/**
	 * Every field starts at zero, below each declared minimum, until it is set.
	 */
	public ProdutoBonificadoData(){
		super();
		this.loja     = 0;
		this.idProduto = 0;		
		this.codigo   = 0;
		this.preco    = 0;
	}

	public ProdutoBonificadoData(int codigo, int idProduto, int loja) {
		super();
		this.codigo    = codigo;
		this.idProduto = idProduto;
		this.loja      = loja;
		// The price starts at 0.0, below its 0.01 minimum, until setPreco is called.
		this.preco     = 0.0;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public double getPreco() {
		return preco;
	}

	public void setPreco(double preco) {
		this.preco = preco;
	}

	public int getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(int idProduto) {
		this.idProduto = idProduto;
	}

}
