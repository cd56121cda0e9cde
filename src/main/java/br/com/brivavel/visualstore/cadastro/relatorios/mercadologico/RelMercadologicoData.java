/*
 * Abstract report base holding five category-level filters that start at -1, a grouping level that
 * starts at 1, and a boolean sort order.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.mercadologico;

import br.com.brivavel.generico.relatorios.BaseRelPdf;

/**
 * Filters of the mercadológico report: each level's code (-1 = all), the grouping depth (1..5)
 * and the order (true = by product id, false = by description).
 */
public abstract class RelMercadologicoData extends BaseRelPdf {
	/**
	 * Each level defaults to -1 so a new filter selects no specific code; the setters do not check
	 * that the levels agree with each other.
	 */
	private int mercadologico1 = -1;
	private int mercadologico2 = -1;
	private int mercadologico3 = -1;
	private int mercadologico4 = -1;
	private int mercadologico5 = -1;
	/**
	 * The setter accepts any int; nothing here keeps it within 1..5.
	 */
	private int nivel = 1;
	/**
	 * Defaults to false, so a fresh filter orders by description.
	 */
	private boolean ordem;

	public int getMercadologico1() { return mercadologico1; }
	public void setMercadologico1(int mercadologico1) { this.mercadologico1 = mercadologico1; }
	public int getMercadologico2() { return mercadologico2; }
	public void setMercadologico2(int mercadologico2) { this.mercadologico2 = mercadologico2; }
	public int getMercadologico3() { return mercadologico3; }
	public void setMercadologico3(int mercadologico3) { this.mercadologico3 = mercadologico3; }
	public int getMercadologico4() { return mercadologico4; }
	public void setMercadologico4(int mercadologico4) { this.mercadologico4 = mercadologico4; }
	public int getMercadologico5() { return mercadologico5; }
	public void setMercadologico5(int mercadologico5) { this.mercadologico5 = mercadologico5; }
	public int getNivel() { return nivel; }
	public void setNivel(int nivel) { this.nivel = nivel; }
	public boolean isOrdem() { return ordem; }
	public void setOrdem(boolean ordem) { this.ordem = ordem; }
}
