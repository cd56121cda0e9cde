/*
 * Holds one CUPOM row as annotated fields: @index marks the key, @field marks each column, with a
 * name override where the column differs from the field. The range annotations give the bounds for
 * each value. @ExcludeMdb marks the columns left out of the MDB copy. The accessors only read and
 * write the fields.
 */
package br.com.brivavel.visualstore.cadastro.cuponagem;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.brivavel.generico.validator.rangeDate;
import br.com.brivavel.generico.validator.rangeDouble;
import br.com.brivavel.generico.validator.rangeLong;
import br.com.brivavel.generico.validator.rangeString;
import br.com.brivavel.visualstore.annotation.ExcludeMdb;
import br.com.brivavel.visualstore.annotation.Table;

import java.util.Date;

@Table("CUPOM")
public class CuponagemData extends BaseData
{
	/**
	 * Declared range is 1 to 99999, so the default 0 falls outside it and a new record needs a
	 * code set.
	 */
	@index
	@rangeLong(min=1, max=99999)
	private int codigo = 0;

	@field
	@rangeString(min=1, max=50)
	private String descricao = "";

	@field
	private byte           digito = 0;

	/**
	 * Defaults to a fixed date built from year, month and day strings; the bounds are written as
	 * day/month/year strings.
	 */
	@field
	@rangeDate(min="01/01/1980", max="31/12/2100")
	private Date validade   = UtilDate.getDateSerial("2019", "01", "01");

	@field
	private byte tipo       = 1;

	@field
	private byte tipobrinde = 1;

	@field
	private byte socio      = 0;

	/**
	 * Minimum, maximum and discount values share the same 0 to 999000000.00 bound.
	 */
	@field
	@rangeDouble(min=0, max=999000000.00)
	private double valorminimo = 0;

	/**
	 * Capped at 9999999, which fits in an int.
	 */
	@field
	@rangeLong(min=0, max=9999999)
	private int qtdemaxima = 0;

	@field
	@rangeDouble(min=0, max=999000000.00)
	private double valormaximo = 0;

	/**
	 * Stored in the column named valor, not valorDesc.
	 */
	@field(name="valor")
	@rangeDouble(min=0, max=999000000.00)
	private double valorDesc = 0;

	/**
	 * Smaller ceiling of 9999, unlike the monetary fields above.
	 */
	@field
	@rangeDouble(min=0, max=9999)
	private double desconto = 0;

	@field
	@rangeDate(min="01/01/1980", max="31/12/2100")
	private Date datainicial = UtilDate.getDateSerial("2019", "01", "01");

	/**
	 * Up to 7 characters; zerolength lets the empty default pass.
	 */
	@field
	@rangeString(min=0, max=7, zerolength=true)
	private String diassemana = "";

	/**
	 * min is 1, but zerolength still allows the empty default; the same holds for horas.
	 */
	@field
	@rangeString(min=1, max=31, zerolength=true)
	private String diasmes    = "";

	@field
	private byte tipouso = 0;

	@field
	@rangeString(min=1, max=24, zerolength=true)
	private String horas = "";

	/**
	 * Stored in the column named tipodevenda.
	 */
	@field(name="tipodevenda")
	@rangeString(min=0, max=10, zerolength=true)
	private String typeSell = "";

	@field
	private byte tipoacumulado = 0;

	@field
	private byte tipoproduto   = 1;

	/**
	 * Left out of the MDB copy; CuponagemMdbData.setPdvs also writes this field.
	 */
	@field
	@ExcludeMdb
	@rangeString(min=0, max=255, zerolength=true)
	private String pdv = "";

	@field
	private byte cupom = 0;
	
	/**
	 * Left out of the MDB copy and has no length bound.
	 */
	@field
	@ExcludeMdb
	private String codigoIntegracao = "";

	public int getCodigo()
	{
		return this.codigo;
	}

	public void setCodigo(int codigo)
	{
		this.codigo = codigo;
	}

	public String getDescricao()
	{
		return this.descricao;
	}

	public void setDescricao(String descricao)
	{
		this.descricao = descricao;
	}

	public byte getDigito()
	{
		return this.digito;
	}

	public void setDigito(byte digito)
	{
		this.digito = digito;
	}

	public String getTypeSell()
	{
		return this.typeSell;
	}

	public void setTypeSell(String typeSell)
	{
		this.typeSell = typeSell;
	}

	public Date getValidade()
	{
		return this.validade;
	}

	public void setValidade(Date validade)
	{
		this.validade = validade;
	}

	public byte getTipo()
	{
		return this.tipo;
	}

	public void setTipo(byte tipo)
	{
		this.tipo = tipo;
	}

	public byte getTipobrinde()
	{
		return this.tipobrinde;
	}

	public void setTipobrinde(byte tipobrinde)
	{
		this.tipobrinde = tipobrinde;
	}

	public byte getSocio()
	{
		return this.socio;
	}

	public void setSocio(byte socio)
	{
		this.socio = socio;
	}

	public double getValorminimo()
	{
		return this.valorminimo;
	}

	public void setValorminimo(double valorminimo)
	{
		this.valorminimo = valorminimo;
	}

	public int getQtdemaxima()
	{
		return this.qtdemaxima;
	}

	public void setQtdemaxima(int qtdemaxima)
	{
		this.qtdemaxima = qtdemaxima;
	}

	public double getValormaximo()
	{
		return this.valormaximo;
	}

	public void setValormaximo(double valormaximo)
	{
		this.valormaximo = valormaximo;
	}

	public double getValorDesc()
	{
		return this.valorDesc;
	}

	public void setValorDesc(double valor)
	{
		this.valorDesc = valor;
	}

	public double getDesconto()
	{
		return this.desconto;
	}

	public void setDesconto(double desconto)
	{
		this.desconto = desconto;
	}

	public Date getDatainicial()
	{
		return this.datainicial;
	}

	public void setDatainicial(Date datainicial)
	{
		this.datainicial = datainicial;
	}

	public String getDiassemana()
	{
		return this.diassemana;
	}

	public void setDiassemana(String diassemana)
	{
		this.diassemana = diassemana;
	}

	public String getDiasmes()
	{
		return this.diasmes;
	}

	public void setDiasmes(String diasmes)
	{
		this.diasmes = diasmes;
	}

	public byte getTipouso()
	{
		return this.tipouso;
	}

	public void setTipouso(byte tipouso)
	{
		this.tipouso = tipouso;
	}

	public String getHoras()
	{
		return this.horas;
	}

	public void setHoras(String horas)
	{
		this.horas = horas;
	}

	public byte getTipoacumulado()
	{
		return this.tipoacumulado;
	}

	public void setTipoacumulado(byte tipoacumulado)
	{
		this.tipoacumulado = tipoacumulado;
	}

	public byte getTipoproduto()
	{
		return this.tipoproduto;
	}

	public void setTipoproduto(byte tipoproduto)
	{
		this.tipoproduto = tipoproduto;
	}

	public String getPdv()
	{
		return this.pdv;
	}

	public void setPdv(String pdv)
	{
		this.pdv = pdv;
	}

	public byte getCupom()
	{
		return this.cupom;
	}

	public void setCupom(byte cupom)
	{
		this.cupom = cupom;
	}

	public String getCodigoIntegracao()
	{
		return this.codigoIntegracao;
	}

	public void setCodigoIntegracao(String codigoIntegracao)
	{
		this.codigoIntegracao = codigoIntegracao;
	}
}
