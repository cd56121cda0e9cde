/*
 * Message record whose identifier column is ENDERECO; TMensagem holds its fields.
 */
package br.com.brivavel.visualstore.paf.fiscal.tdata;

public class TClienteEndereco extends TMensagem {

	public TClienteEndereco() {
		super.setIdentificador("ENDERECO");
	}

}
