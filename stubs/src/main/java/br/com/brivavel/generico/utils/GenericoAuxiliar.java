// Replacement for the missing library br.com.brivavel.generico.utils.
package br.com.brivavel.generico.utils;

import br.com.brivavel.generico.conexao.Application;
import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;

/** Lookups in the main database. */
public class GenericoAuxiliar {
	/** The operator's name, "" when not registered. */
	public static String getNomeUsuario(int usuario) {
		Conexao con = Application.getInstance().getConexaoPrincipal();
		SQLCreator sql = new SQLCreator("ACESSO_OPERADORES");
		sql.addCampo("NOME");
		sql.addCampo("CODIGO", con.toString(usuario), true);
		return primeiro(con, sql, "NOME");
	}

	/** The schema version of the main database (CONTROLE.VERSAODOBANCO), 0 when unknown. */
	public static int getVrsBanco() {
		SQLCreator sql = new SQLCreator("CONTROLE");
		sql.addCampo("VERSAODOBANCO");
		String v = primeiro(Application.getInstance().getConexaoPrincipal(), sql, "VERSAODOBANCO");
		return v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	private static String primeiro(Conexao con, SQLCreator sql, String campo) {
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		String valor = rst.next() ? rst.getString(campo) : "";
		rst.close();
		return valor;
	}
}
