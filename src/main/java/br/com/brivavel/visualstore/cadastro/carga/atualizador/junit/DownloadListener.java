/*
 * A SocketListener that can also receive raw byte messages through onMensage.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.junit;

public interface DownloadListener extends SocketListener {
    public void onMensage(byte[] mensagem);
}
