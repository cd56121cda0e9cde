/*
 * Reads ESTATISTICA.CRITICAANTESCONVERSAO once at class load, with SIM as the default; any value
 * starting with S makes the constant true.
 */
package br.com.brivavel.visualstore.utils;

import br.com.maxicode.util.Funcoes;

public class ParametrosConf {

	public static final boolean CRITICA_ANTES_CONVERSAO = getCriticaAntesConversao();

	private static boolean getCriticaAntesConversao() {
		return Funcoes.getParametro("ESTATISTICA.CRITICAANTESCONVERSAO","SIM").toUpperCase().startsWith("S");
	}
}
