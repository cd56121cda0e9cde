/*
 * Contract for remote callers: call reports success, and the getters give the endpoint parts.
 */
package br.com.brivavel.visualstore.processo.pdv.caller;

public interface UrlCall {

	boolean call();
	
	String getIp();
	
	String getPort();
	
	String getService();
}
