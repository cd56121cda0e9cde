/*
 * Holds a customer's branch, code and name in final fields that only the constructor sets, without
 * null checks, so an instance never changes.
 */
package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

/**
 * The customer of the sale: branch, code and name.
 */
public class Cliente {

	private final Integer filial;
	private final Long codigoCliente;
	private final String nomeCliente;

	public Cliente(Integer filial, Long codigoCliente, String nomeCliente) {
		this.filial = filial;
		this.codigoCliente = codigoCliente;
		this.nomeCliente = nomeCliente;
	}

	public Integer getFilial() { return filial; }
	public Long getCodigoCliente() { return codigoCliente; }
	public String getNomeCliente() { return nomeCliente; }
}
