/*
 * Runtime-retained marker annotation for fields; it carries no values, so reflection can only test
 * whether a field has it.
 */
package br.com.brivavel.visualstore.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcludeMdb {
}
