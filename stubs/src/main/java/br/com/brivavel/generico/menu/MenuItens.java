// Replacement for the missing library br.com.brivavel.generico.menu.
package br.com.brivavel.generico.menu;

/** Items a module adds to the menu of a user: a label and the address it calls. */
public interface MenuItens {
	void setUsuario(int usuario);

	void inicializar();

	int count();

	String getChamada(int indice);

	String getDescricao(int indice);

	void finalizar();
}
