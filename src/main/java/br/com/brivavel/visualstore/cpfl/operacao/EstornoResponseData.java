/*
 * Result of estorno. comprovantePagamento holds the reversal receipt and stays null when estorno
 * fails.
 */
package br.com.brivavel.visualstore.cpfl.operacao;

public class EstornoResponseData {
	public final String tipo = "M";
	public String comprovantePagamento;
}
