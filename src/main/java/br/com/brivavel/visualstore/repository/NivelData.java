/*
 * Enumerates data levels, each tied to a fixed byte code returned by getCode.
 */
package br.com.brivavel.visualstore.repository;

public enum NivelData {

	MDB((byte) 0), DATABSP((byte) 1), GENERIC((byte) 2);

	private byte nivel;

	private NivelData(byte nivel) {
		this.nivel = nivel;
	}

	public byte getCode() {
		return this.nivel;
	}
}
