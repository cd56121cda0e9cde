/*
 * Plain holder for a coupon report's filters: one store code, an inclusive PDV range and a date
 * range. The defaults are store 9999, PDVs 0 to 9999, and today for both dates.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelamentocupom;

import br.com.maxicode.util.UtilDate;

import java.util.Date;

public class RelCancelCupomData {
	private int loja = 9999;
	private int numPdv = 0;
	private int numPdvFinal = 9999;
	/**
	 * Both dates are read when the object is created, so unless they are set they hold that same
	 * moment.
	 */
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
