// Stand-in for the CPFL utility-payment service (socket: 4-byte big-endian length + XML), on loopback.
package br.com.brivavel.standin.processos;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each package of a connection: request (01) approved with code 3 and an NSU, confirmation
 * (03), pending query (05) and reversal (07) with code 0 and a receipt naming the bar code or NSU.
 * A bar code that starts with 9 is refused (code 12).
 */
public class CpflCentral {

	/** Serves on 127.0.0.1 at the port given (first argument of main); returns the listening socket. */
	public static ServerSocket iniciar(int porta) throws IOException {
		ServerSocket server = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!server.isClosed())
				try (Socket s = server.accept()) {
					atender(s);
				} catch (IOException e) {
					// the client closed the connection
				}
		});
		t.setDaemon(true);
		t.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		iniciar(Integer.parseInt(args.length > 0 ? args[0] : "3000"));
		Thread.currentThread().join();
	}

	private static String tag(String xml, String nome) {
		Matcher m = Pattern.compile("<" + nome + ">([^<]*)<").matcher(xml);
		return m.find() ? m.group(1) : "";
	}

	private static void atender(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		while (true) {
			byte[] tamanho = new byte[4];
			in.readFully(tamanho);
			byte[] xml = new byte[ByteBuffer.wrap(tamanho).getInt()];
			in.readFully(xml);
			String pedido = new String(xml, StandardCharsets.ISO_8859_1), pacote = tag(pedido, "ID_PACOTE"), corpo;
			String codBarras = tag(pedido, "COD_BARRAS"), nsu = tag(pedido, "NSU_TRANSACAO") + tag(pedido, "NSU_HOST");
			if (pacote.equals("01"))
				corpo = "<COD_RESPOSTA>" + (codBarras.startsWith("9") ? "12</COD_RESPOSTA><MENSAGEM_RESPOSTA>Boleto recusado</MENSAGEM_RESPOSTA>" : "3</COD_RESPOSTA>")
						+ "<NSU_TRANSACAO>" + (100000 + Integer.parseInt(tag(pedido, "SEQUENCIAL"))) + "</NSU_TRANSACAO><SEQUENCIAL>" + tag(pedido, "SEQUENCIAL")
						+ "</SEQUENCIAL><VALOR>" + tag(pedido, "VALOR") + "</VALOR><DATA_CONTABIL>" + tag(pedido, "DATA") + "</DATA_CONTABIL>";
			else
				corpo = "<COD_RESPOSTA>0</COD_RESPOSTA><COMPROVANTE>CPFL " + (pacote.equals("07") ? "ESTORNO " + codBarras : "PAGO NSU " + nsu) + "</COMPROVANTE>";
			String resposta = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><CSTD_XML><HEADER><ID_PACOTE>0" + (Integer.parseInt(pacote) + 1)
					+ "</ID_PACOTE></HEADER><BODY>" + corpo + "</BODY></CSTD_XML>";
			byte[] b = resposta.getBytes(StandardCharsets.ISO_8859_1);
			out.write(ByteBuffer.allocate(4).putInt(b.length).array());
			out.write(b);
			out.flush();
		}
	}
}
