/*
 * Supplies the record set of returned products for a given return code.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;

public interface ProdutosDevolRecordSet {
	public IRecordSet getRst(Conexao con, int codDevolucao);
}
