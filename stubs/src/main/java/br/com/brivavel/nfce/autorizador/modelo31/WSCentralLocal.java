// Replacement for the missing library br.com.brivavel.nfce.autorizador.modelo31.
package br.com.brivavel.nfce.autorizador.modelo31;

import br.com.maxicode.util.Funcoes;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the central NFC-e service (and the tax authority behind it) on this machine, for
 * WSCentral: it authorises any note whose 44-digit key has a valid check digit, cancels a note it
 * authorised and voids (inutilização) one it did not. Start: java ... WSCentralLocal [port, 8093].
 */
public class WSCentralLocal {

    private static final Map<String, Long> autorizadas = new ConcurrentHashMap<>();
    private static final AtomicLong protocolo = new AtomicLong(135000000000000L);

    public static HttpServer iniciar(int porta) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext("/", t -> {
            String[] campos = new String(t.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\\|");
            byte[] resposta = responder(t.getRequestURI().getPath().endsWith("autorizaXMLNotaCentral"), campos.length > 2 ? campos[2] : "").getBytes(StandardCharsets.UTF_8);
            t.sendResponseHeaders(200, resposta.length);
            t.getResponseBody().write(resposta);
            t.close();
        });
        servidor.start();
        return servidor;
    }

    /** "tpOperacao|cStat|xMotivo|nProt" for the note's key. */
    private static String responder(boolean autorizacao, String chave) {
        if (!chave.matches("\\d{44}") || Funcoes.getMod11(chave.substring(0, 43)) != chave.charAt(43) - '0')
            return (autorizacao ? 1 : 2) + "|236|Rejeição: Chave de Acesso com dígito verificador inválido|0";
        if (autorizacao)
            return "1|100|Autorizado o uso da NF-e|" + autorizadas.computeIfAbsent(chave, k -> protocolo.incrementAndGet());
        return autorizadas.containsKey(chave) ? "2|135|Evento registrado e vinculado a NF-e|" + protocolo.incrementAndGet()
                : "3|102|Inutilização de número homologado|" + protocolo.incrementAndGet();
    }

    public static void main(String[] args) throws IOException {
        iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
    }
}
