// Replacement for the missing library br.com.maxicode.core.
package br.com.maxicode.core;

import br.com.brivavel.generico.conexao.Application;

/** Connections for the command-line tools, from the settings file (Application.ArquivoConf). */
public class ConexaoConsole {

	public static Conexao getConexao() {
		return getConexao("PRINCIPAL");
	}

	/** A new connection of that name (CONEXAO.&lt;nome&gt;.* in the settings, else PRINCIPAL's). */
	public static Conexao getConexao(String nome) {
		if (!Application.Inicializou) Application.initialize();
		return Application.getInstance().getNovaConexao(nome);
	}
}
