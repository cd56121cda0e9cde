/*
 * Carries the fields of one TEF option record keyed by codigo, on top of BaseData. The @index
 * annotation marks the key and @field the checked columns, while rangeString gives text columns a
 * maximum length. Every value starts at zero or an empty string. The getters and setters are plain
 * accessors with no checks of their own, so any limits come only from the annotations.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tefopcoes;

import br.com.maxicode.core.BaseData;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeString;

public class TefOpcoesData extends BaseData {

	@index
    private long      codigo            =0;

	/**
	 * descricao is the only length-capped text field here without zerolength = true.
	 */
	@field
	@rangeString(max = 50)
	private String    descricao         ="";

	@field
	@rangeString(max = 50, zerolength = true)
    private String    critica           ="";

	@field
	@rangeString(max = 50, zerolength = true)
	private String    acrescimo         ="";

	/**
	 * restricao allows up to 255 characters, against 50 for the other capped text fields.
	 */
	@field
	@rangeString(max = 255, zerolength = true)
	private String    restricao         ="";

	/**
	 * finalizadora is a short code with no range annotation limiting it.
	 */
	@field
    private short     finalizadora      =0;

	/**
	 * maximo and minimo are numeric here, unlike the text columns of the same names in
	 * TefOpcoesCamposData.
	 */
	@field
    private double    maximo            =0.00D;

	@field
    private double    minimo            =0.00D;

	/**
	 * Stored as a byte, so only values from -128 to 127 fit.
	 */
	@field
    private byte      bloqueiaDesconto  =0;

	/**
	 * parcelaMinima and parcelaMaxima are independent doubles, and nothing here keeps the minimum
	 * below the maximum.
	 */
	@field
	private double    parcelaMinima      =0.00d;

	@field
	private double    parcelaMaxima      =0.00d;

	@field
	private int    recebimentoUnico     =0;

	/**
	 * complemento and nivelLibera have no rangeString, so no length limit is declared for them.
	 */
	@field
	private String    complemento      ="";

	@field
	private short   exibeParcelas = 0;
	
	@field
	private String nivelLibera = "";
	
	/**
	 * No range annotation bounds percEntrada.
	 */
	@field
	private double percEntrada = 0.00d;

    public long getCodigo()
    {
        return codigo;
    } // end metodo

    public void setCodigo(long codigo)
    {
        this.codigo = codigo;
    } // end metodo

    public String getDescricao()
    {
        return descricao;
    } // end metodo

    public void setDescricao(String descricao)
    {
        this.descricao = descricao;
    } // end metodo

    public String getCritica()
    {
        return critica;
    } // end metodo

    public void setCritica(String critica)
    {
        this.critica = critica;
    } // end metodo

    public String getAcrescimo()
    {
        return acrescimo;
    } // end metodo

    public void setAcrescimo(String acrescimo)
    {
        this.acrescimo = acrescimo;
    } // end metodo

    public String getRestricao()
    {
        return restricao;
    } // end metodo

    public void setRestricao(String restricao)
    {
        this.restricao = restricao;
    } // end metodo

    public short getFinalizadora()
    {
        return finalizadora;
    } // end metodo

    public void setFinalizadora(short finalizadora)
    {
        this.finalizadora = finalizadora;
    } // end metodo

    public double getMaximo()
    {
        return maximo;
    } // end metodo

    public void setMaximo(double maximo)
    {
        this.maximo = maximo;
    } // end metodo

    public double getMinimo()
    {
        return minimo;
    } // end metodo

    public void setMinimo(double minimo)
    {
        this.minimo = minimo;
    } // end metodo

    public byte getBloqueiaDesconto()
    {
        return bloqueiaDesconto;
    } // end metodo

    public void setBloqueiaDesconto(byte bloqueiaDesconto)
    {
        this.bloqueiaDesconto = bloqueiaDesconto;
    } // end metodo

    public double getParcelaMinima() {
		return parcelaMinima;
	}

	public void setParcelaMinima(double parcelaMinima) {
		this.parcelaMinima = parcelaMinima;
	}

	public double getParcelaMaxima() {
		return parcelaMaxima;
	}

	public void setParcelaMaxima(double parcelaMaxima) {
		this.parcelaMaxima = parcelaMaxima;
	}

	public int getRecebimentoUnico() {
		return recebimentoUnico;
	}

	public void setRecebimentoUnico(int recebimentoUnico) {
		this.recebimentoUnico = recebimentoUnico;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public short getExibeParcelas() {
		return exibeParcelas;
	}

	public void setExibeParcelas(short exibeParcelas) {
		this.exibeParcelas = exibeParcelas;
	}

	public String getNivelLibera() {
		return nivelLibera;
	}

	public void setNivelLibera(String nivelLibera) {
		this.nivelLibera = nivelLibera;
	}

	public double getPercEntrada() {
		return percEntrada;
	}

	public void setPercEntrada(double percEntrada) {
		this.percEntrada = percEntrada;
	}



}// end classe
