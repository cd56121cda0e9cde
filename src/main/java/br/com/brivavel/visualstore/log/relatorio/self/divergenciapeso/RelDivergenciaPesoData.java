/*
 * Holds the filter and display parameters that RelDivergenciaPeso reads through these accessors
 * when building its query, filter lines and CSV. The defaults are store 1, both period dates set
 * to the current moment at construction, tolerance off, comparison at sale time and the
 * internal-code view. Variable-weight products and zero expected weights are included by default,
 * the order is descending, and no sort field is set.
 */
package br.com.brivavel.visualstore.log.relatorio.self.divergenciapeso;

import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public abstract class RelDivergenciaPesoData extends BaseRelPdf {

	protected String lblPeriodo 		= "Período: ";
	protected String lblLoja			= "Loja: ";
	protected String lblSeparador		= " à ";
	private int    lojaIni 				= 1;
	private Date   periodoIni 			= UtilDate.now();
	private Date   periodoFim 			= UtilDate.now();
	private boolean tolerancia;
	private byte comparar;
	private String ordenarByCampo;
	private boolean asc;
	private byte visualizar;
	/**
	 * True applies no peso_variavel filter; false restricts the query to products whose flag is 0
	 * or absent.
	 */
	private boolean produtoPesoVariavel = true;
	/**
	 * True keeps products whose expected min and max are both zero; false adds the HAVING clause
	 * that removes them.
	 */
	private boolean pesoZerado = true;

	/**
	 * Chooses where the expected weights come from: the values stored on the sale item, or the
	 * current EMBALAGEM row.
	 */
	public static final byte COMPARAR_PESO_MOMENTOVENDA = 0;
	public static final byte COMPARAR_PESO_ATUAL 		= 1;

	/**
	 * Choose which product code is shown and sorted on: the internal code or the EAN.
	 */
	public static final byte VISUALIZAR_COD_PRODUTO 	= 0;
	public static final byte VISUALIZAR_COD_AUTOMACAO 	= 1;

	public Date getPeriodoIni() {
		return periodoIni;
	}

	public void setPeriodoIni(Date periodoIni) {
		this.periodoIni = periodoIni;
	}

	public Date getPeriodoFim() {
		return periodoFim;
	}

	public void setPeriodoFim(Date periodoFim) {
		this.periodoFim = periodoFim;
	}

	public int getLojaIni() {
		return lojaIni;
	}

	public void setLoja(int lojaIni) {
		this.lojaIni = lojaIni;
	}

	public boolean isTolerancia() {
		return tolerancia;
	}

	public void setTolerancia(boolean tolerancia) {
		this.tolerancia = tolerancia;
	}

	public byte getComparar() {
		return comparar;
	}

	public void setComparar(byte comparar) {
		this.comparar = comparar;
	}

	/**
	 * In the EAN view, a request to sort by COD_INTERNO becomes COD_EAN, so ordering follows the
	 * code shown. ordenarByCampo must be set before this is called in the EAN view, since equals
	 * is called on it.
	 */
	public String getOrdenarByCampo() {
		if( visualizar == VISUALIZAR_COD_AUTOMACAO
			&& ordenarByCampo.equals("COD_INTERNO")) 
		{
			return "COD_EAN";
		} else {
			return ordenarByCampo;
		}
	}

	public void setOrdenarByCampo(String ordenarByCampo) {
		this.ordenarByCampo = ordenarByCampo;
	}

	public boolean isAsc() {
		return asc;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	public void setVisualizar(byte visualizar) {
		this.visualizar = visualizar;
	}

	public byte getVisualizar() {
		return visualizar;
	}

	public boolean isProdutoPesoVariavel() {
		return produtoPesoVariavel;
	}

	public void setProdutoPesoVariavel(boolean produtoPesoVariavel) {
		this.produtoPesoVariavel = produtoPesoVariavel;
	}

	public boolean isPesoZerado() {
		return pesoZerado;
	}

	public void setPesoZerado(boolean pesoZerado) {
		this.pesoZerado = pesoZerado;
	}

}
