/*
 * Carries the key (product id, packaging sequence, store), the sale price and a tipoCalc string of
 * one store packaging row for PrecoImediato, with edit state and the error list inherited from
 * BaseData.
 */
package br.com.brivavel.visualstore.cadastro.precoimediato;

import br.com.maxicode.core.BaseData;

public class PrecoImediatoData extends BaseData {

    private long produtoId;
    private byte sequencia;
    private int loja;
    /**
     * PrecoImediato compares this exactly against its snapshot copy to decide whether a save is a
     * price change.
     */
    private double precoVenda;
    private String tipoCalc;
    
    public String getTipoCalc() {
		return tipoCalc;
	}
	public void setTipoCalc(String tipoCalc) {
		this.tipoCalc = tipoCalc;
	}	
	public long getProdutoId() {
		return produtoId;
	}	
	public void setProdutoId(long produtoId) {
		this.produtoId = produtoId;
	}	
	public byte getSequencia() {
		return sequencia;
	}	
	public void setSequencia(byte sequencia) {
		this.sequencia = sequencia;
	}
	public int getLoja() {
		return loja;
	}	
	public void setLoja(int loja) {
		this.loja = loja;
	}	
	public double getPrecoVenda() {
		return precoVenda;
	}	
	public void setPrecoVenda(double precoVenda) {
		this.precoVenda = precoVenda;
	}
	
	
}
