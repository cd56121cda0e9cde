/*
 * Empty implementation of the reduction-percentage interface: it ignores its argument and always
 * returns an empty string.
 */
package br.com.brivavel.visualstore.pdv;

public class NonePercentualReducaoCupomDevolucao implements PercentualReducaoCupomDevolucao {

    @Override
    public String getPercentualReducao(Double percentualReducao) {
        return "";
    }

}
