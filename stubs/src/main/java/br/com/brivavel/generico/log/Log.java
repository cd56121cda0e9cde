// Replacement for the missing library br.com.brivavel.generico.log.
package br.com.brivavel.generico.log;

public class Log {
}
