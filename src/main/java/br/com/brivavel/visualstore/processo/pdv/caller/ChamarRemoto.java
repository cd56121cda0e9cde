/*
 * Posts a pipe-delimited command to the services application's responde.jsp and reports whether
 * the reply carries status 0. The caller sets the public fields; call then formats them into the
 * message, sends it through sendPost and, on failure, stores the reply's text in retorno.
 */
package br.com.brivavel.visualstore.processo.pdv.caller;

import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;

import java.net.URLEncoder;
import java.util.Date;

public class ChamarRemoto implements UrlCall {

	private static String porta = null;
	private static String ip = null;
	private static String servico = null;

	// parametros
	public int tipoprocesso = 0;
	public int tipo = 0;
	public int subtipo = 0;
	public int loja = 0;
	public int usuario = 0;
	public Date data = UtilDate.strToDate("01011980", "ddMMyyyy");
	public int pdv = 0;
	public Date datafinal = UtilDate.strToDate("01011980", "ddMMyyyy");
	public int pdvfinal = 0;
	public int eventocupom = 0;
	public int eventonsu = 0;
	public String complemento = ".";
	private String idchamada = "0000000";
	// fim parametros
	public String retorno = "";
	private UrlSender caller = new UrlSender();

	static {
		ip = Funcoes.getParametro("GERAL.SERVICOS_IP", "");
		servico = Funcoes.getParametro("GERAL.SERVICOS_WAR", "vm_visualstore_adm");
		porta = Funcoes.getParametro("GERAL.SERVICOS_PORTA", "8091");
	}

	@Override
	public boolean call() {
		// Cleared so that a successful call leaves no text from an earlier failure.
		retorno = "";

		// The empty last argument means no ipclient field is added to the form data.
		String retornoacao = this.sendPost("http://" + this.getIp() + ":" + this.getPort() + "/" + this.getService()
				+ "/br/com/brivavel/visualstore/pdv/responde.jsp", "visualstore_processos",
				"C|" + Funcoes.format(tipoprocesso, "0000") + "|" + Funcoes.format(tipo, "0000") + "|"
						+ Funcoes.format(subtipo, "0000") + "|" + Funcoes.format(loja, "000000") + "|"
						+ Funcoes.format(usuario, "####000000").trim() + "|" + UtilDate.format(data, "dd/MM/yyyy") + "|"
						+ UtilDate.format(datafinal, "dd/MM/yyyy") + "|" + Funcoes.format(pdv, "0000") + "|"
						+ Funcoes.format(pdvfinal, "0000") + "|" + Funcoes.format(eventocupom, "000000000") + "|"
						+ Funcoes.format(eventonsu, "000000000") + "|" + complemento + " |" + idchamada + "|",
				"");
		// For example, "R|99|Servidor nao respondeu||" splits into R, 99 and Servidor nao
		// respondeu, because split drops trailing empty fields. The status is then 99, so call
		// returns false with retorno set to the message.
		String[] campos = retornoacao.split("[|]");
		if (Integer.parseInt(campos[1]) == 0) {
			return true;
		}

		retorno = campos[2];
		return false;
	}

	public String sendPost(String urlEnviar, String pAcao, String pMensagem, String ip) {
		String data = "";
		try {
			data = URLEncoder.encode("acao", "UTF-8") + "=" + URLEncoder.encode(pAcao, "UTF-8");

			data = data + "&" + URLEncoder.encode("mensagem", "UTF-8") + "=" + URLEncoder.encode(pMensagem, "UTF-8");
			if (!ip.equals("")) {
				data = data + "&" + URLEncoder.encode("ipclient", "UTF-8") + "=" + URLEncoder.encode(ip, "UTF-8");
			}
		} catch (Exception e) {
			// Encoding errors become a status-99 reply so that call parses them like a server
			// failure.
			return "R|99|Erro ao realizar o encode. " + e.getMessage() + "||";
		}
		return this.sendPost(urlEnviar, data);
	}

	public static boolean isActive() {
		// True when the service IP parameter is non-empty.
		return !ip.isEmpty();
	}

	@Override
	public String getIp() {
		return ip;
	}

	@Override
	public String getPort() {
		return porta;
	}

	@Override
	public String getService() {
		return servico;
	}

	public String sendPost(String url, String parameters) {
		try {
			return caller.sendPost(url, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the same status-99 reply format, so call always gets a parsable string.
		return "R|99|Servidor nao respondeu||";
	}
}
