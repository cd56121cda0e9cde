/*
 * Public service type that adds nothing to the convertSale contract it extends.
 */
package br.com.brivavel.visualstore.connect.webservice.linksale;

public interface LinkSale extends LinkSaleConvertSale {

}
