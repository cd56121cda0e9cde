// Replacement for the missing library br.com.maxicode.core.
package br.com.maxicode.core;

/** Base of the business classes: a connection (shared through setConexao) with the user and an error list. */
public class Base extends Conexao {
	public Erros Erro = new Erros();

	/** Next code of the counter (sistema, codigo), kept in CONTROLE_CODIGOS; the first one is 1. */
	public long RetornaCodigo(String nome, int sistema, int codigo) {
		return ((Number) valor("INSERT INTO CONTROLE_CODIGOS (SISTEMA, CODIGO, NOME, ULTIMO) VALUES (?, ?, ?, 1) "
				+ "ON CONFLICT (SISTEMA, CODIGO) DO UPDATE SET ULTIMO = CONTROLE_CODIGOS.ULTIMO + 1 RETURNING ULTIMO",
				sistema, codigo, nome)).longValue();
	}
}
