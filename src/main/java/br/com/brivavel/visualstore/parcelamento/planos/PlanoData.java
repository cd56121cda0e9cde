/*
 * Holds one installment plan for Plano: header fields plus three arrays giving each installment's
 * factor, TEF type and interest type. The arrays are indexed by installment number 1 to 48 with
 * slot 0 unused, so any accessor given a number outside 0..48 throws
 * ArrayIndexOutOfBoundsException.
 */
package br.com.brivavel.visualstore.parcelamento.planos;

import br.com.maxicode.core.BaseData;

public class PlanoData extends BaseData
{
    private int codigo;
    /**
     * Null until set; Plano's validation calls trim on it.
     */
    private String descricao;
    private int nroparcelas;
    /**
     * Percent per installment step, e.g. 2 makes calcularparcelas multiply by 1.02 for each step.
     */
    private double taxa;
    /**
     * A size of 49 fixes the maximum at 48 installments; Plano's loops run up to 48 or up to
     * nroparcelas.
     */
    private double[] fator = new double[49]; // 0 não usado
    private int[] tipotef = new int[49];
    private int[] tipojuros = new int[49];
    private int prioridadeEntrada;
    private int prioridadePlano;

    public int getCodigo()
    {
        return codigo;
    }

    public void setCodigo(int codigo)
    {
        this.codigo = codigo;
    }

    public String getDescricao()
    {
        return descricao;
    }

    public void setDescricao(String descricao)
    {
        this.descricao = descricao;
    }

    public int getNroparcelas()
    {
        return nroparcelas;
    }

    public void setNroparcelas(int nroparcelas)
    {
        this.nroparcelas = nroparcelas;
    }

    public double getTaxa()
    {
        return taxa;
    }

    public void setTaxa(double taxa)
    {
        this.taxa = taxa;
    }

    public int getTipoTef(int nroparcela)
    {
        return tipotef[nroparcela];
    }

    public void setTipoTef(int nroparcela, int tipotef)
    {
        this.tipotef[nroparcela] = tipotef;
    }

    public double getFator(int nroparcela)
    {
        return fator[nroparcela];
    }

    public void setFator(int nroparcela, double fator)
    {
        this.fator[nroparcela] = fator;
    }

    public int getPrioridadeEntrada()
    {
        return prioridadeEntrada;
    }

    public void setPrioridadeEntrada(int prioridadeEntrada)
    {
        this.prioridadeEntrada = prioridadeEntrada;
    }

    public int getPrioridadePlano()
    {
        return prioridadePlano;
    }

    public void setPrioridadePlano(int prioridadePlano)
    {
        this.prioridadePlano = prioridadePlano;
    }

    public void setTipoJuros(int nroparcela, int tipo)
    {
        this.tipojuros[nroparcela] = tipo;
    }

    public int getTipoJuros(int nroparcela)
    {
        return this.tipojuros[nroparcela];
    }
}
