// Replacement for the missing library br.com.brivavel.generico.forms.
package br.com.brivavel.generico.forms;

public class frmMsgBox {
}
