// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

public class InfoLog02 {
}
