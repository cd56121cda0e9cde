package br.com.brivavel.visualstore;

import br.com.brivavel.generico.conexao.Application;
import br.com.maxicode.core.Conexao;

/** Shared test helper: starts Application and Sistema once from the test settings file. */
public final class TesteApp {

	public static final int USUARIO = 900;
	private static boolean iniciado = false;

	/**
	 * Synchronized with the flag, Application and Sistema start once per JVM; every call returns
	 * the same main connection.
	 */
	public static synchronized Conexao iniciar() throws Exception {
		if (!iniciado) {
			Application.ArquivoConf = "src/test/resources/VM_VisualStore_Adm_test.conf";
			Application.initialize();
			Sistema.inicializar();
			iniciado = true;
		}
		return Application.getInstance().getConexaoPrincipal();
	}

	/** Runs SQL of the test's own set-up (rows, rights) on the main connection. */
	public static Conexao sql(String... comandos) throws Exception {
		Conexao con = iniciar();
		for (String s : comandos) con.executeSQL(s);
		return con;
	}

	/** Grants the test user the given permission points. */
	public static void conceder(int... pontos) throws Exception {
		// The operator row comes first; both inserts skip rows that exist, so grants can repeat
		// and calls with no points only ensure the operator.
		sql("INSERT INTO ACESSO_OPERADORES (CODIGO, NOME) VALUES (" + USUARIO + ", 'TESTE') ON CONFLICT DO NOTHING");
		for (int p : pontos) sql("INSERT INTO ACESSO_PERMISSOES (OPERADOR, PONTO) VALUES (" + USUARIO + ", " + p + ") ON CONFLICT DO NOTHING");
	}
}
