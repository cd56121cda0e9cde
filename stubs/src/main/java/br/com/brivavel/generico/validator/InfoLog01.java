// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

import br.com.brivavel.generico.log.InfoLog;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;

/** Audit columns of log type 1: only the inclusion is stamped. */
public class InfoLog01 extends InfoLog {
	public static void loadSQLCreator(Conexao con, SQLCreator sql, int usuario, ISistema sistema) {
		loadSQLCreatorInsert(con, sql, usuario, 0);
	}
}
