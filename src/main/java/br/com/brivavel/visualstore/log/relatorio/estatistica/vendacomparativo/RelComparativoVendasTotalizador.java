/*
 * Accumulates four running totals for the comparative sales report: day sales, month sales,
 * customers and ticket. Each add method adds its argument to one field and returns the same
 * instance, so calls can be chained. The fields start at 0 and change only through these add
 * methods.
 */
package br.com.brivavel.visualstore.log.relatorio.estatistica.vendacomparativo;

public class RelComparativoVendasTotalizador {

    private double vendaDia;
    private double vendaMes;
    private double cliente;
    private double ticket;

    public double getVendaDia() {
        return vendaDia;
    }

    public double getVendaMes() {
        return vendaMes;
    }

    public double getCliente() {
        return cliente;
    }

    public double getTicket() {
        return ticket;
    }

    public RelComparativoVendasTotalizador addVendaDia(double vendaDia) {
        this.vendaDia += vendaDia;
        return this;
    }

    public RelComparativoVendasTotalizador addVendaMes(double vendaMes) {
        this.vendaMes += vendaMes;
        return this;
    }

    public RelComparativoVendasTotalizador addCliente(double cliente) {
        this.cliente += cliente;
        return this;
    }

    public RelComparativoVendasTotalizador addTicket(double ticket) {
        this.ticket += ticket;
        return this;
    }
}
