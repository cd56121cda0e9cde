// Replacement for the missing library br.com.brivavel.generico.dav.
package br.com.brivavel.generico.dav;

public class DavEmitidoSignature {
}
