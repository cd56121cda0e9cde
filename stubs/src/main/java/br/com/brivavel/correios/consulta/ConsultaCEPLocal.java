// Replacement for the missing library br.com.brivavel.correios.consulta.
package br.com.brivavel.correios.consulta;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the Correios CEP service on this machine, for ConsultaCEP: GET /cep/NNNNNNNN answers
 * the line "uf|cidade|bairro|endereco|complemento" that its address list gives the CEP, or 404.
 * Start: java ... ConsultaCEPLocal addresses.properties [port, 8094] (lines CEP=uf|cidade|...).
 */
public class ConsultaCEPLocal {

    public static HttpServer iniciar(int porta, Properties enderecos) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext("/cep/", t -> {
            String endereco = enderecos.getProperty(t.getRequestURI().getPath().substring(5));
            byte[] resposta = endereco == null ? new byte[0] : endereco.getBytes(StandardCharsets.UTF_8);
            t.sendResponseHeaders(endereco == null ? 404 : 200, endereco == null ? -1 : resposta.length);
            t.getResponseBody().write(resposta);
            t.close();
        });
        servidor.start();
        return servidor;
    }

    public static void main(String[] args) throws IOException {
        Properties enderecos = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            enderecos.load(in);
        }
        iniciar(args.length > 1 ? Integer.parseInt(args[1]) : 8094, enderecos);
    }
}
