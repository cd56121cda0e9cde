/*
 * Holds one technical-index row (product id, component id and factor) together with the mode and
 * error list that ProdutoIndTec uses from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.produto.indicetecnico;

import br.com.maxicode.core.BaseData;

public class ProdutoIndTecData extends BaseData{

	private long 	produtoId;
	private long 	composicao;
	private float   fator;

	public long getProdutoId() {
		return this.produtoId;
	}

	/**
	 * Protected, so only the same package or subclasses can change the product id.
	 */
	protected void setProdutoId(long produtoId) {
		this.produtoId = produtoId;
	}

	public long getComposicao() {
		return this.composicao;
	}

	public void setComposicao(long composicao) {
		this.composicao = composicao;
	}

	public float getFator() {
		return this.fator;
	}

	public void setFator(float fator) {
		this.fator = fator;
	}
}
