/*
 * Carries a statistics service request: a date range and the stores as one string; setters keep
 * the given Date references without copying.
 */
package br.com.brivavel.visualstore.estatistica.meta.servico;

import java.util.Date;

public class EstatisticaServicoData {

	private Date dataIni;
	private Date dataFim;
	private String lojas;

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

	public String getLojas() {
		return lojas;
	}

	public void setLojas(String lojas) {
		this.lojas = lojas;
	}

}
