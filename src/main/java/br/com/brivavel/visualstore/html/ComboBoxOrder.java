package br.com.brivavel.visualstore.html;

/**
 * A sort choice of a report screen: the column and the direction.
 */
public class ComboBoxOrder {

	private final String nomeColuna;
	/**
	 * true sorts ascending and false descending. Both fields are fixed at construction.
	 */
	private final boolean asc;

	public ComboBoxOrder(String nomeColuna, boolean asc) {
		this.nomeColuna = nomeColuna;
		this.asc = asc;
	}

	public String getNomeColuna() { return nomeColuna; }
	public boolean isAsc() { return asc; }
}
