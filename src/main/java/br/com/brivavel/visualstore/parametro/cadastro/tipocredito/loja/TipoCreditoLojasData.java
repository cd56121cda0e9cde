/*
 * Keys a record by the pair codigo and loja, both @index, with no other fields.
 */
package br.com.brivavel.visualstore.parametro.cadastro.tipocredito.loja;

import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

public class TipoCreditoLojasData extends BaseData {

	@index
	private int codigo = 0;
	@index
	private int loja = 0;

	public TipoCreditoLojasData() {
	}

	/**
	 * Sets both key parts at once; the no-argument constructor leaves both at 0 until the setters
	 * run.
	 */
	public TipoCreditoLojasData(int codigo, int loja) {
		this.codigo = codigo;
		this.loja = loja;
	}

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
}
