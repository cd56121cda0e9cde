/*
 * Holds one store row of a wholesale-pricing operation: operation code, store code, company name
 * and an inclusion flag, with plain getters and setters. getListaLojasPromAtacado fills it with
 * the three-argument constructor, which leaves codigoOperacao at 0, while salvar in
 * PromAtacadoLoja reads codigoOperacao and codigoLoja from it.
 */
package br.com.brivavel.visualstore.cadastro.promatacado.lojas;

import br.com.maxicode.core.BaseData;

public class PromAtacadoLojaData extends BaseData
{
    private int codigoOperacao = 0;
    private int codigoLoja = 0;
    private String razaoSocial = "";
    /**
     * 1 when the store has a row for the operation and 0 otherwise, as set by the CASE in the
     * store list query.
     */
    private byte lojaInclusa = 0 ;

    public PromAtacadoLojaData() { }

    public PromAtacadoLojaData(int codigoLoja, String razaoSocial, byte lojaInclusa)
    {
        this.codigoLoja = codigoLoja;
        this.razaoSocial = razaoSocial;
        this.lojaInclusa = lojaInclusa;
    }

    /**
     * Also sets the operation code, for callers that already know it.
     */
    public PromAtacadoLojaData(int codigoOperacao, int codigoLoja, String razaoSocial, byte lojaInclusa)
    {
        this.codigoOperacao = codigoOperacao;
        this.codigoLoja = codigoLoja;
        this.razaoSocial = razaoSocial;
        this.lojaInclusa = lojaInclusa;
    }

    public String getRazaoSocial()
    {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial)
    {
        this.razaoSocial = razaoSocial;
    }

    public byte getLojaInclusa()
    {
        return lojaInclusa;
    }

    public void setLojaInclusa(byte lojaInclusa)
    {
        this.lojaInclusa = lojaInclusa;
    }

    public int getCodigoOperacao()
    {
        return codigoOperacao;
    }

    public void setCodigoOperacao(int codigoOperacao)
    {
        this.codigoOperacao = codigoOperacao;
    }

    public int getCodigoLoja()
    {
        return codigoLoja;
    }

    public void setCodigoLoja(int codigoLoja)
    {
        this.codigoLoja = codigoLoja;
    }

}
