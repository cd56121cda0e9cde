// Replacement for the missing library br.com.maxicode.db.pdf.
package br.com.maxicode.db.pdf;

/** A report table outside a report (its datatable is added by the caller). */
public class PdfTable extends br.com.brivavel.generico.relatorios.PdfTable {

	public PdfTable(int colunas) {
		super(colunas);
	}
}
