/*
 * Job status codes with numeric ids. get scans for the constant whose id equals the byte, so
 * get((byte) 9) gives CANCELADO and an unmatched value gives null.
 */
package br.com.brivavel.visualstore.connect.webservice;

public enum TypeStatus {

    INICIANDO(5), PROCESSANDO(0), FINALIZADO(1), CANCELADO(9), ERRO(-1);

    public final int id;

    TypeStatus(int id) {
        this.id = id;
    }

    public static TypeStatus get(byte key) {
        for (TypeStatus e : values()) {
            if (e.id == key) {
                return e;
            }
        }
        return null;
    }

}
