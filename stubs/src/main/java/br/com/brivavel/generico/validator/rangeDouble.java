// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface rangeDouble {
	double min();

	double max();

	String name() default "";
}
