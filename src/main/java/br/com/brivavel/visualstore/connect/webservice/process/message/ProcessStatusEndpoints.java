/*
 * Path template for the process status call; ConnectMessage replaces {process} with the process
 * id.
 */
package br.com.brivavel.visualstore.connect.webservice.process.message;

public enum ProcessStatusEndpoints {

	STATUS_PROCESS("/process/{process}");

	public final String URL;

	ProcessStatusEndpoints(String uRL) {
		this.URL = uRL;
	}
	
}
