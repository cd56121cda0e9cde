/*
 * Input to pagamentoConfirmacao, which finds the transaction by store, coupon date, PDV and coupon
 * number.
 */
package br.com.brivavel.visualstore.cpfl.operacao;

import java.util.Date;

public class PagamentoConfirmacaoData {
	public final String tipo = "M";
	public int loja = 0;
	public int pdv = 0;
	public Date dataCupom = null;
	public int numCupom = 0;
}
