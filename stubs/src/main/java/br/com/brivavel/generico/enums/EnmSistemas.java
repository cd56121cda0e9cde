// Replacement for the missing library br.com.brivavel.generico.enums.
package br.com.brivavel.generico.enums;

public enum EnmSistemas {
}
