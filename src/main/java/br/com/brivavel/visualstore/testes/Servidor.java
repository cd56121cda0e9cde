/*
 * Listens on TCP port 5000, accepts a single client, writes the first seven lines that client
 * sends to the system log, then closes the client and server sockets and ends.
 */
package br.com.brivavel.visualstore.testes;

import br.com.brivavel.visualstore.Sistema;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class Servidor {
	
	public static void main(String[] args) {
		ServerSocket serv = null;
		Socket s = null;
		BufferedReader entrada = null;
		try {
			serv = new ServerSocket(5000); // porta
            s = serv.accept(); // conexão
            entrada = new BufferedReader(new InputStreamReader(s.getInputStream())); // recebe
            // Each readLine blocks until a whole line or the end of the stream arrives; once the
            // client has closed, it returns null.
            Sistema.log.write(entrada.readLine());
			Sistema.log.write(entrada.readLine());
			Sistema.log.write(entrada.readLine());
			Sistema.log.write(entrada.readLine());
			Sistema.log.write(entrada.readLine());
			Sistema.log.write(entrada.readLine());
			Sistema.log.write(entrada.readLine());
		} catch (IOException e) {
			Sistema.log.write("Algum problema ocorreu para criar ou receber o socket.");
		} finally {
			try {
				if (s != null) {
					s.close();
				}
				if (serv != null) {
					serv.close();
				}
			} catch (IOException e) {
			}
		}
	}

}
