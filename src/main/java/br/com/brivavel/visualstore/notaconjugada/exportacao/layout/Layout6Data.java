/*
 * Holds one coupon's store, date, point-of-sale number, coupon number and starting NSU as plain
 * mutable properties, with no values set beyond Java's own zero and null.
 */
package br.com.brivavel.visualstore.notaconjugada.exportacao.layout;

import br.com.maxicode.core.BaseData;

import java.util.Date;

/**
 * The coupon that Layout6 exports.
 */
public class Layout6Data extends BaseData {
	private int loja;
	/**
	 * Starts as null, and setData keeps the caller's Date object itself, so later changes to that
	 * object show through getData.
	 */
	private Date data;
	private int pdv;
	private long numeroCupom;
	private long nsuInicial;

	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public Date getData() { return data; }
	public void setData(Date data) { this.data = data; }
	public int getPdv() { return pdv; }
	public void setPdv(int pdv) { this.pdv = pdv; }
	public long getNumeroCupom() { return numeroCupom; }
	public void setNumeroCupom(long numeroCupom) { this.numeroCupom = numeroCupom; }
	public long getNsuInicial() { return nsuInicial; }
	public void setNsuInicial(long nsuInicial) { this.nsuInicial = nsuInicial; }
}
