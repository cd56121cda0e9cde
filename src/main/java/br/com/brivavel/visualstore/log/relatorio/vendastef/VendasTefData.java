package br.com.brivavel.visualstore.log.relatorio.vendastef;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

/**
 * Holds the filter bounds shared by the PDF and CSV output. Store and POS ranges are applied
 * inclusively on both ends.
 */
public class VendasTefData extends BaseRelPdf {

	/**
	 * The store range is applied as LOJA >= lojaInicio and LOJA <= lojaFim.
	 */
	private int		lojaInicio;
	private int		lojaFim;
	/**
	 * The date range is inclusive at both ends. Both dates are also used in the CSV file name and
	 * the header.
	 */
	private Date	dataIni;
	private Date	dataFim;
	/**
	 * The POS range is applied inclusively to NUM_PDV.
	 */
	private int		pdvInicio;
	private int		pdvFim;

	/**
	 * @return the lojaInicio
	 */
	public int getLojaInicio() {
		return this.lojaInicio;
	}

	/**
	 * @param lojaInicio the lojaInicio to set
	 */
	public void setLojaInicio(int lojaInicio) {
		this.lojaInicio = lojaInicio;
	}

	/**
	 * @return the lojaFim
	 */
	public int getLojaFim() {
		return this.lojaFim;
	}

	/**
	 * @param lojaFim the lojaFim to set
	 */
	public void setLojaFim(int lojaFim) {
		this.lojaFim = lojaFim;
	}

	/**
	 * @return the dataIni
	 */
	public Date getDataIni() {
		return this.dataIni;
	}

	/**
	 * @param dataIni the dataIni to set
	 */
	public void setDataIni(Date dataIni) {
		this.dataIni = dataIni;
	}

	/**
	 * @return the dataFim
	 */
	public Date getDataFim() {
		return this.dataFim;
	}

	/**
	 * @param dataFim the dataFim to set
	 */
	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	/**
	 * @return the pdvInicio
	 */
	public int getPdvInicio() {
		return this.pdvInicio;
	}

	/**
	 * @param pdvInicio the pdvInicio to set
	 */
	public void setPdvInicio(int pdvInicio) {
		this.pdvInicio = pdvInicio;
	}

	/**
	 * @return the pdvFim
	 */
	public int getPdvFim() {
		return this.pdvFim;
	}

	/**
	 * @param pdvFim the pdvFim to set
	 */
	public void setPdvFim(int pdvFim) {
		this.pdvFim = pdvFim;
	}

}
