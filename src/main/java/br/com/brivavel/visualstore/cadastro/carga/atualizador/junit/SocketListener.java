/*
 * Callback handed each piece of text read from a socket.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.junit;

public interface SocketListener {
    public void onMensage(String mensagem);
}
