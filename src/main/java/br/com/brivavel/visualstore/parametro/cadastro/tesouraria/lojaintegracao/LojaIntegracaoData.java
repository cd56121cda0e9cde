package br.com.brivavel.visualstore.parametro.cadastro.tesouraria.lojaintegracao;

import br.com.maxicode.core.BaseData;

/**
 * Values for one store integration row. The defaults of zero and an empty string are what salvar
 * writes if nothing is set.
 */
public class LojaIntegracaoData extends BaseData {
	private int loja=0;
	private int tipo=0;
	/**
	 * Mapped to VALORINTEGRACAO in LojaIntegracao.
	 */
	private String Parametro ="";

	
	public int getLoja() {
		return loja;
	}
		
	public void setLoja(int loja) {
		this.loja = loja;
	}
	
	public int getTipo() {
		return tipo;
	}
	
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
	
	public String getParametro() {
		return Parametro;
	}

	public void setParametro(String parametro) {
		Parametro = parametro;
	}
		
}
