// Replacement for the missing library br.com.brivavel.nfce.autorizador.
package br.com.brivavel.nfce.autorizador;

public class RetornoAutorizador {
}
