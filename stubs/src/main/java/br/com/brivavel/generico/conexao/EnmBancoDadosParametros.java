// Replacement for the missing library br.com.brivavel.generico.conexao.
package br.com.brivavel.generico.conexao;

/** Settings keys naming the log database (LOG_LOGIN: its name/schema seen from the main connection). */
public enum EnmBancoDadosParametros {
	LOG_LOGIN, LOG_DATABASE;

	public String getValor() {
		return name();
	}
}
