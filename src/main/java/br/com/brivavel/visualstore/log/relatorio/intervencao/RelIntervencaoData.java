/*
 * Holds the range filters of the intervention report: stores, PDVs and dates, each as a start and
 * an end.
 */
package br.com.brivavel.visualstore.log.relatorio.intervencao;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public class RelIntervencaoData extends BaseRelPdf {
	/**
	 * The ints start at 0 and the dates at null. RelIntervencao reads all six for its header and
	 * query, so callers set them first.
	 */
	private int lojaInicio, lojaFim, pdvInicio, pdvFim;
	private Date dataIni, dataFim;

	public int getLojaInicio() {
		return this.lojaInicio;
	}

	public void setLojaInicio(int lojaInicio) {
		this.lojaInicio = lojaInicio;
	}

	public int getLojaFim() {
		return this.lojaFim;
	}

	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}

	public Date getDataIni() {
		return this.dataIni;
	}

	public void setDataIni(Date dataIni) {
		this.dataIni = dataIni;
	}

	public Date getDataFim() {
		return this.dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	public int getPdvInicio() {
		return this.pdvInicio;
	}

	public void setPdvInicio(int pdvInicio) {
		this.pdvInicio = pdvInicio;
	}

	public int getPdvFim() {
		return this.pdvFim;
	}

	public void setPdvFim(int pdvFim) {
		this.pdvFim = pdvFim;
	}

	
}
