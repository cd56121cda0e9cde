/*
 * Holds the filters for a PDF report built on BaseRelPdf: a date period, a loja range and a pdv
 * range, each with an initial and a final bound. It also holds header label strings, which are
 * protected and non-final so subclasses can replace them. The constructor gives every bound a
 * default, so a caller only sets what it narrows. The class is abstract, so only subclasses are
 * instantiated.
 */
package br.com.brivavel.visualstore.log.relatorio.recebimentosporpdv;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.GregorianCalendar;

public abstract class RelRecebPdvData extends BaseRelPdf
{
	// Labels
	protected String lblAgrupamento = "Agrupamento: ";
	protected String lblPeriodo = "Período: ";
	protected String lblLoja = "Loja: ";
	protected String lblPdv = "Pdv: ";
	protected String lblSeparador = " à ";
	protected String lblTodos = "Todos";

	/**
	 * With the defaults, the period runs from day 1 of the month of UtilDate.now() up to
	 * UtilDate.now() itself.
	 */
	private Date periodoIni;
	private Date periodoFim;
	private int lojaIni;
	private int lojaFim;
	private short pdvIni;
	private short pdvFim;

	public RelRecebPdvData()
	{
		super();
		this.periodoIni = this.getFirstDayMonth();
		this.periodoFim = UtilDate.now();

		// The default ranges are loja 0 to 9999 and pdv 0 to 999. The setters accept any value,
		// including an initial bound above the final one.
		this.lojaIni = 0;
		this.lojaFim = 9999;

		this.pdvIni = 0;
		this.pdvFim = 999;
	}

	/**
	 * Returns midnight of day 1 of the month and year of UtilDate.now(), in the default time zone.
	 * For example, the 17th at 15:20 gives the 1st of that month at 00:00.
	 */
	private Date getFirstDayMonth()
	{
		int mes;
		int ano;
		int dia = 1;
		GregorianCalendar greg;

		greg = new GregorianCalendar();
		greg.setTime( UtilDate.now() );

		mes = greg.get( GregorianCalendar.MONTH );
		ano = greg.get( GregorianCalendar.YEAR );

		// A new calendar is built here so that the hour, minute, second and millisecond all come
		// out zero. MONTH is zero-based both when it is read and when it is passed here, so it
		// carries through unchanged.
		greg = new GregorianCalendar( ano, mes, dia );

		return ( greg.getTime() );
	}

	public Date getPeriodoIni()
	{
		return periodoIni;
	}

	public void setPeriodoIni( Date periodoIni )
	{
		this.periodoIni = periodoIni;
	}

	public Date getPeriodoFim()
	{
		return periodoFim;
	}

	public void setPeriodoFim( Date periodoFim )
	{
		this.periodoFim = periodoFim;
	}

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

	public short getPdvIni()
	{
		return pdvIni;
	}

	public void setPdvIni( short pdvIni )
	{
		this.pdvIni = pdvIni;
	}

	public short getPdvFim()
	{
		return pdvFim;
	}

	public void setPdvFim( short pdvFim )
	{
		this.pdvFim = pdvFim;
	}

}
