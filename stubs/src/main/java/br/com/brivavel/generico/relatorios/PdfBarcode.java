// Replacement for the missing library br.com.brivavel.generico.relatorios.
package br.com.brivavel.generico.relatorios;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BarcodeEAN;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfWriter;

/** An EAN-13 bar code cell of a PdfLine, scaled to its width. */
public class PdfBarcode extends PdfLabel {

	private final PdfWriter writer;
	private String code;

	public PdfBarcode(PdfWriter writer) {
		this.writer = writer;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public PdfPCell getCell() {
		BarcodeEAN ean = new BarcodeEAN();
		ean.setCode(code);
		PdfPCell cell = new PdfPCell(ean.createImageWithBarcode(writer.getDirectContent(), null, null), true);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(getAlign());
		return cell;
	}
}
