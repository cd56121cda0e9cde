/*
 * Contract for objects that supply a query as a string.
 */
package br.com.brivavel.visualstore.cadastro.atacado;

public interface RegraTipoVendaAtacado {
	public String getQuery();
}
