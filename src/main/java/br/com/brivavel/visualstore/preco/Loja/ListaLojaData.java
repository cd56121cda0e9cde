/*
 * Holds the capa code (codigoLista) and the store code that ListaLoja uses as the
 * PRECO_IMEDIATO_LOJA key; the erros collector comes from BaseData.
 */
package br.com.brivavel.visualstore.preco.Loja;

import br.com.maxicode.core.BaseData;

public class ListaLojaData extends BaseData {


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
