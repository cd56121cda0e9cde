/*
 * HTTP verb operations that return the response text; POST and PUT also take a parameter body, and
 * failures throw.
 */
package br.com.brivavel.visualstore.processo.pdv.caller;

public interface UrlSend {

	String sendGet(String url) throws Exception;

	String sendPost(String url, String parametros) throws Exception;

	String sendPut(String url, String parametros) throws Exception;

	String sendDelete(String url) throws Exception;

}
