package br.com.brivavel.visualstore.cadastro.cupdesc.linha;

import br.com.brivavel.generico.validator.field;
import br.com.brivavel.generico.validator.index;
import br.com.maxicode.core.BaseData;

/**
 * One CUPDESC_LINHA row: an extra line printed on the coupons of a campaign; tipo 1 normal, 2 id, 3 value, 4 expiry.
 */
public class CupomLinhaData extends BaseData {
	/**
	 * codigo and sequencia together form the key, so one campaign can hold many lines, each in its
	 * own position.
	 */
	@index
	private int codigo;

	@index
	private int sequencia;

	/**
	 * A new line defaults to type 1, the normal line.
	 */
	@field
	private int tipo = 1;

	@field
	private String texto = "";

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
	public int getSequencia() { return sequencia; }
	public void setSequencia(int sequencia) { this.sequencia = sequencia; }
	public int getTipo() { return tipo; }
	public void setTipo(int tipo) { this.tipo = tipo; }
	public String getTexto() { return texto; }
	public void setTexto(String texto) { this.texto = texto; }
}
