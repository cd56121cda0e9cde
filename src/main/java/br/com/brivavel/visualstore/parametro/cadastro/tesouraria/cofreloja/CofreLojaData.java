package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.cofreloja;

import br.com.maxicode.core.BaseData;

/**
 * Record for one store safe. Its defaults, empty codigo and loja 0, are what a new insert starts
 * from.
 */
public class CofreLojaData extends BaseData{
	private String codigo = "";
	private int loja = 0;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

}
