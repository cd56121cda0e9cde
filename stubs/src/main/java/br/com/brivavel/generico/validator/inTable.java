// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

/** The value must exist in column field (default: the field name) of table; name labels the error. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface inTable {
	String table();

	String field() default "";

	String name() default "";
}
