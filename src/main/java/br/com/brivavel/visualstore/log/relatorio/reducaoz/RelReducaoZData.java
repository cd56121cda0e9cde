/*
 * Carries report filters for a BaseRelPdf subclass: loja and pdv ranges as ints, a date range, a
 * layout byte and a previsao flag. They are exposed only through getters and setters, with no
 * validation.
 */
package br.com.brivavel.visualstore.log.relatorio.reducaoz;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public class RelReducaoZData extends BaseRelPdf
{
	private int lojaIni;
	private int lojaFim;
	private int pdvIni;
	private int pdvFim;
	/**
	 * The date bounds start null because nothing here fills them, while the int bounds start at 0.
	 */
	private Date dataIni;
	private Date dataFim;
	/**
	 * layout defaults to 1 and previsao defaults to false; the setters store any value without a
	 * range check.
	 */
	private byte layout = 1;
	private boolean previsao;

	public int getLojaIni()
	{
		return lojaIni;
	}

	public void setLojaIni( int lojaIni )
	{
		this.lojaIni = lojaIni;
	}

	public int getLojaFim()
	{
		return lojaFim;
	}

	public void setLojaFim( int lojaFim )
	{
		this.lojaFim = lojaFim;
	}

	public int getPdvIni()
	{
		return pdvIni;
	}

	public void setPdvIni( int pdvIni )
	{
		this.pdvIni = pdvIni;
	}

	public int getPdvFim()
	{
		return pdvFim;
	}

	public void setPdvFim( int pdvFim )
	{
		this.pdvFim = pdvFim;
	}

	public Date getDataIni()
	{
		return dataIni;
	}

	public void setDataIni( Date dataIni )
	{
		this.dataIni = dataIni;
	}

	public Date getDataFim()
	{
		return dataFim;
	}

	public void setDataFim( Date dataFim )
	{
		this.dataFim = dataFim;
	}

	public byte getLayout()
	{
		return layout;
	}

	public void setLayout( byte layout )
	{
		this.layout = layout;
	}

	public void setPrevisao( boolean previsao )
	{
		this.previsao = previsao;
	}

	public boolean isPrevisao()
	{
		return previsao;
	}

}
