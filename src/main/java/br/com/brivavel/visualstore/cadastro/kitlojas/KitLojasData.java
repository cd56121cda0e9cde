package br.com.brivavel.visualstore.cadastro.kitlojas;

import br.com.maxicode.core.BaseData;

/**
 * Key of a KITLOJAS row: kit code, cover store and store.
 */
public class KitLojasData extends BaseData{
	public long codigo;
	public int lojaCapa;
	/**
	 * 9999 and 999999 in loja are the all-stores codes that KitLojas checks for.
	 */
	public int loja;
	
	/**
	 * @return the codigo
	 */
	public long getCodigo() {
		return codigo;
	}
	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}
	/**
	 * @return the loja
	 */
	public int getLoja() {
		return loja;
	}
	/**
	 * @param loja the loja to set
	 */
	public void setLoja(int loja) {
		this.loja = loja;
	}
	/**
	 * @return the lojaCapa
	 */
	public int getLojaCapa() {
		return lojaCapa;
	}
	/**
	 * @param lojaCapa the lojaCapa to set
	 */
	public void setLojaCapa(int lojaCapa) {
		this.lojaCapa = lojaCapa;
	}
	
}
