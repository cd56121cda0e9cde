/*
 * Holds the store, PDV range and date range used to filter a discount report, with defaults
 * already set.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelamentocupom;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class RelDescCupomData {
	/**
	 * 9999 is one of the values the report treats as all stores.
	 */
	private int loja = 9999;
	private int numPdv = 0;
	/**
	 * By default the PDV range runs from 0 to 9999.
	 */
	private int numPdvFinal = 9999;
	/**
	 * Both dates start at the time the instance is created.
	 */
	private Date dataIni = UtilDate.now(); // data inicio
	private Date dataFim = UtilDate.now(); // data fim

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public int getNumPdv() {
		return numPdv;
	}

	public void setNumPdv(int numPdv) {
		this.numPdv = numPdv;
	}

	public int getNumPdvFinal() {
		return numPdvFinal;
	}

	public void setNumPdvFinal(int numPdvFinal) {
		this.numPdvFinal = numPdvFinal;
	}

	public Date getDataIni() {
		return dataIni;
	}

	public void setDataIni(Date dataIni) {
		this.dataIni = dataIni;
	}

	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

}
