/*
 * Holds the fields of one saved search: the user and sequence key, which kind of search it is, and
 * its filter text.
 */
package br.com.brivavel.visualstore.parametro.cadastro.lista.produtoetiqueta;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

public class UsuarioPesquisaData extends BaseData{
	
	/**
	 * Allowed values for tipoPesquisa.
	 */
	public static final byte PESQUISA_PRODUTO = 0;
	public static final byte PESQUISA_INTEGRACAO = 1;
	public static final byte PESQUISA_MERCADOLOGICO = 2;
	
	@index
	private long usuario = 0;	
	@index
	private long sequencial = 0;
	/**
	 * The column name is given here because the field name alone does not give TIPO_PESQUISA.
	 */
	@field(name="TIPO_PESQUISA")
	private byte tipoPesquisa = PESQUISA_PRODUTO;
	@field
	private String filtro = "";
	
	public long getUsuario() {
		return usuario;
	}

	public void setUsuario(long usuario) {
		this.usuario = usuario;
	}

	public long getSequencial() {
		return sequencial;
	}

	public void setSequencial(long sequencial) {
		this.sequencial = sequencial;
	}

	public byte getTipoPesquisa() {
		return tipoPesquisa;
	}

	public void setTipoPesquisa(byte tipoPesquisa) {
		this.tipoPesquisa = tipoPesquisa;
	}

	public String getFiltro() {
		return filtro;
	}

	public void setFiltro(String filtro) {
		this.filtro = filtro;
	}
}
