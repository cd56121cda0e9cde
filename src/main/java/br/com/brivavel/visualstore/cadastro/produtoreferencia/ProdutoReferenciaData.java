/*
 * Carries the code and description of one PRODUTO_REFERENCIA row, plus the error list and
 * insert/edit state inherited from BaseData that ProdutoReferencia drives.
 */
package br.com.brivavel.visualstore.cadastro.produtoreferencia;

import br.com.maxicode.core.BaseData;

public class ProdutoReferenciaData extends BaseData {

	/**
	 * These defaults equal what ProdutoReferencia.incluir resets the fields to, so a fresh record
	 * and a reset one look the same.
	 */
	private int codigo_produto_referencia = 0;
	private String descricao_produto_referencia = "";

	public int getCodigo_Produto_Referencia() {
		return codigo_produto_referencia;
	}

	public void setCodigo_Produto_Referencia(int codigo_produto_referencia) {
		this.codigo_produto_referencia = codigo_produto_referencia;
	}

	public String getDescricao_Produto_Referencia() {
		return descricao_produto_referencia;
	}

	public void setDescricao_Produto_Referencia(
			String descricao_produto_referencia) {
		this.descricao_produto_referencia = descricao_produto_referencia;
	}
}
