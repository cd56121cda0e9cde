/*
 * Holds the points report's parameters: an ordered set of store codes, an inclusive date range,
 * the sort column as both a SQL name and a label key, and the sort direction. getInLojas turns the
 * store set into the comma-separated list used in the query's IN clause. The ORDERBY_ constants
 * match the column names and aliases returned by the report query.
 */
package br.com.brivavel.visualstore.log.relatorio.dotz;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class RelatorioDotzData extends BaseRelPdf {

	/**
	 * Insertion order is kept, and adding a code already present changes nothing.
	 */
	private Set<Long> lojas = new LinkedHashSet<Long>();
	private int itemPontos = 0;
	private int cupomPontos = 0;
	/**
	 * The dates have no default, so they must be set before a report is generated.
	 */
	private Date dataInicial;
	private Date dataFinal;
	private String ordenarBySQLCampo;
	private String ordenarByCampo;
	/**
	 * This defaults to false, so sorting is descending unless setAsc(true) is called.
	 */
	private boolean asc;

	public static final String ORDERBY_LOJA = "CODIGO";
	public static final String ORDERBY_DESCRICAO = "RAZAOSOCIAL";
	public static final String ORDERBY_PONTOSITEM = "ITEM";
	public static final String ORDERBY_PONTOSCUPOM = "CUPOM";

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

	public Set<Long> getLojas() {
		return lojas;
	}

	public String getInLojas() {
		// Set.toString gives "[1, 5]", and stripping the brackets leaves "1, 5"; an empty set
		// yields an empty string.
		return getLojas().toString().replace("]", "").replace("[", "");
	}

	public long getLoja(int pos) {
		// The set is copied to an array on each call, so pos counts insertion order from 0, and a
		// pos outside 0..size-1 throws ArrayIndexOutOfBoundsException.
		return (Long) lojas.toArray()[pos];
	}

	public boolean existeLoja(long val) {
		return lojas.contains(val);
	}

	public void setLoja(long loja) {
		this.lojas.add(loja);
	}

	public void removerLoja(long loja) {
		// The long is boxed to Long, so this removes by value rather than by position.
		this.lojas.remove(loja);
	}

	public int getItemPontos() {
		return itemPontos;
	}

	public void setItemPontos(int itemPontos) {
		this.itemPontos = itemPontos;
	}

	public int getCupomPontos() {
		return cupomPontos;
	}

	public void setCupomPontos(int cupomPontos) {
		this.cupomPontos = cupomPontos;
	}

	public String getOrdenarBySQLCampo() {
		return ordenarBySQLCampo;
	}

	public void setOrdenarBySQLCampo(String ordenarBySQLCampo) {
		this.ordenarBySQLCampo = ordenarBySQLCampo;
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
}
