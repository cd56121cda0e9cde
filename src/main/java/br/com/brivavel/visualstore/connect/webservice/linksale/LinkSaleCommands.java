/*
 * Endpoint paths appended to the LinkSale base URL. toString returns the path, so a constant
 * concatenates as its path.
 */
package br.com.brivavel.visualstore.connect.webservice.linksale;

public enum LinkSaleCommands {

    CONVERT_SALE("/sales/convertSale");

    public final String PATH;

    private LinkSaleCommands(String path) {
        PATH = path;
    }

    @Override
    public String toString() {
        return PATH;
    }

}
