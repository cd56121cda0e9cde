// Replacement for the missing library br.com.brivavel.generico.conexao.
package br.com.brivavel.generico.conexao;

public enum EnmBancoDadosParametros {
}
