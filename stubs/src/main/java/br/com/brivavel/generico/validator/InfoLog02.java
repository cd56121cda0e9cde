// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

import br.com.brivavel.generico.log.InfoLog;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;

/** Audit columns of log type 2: inclusion and alteration are stamped. */
public class InfoLog02 extends InfoLog {
	public static void loadSQLCreatorInsert(Conexao con, SQLCreator sql, int usuario, short loja, ISistema sistema) {
		loadSQLCreatorInsert(con, sql, usuario, loja);
	}

	public static void loadSQLCreatorEdit(Conexao con, SQLCreator sql, int usuario, short loja, ISistema sistema) {
		loadSQLCreatorEdit(con, sql, usuario, loja);
	}
}
