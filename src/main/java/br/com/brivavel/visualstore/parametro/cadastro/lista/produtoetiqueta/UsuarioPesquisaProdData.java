/*
 * Links a user, a sequence number and a product as three long values, all starting at 0 and
 * carrying no validator annotations, so no key or bound is declared for them.
 */
package br.com.brivavel.visualstore.parametro.cadastro.lista.produtoetiqueta;

import br.com.maxicode.core.BaseData;

public class UsuarioPesquisaProdData extends BaseData {

	private long usuario = 0;
	private long sequencial = 0;
	private long produto = 0;

	public long getUsuario() { return usuario; }
	public void setUsuario(long usuario) { this.usuario = usuario; }
	public long getSequencial() { return sequencial; }
	public void setSequencial(long sequencial) { this.sequencial = sequencial; }
	public long getProduto() { return produto; }
	public void setProduto(long produto) { this.produto = produto; }
}
