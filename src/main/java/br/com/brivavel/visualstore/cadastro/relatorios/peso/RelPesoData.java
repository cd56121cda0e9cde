/*
 * Holds the filter and sort settings that RelPeso reads when building its query, heading and CSV,
 * on top of the PDF report base.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.peso;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public abstract class RelPesoData extends BaseRelPdf {

	/**
	 * Modes 0 to 4 as used in RelPeso: all, with weight, without weight, without weight but sold
	 * since data, without weight but in stock.
	 */
	private byte filtro = 0;
	/**
	 * Number of mercadológico levels grouped and selected as real columns, from 0 to 5.
	 */
	private byte agrupamento = 0;
	private int merc1 = 0;
	private int merc2 = 0;
	private int merc3 = 0;
	private int merc4 = 0;
	private int merc5 = 0;
	private byte nivel = 0;
	private Date data = null;
	/**
	 * Starts null; RelPeso falls back to PRODUTO_ID for any unlisted value.
	 */
	private String ordenarByCampo;
	private boolean asc;
	private byte peso = 0;
	private byte embalagem = 0;
	private EnmFiltroProduto enumFiltroProduto = EnmFiltroProduto.COD_INTERNO;
	private String filterDetail = "";

	public void setFiltro(byte filtro) {
		this.filtro = filtro;
	}

	/**
	 * Stored as a byte, returned widened to long.
	 */
	public long getFiltro() {
		return filtro;
	}

	public int getMerc1() {
		return merc1;
	}

	public void setMerc1(int merc1) {
		this.merc1 = merc1;
	}

	public int getMerc2() {
		return merc2;
	}

	public void setMerc2(int merc2) {
		this.merc2 = merc2;
	}

	public int getMerc3() {
		return merc3;
	}

	public void setMerc3(int merc3) {
		this.merc3 = merc3;
	}

	public int getMerc4() {
		return merc4;
	}

	public void setMerc4(int merc4) {
		this.merc4 = merc4;
	}

	public int getMerc5() {
		return merc5;
	}

	public void setMerc5(int merc5) {
		this.merc5 = merc5;
	}

	public byte getAgrupamento() {
		return agrupamento;
	}

	public void setAgrupamento(byte agrupamento) {
		this.agrupamento = agrupamento;
	}

	public byte getNivel() {
		return nivel;
	}

	public void setNivel(byte nivel) {
		this.nivel = nivel;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getOrdenarByCampo() {
		return ordenarByCampo;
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

	public byte getPeso() {
		return peso;
	}

	public void setPeso(byte peso) {
		this.peso = peso;
	}

	public byte getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(byte embalagem) {
		this.embalagem = embalagem;
	}

	public EnmFiltroProduto getEnumFiltroProduto() {
		return enumFiltroProduto;
	}

	public void setEnumFiltroProduto(EnmFiltroProduto enumFiltroProduto) {
		this.enumFiltroProduto = enumFiltroProduto;
	}

	public String getFilterDetail() {
		return filterDetail;
	}

	/**
	 * DESC_PROD wraps the text in % for a partial match, for example "arroz" becomes "%arroz%";
	 * the enum must therefore be set before this call. An empty string becomes "%%", which is no
	 * longer empty, so the filter still applies.
	 */
	public void setFilterDetail(String filterDetail) {
		if (enumFiltroProduto == EnmFiltroProduto.DESC_PROD) {
			filterDetail = "%" + filterDetail + "%";
		}
		this.filterDetail = filterDetail;
	}

}
