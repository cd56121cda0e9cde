/*
 * Carries one author row as a bean whose name starts empty rather than null, so callers can read
 * it before any setter runs.
 */
package br.com.brivavel.visualstore.cadastro.autor;

import br.com.maxicode.core.BaseData;

/**
 * One AUTOR row (book author).
 */
public class AutorData extends BaseData {
	private int codigo;
	private String nome = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
}
