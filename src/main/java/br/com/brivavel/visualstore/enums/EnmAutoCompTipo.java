/*
 * Automation component kinds, each with a one-letter code and a display name.
 */
package br.com.brivavel.visualstore.enums;

public enum EnmAutoCompTipo {

	PDV ("P", "Pdv"  ),
	MATABURRO ("M", "Mata-Burro"),
	TOTEM ("T", "Totem"),
	NOTAFISCAL ("N", "Nota Fiscal"),
	DESATIVADO ("D", "Desativado"),
	GATEWAY ("G", "Gateway");

	

	private final String nome;
	private final String valor;

	/**
	 * The first argument is the letter code (valor) and the second the display name, the reverse
	 * of the field order.
	 */
	EnmAutoCompTipo(String pValor, String pNome) {
		nome = pNome;
		valor = pValor;
	}

	public String getValor() {
		return valor;
	}

	public String getNome() {
		return nome;
	}

}
