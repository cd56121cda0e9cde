/*
 * Carries the list code and store code that ListaLoja uses as its key; salvarTodas overwrites
 * codigoLoja as it iterates.
 */
package br.com.brivavel.visualstore.cadastro.listaloja.precoimediato;

import br.com.maxicode.core.BaseData;

public class ListaLojaData extends BaseData{

	public int codigoLista;
	public int codigoLoja;

	public int getCodigoLista() {
		return codigoLista;
	}

	public void setCodigoLista(int codigoLista) {
		this.codigoLista = codigoLista;
	}

	public int getCodigoLoja() {
		return codigoLoja;
	}

	public void setCodigoLoja(int codigoLoja) {
		this.codigoLoja = codigoLoja;
	}


}
