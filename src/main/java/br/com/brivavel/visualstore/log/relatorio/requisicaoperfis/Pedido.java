/*
 * Holds one pedido's header values and a reference to a single ItemPedido: pedido number, pedido
 * date, ordem de venda number, loja de saída code and delivery date. The constructor and setters
 * store every value without checks.
 */
package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

import java.util.Calendar;

public class Pedido {

    /**
     * The Long and Integer fields are boxed, so they may be null. Compare them with equals,
     * because == matches only within the small cached range of -128 to 127.
     */
    private Long numPedido;
    private Calendar datePedido;
    private Long numOrdemVenda;
    private Integer lojaSaida;
    private Calendar dateEntrega;
    /**
     * Only one ItemPedido is referenced; setItemPedido replaces it, and the previous reference is
     * dropped.
     */
    private ItemPedido itemPedido;

    public Pedido(Long numPedido, Calendar datePedido, Long numOrdemVenda, Integer lojaSaida, Calendar dateEntrega, ItemPedido itemPedido) {
        this.numPedido = numPedido;
        this.datePedido = datePedido;
        this.numOrdemVenda = numOrdemVenda;
        this.lojaSaida = lojaSaida;
        this.dateEntrega = dateEntrega;
        this.itemPedido = itemPedido;
    }

    public Long getNumPedido() {
        return numPedido;
    }

    public void setNumPedido(Long numPedido) {
        this.numPedido = numPedido;
    }

    public Calendar getDatePedido() {
        return datePedido;
    }

    public void setDatePedido(Calendar datePedido) {
        this.datePedido = datePedido;
    }

    public Long getNumOrdemVenda() {
        return numOrdemVenda;
    }

    public void setNumOrdemVenda(Long numOrdemVenda) {
        this.numOrdemVenda = numOrdemVenda;
    }

    public Integer getLojaSaida() {
        return lojaSaida;
    }

    public void setLojaSaida(Integer lojaSaida) {
        this.lojaSaida = lojaSaida;
    }

    public Calendar getDateEntrega() {
        return dateEntrega;
    }

    public void setDateEntrega(Calendar dateEntrega) {
        this.dateEntrega = dateEntrega;
    }

    public ItemPedido getItemPedido() {
        return itemPedido;
    }

    public void setItemPedido(ItemPedido itemPedido) {
        this.itemPedido = itemPedido;
    }
}
