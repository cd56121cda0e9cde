// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

/** The named no-argument method of the record returns an error message, "" when valid. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface function {
	String call();

	String name() default "";
}
