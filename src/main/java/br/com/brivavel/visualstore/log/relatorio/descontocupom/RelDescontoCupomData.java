/*
 * Bean of discount coupon report filters extending BaseRelPdf, whose field defaults already mean
 * no restriction on that filter.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocupom;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

import java.util.Date;

/**
 * Filters of the discount coupon report: store (999999 = all), period, coupon and CPF ("" = any)
 * and status (0 = any).
 */
public class RelDescontoCupomData extends BaseRelPdf {

	/**
	 * loja starts at 999999 and status at the int default 0, both the any value; the dates have no
	 * default and stay null until set.
	 */
	private int loja = 999999, status;
	private Date dataInicial, dataFinal;
	/**
	 * Text filters start as "" rather than null; their setters store whatever they get, null
	 * included.
	 */
	private String numeroCupom = "", cpf = "";

	public int getLoja() { return loja; }
	public void setLoja(int loja) { this.loja = loja; }
	public Date getDataInicial() { return dataInicial; }
	public void setDataInicial(Date dataInicial) { this.dataInicial = dataInicial; }
	public Date getDataFinal() { return dataFinal; }
	public void setDataFinal(Date dataFinal) { this.dataFinal = dataFinal; }
	public String getNumeroCupom() { return numeroCupom; }
	public void setNumeroCupom(String numeroCupom) { this.numeroCupom = numeroCupom; }
	public String getCpf() { return cpf; }
	public void setCpf(String cpf) { this.cpf = cpf; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
}
