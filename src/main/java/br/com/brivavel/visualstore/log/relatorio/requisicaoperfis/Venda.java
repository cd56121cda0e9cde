/*
 * Groups one sale's customer, order and salesperson into three final references that only the
 * constructor sets and that the getters return unchanged.
 */
package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

/**
 * The sale behind the requisition: customer, order and salesperson.
 */
public class Venda {

	private final Cliente cliente;
	private final Pedido pedido;
	private final Vendedor vendedor;

	public Venda(Cliente cliente, Pedido pedido, Vendedor vendedor) {
		this.cliente = cliente;
		this.pedido = pedido;
		this.vendedor = vendedor;
	}

	public Cliente getCliente() { return cliente; }
	public Pedido getPedido() { return pedido; }
	public Vendedor getVendedor() { return vendedor; }
}
