// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

/** Bounds as dd/MM/yyyy. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface rangeDate {
	String min();

	String max();

	String name() default "";
}
