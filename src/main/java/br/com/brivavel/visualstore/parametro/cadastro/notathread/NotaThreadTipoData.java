/*
 * Wraps a single integer codigo, starting at 0, with no validator annotations.
 */
package br.com.brivavel.visualstore.parametro.cadastro.notathread;

import br.com.maxicode.core.BaseData;

public class NotaThreadTipoData extends BaseData {

	private int codigo = 0;

	public int getCodigo() { return codigo; }
	public void setCodigo(int codigo) { this.codigo = codigo; }
}
