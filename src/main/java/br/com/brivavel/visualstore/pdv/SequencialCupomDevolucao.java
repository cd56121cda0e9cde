/*
 * Contract for turning a mirror sequence number into the text used on a return receipt.
 */
package br.com.brivavel.visualstore.pdv;

public interface SequencialCupomDevolucao {
	
	public String getSequencial(int sequencialMirror);

}
