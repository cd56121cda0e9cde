/*
 * Carries the operation code, product id and sequence that PromAtacadoProduto.salvar writes as one
 * PRECO_ATACINT_ITENS row. All three values start at 0.
 */
package br.com.brivavel.visualstore.cadastro.promatacado.produtos;

import br.com.maxicode.core.BaseData;

public class PromAtacadoProdutoData extends BaseData
{
    private int codigoOperacao = 0;
    private int codigoProduto = 0;
    /**
     * Stored as a byte, so the sequence is limited to -128..127.
     */
    private byte sequencia = 0;

    public int getCodigoOperacao()
    {
        return codigoOperacao;
    }

    public void setCodigoOperacao(int codigoOperacao)
    {
        this.codigoOperacao = codigoOperacao;
    }

    public int getCodigoProduto()
    {
        return codigoProduto;
    }

    public void setCodigoProduto(int codigoProduto)
    {
        this.codigoProduto = codigoProduto;
    }

    public byte getSequencia()
    {
        return sequencia;
    }

    public void setSequencia(byte sequencia)
    {
        this.sequencia = sequencia;
    }


}
