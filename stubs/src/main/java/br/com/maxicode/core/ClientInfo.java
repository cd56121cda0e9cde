// Replacement for the missing library br.com.maxicode.core.
package br.com.maxicode.core;

/** Who called: the user's code and the address the request came from. */
public class ClientInfo {
	private final int usuario;
	private final String ipAddress;

	public ClientInfo(int usuario, String ipAddress, String host, String protocolo, String charset, String pais) {
		this.usuario = usuario;
		this.ipAddress = ipAddress;
	}

	public int getUSUARIO() {
		return usuario;
	}

	public String getIPADDRESS() {
		return ipAddress;
	}
}
