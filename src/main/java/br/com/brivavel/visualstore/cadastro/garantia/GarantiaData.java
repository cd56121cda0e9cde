/*
 * Holds a product id, a guarantee id and a tipo byte, all starting at zero. Garantia reads only
 * the two ids to build its insert, delete and exists queries.
 */
package br.com.brivavel.visualstore.cadastro.garantia;

import br.com.maxicode.core.BaseData;

public class GarantiaData extends BaseData{
	
	private long produto_Id = 0L;
	private long garantia_Id = 0L;
	private byte tipo = 0;
	
	public long getProduto_Id() {
		return produto_Id;
	}
	public void setProduto_Id(long produto_Id) {
		this.produto_Id = produto_Id;
	}
	public long getGarantia_Id() {
		return garantia_Id;
	}
	public void setGarantia_Id(long id_Garantia) {
		this.garantia_Id = id_Garantia;
	}
	public byte getTipo() {
		return tipo;
	}
	public void setTipo(byte tipo) {
		this.tipo = tipo;
	}
}
