/*
 * Contract for turning a reduction percentage into the text used on a return receipt.
 */
package br.com.brivavel.visualstore.pdv;

public interface PercentualReducaoCupomDevolucao {
	
	String getPercentualReducao(Double percentualReducao);

}
