/*
 * Settings a Connect subclass supplies: an on/off switch, the service path, the host and the port.
 */
package br.com.brivavel.visualstore.connect.webservice;

public interface ConnectConfig {

    boolean useConnection();
    String getNameService();
    String getIp();
    String getPort();
}
