/*
 * Holds a code, a description, a type, a position and an exclusive flag, all unannotated and
 * starting at zero, empty or false.
 */
package br.com.brivavel.visualstore.parametro.cadastro.termo;

import br.com.maxicode.core.BaseData;

public class TermoData extends BaseData {

	private int codigo = 0;
	private String descricao = "";
	private int tipo = 0;
	private int posicao = 0;
	private boolean exclusivo = false;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getDescricao() { return descricao; }
	public void setDescricao(String descricao) { this.descricao = descricao; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public int getPosicao() { return posicao; }
	public void setPosicao(int posicao) { this.posicao = posicao; }
	/**
	 * The boolean getter uses the is prefix, so code that looks up a get prefix for every property
	 * will not find exclusivo.
	 */
	public boolean isExclusivo() { return exclusivo; }
	public void setExclusivo(boolean exclusivo) { this.exclusivo = exclusivo; }
}
