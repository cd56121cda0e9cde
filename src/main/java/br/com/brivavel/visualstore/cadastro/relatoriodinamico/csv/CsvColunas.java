/*
 * Holds one REL_COLUNAS record and renders it as a ';'-separated CSV line, built once in the
 * constructor. The setters, including setOrdenacao, leave csvLine unchanged until makeLine runs
 * again.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv;

public class CsvColunas {

	private int codigo;
	private byte ordem;
	private String nome;
	private byte tipo;
	private String titulo;
	private String mascara;
	private byte totaliza;
	private byte ordenacao;
	private String csvLine;

	public byte getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(final byte ordenacao) {
		this.ordenacao = ordenacao;
	}

	public CsvColunas(final int codigo, final byte ordem, final String nome, final byte tipo, final String titulo,
			final String mascara, final byte totaliza, final byte ordenacao) {
		this.codigo = codigo;
		this.ordem = ordem;
		this.nome = nome;
		this.tipo = tipo;
		this.titulo = titulo;
		this.mascara = mascara;
		this.totaliza = totaliza;
		this.ordenacao = ordenacao;
		makeLine();
	}

	/**
	 * Example: codigo 7, ordem 2, nome "valor", tipo 1, titulo "A;B", mascara "#,##0.00", totaliza
	 * 1, ordenacao 0 gives "7;2;valor;1;A$pv$B;#,##0.00;1;0;\r". A null titulo or mascara makes
	 * replace throw NullPointerException, so the constructor fails.
	 */
	protected void makeLine() {
		// Eight fields are joined by ';' and the line ends in '\r'. A ';' inside a title or mask is
		// written as $pv$, as in CsvQuery, so it doesn't add a column.
		setCsvLine(getCodigo() + ";" + getOrdem() + ";" + getNome() + ";" + getTipo() + ";" + getTitulo().replace(";", "$pv$") + ";"
				+ getMascara().replace(";", "$pv$") + ";" + getTotaliza() + ";" + getOrdenacao() + ";\r");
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

	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	public byte getTipo() {
		return tipo;
	}

	public void setTipo(final byte tipo) {
		this.tipo = tipo;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(final String titulo) {
		this.titulo = titulo;
	}

	public String getMascara() {
		return mascara;
	}

	public void setMascara(final String mascara) {
		this.mascara = mascara;
	}

	public byte getTotaliza() {
		return totaliza;
	}

	public void setTotaliza(final byte totaliza) {
		this.totaliza = totaliza;
	}

	public String getCsvLine() {
		return csvLine;
	}

	public void setCsvLine(String csvLine) {
		this.csvLine = csvLine;
	}

}
