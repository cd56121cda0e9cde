// Stand-in for the head office's REST services (vm-process-api, statistics, vm-pooling-vendas, vm-linksale, export sale), on loopback.
package br.com.brivavel.standin.processos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each service path with the JSON its client reads: a job asked for (open day, products,
 * parameters, pictures, a statistics or sales conversion) is finished at once, and its status reply
 * names what was asked. Pedidos keeps the last requests, "METHOD path body", for who started it.
 */
public class ServicosCentral {

	public static final Map<String, String> pedidos = new ConcurrentHashMap<>();
	private static final Map<String, String> jobs = new ConcurrentHashMap<>();

	/** Serves on 127.0.0.1 at the port given (first argument of main). */
	public static HttpServer iniciar(int porta) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		s.createContext("/", ServicosCentral::atender);
		s.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		iniciar(Integer.parseInt(args.length > 0 ? args[0] : "8095"));
	}

	private static String param(String query, String nome) {
		Matcher m = Pattern.compile("(?:^|&)" + nome + "=([^&]*)").matcher(query == null ? "" : query);
		return m.find() ? m.group(1) : "";
	}

	private static void atender(HttpExchange t) throws IOException {
		String path = t.getRequestURI().getPath().replaceAll("/+", "/"), q = t.getRequestURI().getQuery();
		ByteArrayOutputStream corpo = new ByteArrayOutputStream();
		try (InputStream in = t.getRequestBody()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) corpo.write(b, 0, n);
		}
		String body = corpo.toString("UTF-8"), agora = String.valueOf(System.currentTimeMillis()), r = "";
		pedidos.put(path.split("/")[1], t.getRequestMethod() + " " + path + (q == null ? "" : "?" + q) + " " + body);
		Matcher job = Pattern.compile("/vm-process-api/((?:[a-z]+/)*[a-z]+)/(?:\\d+/)*(\\d+)$").matcher(path);
		Matcher venda = Pattern.compile("\"processId\":(\\d+)").matcher(body);
		if (path.startsWith("/vm-process-api/process/")) {
			String passo = jobs.getOrDefault(path.substring(24), "desconhecido");
			r = "{\"status\":\"FINALIZADO\",\"startDate\":" + agora + ",\"endDate\":" + agora + ",\"stepProcessApiDTOs\":[{\"stepName\":\"" + passo + "\",\"status\":\"FINALIZADO\"}]}";
		} else if (job.find()) {
			jobs.put(job.group(2), job.group(1).replace('/', '.'));
			r = "OK";
		} else if (path.endsWith("/fragments/listFragmentsLeft")) {
			r = "{\"message\":\"OK\",\"object\":{\"store\":" + param(q, "loja") + ",\"fragments\":2}}";
		} else if (path.endsWith("/fragments/currentFragments")) {
			r = "[{\"message\":\"OK\",\"object\":{\"idPooling\":1,\"firstStore\":1,\"lastStore\":9,\"actualStore\":1,\"currentFragment\":\"frag001\"}}]";
		} else if (path.endsWith("/sales/statusConvertSale")) {
			String passo = "{\"key\":\"" + jobs.getOrDefault(param(q, "processId"), "desconhecido") + "\",\"parameters\":[]}";
			r = "{\"message\":\"OK\",\"object\":{\"id\":" + param(q, "processId") + ",\"message\":\"Finalizado\",\"step\":" + passo + ",\"startJob\":" + agora + ",\"endJob\":" + agora
					+ ",\"typeStatus\":\"FINALIZADO\",\"stepsDescription\":[" + passo + "]}}";
		} else if (path.endsWith("/sales/convertSale") && venda.find()) {
			jobs.put(venda.group(1), "convertSale");
			r = "{\"error\":false,\"httpCode\":200}";
		} else if (path.matches(".*/batch/\\d+/(run|status)")) {
			r = "[\"" + path.substring(path.lastIndexOf('/') + 1) + " lojas " + body.replaceAll("[^0-9a-zA-Z:,-]", " ").replaceAll(" +", " ").trim() + "\"]";
		} else if (path.endsWith("/newProcess")) {
			Matcher p = Pattern.compile("\"processNumber\" : (\\d+)").matcher(body);
			if (p.find()) jobs.put(p.group(1), body);
		} else if (path.endsWith("/consultCapByNumber") && jobs.containsKey(param(q, "number"))) {
			r = "{\"id\":" + param(q, "number") + ",\"processNumber\":\"" + param(q, "number") + "\",\"descricao\":\"Estatistica convertida\",\"etapa\":\"Finalizado\",\"status\":\"FINALIZADO\"}";
		} else if (path.endsWith("/consultCapByDate")) {
			r = "[{\"id\":1,\"processNumber\":\"1\",\"descricao\":\"Estatistica convertida\",\"etapa\":\"Finalizado\",\"status\":\"FINALIZADO\"}]";
		} else if (path.endsWith("/consultDetails")) {
			r = "{\"messages\":[],\"codeHttp\":\"200\",\"error\":false,\"response\":[{\"id\":" + param(q, "number") + ",\"sequenceID\":1,\"sequenceMessage\":1}]}";
		} else if (path.endsWith("/listPooling")) {
			r = "[{\"message\":\"Pooling ativo\",\"description\":\"\",\"base\":{\"pooling\":\"1\",\"store\":1}}]";
		}
		byte[] resposta = r.getBytes(StandardCharsets.UTF_8);
		t.getResponseHeaders().set("Content-Type", r.startsWith("{") || r.startsWith("[") ? "application/json" : "text/plain");
		t.sendResponseHeaders(200, resposta.length == 0 ? -1 : resposta.length);
		try (OutputStream out = t.getResponseBody()) {
			out.write(resposta);
		}
	}
}
