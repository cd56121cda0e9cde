// Replacement for the missing library br.com.maxicode.core.
package br.com.maxicode.core;

import br.com.maxicode.db.IRecordSet;

/** An operator of ACESSO_OPERADORES, for the language of its messages. */
public class Usuario extends Base {

	public Usuario(Conexao conexao) {
		setConexao(conexao);
	}

	/** Loads the operator; false (with an error in Erro) when the code is not registered. */
	public boolean editar(long codigo) {
		Erro.inicializar();
		IRecordSet rst = getRecordSet("SELECT 1 FROM ACESSO_OPERADORES WHERE CODIGO = ?", codigo);
		boolean achou = rst.next();
		rst.close();
		if (!achou) Erro.gerarErro("Operador " + codigo + " nao cadastrado");
		setUsuario((int) codigo);
		return achou;
	}

	/** The program has one messages file (Portuguese, id 0), whatever the operator. */
	public short getLanguageId() {
		return 0;
	}
}
