/*
 * Empty implementation of the sequence interface: it ignores the given number and always returns
 * an empty string.
 */
package br.com.brivavel.visualstore.pdv;

public class NoneSequecialCupomDevolucao implements SequencialCupomDevolucao{

    @Override
    public String getSequencial(int sequencialMirror) {
        return "";
    }

}
