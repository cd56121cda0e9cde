// Replacement for the missing library br.com.brivavel.generico.relatorios.
package br.com.brivavel.generico.relatorios;

import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfPCell;

/** An image cell, scaled to width x height; a blank cell when the file can't be read. */
public class PdfImage extends PdfLabel {

	private String image;
	private int height;

	public void setImage(String image) {
		this.image = image;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public PdfPCell getCell() {
		try {
			Image img = Image.getInstance(image);
			img.scaleAbsolute(getWidth(), height);
			return new PdfPCell(img, false);
		} catch (Exception e) {
			e.printStackTrace();
			return super.getCell();
		}
	}
}
