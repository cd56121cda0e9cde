/*
 * Holds the filter values for a PDF report built on BaseRelPdf: a store range, a product id, five
 * merc values and an agrupamento byte, each read and written through a plain getter and setter
 * with no checks.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.impostos;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

public abstract class RelImpostosData extends BaseRelPdf
{
    /**
     * Every field here starts at zero. The setters store lojaIni and lojaFim as given and do not
     * check that lojaIni is at most lojaFim.
     */
    private int lojaIni     = 0;
    private int lojaFim     = 0;
    private long produtoId   = 0L;
    private int merc1       = 0;
    private int merc2       = 0;
    private int merc3       = 0;
    private int merc4       = 0;
    private int merc5       = 0;
    /**
     * agrupamento is a byte, so setAgrupamento only takes values from -128 to 127, and a caller
     * holding an int must cast it.
     */
    private byte agrupamento= 0;
    
    public int getLojaIni()
    {
        return lojaIni;
    }
    
    public void setLojaIni(int lojaIni)
    {
        this.lojaIni = lojaIni;
    }
    
    public int getLojaFim()
    {
        return lojaFim;
    }
    
    public void setLojaFim(int lojaFim)
    {
        this.lojaFim = lojaFim;
    }
    
    public void setProdutoId(long produtoId)
    {
        this.produtoId = produtoId;
    }
    
    public long getProdutoId()
    {
        return produtoId;
    }
    
    public int getMerc1()
    {
        return merc1;
    }
    
    public void setMerc1(int merc1)
    {
        this.merc1 = merc1;
    }
    
    public int getMerc2()
    {
        return merc2;
    }
    
    public void setMerc2(int merc2)
    {
        this.merc2 = merc2;
    }
    
    public int getMerc3()
    {
        return merc3;
    }
    
    public void setMerc3(int merc3)
    {
        this.merc3 = merc3;
    }
    
    public int getMerc4()
    {
        return merc4;
    }
    
    public void setMerc4(int merc4)
    {
        this.merc4 = merc4;
    }
    
    public int getMerc5()
    {
        return merc5;
    }
    
    public void setMerc5(int merc5)
    {
        this.merc5 = merc5;
    }
    
    public byte getAgrupamento()
    {
        return agrupamento;
    }
    
    public void setAgrupamento(byte agrupamento)
    {
        this.agrupamento = agrupamento;
    }
}
