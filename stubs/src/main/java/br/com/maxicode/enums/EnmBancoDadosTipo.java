// Replacement for the missing library br.com.maxicode.enums.
package br.com.maxicode.enums;

public enum EnmBancoDadosTipo {
	MSSQLSERVER(1), ORACLE(2), MSACESS(3), IBM_DB2(4), POSTGRES(5), JMSACESS(6), MYSQL(7), IBM_DB2_AS400(8);

	private final byte tipo;

	EnmBancoDadosTipo(int tipo) {
		this.tipo = (byte) tipo;
	}

	public byte getTipo() {
		return tipo;
	}
}
