/*
 * Path template for opening a store's day, filled in by ConnectOpenStore.getURL.
 */
package br.com.brivavel.visualstore.connect.webservice.process.openstore;

public enum OpenDayEndpoints {

	OPEN_DAY("/openday/{store}/{operator}/{process}");

	public final String URL;

	OpenDayEndpoints(String uRL) {
		this.URL = uRL;
	}
}
