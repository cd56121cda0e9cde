/*
 * Holds the values of one casadinha entry (product, sequence, quantity, type, value, percentage
 * and discount type) as a plain BaseData bean with no logic. Most fields are private behind
 * getters and setters, while mercadologicos and qtdNiveis are public and read or written directly.
 */
package br.com.brivavel.visualstore.cadastro.casadinhapromovido;

import br.com.maxicode.core.BaseData;

public class CasadinhaPromovidoData extends BaseData {

	private int codigocasadinha;
	private long codigoproduto;
	/**
	 * Held as a byte, so sequencia, tipo, tipodesconto and ctrSituacaoCasadinha each take only
	 * -128 to 127, and a caller narrowing an int must cast.
	 */
	private byte sequencia;
	private double quantidade;
	private byte tipo;
	private double valor;
	private double percentual;
	private byte tipodesconto;
	/**
	 * Explicitly starts at 0, the same value a byte field would get by default.
	 */
	private byte ctrSituacaoCasadinha = 0;
	/**
	 * A five-slot array that starts all zero and has no accessor, so callers index it directly and
	 * must stay within positions 0 to 4.
	 */
	public int[] mercadologicos = { 0, 0, 0, 0, 0 };
	/**
	 * Starts at -1 rather than 0 and, like mercadologicos, is changed only by direct field access.
	 */
	public int qtdNiveis = -1;

	/**
	 * The setters assign these uppercase fields without this because the parameter names differ in
	 * case.
	 */
	private int TIPOCHAVE;
	private int CHAVE;

	public int getCodigocasadinha() {
		return codigocasadinha;
	}

	public void setCodigocasadinha(int codigocasadinha) {
		this.codigocasadinha = codigocasadinha;
	}

	public long getCodigoproduto() {
		return codigoproduto;
	}

	public void setCodigoproduto(long codigoproduto) {
		this.codigoproduto = codigoproduto;
	}

	public byte getSequencia() {
		return sequencia;
	}

	public void setSequencia(byte sequencia) {
		this.sequencia = sequencia;
	}

	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}

	public byte getTipo() {
		return tipo;
	}

	public void setTipo(byte tipo) {
		this.tipo = tipo;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	public double getPercentual() {
		return percentual;
	}

	public void setPercentual(double percentual) {
		this.percentual = percentual;
	}

	public byte getTipodesconto() {
		return tipodesconto;
	}

	public void setTipodesconto(byte tipodesconto) {
		this.tipodesconto = tipodesconto;
	}

	public byte getCtrSituacaoCasadinha() {
		return ctrSituacaoCasadinha;
	}

	public void setCtrSituacaoCasadinha(byte ctrSituacaoCasadinha) {
		this.ctrSituacaoCasadinha = ctrSituacaoCasadinha;
	}

	public int getTIPOCHAVE() {
		return TIPOCHAVE;
	}

	public void setTIPOCHAVE(int tIPOCHAVE) {
		TIPOCHAVE = tIPOCHAVE;
	}

	public int getCHAVE() {
		return CHAVE;
	}

	public void setCHAVE(int cHAVE) {
		CHAVE = cHAVE;
	}

}
