/*
 * Carries one buyer row as a BaseData bean; the name starts empty.
 */
package br.com.brivavel.visualstore.cadastro.compradores;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * One COMPRADORES row (buyer).
 */
public class CompradoresData extends BaseData {
	private int codigo;
	private String nome = "";
	/**
	 * Null on a new instance; nothing in this bean fills it in.
	 */
	private Date dataalteracao;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public String getNome() { return nome; }
	public void setNome(String nome) { this.nome = nome; }
	public Date getDataalteracao() { return dataalteracao; }
	public void setDataalteracao(Date dataalteracao) { this.dataalteracao = dataalteracao; }
}
