/*
 * Carries the sales-versus-cost report filters as plain fields on BaseRelPdf; a new instance
 * already holds the all or none defaults, so callers set only what the user narrows.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidos.vendascusto;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

/**
 * Filters of the sales-versus-cost report: store, POS and product comma lists ("0" = all), sale
 * type (-1 = all), period and merchandise levels 1 to 5 (0 = none).
 */
public class RelVendasCustoData extends BaseRelPdf {

	/**
	 * Lists stay raw text: setLoja("1,4") stores exactly "1,4" with no splitting, trimming or
	 * number check, and null replaces the "0" default.
	 */
	private String loja = "0", pdv = "0", produto = "0";
	/**
	 * tipoVenda starts at -1 and each merchandise level at the int default 0, so an untouched
	 * instance selects every sale type and no level.
	 */
	private int tipoVenda = -1, mercadologico1, mercadologico2, mercadologico3, mercadologico4, mercadologico5;
	private Date dataInicial, dataFinal;

	public String getLoja() { return loja; }
	public void setLoja(String loja) { this.loja = loja; }
	public String getPdv() { return pdv; }
	public void setPdv(String pdv) { this.pdv = pdv; }
	public String getProduto() { return produto; }
	public void setProduto(String produto) { this.produto = produto; }
	public int getTipoVenda() { return tipoVenda; }
	public void setTipoVenda(int tipoVenda) { this.tipoVenda = tipoVenda; }
	public Date getDataInicial() { return dataInicial; }
	public void setDataInicial(Date dataInicial) { this.dataInicial = dataInicial; }
	public Date getDataFinal() { return dataFinal; }
	public void setDataFinal(Date dataFinal) { this.dataFinal = dataFinal; }
	public int getMercadologico1() { return mercadologico1; }
	/**
	 * Level setters store their values independently; nothing checks that level 2 is set only
	 * alongside level 1.
	 */
	public void setMercadologico1(int m) { mercadologico1 = m; }
	public int getMercadologico2() { return mercadologico2; }
	public void setMercadologico2(int m) { mercadologico2 = m; }
	public int getMercadologico3() { return mercadologico3; }
	public void setMercadologico3(int m) { mercadologico3 = m; }
	public int getMercadologico4() { return mercadologico4; }
	public void setMercadologico4(int m) { mercadologico4 = m; }
	public int getMercadologico5() { return mercadologico5; }
	public void setMercadologico5(int m) { mercadologico5 = m; }
}
