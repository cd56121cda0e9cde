/*
 * Holds the header of a merchandise-category wholesale operation, assigned by PromAtacadoMerc as
 * its values. codigoOperacao is annotated @index with column name CODIGO_OPERACAO, and every other
 * field is annotated @field. The fields cover five merchandise levels, sale type, price type, five
 * tiers of quantity, type and value, a start and end date, a multiple flag and a maximum quantity.
 * Every numeric field starts at 0. The accessors only read or assign the field and do no
 * validation.
 */
package br.com.brivavel.visualstore.cadastro.promatacadomerc;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.InfoLog02;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class PromAtacadoMercData extends InfoLog02
{
    /**
     * A long here, while the store classes of the same operation take the code as an int.
     */
    @index(name = "CODIGO_OPERACAO")
    private long codigoOperacao = 0;
    /**
     * First of five merchandise levels, mercadologico1 to mercadologico5, each an int starting at
     * 0.
     */
    @field
    private int mercadologico1 = 0;
    @field
    private int mercadologico2 = 0;
    @field
    private int mercadologico3 = 0;
    @field
    private int mercadologico4 = 0;
    @field
    private int mercadologico5 = 0;
    /**
     * tipoVenda and tipoPreco are bytes, the same types Atacado receives in
     * PromAtacadoMerc.excluirAntigo.
     */
    @field
    private byte tipoVenda = 0;
    @field
    private byte tipoPreco = 0;
    /**
     * Tier 01. Each of the tiers 01 to 05 has a double quantity, a byte type and a double value,
     * numbered alike.
     */
    @field
    private double qtde01 = 0;
    @field
    private byte tipo01 = 0;
    @field
    private double valor01 = 0;
    @field
    private double qtde02 = 0;
    @field
    private byte tipo02 = 0;
    @field
    private double valor02 = 0;
    @field
    private double qtde03 = 0;
    @field
    private byte tipo03 = 0;
    @field
    private double valor03 = 0;
    @field
    private double qtde04 = 0;
    @field
    private byte tipo04 = 0;
    @field
    private double valor04 = 0;
    @field
    private double qtde05 = 0;
    @field
    private byte tipo05 = 0;
    @field
    private double valor05 = 0;

    /**
     * Both dates are set to UtilDate.now() when the object is created, so a new header starts with
     * a range beginning and ending at that moment. initValues in PromAtacadoMerc creates a new
     * object, which resets both dates again.
     */
    @field
    private Date dtinicio = UtilDate.now();
    @field
    private Date dtfim = UtilDate.now();
    /**
     * A byte, so any value set must fit in -128..127.
     */
    @field
    private byte multiplo = 0;
    /**
     * A double like the tier quantities, starting at 0.
     */
    @field
    private double qtdeMaxima = 0;

    public long getCodigoOperacao()
    {
        return codigoOperacao;
    }

    /**
     * Accepts any long. salvar in PromAtacadoMerc overwrites the code on inclusion, and excluir
     * and editar set it before acting.
     */
    public void setCodigoOperacao(long codigoOperacao)
    {
        this.codigoOperacao = codigoOperacao;
    }

    public int getMercadologico1()
    {
        return mercadologico1;
    }

    public void setMercadologico1(int mercadologico1)
    {
        this.mercadologico1 = mercadologico1;
    }

    public int getMercadologico2()
    {
        return mercadologico2;
    }

    public void setMercadologico2(int mercadologico2)
    {
        this.mercadologico2 = mercadologico2;
    }

    public int getMercadologico3()
    {
        return mercadologico3;
    }

    public void setMercadologico3(int mercadologico3)
    {
        this.mercadologico3 = mercadologico3;
    }

    public int getMercadologico4()
    {
        return mercadologico4;
    }

    public void setMercadologico4(int mercadologico4)
    {
        this.mercadologico4 = mercadologico4;
    }

    public int getMercadologico5()
    {
        return mercadologico5;
    }

    public void setMercadologico5(int mercadologico5)
    {
        this.mercadologico5 = mercadologico5;
    }

    public double getQtde01()
    {
        return qtde01;
    }

    public void setQtde01(double qtde01)
    {
        this.qtde01 = qtde01;
    }

    public byte getTipo01()
    {
        return tipo01;
    }

    public void setTipo01(byte tipo01)
    {
        this.tipo01 = tipo01;
    }

    public double getQtde02()
    {
        return qtde02;
    }

    public void setQtde02(double qtde02)
    {
        this.qtde02 = qtde02;
    }

    public double getQtde03()
    {
        return qtde03;
    }

    public void setQtde03(double qtde03)
    {
        this.qtde03 = qtde03;
    }

    public double getQtde04()
    {
        return qtde04;
    }

    public void setQtde04(double qtde04)
    {
        this.qtde04 = qtde04;
    }

    public double getQtde05()
    {
        return qtde05;
    }

    public void setQtde05(double qtde05)
    {
        this.qtde05 = qtde05;
    }

    public Date getDtinicio()
    {
        return dtinicio;
    }

    /**
     * Stores the given Date reference itself, so later changes to that object also change
     * dtinicio.
     */
    public void setDtinicio(Date dtinicio)
    {
        this.dtinicio = dtinicio;
    }

    public Date getDtfim()
    {
        return dtfim;
    }

    /**
     * Stores the reference as given, like setDtinicio.
     */
    public void setDtfim(Date dtfim)
    {
        this.dtfim = dtfim;
    }

    public byte getMultiplo()
    {
        return multiplo;
    }

    public void setMultiplo(byte multiplo)
    {
        this.multiplo = multiplo;
    }

    public double getQtdeMaxima()
    {
        return qtdeMaxima;
    }

    public void setQtdeMaxima(double qtdeMaxima)
    {
        this.qtdeMaxima = qtdeMaxima;
    }

    public byte getTipoVenda()
    {
        return tipoVenda;
    }

    public void setTipoVenda(byte tipoVenda)
    {
        this.tipoVenda = tipoVenda;
    }

    public byte getTipoPreco()
    {
        return tipoPreco;
    }

    /**
     * The byte taken here is the same type excluirAntigo passes on to Atacado as the price type.
     */
    public void setTipoPreco(byte tipoPreco)
    {
        this.tipoPreco = tipoPreco;
    }

    public double getValor01()
    {
        return valor01;
    }

    public void setValor01(double valor01)
    {
        this.valor01 = valor01;
    }

    public byte getTipo02()
    {
        return tipo02;
    }

    public void setTipo02(byte tipo02)
    {
        this.tipo02 = tipo02;
    }

    public double getValor02()
    {
        return valor02;
    }

    public void setValor02(double valor02)
    {
        this.valor02 = valor02;
    }

    public byte getTipo03()
    {
        return tipo03;
    }

    public void setTipo03(byte tipo03)
    {
        this.tipo03 = tipo03;
    }

    public double getValor03()
    {
        return valor03;
    }

    public void setValor03(double valor03)
    {
        this.valor03 = valor03;
    }

    public byte getTipo04()
    {
        return tipo04;
    }

    public void setTipo04(byte tipo04)
    {
        this.tipo04 = tipo04;
    }

    public double getValor04()
    {
        return valor04;
    }

    public void setValor04(double valor04)
    {
        this.valor04 = valor04;
    }

    public byte getTipo05()
    {
        return tipo05;
    }

    public void setTipo05(byte tipo05)
    {
        this.tipo05 = tipo05;
    }

    public double getValor05()
    {
        return valor05;
    }

    public void setValor05(double valor05)
    {
        this.valor05 = valor05;
    }

}
