/*
 * Carries one store and discount type pair; both fields are marked as index, forming a two-part
 * key, and both start at zero, the same values incluir writes back before an insertion.
 */
package br.com.brivavel.visualstore.parametro.cadastro.descontos;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.index;

public class DescontoLojasData extends BaseData{
    @index
    private int loja = 0;
    @index
    private int tipodesconto = 0;

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public int getTipodesconto() {
        return tipodesconto;
    }

    public void setTipodesconto(int tipodesconto) {
        this.tipodesconto = tipodesconto;
    }

}
