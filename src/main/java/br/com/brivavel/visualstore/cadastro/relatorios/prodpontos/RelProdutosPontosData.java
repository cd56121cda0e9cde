/*
 * Holds the filter and ordering parameters that RelProdutosPontos reads when it builds its query,
 * header and outputs, on top of the PDF base report. It has five store slots, five market levels,
 * a product code, a start date, the SQL and display ordering fields and a direction flag, each
 * with a plain getter and setter.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.prodpontos;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

public class RelProdutosPontosData extends BaseRelPdf {

	/**
	 * RelProdutosPontos treats -1 as no store in the PDF header, and only positive codes as filled
	 * columns; verificaLojas overwrites repeated slots with -6 to -10.
	 */
	private int lojaA;
	private int lojaB;
	private int lojaC;
	private int lojaD;
	private int lojaE;

	/**
	 * A level with the value -1 adds no condition to the query; level 1 also decides the header
	 * text.
	 */
	private int mercadologico1;
	private int mercadologico2;
	private int mercadologico3;
	private int mercadologico4;
	private int mercadologico5;

	/**
	 * -1 means no product filter; any other value replaces the market-level filters.
	 */
	private long codigoProd;
	private String descProd;
	/**
	 * Lower bound, inclusive, for the points start date, and the reference date shown in the
	 * filters.
	 */
	private Date dataIni;
	/**
	 * Raw SQL text that the report appends after "order by".
	 */
	private String ordenarBySQLCampo;
	/**
	 * Label shown in the PDF ordering filter line.
	 */
	private String ordenarByCampo;
	private boolean asc;

	public final static String ORDERBY_PRODUTOID  	= "PRODUTO_ID";
	public final static String ORDERBY_DESCRICAO   	= "DESCRICAO";
	public final static String ORDERBY_DATAINICIAL 	= "INICIO";
	public final static String ORDERBY_DATAFIM 	   	= "FIM";
	public final static String ORDERBY_PONTOS 	   	= "PONTOS";
	
	public String getDescProd() {
		return descProd;
	}

	public void setDescProd(String descProd) {
		this.descProd = descProd;
	}


	public int getLojaA() {
		return lojaA;
	}

	public void setLojaA(int lojaA) {
		this.lojaA = lojaA;
	}

	public int getLojaB() {
		return lojaB;
	}

	public void setLojaB(int lojaB) {
		this.lojaB = lojaB;
	}

	public int getLojaC() {
		return lojaC;
	}

	public void setLojaC(int lojaC) {
		this.lojaC = lojaC;
	}

	public int getLojaD() {
		return lojaD;
	}

	public void setLojaD(int lojaD) {
		this.lojaD = lojaD;
	}

	public int getLojaE() {
		return lojaE;
	}

	public void setLojaE(int lojaE) {
		this.lojaE = lojaE;
	}

	public int getMercadologico1() {
		return mercadologico1;
	}

	public void setMercadologico1(int mercadologico1) {
		this.mercadologico1 = mercadologico1;
	}

	public int getMercadologico2() {
		return mercadologico2;
	}

	public void setMercadologico2(int mercadologico2) {
		this.mercadologico2 = mercadologico2;
	}

	public int getMercadologico3() {
		return mercadologico3;
	}

	public void setMercadologico3(int mercadologico3) {
		this.mercadologico3 = mercadologico3;
	}

	public int getMercadologico4() {
		return mercadologico4;
	}

	public void setMercadologico4(int mercadologico4) {
		this.mercadologico4 = mercadologico4;
	}

	public int getMercadologico5() {
		return mercadologico5;
	}

	public void setMercadologico5(int mercadologico5) {
		this.mercadologico5 = mercadologico5;
	}

	public long getCodigoProd() {
		return codigoProd;
	}

	public void setCodigoProd(long codigoProd) {
		this.codigoProd = codigoProd;
	}

	public Date getDataIni() {
		return dataIni;
	}

	public void setDataIni(Date dataIni) {
		this.dataIni = dataIni;
	}

	public String getOrdenarByCampo() {
		return ordenarByCampo;
	}

	public void setOrdenarByCampo(String ordenarByCampo) {
		this.ordenarByCampo = ordenarByCampo;
	}

	public String getOrdenarBySQLCampo() {
		return ordenarBySQLCampo;
	}

	/**
	 * Despite the parameter name, this sets the SQL ordering field and not the display label.
	 */
	public void setOrdenarBySQLCampo(String ordenarByCampo) {
		this.ordenarBySQLCampo = ordenarByCampo;
	}

	public boolean isAsc() {
		return asc;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

}
