package br.com.brivavel.visualstore.devolucao.cadastro.devol;

/**
 * TOTAL_CUPOM column that identifies the customer of a coupon (PARAMETROS_BSP 1001, slot 8).
 */
public enum ClienteIdentificacaoEnum {

	CPFCNPJCLIENTE((byte) 0), CLIENTE((byte) 1);

	private final byte codigo;

	ClienteIdentificacaoEnum(byte codigo) {
		this.codigo = codigo;
	}

	/**
	 * Same as name(), so it gives the constant name.
	 */
	public String getName() {
		return name();
	}

	public static ClienteIdentificacaoEnum getEnum(byte codigo) {
		for (ClienteIdentificacaoEnum e : values()) if (e.codigo == codigo) return e;
		// Any unknown code falls back to CPFCNPJCLIENTE instead of failing.
		return CPFCNPJCLIENTE;
	}
}
