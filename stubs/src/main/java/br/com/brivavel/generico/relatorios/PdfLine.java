// Replacement for the missing library br.com.brivavel.generico.relatorios.
package br.com.brivavel.generico.relatorios;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.List;

/** One row of labels, barcodes or images side by side, each as wide as it says. */
public class PdfLine {

	private final List<PdfLabel> itens = new ArrayList<PdfLabel>();
	private PdfPTable line;

	public void add(PdfLabel item) {
		itens.add(item);
	}

	/** The row as a table of fixed width (the sum of the widths) until the caller unlocks it. */
	public PdfPTable getLine() {
		if (line == null || line.getNumberOfColumns() != itens.size()) {
			boolean locked = line == null || line.isLockedWidth();
			float[] larguras = new float[itens.size()];
			float total = 0;
			for (int i = 0; i < larguras.length; i++)
				total += larguras[i] = itens.get(i).getWidth();
			line = new PdfPTable(larguras.length);
			try {
				line.setWidths(larguras);
			} catch (DocumentException e) {
				throw new RuntimeException(e);
			}
			line.setTotalWidth(total);
			line.setLockedWidth(locked);
			for (PdfLabel item : itens)
				line.addCell(item.getCell());
		}
		return line;
	}
}
