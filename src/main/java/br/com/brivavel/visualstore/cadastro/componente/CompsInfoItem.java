/*
 * Holds one reported value as text plus two independent flags, ok and nothing; valor starts null
 * and both flags start false.
 */
package br.com.brivavel.visualstore.cadastro.componente;

public class CompsInfoItem{
	String valor;
	boolean ok;
	boolean nothing;
	
	public String getValor() {
		return valor;
	}
	public void setValor(String valor) {
		this.valor = valor;
	}
	public boolean isOk() {
		return ok;
	}
	public void setOk(boolean ok) {
		this.ok = ok;
	}
	public boolean isNothing() {
		return nothing;
	}
	public void setNothing(boolean nothing) {
		this.nothing = nothing;
	}
	
}
