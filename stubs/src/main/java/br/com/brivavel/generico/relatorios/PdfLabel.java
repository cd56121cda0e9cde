// Replacement for the missing library br.com.brivavel.generico.relatorios.
package br.com.brivavel.generico.relatorios;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;

/** A text cell of a PdfLine. */
public class PdfLabel {

	private String text = "";
	private Font font = new Font(Font.HELVETICA, 8);
	private int width = 750, align;
	private boolean noWrap;

	/** Adds the text to the report as a line of its own, as wide as the page. */
	public static void addLabel(BaseRelPdf rel, String text, int align) {
		PdfLabel label = new PdfLabel();
		label.setText(text);
		label.setAlign(align);
		label.setWidth((int) rel.getWidthDocument());
		PdfLine line = new PdfLine();
		line.add(label);
		rel.addTable(line.getLine());
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public void setNoWrap(boolean noWrap) {
		this.noWrap = noWrap;
	}

	public PdfPCell getCell() {
		PdfPCell cell = new PdfPCell(new Phrase(text, font));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(align);
		cell.setNoWrap(noWrap);
		return cell;
	}
}
