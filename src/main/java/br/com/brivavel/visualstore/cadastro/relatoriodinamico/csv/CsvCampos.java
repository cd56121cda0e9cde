/*
 * Holds one REL_CAMPOS record and renders it as one ';'-separated line ending in '\r', built once
 * in the constructor. The setters change fields but do not rebuild csvLine; a subclass or caller
 * in this package must call makeLine again.
 */
package br.com.brivavel.visualstore.cadastro.relatoriodinamico.csv;

public class CsvCampos {

	private int codigo;
	private String campo;
	private byte ordem;
	private String label;
	private byte tipo;
	private String padrao;
	private byte editavel;
	private String csvLine;

	public CsvCampos(final int codigo, final String campo, final byte ordem, final String label, final byte tipo,
			final String padrao, final byte editavel) {
		this.codigo = codigo;
		this.campo = campo;
		this.ordem = ordem;
		this.label = label;
		this.tipo = tipo;
		this.padrao = padrao;
		this.editavel = editavel;
		makeLine();
	}

	/**
	 * Byte fields print as numbers, and a null String prints as "null". For example, codigo 5,
	 * campo "X", ordem 1, label "Nome", tipo 2, padrao "", editavel 1 gives "5;X;1;Nome;2;;1;\r".
	 * label and padrao are written as given.
	 */
	protected void makeLine() {
		setCsvLine(getCodigo() + ";" + getCampo() + ";" + getOrdem() + ";" + getLabel() + ";" + getTipo() + ";"
				+ getPadrao() + ";" + getEditavel() + ";\r");
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(final int codigo) {
		this.codigo = codigo;
	}

	public String getCampo() {
		return campo;
	}

	public void setCampo(final String campo) {
		this.campo = campo;
	}

	public byte getOrdem() {
		return ordem;
	}

	public void setOrdem(final byte ordem) {
		this.ordem = ordem;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public byte getTipo() {
		return tipo;
	}

	public void setTipo(final byte tipo) {
		this.tipo = tipo;
	}

	public String getPadrao() {
		return padrao;
	}

	public void setPadrao(final String padrao) {
		this.padrao = padrao;
	}

	public byte getEditavel() {
		return editavel;
	}

	public void setEditavel(final byte editavel) {
		this.editavel = editavel;
	}

	public String getCsvLine() {
		return csvLine;
	}

	public void setCsvLine(String csvLine) {
		this.csvLine = csvLine;
	}

}
