/*
 * Holds the filters for a report: a code range and a date range, read and written through getters
 * and setters. A new instance starts with codes 1 to 999999 and both dates set to the current
 * moment.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.casadinha.jsptela;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class RelCasadinhaData 
{
	
	private int codigoInicio;
	private int codigoFim;
	private Date dataInicio;
	private Date dataFim;
	
	public RelCasadinhaData()
	{
		setCodigoInicio(1);
		setCodigoFim(999999);
		
		setDataInicio(UtilDate.now());
		setDataFim(UtilDate.now());
	}
	
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public int getCodigoInicio() {
		return codigoInicio;
	}

	/**
	 * Sets only the start of the code range; the end keeps its current value, which is 999999
	 * unless changed.
	 */
	public void setCodigo(int codigo) {
		setCodigoInicio(codigo);
	}

	public int getCodigoFim() {
		return codigoFim;
	}

	public void setCodigoFim(int codigoFim) {
		this.codigoFim = codigoFim;
	}

	public void setCodigoInicio(int codigoInicio) {
		this.codigoInicio = codigoInicio;
	}
}
