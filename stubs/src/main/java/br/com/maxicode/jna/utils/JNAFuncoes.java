// Replacement for the missing library br.com.maxicode.jna.utils.
package br.com.maxicode.jna.utils;

/** VB booleans in native structures: 0 is false, True is -1. */
public class JNAFuncoes {

    public static boolean shorttoboolean(short valor) {
        return valor != 0;
    }

    public static short booleantoshort(boolean valor) {
        return (short) (valor ? -1 : 0);
    }
}
