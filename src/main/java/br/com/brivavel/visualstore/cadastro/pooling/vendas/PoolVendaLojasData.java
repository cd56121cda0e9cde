/*
 * Holds the pooling and store codes of one POOL_VENDA_LOJAS link, plus the mode and error state
 * inherited from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.pooling.vendas;

import br.com.maxicode.core.BaseData;

public class PoolVendaLojasData extends BaseData {

	private int pooling;
	private int loja;

	public void setPooling(int pooling) {
		this.pooling = pooling;
	}

	public int getPooling() {
		return pooling;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getLoja() {
		return loja;
	}
}
