// Replacement for the missing library br.com.brivavel.nfce.util.
package br.com.brivavel.nfce.util;

public class ChaveNFCE {
}
