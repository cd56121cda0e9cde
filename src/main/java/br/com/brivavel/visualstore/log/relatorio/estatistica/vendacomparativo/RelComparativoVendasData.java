/*
 * Holds the comparison report's parameters, namely two dates and a store range, defaulting to
 * today against 365 days earlier and to stores 1 to 9999.
 */
package br.com.brivavel.visualstore.log.relatorio.estatistica.vendacomparativo;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class RelComparativoVendasData 
{
	private Date data1;
	private Date data2;
	
	private int lojaIni = 1;
	private int lojaFim = 9999;
	
	public RelComparativoVendasData() {
		this.data2 = UtilDate.now();
		this.data1 = this.getDateLastYear(this.data2);
	}
	
	public Date getData1() {
		return data1;
	}
	public void setData1(Date data1) {
		this.data1 = data1;
	}
	public Date getData2() {
		return data2;
	}
	public void setData2(Date data2) {
		this.data2 = data2;
	}
	public int getLojaIni() {
		return lojaIni;
	}
	public void setLojaIni(int lojaIni) {
		this.lojaIni = lojaIni;
	}
	public int getLojaFim() {
		return lojaFim;
	}
	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}
	
	/**
	 * Steps back a fixed 365 days, so when a 29 February lies in between, the result is one day
	 * later than the same date last year.
	 */
	protected Date getDateLastYear(Date data2)
	{
		return UtilDate.addDiasData(data2, -365);
	}
}
