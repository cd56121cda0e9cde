// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

/** The program that makes a change, as written in the audit log. */
public interface ISistema {
	byte getId();

	String getNome();

	int getVersao();
}
