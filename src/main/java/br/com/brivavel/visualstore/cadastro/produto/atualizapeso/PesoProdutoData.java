/*
 * Holds one weighing row for the base class's persistence. @index marks codigo and sequencia as
 * the composite key, and @field maps the other members, with a column name given where it differs
 * from the member name.
 */
package br.com.brivavel.visualstore.cadastro.produto.atualizapeso;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;

import java.util.Date;

public class PesoProdutoData extends BaseData
{
	@index
	private int codigo = 0;

	@index
	private int sequencia = 0;

	/**
	 * PesoCapa matches this value against AUTOMACAO's code times ten plus check digit.
	 */
	@field(name = "codigo_automacao")
	private double codigoAutomacao = 0;

	@field
	private double peso = 0;

	/**
	 * Starts as a fixed date from UtilDate.getDateSerial rather than null, so an unset weighing
	 * still carries a date.
	 */
	@field(name = "data_hora_peso_real")
	private Date data = UtilDate.getDateSerial("2014", "1", "1");

	public int getCodigo()
	{
		return codigo;
	}

	public void setCodigo(int codigo)
	{
		this.codigo = codigo;
	}

	public Date getData()
	{
		return data;
	}

	public void setData(Date data)
	{
		this.data = data;
	}

	public double getCodigoAutomacao()
	{
		return codigoAutomacao;
	}

	public void setCodigoAutomacao(double codigoAutomacao)
	{
		this.codigoAutomacao = codigoAutomacao;
	}

	public double getPeso()
	{
		return peso;
	}

	public void setPeso(double peso)
	{
		this.peso = peso;
	}

	public int getSequencia()
	{
		return sequencia;
	}

	public void setSequencia(int sequencia)
	{
		this.sequencia = sequencia;
	}

}
