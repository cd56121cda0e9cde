/*
 * Returns the products of one movement id as a single string.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.core.Conexao;

public interface ProdutosDevolPrinter {
	
    public String getProductsLine(Conexao conn, int idMovimento);

}
