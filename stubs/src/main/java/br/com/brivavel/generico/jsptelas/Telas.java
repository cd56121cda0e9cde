// Replacement for the missing library br.com.brivavel.generico.jsptelas.
package br.com.brivavel.generico.jsptelas;

import java.util.LinkedHashSet;
import java.util.Set;

/** The screens a session has open, by bean name. */
public class Telas {
	private final Set<String> abertas = new LinkedHashSet<>();

	public void remover(String nome) {
		abertas.remove(nome);
	}
}
