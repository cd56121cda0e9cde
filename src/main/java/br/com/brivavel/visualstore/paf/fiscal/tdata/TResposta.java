/*
 * Message record whose identifier column is R; TMensagem holds its fields.
 */
package br.com.brivavel.visualstore.paf.fiscal.tdata;

public class TResposta extends TMensagem {

	public TResposta() {
		super.setIdentificador("R");
	}
	
}
