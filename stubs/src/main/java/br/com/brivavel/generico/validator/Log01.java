// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

import br.com.brivavel.generico.log.Log;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;

/** Audit trail of log type 1: the program is named at each record written. */
public class Log01 extends Log {
	public Log01(Conexao con, Conexao conLog) {
		super(con, conLog, null);
	}

	public void geraLogRegistro(int operacao, SQLCreator sql, ISistema sistema) {
		this.sistema = sistema;
		geraLogRegistro(operacao);
	}
}
