/*
 * Holds two variants, A and B, each with a subtype and two flags, all starting at 1 and true.
 * isTipoA, set through the second constructor, chooses which variant the getters return, while
 * toString always writes both.
 */
package br.com.brivavel.visualstore.parametros.old;

public class ParametroBsp212 {
    public int subTipoA;
    public int subTipoB;
    public boolean prodA;
    public boolean prodB;
    public boolean paramA;
    public boolean paramB;
    private boolean isTipoA = true;

    public ParametroBsp212() {
        subTipoA = 1;
        subTipoB = 1;
        prodA = true;
        prodB = true;
        paramA = true;
        paramB = true;
    }

    public ParametroBsp212(boolean isTipoA) {
        this();
        this.isTipoA = isTipoA;
    }

    @Override
    public String toString() {
        // With the defaults this gives "1|S|S;1|S|S": A first, then B, with fields split by "|"
        // and variants by ";".
        return subTipoA + "|" + (prodA ? "S" : "N") + "|" + (paramA ? "S" : "N") + ";" +
                subTipoB + "|" + (prodB ? "S" : "N") + "|" + (paramB ? "S" : "N");
    }

    public int getSubTipo() {
        return isTipoA ? subTipoA : subTipoB;
    }

    public boolean isProd() {
        return isTipoA ? prodA : prodB;
    }

    public boolean isParam() {
        return isTipoA ? paramA : paramB;
    }
}
