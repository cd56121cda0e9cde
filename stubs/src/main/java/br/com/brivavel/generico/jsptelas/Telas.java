// Replacement for the missing library br.com.brivavel.generico.jsptelas.
package br.com.brivavel.generico.jsptelas;

public class Telas {
}
