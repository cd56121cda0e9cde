/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as a UTF-8 string.
 * The four public methods only choose the verb and whether a body goes out, then all share send.
 */
package br.com.brivavel.visualstore.processo.pdv.caller;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Envia requisicoes HTTP e devolve o corpo da resposta; falhas viram excecao.
 */
public class UrlSender implements UrlSend {

	@Override
	public String sendGet(String url) throws Exception {
		return send("GET", url, null);
	}

	@Override
	public String sendPost(String url, String parametros) throws Exception {
		return send("POST", url, parametros);
	}

	@Override
	public String sendPut(String url, String parametros) throws Exception {
		return send("PUT", url, parametros);
	}

	@Override
	public String sendDelete(String url) throws Exception {
		return send("DELETE", url, null);
	}

	private String send(String metodo, String url, String parametros) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod(metodo);
		// A body is written only when parametros is non-null; POST and PUT pass one, and it goes
		// out form-encoded in UTF-8.
		if (parametros != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = con.getOutputStream()) {
				out.write(parametros.getBytes("UTF-8"));
			}
		}
		// Any status of 400 or above becomes an IOException naming the code and the URL, so
		// callers never receive an error body.
		if (con.getResponseCode() >= 400) {
			throw new IOException("HTTP " + con.getResponseCode() + " " + url);
		}
		ByteArrayOutputStream corpo = new ByteArrayOutputStream();
		try (InputStream in = con.getInputStream()) {
			byte[] b = new byte[4096];
			// Reads in 4096-byte chunks until read returns -1 or 0, keeping the whole body in
			// memory.
			for (int n; (n = in.read(b)) > 0;) corpo.write(b, 0, n);
		}
		return corpo.toString("UTF-8");
	}
}
