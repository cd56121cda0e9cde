/*
 * Connect client whose settings come from Funcoes.getParametro, with fallbacks. The switch and
 * REGISTRATION_TYPE are read once, at class load. The address getters read the parameters on each
 * call, but Connect calls them only once, in its constructor.
 */
package br.com.brivavel.visualstore.connect.webservice.batch;

import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.connect.webservice.Connect;

public class ConnectBatch extends Connect {

    public static final Integer REGISTRATION_TYPE;

    public static final boolean USE_EXPORT_SALE;

    static {
        // A non-numeric value makes parseInt throw during class initialization.
        REGISTRATION_TYPE = Integer.parseInt(Funcoes.getParametro("INTEGRACAO.TIPO.CADASTRO", "81"));
        USE_EXPORT_SALE = Funcoes.getParametro("EXPORT.SALE.USE", "NAO").trim().toUpperCase().startsWith("S");
    }

    @Override
    public boolean useConnection() {
        return USE_EXPORT_SALE;
    }

    @Override
    public String getNameService() {
        return Funcoes.getParametro("EXPORT.SALE.NAME", "vm-integration/swift/api");
    }

    @Override
    public String getIp() {
        return Funcoes.getParametro("EXPORT.SALE.ADDRESS", "localhost");
    }

    @Override
    public String getPort() {
        return Funcoes.getParametro("EXPORT.SALE.PORT", "5047");
    }

}
