/*
 * Byte codes 1 to 3 tagging a change as product, packaging or automation.
 */
package br.com.brivavel.visualstore.enums;

public enum EnmAutProdAltTipo {

	PRODUTO((byte)1),
	EMBALAGEM((byte)2),
	AUTOMACAO((byte)3);

	private final byte valor;
	EnmAutProdAltTipo(byte pValor){
		valor = pValor;
	}
	public byte getValor(){ return valor; }

}
