package br.com.brivavel.visualstore.cadastro;

import static org.junit.jupiter.api.Assertions.assertFalse;

import br.com.brivavel.visualstore.TesteApp;
import br.com.brivavel.visualstore.VSLogData;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;

/** Helpers of the registration tests: the main connection as the test user, a query's first value, no errors. */
public final class TesteCadastro {
	public static final int USUARIO = TesteApp.USUARIO;
	public static final VSLogData LOG = new VSLogData(USUARIO, 0, "127.0.0.1");


	/**
	 * Grants the given points to TesteApp.USUARIO and returns the connection from TesteApp.iniciar
	 * with that user set on it.
	 */
	public static Conexao con(int... pontos) throws Exception {
		Conexao c = TesteApp.iniciar();
		c.setUsuario(TesteApp.USUARIO);
		TesteApp.conceder(pontos);
		return c;
	}

	public static void sql(String... comandos) throws Exception {
		TesteApp.sql(comandos);
	}

	/** First column of the first row as text, null when there is no row. */
	public static String val(String select) throws Exception {
		IRecordSet r = TesteApp.iniciar().getRecordSet(select);
		// Only the first row and column are read. Any further rows are ignored.
		Object v = r.next() ? r.getResultSet().getObject(1) : null;
		r.close();
		return v == null ? null : v.toString();
	}

	/** A store with one PDV (component 1) that the test user may access. */
	public static void loja(int codigo) throws Exception {
		// Deletes before inserting so a rerun can rebuild the same store code. Its component 1
		// (type 'P') and the user's access row are rebuilt with it.
		sql("DELETE FROM LOJAS WHERE CODIGO = " + codigo, "DELETE FROM COMPONENTES WHERE LOJA = " + codigo,
				"INSERT INTO LOJAS (CODIGO, RAZAOSOCIAL, ATIVO) VALUES (" + codigo + ", 'L" + codigo + "', 1)",
				"INSERT INTO COMPONENTES (LOJA, CODIGO, TIPO, IP, LOCALIZACAO) VALUES (" + codigo + ", 1, 'P', '', '')",
				"DELETE FROM ACESSO_OPERADORES_LOJAS WHERE CODIGOOPERADOR = " + TesteApp.USUARIO + " AND CODIGO = " + codigo,
				"INSERT INTO ACESSO_OPERADORES_LOJAS (CODIGOOPERADOR, CODIGO) VALUES (" + TesteApp.USUARIO + ", " + codigo + ")");
	}

	public static void ok(Erros e) {
		// The error message becomes the assertion text, so a failed save reports its own cause.
		assertFalse(e.getErro(), e.getMensagem());
	}
}
