/*
 * Input to pagamento: the coupon key plus barcode, capture mode, amount and payment form.
 * formaLeitura and formaPagamento are stored as short.
 */
package br.com.brivavel.visualstore.cpfl.operacao;

import java.util.Date;

public class PagamentoData {
	public final String tipo = "M";
	public int loja = 0;
	public int pdv = 0;
	public Date dataCupom = null;
	public int numCupom = 0;
	public Date dataPagamento = null;
	public String codBarras;
	public int formaLeitura = 0;
	public double valorBoleto = 0;
	public int formaPagamento = 0;
}
