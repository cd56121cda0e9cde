/*
 * Holds the codigo and loja of one PARC_TABELA_LOJAS row, plus the BaseData errors and mode used
 * by TabelaLoja.
 */
package br.com.brivavel.visualstore.parcelamento.tabela;

import br.com.maxicode.core.BaseData;

public class TabelaLojaData extends BaseData {

	private int codigo;
	private int loja;

	public TabelaLojaData() {
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}
}
