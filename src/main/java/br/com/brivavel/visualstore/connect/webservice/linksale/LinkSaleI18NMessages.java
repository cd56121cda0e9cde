/*
 * Message keys that LinkSaleService translates through the formatter when the service is
 * unreachable or reading its reply fails.
 */
package br.com.brivavel.visualstore.connect.webservice.linksale;

public enum LinkSaleI18NMessages {

    LINKSALE_NOT_AVAILABLE("linksale.step.service.not.available"), 
    LINKSALE_IO_ERROR("linksale.step.io.error");

    public final String KEY;

    private LinkSaleI18NMessages(String kEY) {
        KEY = kEY;
    }
    
}
