// Replacement for the missing library br.com.maxicode.enums.
package br.com.maxicode.enums;

public enum EnmBancoDadosTipo {
}
