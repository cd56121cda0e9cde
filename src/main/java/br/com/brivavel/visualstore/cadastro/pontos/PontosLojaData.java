/*
 * Holds the key of one condition-store link, the condition code and the store code, while the
 * error list and the inclusion or edit mode come from BaseData.
 */
package br.com.brivavel.visualstore.cadastro.pontos;

import br.com.maxicode.core.BaseData;

public class PontosLojaData extends BaseData {
    private int codigo;
    private int loja;

    public int getCodigo() {
        return this.codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getLoja() {
        return this.loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }
}
