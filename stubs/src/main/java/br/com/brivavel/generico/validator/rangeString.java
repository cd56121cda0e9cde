// Replacement for the missing library br.com.brivavel.generico.validator.
package br.com.brivavel.generico.validator;

/** Length between min and max; zerolength=false also refuses a blank text. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface rangeString {
	int min() default 0;

	int max();

	boolean zerolength() default false;

	String name() default "";
}
