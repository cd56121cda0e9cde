// Replacement for the missing library br.com.brivavel.generico.forms.
package br.com.brivavel.generico.forms;

/** A message for the operator; without a screen it goes to the program's output. */
public class frmMsgBox {
	public void Mensagem(String mensagem) {
		System.out.println(mensagem);
	}
}
