// Replacement for the missing library br.com.brivavel.nfce.estados.
package br.com.brivavel.nfce.estados;

public enum EnmUF {
}
