// Replacement for the missing library br.com.brivavel.generico.relatorios.
package br.com.brivavel.generico.relatorios;

/** A total printed under a PdfTable column: sum, average, count or a custom text. */
public class Calculo {

	private static final int SOMA = 0, MEDIA = 1, CONTA = 2, TEXTO = 3;
	private final int tipo;
	private String custom;
	private double soma;
	private int quantidade;

	private Calculo(int tipo, String custom) {
		this.tipo = tipo;
		this.custom = custom;
	}

	public static Calculo sum() {
		return new Calculo(SOMA, "");
	}

	/** The sum after the text texto. */
	public static Calculo sum(String texto) {
		return new Calculo(SOMA, texto);
	}

	public static Calculo average() {
		return new Calculo(MEDIA, "");
	}

	public static Calculo count() {
		return new Calculo(CONTA, "");
	}

	public static Calculo count(String texto) {
		return new Calculo(CONTA, texto);
	}

	public static Calculo custom(String texto) {
		return new Calculo(TEXTO, texto);
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	/** Rows counted so far. */
	public int getQuantidade() {
		return quantidade;
	}

	void add(Object valor) {
		quantidade++;
		if (valor instanceof Number)
			soma += ((Number) valor).doubleValue();
	}

	void zerar() {
		soma = 0;
		quantidade = 0;
	}

	String getTexto(String formato) {
		switch (tipo) {
		case SOMA:
			return custom + PdfTable.formatar(soma, formato);
		case MEDIA:
			return PdfTable.formatar(quantidade == 0 ? 0 : soma / quantidade, formato);
		case CONTA:
			return custom + quantidade;
		default:
			return custom;
		}
	}
}
