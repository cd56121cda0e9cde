// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

import br.com.brivavel.generico.log.Log;
import br.com.maxicode.core.Conexao;

/** Audit trail of log type 2, the one ValidatorCRUD keeps. */
public class Log02 extends Log {
	public Log02(Conexao con, Conexao conLog, ISistema sistema) {
		super(con, conLog, sistema);
	}
}
