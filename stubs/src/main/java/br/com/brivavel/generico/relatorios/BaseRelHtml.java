// Replacement for the missing library br.com.brivavel.generico.relatorios.
package br.com.brivavel.generico.relatorios;

public class BaseRelHtml {

	public static String nomedaempresa = "";
}
