/*
 * Holds the report filters, store and terminal and date ranges, which both the header and the main
 * query read.
 */
package br.com.brivavel.visualstore.log.relatorio.vasilhamemovimento;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class RelVasilhameMovimentoData {
	
	/**
	 * 9999 is the report's all-stores value. Terminals default to 0 through 9999, and both dates
	 * default to the current moment.
	 */
	private int loja = 9999;
	private int numPdv = 0;
	private int numPdvFinal = 9999;
	private Date dataIni = UtilDate.now();
	private Date dataFim = UtilDate.now();


	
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

	public int getNumPdvFinal() {
		return numPdvFinal;
	}
	public void setNumPdvFinal(int numPdvFinal) {
		this.numPdvFinal = numPdvFinal;
	}
}
