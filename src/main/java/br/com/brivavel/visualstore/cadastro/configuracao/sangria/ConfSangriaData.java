package br.com.brivavel.visualstore.cadastro.configuracao.sangria;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

/**
 * One VAL_COMP_SANGRIA row: the cash-withdrawal comparison value of a store (0 = every store).
 */
public class ConfSangriaData extends BaseData {
	/**
	 * loja is the only key; a row with 0 covers every store.
	 */
	@index
	private int loja;

	/**
	 * valor is the single data column.
	 */
	@field
	private double valor;

	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public double getValor() { return valor; }
	public void setValor(double valor) { this.valor = valor; }
}
