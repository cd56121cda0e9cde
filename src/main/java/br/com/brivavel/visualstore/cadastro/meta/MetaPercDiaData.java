/*
 * One day's goal percentage, keyed by its date. The byte constructor builds the text
 * "dia/mes/ano", for example "5/3/" followed by the year, and parses it with the pattern
 * dd/MM/yyyy.
 */
package br.com.brivavel.visualstore.cadastro.meta;

import br.com.maxicode.core.BaseData;
import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class MetaPercDiaData extends BaseData {
	
	private double percentual = 0d;
	
	private Date data;
	
	public MetaPercDiaData(byte dia, byte mes, short ano, double percentual)
	{

		this(UtilDate.strToDate(dia + "/" + mes + "/" + ano, "dd/MM/yyyy"), percentual);
	}
	
	public MetaPercDiaData(Date data, double percentual)
	{
		this.data = data;
		this.percentual = percentual;
	}

	public Date getData()
	{
		return data;
	}
	
	public String getDataDia()
	{
		// Day of the month as two digits, for example "05", used in validation messages.
		return UtilDate.format(this.data, "dd");
	}
	
	public double getPercentual()
	{
		return this.percentual;
	}
	
	public void setPercentual(double percentual)
	{
		this.percentual = percentual;
	}
}
