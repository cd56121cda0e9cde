// Replacement for the missing library br.com.brivavel.generico.acesso.
package br.com.brivavel.generico.acesso;

public class Usuario {
}
