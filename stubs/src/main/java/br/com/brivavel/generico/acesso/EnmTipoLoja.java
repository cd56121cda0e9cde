// Replacement for the missing library br.com.brivavel.generico.acesso.
package br.com.brivavel.generico.acesso;

/** What a released code names: one store, or a group of stores (LOJAS.GRUPO). */
public enum EnmTipoLoja {
	TIPO_LOJA((byte) 1), TIPO_GRUPO((byte) 2);

	private final byte tipo;

	EnmTipoLoja(byte tipo) {
		this.tipo = tipo;
	}

	public byte getTipo() {
		return tipo;
	}

	/** null for an unknown tipo. */
	public static EnmTipoLoja getTipo(byte tipo) {
		for (EnmTipoLoja t : values())
			if (t.tipo == tipo) return t;
		return null;
	}
}
