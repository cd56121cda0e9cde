/*
 * Holds the filter values the combined-sale discount report reads: a date range, store and PDV
 * ranges, a type code, the list of codes to report, and a flag asking for that list to be cleared
 * after use. The constructor fills in defaults, so an untouched instance reports the current month
 * across stores 0 to 9999 and PDVs 0 to 999, with no type or code filter.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocasadinha;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class RelDescontoData extends BaseRelPdf
{
	private Date periodoIni;
	private Date periodoFim;
	private int lojaIni;
	private int lojaFim;
	private short pdvIni;
	private short pdvFim;
	/**
	 * Null until set. RelDesconto loops over it code by code and builds the IN filter from it.
	 */
	private List<Integer> listaCasadinha;
	private int casadinha;
	private int tipo;
	/**
	 * When true, RelDesconto clears listaCasadinha and this flag after generating the PDF.
	 */
	private boolean limpaLista;

	
	public RelDescontoData()
	{
		super();
		this.periodoIni = this.getFirstDayMonth();
		this.periodoFim = UtilDate.now();
		this.lojaIni = 0;
		this.lojaFim = 9999;
		this.pdvIni = 0;
		this.pdvFim = 999;
		this.tipo = 0;
		this.limpaLista = false;

	}
	
	/**
	 * The three-argument GregorianCalendar constructor sets the time to midnight. The result is
	 * therefore 00:00 on day 1 of the current month, in the default time zone.
	 */
	private Date getFirstDayMonth()
	{
		GregorianCalendar greg;
		greg = new GregorianCalendar();
		greg.setTime(UtilDate.now());
		int dia = 1;
		int mes = greg.get(Calendar.MONTH);
		int ano = greg.get(Calendar.YEAR);
		greg = new GregorianCalendar(ano, mes, dia);
		return greg.getTime();
	}
	
	public Date getPeriodoIni()
	{
		return periodoIni;
	}

	public void setPeriodoIni(Date periodoIni)
	{
		this.periodoIni = periodoIni;
	}

	public Date getPeriodoFim()
	{
		return periodoFim;
	}

	public void setPeriodoFim(Date periodoFim)
	{
		this.periodoFim = periodoFim;
	}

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

	public short getPdvIni()
	{
		return pdvIni;
	}

	public void setPdvIni(short pdvIni)
	{
		this.pdvIni = pdvIni;
	}

	public short getPdvFim()
	{
		return pdvFim;
	}

	public void setPdvFim(short pdvFim)
	{
		this.pdvFim = pdvFim;
	}

	public int getTipo()
	{
		return tipo;
	}

	public void setTipo(int tipo)
	{
		this.tipo = tipo;
	}
	

	public List<Integer> getListaCasadinha()
	{
		return listaCasadinha;
	}

	public void setListaCasadinha(List<Integer> listaCasadinha)
	{
		this.listaCasadinha = listaCasadinha;
	}

	public int getCasadinha()
	{
		return casadinha;
	}

	public void setCasadinha(int casadinha)
	{
		this.casadinha = casadinha;
	}
	public boolean getLimpaLista()
	{
		return limpaLista;
	}

	public void setLimpaLista(boolean limpaLista)
	{
		this.limpaLista = limpaLista;
	}

}
