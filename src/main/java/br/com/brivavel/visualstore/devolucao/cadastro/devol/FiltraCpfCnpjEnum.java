package br.com.brivavel.visualstore.devolucao.cadastro.devol;

/**
 * Whether returns are filtered by CPF/CNPJ (PARAMETROS_BSP 1001, slot 9).
 */
public enum FiltraCpfCnpjEnum {

	NAO, SIM;

	/**
	 * Only code 1 maps to SIM; every other byte, including 0 and negatives, gives NAO.
	 */
	public static FiltraCpfCnpjEnum getEnum(byte codigo) {
		return codigo == 1 ? SIM : NAO;
	}
}
