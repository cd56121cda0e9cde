/*
 * Holds one store row of a merchandise-category wholesale operation: operation code, store code,
 * company name and inclusion flag. PromAtacadoLojaMerc builds it with the three-argument
 * constructor, which leaves codigoOperacao at 0, and reads codigoOperacao and codigoLoja from it
 * in salvar. It extends InfoLog02, and PromAtacadoLojaMerc writes its error messages into the
 * inherited erros.
 */
package br.com.brivavel.visualstore.cadastro.promatacadomerc;

import br.com.brivavel.generico.validator.InfoLog02;

public class PromAtacadoLojaMercData extends InfoLog02
{
    private int codigoOperacao = 0;
    private int codigoLoja = 0;
    private String razaoSocial = "";
    /**
     * 1 when the store has a row for the operation and 0 otherwise, as the list query sets it.
     */
    private byte lojaInclusa = 0 ;

    public PromAtacadoLojaMercData() { }

    public PromAtacadoLojaMercData(int codigoLoja, String razaoSocial, byte lojaInclusa)
    {
        this.codigoLoja = codigoLoja;
        this.razaoSocial = razaoSocial;
        this.lojaInclusa = lojaInclusa;
    }

    /**
     * Also sets the operation code, for callers that already have one.
     */
    public PromAtacadoLojaMercData(int codigoOperacao, int codigoLoja, String razaoSocial, byte lojaInclusa)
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
