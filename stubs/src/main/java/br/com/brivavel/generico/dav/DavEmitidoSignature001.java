// Replacement for the missing library br.com.brivavel.generico.dav.
package br.com.brivavel.generico.dav;

import java.util.Date;

/** Signatures of layout 001 (DAV001_EMITIDO), whose DAV also covers the sale's PDV and customer. */
public class DavEmitidoSignature001 extends DavEmitidoSignature {
	public static boolean valid(String assina, double valor, Date data, long codigo, int coo, int pdv, long cpf, String nome) {
		return confere(assina, valor, data, codigo, coo, pdv, cpf, nome);
	}
}
