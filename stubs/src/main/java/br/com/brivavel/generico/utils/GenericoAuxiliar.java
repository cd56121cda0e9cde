// Replacement for the missing library br.com.brivavel.generico.utils.
package br.com.brivavel.generico.utils;

import br.com.brivavel.generico.conexao.Application;
import br.com.maxicode.db.IRecordSet;

/** Lookups in the main database. */
public class GenericoAuxiliar {
	/** The operator's name, "" when not registered. */
	public static String getNomeUsuario(int usuario) {
		return primeiro("NOME", "SELECT NOME FROM ACESSO_OPERADORES WHERE CODIGO = ?", usuario);
	}

	/** The schema version of the main database (CONTROLE.VERSAODOBANCO), 0 when unknown. */
	public static int getVrsBanco() {
		String v = primeiro("VERSAODOBANCO", "SELECT VERSAODOBANCO FROM CONTROLE");
		return v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	private static String primeiro(String campo, String sql, Object... parametros) {
		IRecordSet rst = Application.getInstance().getConexaoPrincipal().getRecordSet(sql, parametros);
		String valor = rst.next() ? rst.getString(campo) : "";
		rst.close();
		return valor;
	}
}
