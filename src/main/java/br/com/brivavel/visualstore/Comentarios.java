/*
 * Empty marker annotation; without @Retention, reflection cannot see it at runtime.
 */
package br.com.brivavel.visualstore;

public @interface Comentarios {

}
