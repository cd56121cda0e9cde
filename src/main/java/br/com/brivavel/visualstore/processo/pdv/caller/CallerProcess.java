/*
 * Calls a remote process service over HTTP, building the URL from the host, port and service
 * parameters plus the job name of an EnmUriProcess. call sends a GET with the parameters appended
 * to the URL, while callPost sends them as the body.
 */
package br.com.brivavel.visualstore.processo.pdv.caller;

import br.com.maxicode.util.Funcoes;

public class CallerProcess implements UrlCall {

	/**
	 * These are static and read lazily on first use, so every instance shares them and later
	 * parameter changes are not picked up.
	 */
	private static String ip;
	private static String porta;
	private static String servico;
	private EnmUriProcess enmProcess;
	private String parameters;
	private UrlSender urlSender;

	public CallerProcess(EnmUriProcess enmProcess, String parameters) {
		this.enmProcess = enmProcess;
		this.parameters = parameters;
		this.urlSender = new UrlSender();
	}

	@Override
	public String getIp() {
		return ip != null ? ip : (ip = Funcoes.getParametro("GERAL.PROCESS_IP", ""));
	}

	@Override
	public String getPort() {
		return porta != null ? porta : (porta = Funcoes.getParametro("GERAL.PROCESS_PORT", "8095"));
	}

	@Override
	public String getService() {
		return servico != null ? servico : (servico = Funcoes.getParametro("GERAL.PROCESS_WAR", "vm_visualstore_process"));
	}

	@Override
	public boolean call() {
		try {
			urlSender.sendGet(this.getUrl() + this.parameters);
		} catch (Exception e) {
			e.printStackTrace();
			// Any send failure becomes false; the exception is only printed.
			return false;
		}
		return true;
	}

	public String callPost() {
		try {
			return urlSender.sendPost(this.getUrl(), this.parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fallback uses the pipe-delimited reply format with status 99, so callers see a
		// failure just as they would a server error.
		return "R|99|Erro ao realizar o envio||";
	}

	private String getUrl() {
		return "http://" + this.getIp() + ":" + this.getPort() + "/" + this.getService() + "/" + this.enmProcess.getName()
				+ "/";
	}

}
