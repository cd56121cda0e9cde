/*
 * Holds one CliSiTef ini value as a BaseData bean. The four @index fields together identify the
 * row, and valor, the only @field, is the value itself.
 */
package br.com.brivavel.visualstore.cadastro.clisitef;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

/**
 * One PARAMETROS_CLISITEF row: a CliSiTef ini value of a store and POS (0 = every one).
 */
public class ClisitefData extends BaseData {
	@index
	private int loja;

	@index
	private int pdv;

	/**
	 * Section and parameter start empty rather than null, so key parts can be compared before they
	 * are set.
	 */
	@index
	private String secao = "";

	@index
	private String parametro = "";

	@field
	private String valor = "";

	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public int getPdv() { return pdv; }
	public void setPdv(int pdv) { this.pdv = pdv; }
	public String getSecao() { return secao; }
	public void setSecao(String secao) { this.secao = secao; }
	public String getParametro() { return parametro; }
	public void setParametro(String parametro) { this.parametro = parametro; }
	public String getValor() { return valor; }
	public void setValor(String valor) { this.valor = valor; }
}
