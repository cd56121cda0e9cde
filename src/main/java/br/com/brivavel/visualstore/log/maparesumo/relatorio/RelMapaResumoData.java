/*
 * Holds the report filters: inclusive store and terminal number ranges and a date range, with
 * plain getters and setters. RelMapaResumo reads them into its SQL conditions and header lines, so
 * they must be set before a report runs.
 */
package br.com.brivavel.visualstore.log.maparesumo.relatorio;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public class RelMapaResumoData extends BaseRelPdf
{
	/**
	 * The int bounds default to 0, so an unset range limits the query to 0..0.
	 */
	private int lojaIni;
	private int lojaFim;
	private int pdvIni;
	private int pdvFim;
	private Date dataIni;
	private Date dataFim;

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
	public int getPdvIni() 
	{
		return pdvIni;
	}
	public void setPdvIni(int pdvIni)
	{
		this.pdvIni = pdvIni;
	}
	public int getPdvFim() 
	{
		return pdvFim;
	}
	public void setPdvFim(int pdvFim) 
	{
		this.pdvFim = pdvFim;
	}
	public Date getDataIni() 
	{
		return dataIni;
	}
	public void setDataIni(Date dataIni)
	{
		this.dataIni = dataIni;
	}
	public Date getDataFim()
	{
		return dataFim;
	}
	public void setDataFim(Date dataFim)
	{
		this.dataFim = dataFim;
	}
}
