/*
 * Connect client for the LinkSale service, whose four settings are read once at class load.
 * Because of that, the base URL built in Connect's constructor always sees them, and later
 * parameter changes are not seen.
 */
package br.com.brivavel.visualstore.connect.webservice.linksale;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.connect.webservice.Connect;

public class ConnectLinkSale extends Connect {

    public static final boolean USA_SELLING_POOLING;

    public static final String SERVICE_NAME;

    public static final String ADDRESS;

    public static final String PORT;

    static {
        // On only when the upper-cased value starts with S. There is no trim, so " SIM" reads as
        // off; the fallback SIM turns it on.
        USA_SELLING_POOLING = Funcoes.getParametro("LINKSALE.USA", "SIM").toUpperCase().startsWith("S");
        SERVICE_NAME = Funcoes.getParametro("LINKSALE.NAME", "vm-linksale");
        ADDRESS = Funcoes.getParametro("LINKSALE.ADDRESS", "localhost");
        PORT = Funcoes.getParametro("LINKSALE.PORT", "5044");
    }

    @Override
    public boolean useConnection() {
        return USA_SELLING_POOLING;
    }

    @Override
    public String getNameService() {
        return SERVICE_NAME;
    }

    @Override
    public String getIp() {
        return ADDRESS;
    }

    @Override
    public String getPort() {
        return PORT;
    }

}
