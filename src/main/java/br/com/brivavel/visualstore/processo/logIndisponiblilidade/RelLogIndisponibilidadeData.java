/*
 * Carries the filter of the unavailability report. The setters store values as given, so nothing
 * here checks the 999999 all-stores value or the order of the two dates.
 */
package br.com.brivavel.visualstore.processo.logIndisponiblilidade;

import java.util.Date;

/**
 * Filtro do relatorio de indisponibilidade: loja (999999 = todas) e periodo de reinicio.
 */
public class RelLogIndisponibilidadeData {

	/**
	 * Without initializers, loja starts at 0 and both dates start null.
	 */
	private int loja;
	private Date dataInicial, dataFinal;

	public int getLoja() {
		return loja;
	}

	public void setLoja(int loja) {
		this.loja = loja;
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
}
