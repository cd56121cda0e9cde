// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

/** A column of the record; name defaults to the field name, size (when > 0) the most characters written. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface field {
	String name() default "";

	int size() default 0;
}
