/*
 * Loads the report product lines for one movement id through the given connection.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.core.Conexao;

import java.util.ArrayList;

public interface ProdutosDevol {
	
    public ArrayList<ProdutoRelatorio> getItens(Conexao conn, int idMovimento);

}
