// Replacement for the missing library br.com.brivavel.generico.menu.
package br.com.brivavel.generico.menu;

public interface MenuItens {
}
