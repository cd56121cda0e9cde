package br.com.brivavel.visualstore.log.cadastro.fechamentoX.line;

/**
 * Start and end columns (1-based, inclusive) of a field in an MFDX line.
 */
public class LinePosition {
	private final int ini;
	private final int fim;

	/**
	 * Field width is fim - ini + 1, so columns 5 to 12 span 8.
	 */
	public LinePosition(int ini, int fim) {
		this.ini = ini;
		this.fim = fim;
	}

	public int getIni() {
		return ini;
	}

	public int getFim() {
		return fim;
	}
}
