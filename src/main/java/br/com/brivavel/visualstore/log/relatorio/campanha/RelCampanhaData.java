/*
 * Abstract base for campaign report filters, so only concrete subclasses are instantiated; it adds
 * loja, vendedor, fornecedor and the date range to BaseRelPdf.
 */
package br.com.brivavel.visualstore.log.relatorio.campanha;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

/**
 * Filters of the campaign report: store, salesperson and supplier (0 = all) and the period.
 */
public abstract class RelCampanhaData extends BaseRelPdf {

	/**
	 * The ints start at 0, the all value, so a new instance filters nothing until set; the dates
	 * start null.
	 */
	private int loja, vendedor, fornecedor;
	private Date dataIni, dataFim;

	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public int getVendedor() { return vendedor; }
	public void setVendedor(int vendedor) { this.vendedor = vendedor; }
	public int getFornecedor() { return fornecedor; }
	public void setFornecedor(int fornecedor) { this.fornecedor = fornecedor; }
	public Date getDataIni() { return dataIni; }
	public void setDataIni(Date dataIni) { this.dataIni = dataIni; }
	public Date getDataFim() { return dataFim; }
	public void setDataFim(Date dataFim) { this.dataFim = dataFim; }
}
