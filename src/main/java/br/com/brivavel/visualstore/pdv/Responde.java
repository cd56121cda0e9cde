/*
 * Runs an embedded Jetty server that answers the responde.jsp pages of several packages, then
 * starts background threads that parameters switch on. iniciar registers one Responde servlet for
 * each entry in PACOTES, each on its own path. Every request reads acao and mensagem, hands them
 * to that package's Transacao, and writes the returned string back as UTF-8 HTML. Only the pdv
 * package also gets the caller's remote address and the main connection.
 */
package br.com.brivavel.visualstore.pdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1000;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1003;
import br.com.brivavel.visualstore.processo.monitoramento.logs.LogMonitora;
import br.com.brivavel.visualstore.processo.pdv.gerenciadorPooling.GerenciadorPooling;
import br.com.brivavel.visualstore.threadmonitor.ThreadEnum;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Pagina responde.jsp dos pacotes que atendem as lojas: passa acao, mensagem e o endereco de quem
 * chama ao Transacao do pacote e escreve a resposta.
 */
public class Responde extends HttpServlet {

	/**
	 * Each entry is used twice: as a servlet path segment and as the switch key in service. Adding
	 * a package therefore needs a case there as well, or its requests fall to the vasilhame
	 * default.
	 */
	private static final String[] PACOTES = { "pdv", "devolucao/transacao", "email/generico/transacao", "cadastro/cupdesc", "cadastro/vasilhame" };
	private final String pacote;

	/**
	 * Private, so instances are made only by iniciar, one per package.
	 */
	private Responde(String pacote) {
		this.pacote = pacote;
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// Must come before any getParameter call, or the parameters may already have been decoded
		// with another charset.
		req.setCharacterEncoding("UTF-8");
		String acao = req.getParameter("acao"), mensagem = req.getParameter("mensagem"), ip = req.getRemoteAddr();
		String resposta;
		switch (pacote) {
		case "pdv": resposta = new Transacao(Application.getInstance().getConexaoPrincipal(), ip).executar(acao, mensagem, ip); break;
		case "devolucao/transacao": resposta = new br.com.brivavel.visualstore.devolucao.transacao.Transacao().executar(acao, mensagem); break;
		case "email/generico/transacao": resposta = new br.com.brivavel.visualstore.email.generico.transacao.Transacao().executar(acao, mensagem); break;
		case "cadastro/cupdesc": resposta = new br.com.brivavel.visualstore.cadastro.cupdesc.Transacao().executar(acao, mensagem); break;
		default: resposta = new br.com.brivavel.visualstore.cadastro.vasilhame.Transacao().executar(acao, mensagem);
		}
		resp.setContentType("text/html; charset=UTF-8");
		resp.getWriter().write(resposta);
	}

	/** Serve /vm_visualstore_adm na porta SERVIDOR.PORTA e inicia as threads de fundo que os parâmetros 1000 e 1003 ligam. */
	public static Server iniciar() throws Exception {
		// The port comes from SERVIDOR.PORTA, or 8091 when it is unset. A non-numeric value throws
		// NumberFormatException before the server is built.
		Server server = new Server(Integer.parseInt(Funcoes.getParametro("SERVIDOR.PORTA", "8091")));
		ServletContextHandler contexto = new ServletContextHandler();
		contexto.setContextPath("/vm_visualstore_adm");
		for (String p : PACOTES) contexto.addServlet(new ServletHolder(new Responde(p)), "/br/com/brivavel/visualstore/" + p + "/responde.jsp");
		server.setHandler(contexto);
		server.start();
		Conexao con = Application.getInstance().getConexaoPrincipal();
		ParamBsp1000 log = new ParamBsp1000(con);
		log.find();
		if (log.getNotificarLog()) {
			String[] horas = log.getHoraAtivar();
			// Each hour is trimmed and padded to HH:mm:ss. "08:30" becomes "08:30:00", and
			// "08:30:15" plus ":00" is cut back to "08:30:15". A value shorter than five
			// characters, such as "8:30", gives only seven characters, and substring then throws.
			for (int i = 0; i < horas.length; i++) horas[i] = (horas[i].trim() + ":00").substring(0, 8);
			new LogMonitora(horas).start();
			Sistema.log.write("Thread iniciada: " + ThreadEnum.LOGMONITORACAO.getSituacao());
		}
		ParamBsp1003 pooling = new ParamBsp1003(con);
		pooling.find();
		if (pooling.isUsaGerenciadorPooling()) {
			// The pooling manager gets a new connection of its own instead of the main connection
			// read above.
			new GerenciadorPooling(Application.getInstance().getNovaConexao(), pooling).start();
			Sistema.log.write("Thread iniciada: " + ThreadEnum.GERENCIADORPOOLING.getSituacao());
		}
		return server;
	}
}
