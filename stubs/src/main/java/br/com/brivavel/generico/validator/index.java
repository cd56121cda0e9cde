// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

/** A key column of the record (a WHERE condition); name defaults to the field name. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface index {
	String name() default "";

	int size() default 0;
}
