/*
 * Lists the three vasilhame movement kinds, each with a byte code from 1 to 3 and a display
 * description.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipo.movvasilhame;

public enum EnmTipoMovimentacao
{
    MOVIMENTACAO_ENTRADA((byte) 1, "Movimentação Entrada"),
    MOVIMENTACAO_SAIDA((byte) 2, "Movimentação Saída"),
    MOVIMENTACAO_DEVOLUCAO((byte) 3, "Movimentação Devolução");

    /**
     * Returned by getTipo; for example, MOVIMENTACAO_SAIDA gives 2.
     */
    private final byte tipo;
    private final String descricao;

    private EnmTipoMovimentacao(byte tipo, String descricao)
    {
        this.tipo = tipo;
        this.descricao = descricao;
    }

    public byte getTipo()
    {
        return tipo;
    }

    public String getDescricao()
    {
        return this.descricao;
    }
}
