// Replacement for the missing library br.com.brivavel.nfce.autorizador.modelo31.
package br.com.brivavel.nfce.autorizador.modelo31;

public class WSCentral {
}
