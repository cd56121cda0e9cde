// Replacement for the missing library br.com.brivavel.generico.utils.
package br.com.brivavel.generico.utils;

public class GenericoAuxiliar {
}
