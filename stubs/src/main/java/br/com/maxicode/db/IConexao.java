// Replacement for the missing library br.com.maxicode.db.
package br.com.maxicode.db;

public interface IConexao {
	byte getTipoConexao();
}
