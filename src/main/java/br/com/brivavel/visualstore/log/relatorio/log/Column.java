package br.com.brivavel.visualstore.log.relatorio.log;

/**
 * A field of a LOG_ table as configured in CONFIG_LOG: name, type code, label and mask.
 */
public class Column {

	private final String campo;
	/**
	 * campo and tipo are fixed at construction. label and mascara start null and may be set later.
	 */
	private final byte tipo;
	private String label, mascara;

	public Column(String campo, byte tipo) {
		this.campo = campo;
		this.tipo = tipo;
	}

	public String getCampo() { return campo; }
	public byte getTipo() { return tipo; }
	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public String getMascara() { return mascara; }
	public void setMascara(String mascara) { this.mascara = mascara; }
}
