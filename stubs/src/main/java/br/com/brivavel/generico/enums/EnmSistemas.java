// Replacement for the missing library br.com.brivavel.generico.enums.
package br.com.brivavel.generico.enums;

/** The programs of the suite, by the code their counters are kept under. */
public enum EnmSistemas {
	AUTOMACAO(30);

	private final int valor;

	EnmSistemas(int valor) {
		this.valor = valor;
	}

	public int getValor() {
		return valor;
	}
}
