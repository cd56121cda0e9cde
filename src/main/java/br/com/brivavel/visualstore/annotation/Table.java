/*
 * Runtime-retained annotation placed on a type, holding one required string that reflection can
 * read back through value().
 */
package br.com.brivavel.visualstore.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nome da tabela associada ao tipo
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

	public String value();
}
