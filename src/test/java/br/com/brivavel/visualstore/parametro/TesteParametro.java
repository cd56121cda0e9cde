package br.com.brivavel.visualstore.parametro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.brivavel.visualstore.TesteApp;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;

/** Helpers of the parameter tests: the main connection as the test user, counts and error checks. */
public final class TesteParametro {

	/**
	 * Returns the connection from TesteApp.iniciar with USUARIO set on it, so each registration
	 * under test runs as the test user.
	 */
	public static Conexao con() throws Exception {
		Conexao c = TesteApp.iniciar();
		c.setUsuario(TesteApp.USUARIO);
		return c;
	}

	public static void sql(String... comandos) throws Exception {
		TesteApp.sql(comandos);
	}

	/** First column of the first row as a number, -1 when there is no row. */
	public static long num(String select) throws Exception {
		IRecordSet r = con().getRecordSet(select);
		// The column is cast to Number, so it must be numeric; a NULL value there fails on
		// longValue instead of giving -1.
		long v = r.next() ? ((Number) r.getResultSet().getObject(1)).longValue() : -1;
		r.close();
		return v;
	}

	public static void ok(Erros e) {
		assertTrue(!e.getErro(), e.getMensagem());
	}
}
