/*
 * Contract for a download source to accept a DownloadListener for its messages.
 */
package br.com.brivavel.visualstore.cadastro.carga.atualizador.junit;

public interface DownloadEvent {
    public void addDownloadListener(DownloadListener event);
}
