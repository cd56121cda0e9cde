/*
 * Maps three value kinds, boolean, integer and string, to byte codes 0, 1 and 2.
 */
package br.com.brivavel.visualstore.parametros.old;

public enum TipoParametroEnum {
    BOOLEAN((byte) 0),
    INTEIRO((byte) 1),
    STRING((byte) 2);

    private byte tipo;

    TipoParametroEnum(byte tipo) {
        this.tipo = tipo;
    }

    public byte getTipo() {
        return tipo;
    }
}
