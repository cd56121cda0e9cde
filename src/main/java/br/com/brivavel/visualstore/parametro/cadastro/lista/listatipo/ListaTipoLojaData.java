/*
 * Plain holder for one LISTA_PRODUTO_LOJA link: list code, store and product order, all long, plus
 * a situacao byte. It has no mapping annotations; ListaTipoLoja builds its SQL from these getters.
 */
package br.com.brivavel.visualstore.parametro.cadastro.lista.listatipo;

import br.com.maxicode.core.BaseData;

public class ListaTipoLojaData extends BaseData
{
	//Fields
	private long		codigo = 0;
	private long		loja = 0;
	private long		produtoOrdem = 0;
	/**
	 * Not used by any of ListaTipoLoja's queries.
	 */
	private byte 		situacao = 0;
	
	
	//Setters //Getters
	public long getCodigo()
	{
		return codigo;
	}
	public void setCodigo(long codigo)
	{
		this.codigo = codigo;
	}
	public long getLoja()
	{
		return loja;
	}
	public void setLoja(long loja)
	{
		this.loja = loja;
	}
	public long getProdutoOrdem()
	{
		return produtoOrdem;
	}
	public void setProdutoOrdem(long produtoOrdem)
	{
		this.produtoOrdem = produtoOrdem;
	}
	public byte getSituacao()
	{
		return situacao;
	}
	public void setSituacao(byte situacao)
	{
		this.situacao = situacao;
	}


}
