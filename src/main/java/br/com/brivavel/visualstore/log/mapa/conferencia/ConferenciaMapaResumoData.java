package br.com.brivavel.visualstore.log.mapa.conferencia;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

/**
 * Holds the report filters: the store and date ranges read by the queries and the header.
 */
public class ConferenciaMapaResumoData extends BaseRelPdf
{
	/**
	 * Bounds are stored as given, and nothing orders lojaIni before lojaFim or dataIni before
	 * dataFim. Ints default to 0 and dates to null.
	 */
	private int lojaIni;
	private int lojaFim;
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
