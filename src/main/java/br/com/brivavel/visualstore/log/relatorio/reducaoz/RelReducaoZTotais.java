/*
 * Stores report totals as doubles that all start at 0, plus an array of 40 aliquota totals. Values
 * are only stored and returned, and no sum or difference is computed here.
 */
package br.com.brivavel.visualstore.log.relatorio.reducaoz;

public class RelReducaoZTotais
{
	private double totalGtInicial = 0;
	private double totalGtFinal = 0;
	private double totalVendaBruta = 0;
	private double totalCancelamentos = 0;
	private double totalDescontos = 0;
	private double totalVendaLiquida = 0;
	/**
	 * The array is allocated with 40 slots, all 0.0. The getter returns this same array, so
	 * writing into it changes these totals directly. setTotalAliquotas replaces the array with
	 * whatever is passed, which may have any length or be null.
	 */
	private double totalAliquotas[] = new double[ 40 ];

	public double getTotalGtInicial()
	{
		return totalGtInicial;
	}

	public void setTotalGtInicial( double totalGtInicial )
	{
		this.totalGtInicial = totalGtInicial;
	}

	public double getTotalGtFinal()
	{
		return totalGtFinal;
	}

	public void setTotalGtFinal( double totalGtFinal )
	{
		this.totalGtFinal = totalGtFinal;
	}

	public double getTotalVendaBruta()
	{
		return totalVendaBruta;
	}

	public void setTotalVendaBruta( double totalVendaBruta )
	{
		this.totalVendaBruta = totalVendaBruta;
	}

	public double getTotalCancelamentos()
	{
		return totalCancelamentos;
	}

	public void setTotalCancelamentos( double totalCancelamentos )
	{
		this.totalCancelamentos = totalCancelamentos;
	}

	public double getTotalDescontos()
	{
		return totalDescontos;
	}

	public void setTotalDescontos( double totalDescontos )
	{
		this.totalDescontos = totalDescontos;
	}

	public double getTotalVendaLiquida()
	{
		return totalVendaLiquida;
	}

	public void setTotalVendaLiquida( double totalVendaLiquida )
	{
		this.totalVendaLiquida = totalVendaLiquida;
	}

	public double[] getTotalAliquotas()
	{
		return totalAliquotas;
	}

	public void setTotalAliquotas( double[] totalAliquotas )
	{
		this.totalAliquotas = totalAliquotas;
	}

}
