// Replacement for the missing library br.com.brivavel.nfce.autorizador.modelo31.
package br.com.brivavel.nfce.autorizador.modelo31;

import br.com.maxicode.core.Erros;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;
import java.net.ConnectException;

/**
 * Client of the central NFC-e service, which forwards notes to the tax authority. Each request is
 * a pipe-delimited text POSTed to url/operation; the answer is read by ModeloVmix.trataResponseWS.
 * A service that can't be reached is error -98 (send again), one that does not answer in time -11.
 */
public class WSCentral {

    private static final CloseableHttpClient CLIENTE = HttpClients.createDefault();

    public Erros erros = new Erros();
    private final String url;
    private final RequestConfig config;

    /** timeout in seconds. */
    public WSCentral(String url, int timeout) {
        this.url = url.endsWith("/") ? url : url + "/";
        config = RequestConfig.custom().setConnectTimeout(timeout * 1000).setSocketTimeout(timeout * 1000).build();
    }

    public void inicializar() {
        erros.inicializar();
    }

    public HttpResponse autorizaXMLNotaCentral(String mensagem) {
        return enviar("autorizaXMLNotaCentral", mensagem);
    }

    public HttpResponse cancInuNFCeCentral(String mensagem) {
        return enviar("cancInuNFCeCentral", mensagem);
    }

    private HttpResponse enviar(String operacao, String mensagem) {
        HttpPost post = new HttpPost(url + operacao);
        post.setConfig(config);
        post.setEntity(new StringEntity(mensagem, ContentType.create("text/plain", "UTF-8")));
        try {
            return CLIENTE.execute(post);
        } catch (IOException e) {
            erros.gerarErro(e instanceof ConnectException ? -98 : -11, "Falha na comunicação com o autorizador: " + e.getMessage());
            return null;
        }
    }
}
