// Stand-in for the SMTP server that cadastro/email/notificacao/Notificacao sends through.
package br.com.brivavel.standin.cadastro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain SMTP on loopback: takes any login (AUTH PLAIN or LOGIN), keeps each message (envelope and
 * text) in mensagens and answers 250. Start: java ... SmtpLocal [port, 2525].
 */
public class SmtpLocal {
	public final List<String> mensagens = new CopyOnWriteArrayList<>();
	private final ServerSocket servidor;

	public SmtpLocal(int porta) throws IOException {
		servidor = new ServerSocket(porta, 5, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!servidor.isClosed()) {
				try (Socket s = servidor.accept()) {
					atender(s);
				} catch (IOException e) {
					// connection closed by the client or the server stopped
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private void atender(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
		PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		StringBuilder msg = new StringBuilder();
		out.print("220 localhost SMTP\r\n");
		out.flush();
		for (String l; (l = in.readLine()) != null;) {
			String c = l.toUpperCase();
			String r = "250 OK";
			if (c.startsWith("EHLO")) r = "250-localhost\r\n250 AUTH PLAIN LOGIN";
			else if (c.startsWith("AUTH LOGIN")) {
				out.print("334 VXNlcm5hbWU6\r\n");
				out.flush();
				in.readLine();
				r = "334 UGFzc3dvcmQ6";
				out.print(r + "\r\n");
				out.flush();
				in.readLine();
				r = "235 OK";
			} else if (c.startsWith("AUTH")) r = "235 OK";
			else if (c.startsWith("MAIL") || c.startsWith("RCPT")) msg.append(l).append('\n');
			else if (c.equals("DATA")) {
				out.print("354 fim com .\r\n");
				out.flush();
				// Leading dots stay as sent; an SMTP server strips the doubled one.
				for (String d; (d = in.readLine()) != null && !d.equals(".");) msg.append(d).append('\n');
				mensagens.add(msg.toString());
				msg.setLength(0);
			} else if (c.equals("QUIT")) {
				out.print("221 fim\r\n");
				out.flush();
				return;
			}
			out.print(r + "\r\n");
			out.flush();
		}
	}

	public void parar() throws IOException {
		servidor.close();
	}

	public static void main(String[] args) throws IOException {
		new SmtpLocal(args.length > 0 ? Integer.parseInt(args[0]) : 2525);
		System.out.println("SMTP local em 127.0.0.1");
	}
}
