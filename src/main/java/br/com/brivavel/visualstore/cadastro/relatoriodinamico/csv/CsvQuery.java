/*
 * Holds one REL_QUERY record (codigo, ordem and query text) and renders it as a CSV line in the
 * constructor; the setters do not refresh csvLine.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv;

public class CsvQuery {

	private int codigo;
	private byte ordem;
	private String consulta;
	private String csvLine;

	public CsvQuery(final int codigo, final byte ordem, final String consulta) {
		this.codigo = codigo;
		this.ordem = ordem;
		this.consulta = consulta;
		makeLine();
	}

	/**
	 * Example: codigo 3, ordem 1, consulta "select a; select b" gives "3;1;select a$pv$ select
	 * b;\r". A null consulta throws NullPointerException here.
	 */
	protected void makeLine() {
		// semicolons inside the query are escaped so they don't split the CSV columns
		setCsvLine(getCodigo() + ";" + getOrdem() + ";"
				+ getConsulta().replace(";", "$pv$") + ";\r");
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(final int codigo) {
		this.codigo = codigo;
	}

	public byte getOrdem() {
		return ordem;
	}

	public void setOrdem(final byte ordem) {
		this.ordem = ordem;
	}

	public String getConsulta() {
		return consulta;
	}

	public void setConsulta(final String consulta) {
		this.consulta = consulta;
	}

	public String getCsvLine() {
		return csvLine;
	}

	public void setCsvLine(String csvLine) {
		this.csvLine = csvLine;
	}

}
