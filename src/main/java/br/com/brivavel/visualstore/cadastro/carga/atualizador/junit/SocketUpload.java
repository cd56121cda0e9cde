/*
 * A SocketConnect that sends one upload request as soon as it connects.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.junit;

import java.io.IOException;
import java.net.UnknownHostException;

public class SocketUpload extends SocketConnect {
    private long atualizacao;
    private String zipName;
    
    public SocketUpload(long atualizacao, String zipName, String ip, int porta) {
        super(ip, porta);        
        this.atualizacao = atualizacao;
        this.zipName = zipName;
    }
    
    @Override
    public void connect() throws UnknownHostException, IOException {
        super.connect();
        // The "@;" ending matches the header terminator that SocketDownloadInputStream scans for.
        sendMensage("upload|" + zipName + "|" + atualizacao + "@;");
    }
}
