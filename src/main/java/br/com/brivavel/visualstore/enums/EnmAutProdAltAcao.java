/*
 * Action codes as bytes: 0 for inclusion or change, 1 for deletion.
 */
package br.com.brivavel.visualstore.enums;

public enum EnmAutProdAltAcao {

	INCLUSAO_ALTERACAO((byte)0),
	EXCLUSAO((byte)1);

	private final byte valor;
	EnmAutProdAltAcao(byte pValor){
		valor = pValor;
	}
	public byte getValor(){ return valor; }

}
