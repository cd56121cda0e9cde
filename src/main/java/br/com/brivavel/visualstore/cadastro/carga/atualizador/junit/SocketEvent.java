/*
 * Contract for a reader to accept the SocketListener that receives its text.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.junit;

public interface SocketEvent {
    public void addSocketListener(SocketListener event);
}
