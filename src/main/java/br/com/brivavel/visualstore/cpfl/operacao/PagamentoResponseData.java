/*
 * Result of pagamento. comprovantePagamento stays null unless a receipt was obtained.
 */
package br.com.brivavel.visualstore.cpfl.operacao;

public class PagamentoResponseData {
	public final String tipo = "M";
	public String comprovantePagamento;
	
}
