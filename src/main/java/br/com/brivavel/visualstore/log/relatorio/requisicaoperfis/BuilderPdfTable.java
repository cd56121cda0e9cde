/*
 * Fluent wrapper around one PdfPTable. Callers set border, font and alignments, add string cells,
 * ready-made cells or nested tables, and then call end(). The settings live in fields and are read
 * each time a string cell is built, so a setter affects only cells added after it. Every mutator
 * returns this, so calls can be chained.
 */
package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

public class BuilderPdfTable {

    private PdfPTable table;
    private int border;
    private Font font;
    private int horizontalAlign;
    private int verticalAlign;
    private int fontAlign;

    public BuilderPdfTable(int columns) {
        this.table = new PdfPTable(columns);
        init();
    }

    public BuilderPdfTable(float[] columns) {
        this.table = new PdfPTable(columns);
        init();
    }

    /**
     * The defaults are no border, left and top cell alignment, left paragraph alignment and the
     * shared text font.
     */
    private void init() {
        this.border = 0;
        this.horizontalAlign = Element.ALIGN_LEFT;
        this.verticalAlign = Element.ALIGN_TOP;
        this.fontAlign = Element.ALIGN_LEFT;
        this.font = BuilderPdf.defaultFontText;
    }

    /**
     * Each string becomes one cell, in order, and an empty call adds nothing. Rows fill left to
     * right and wrap at the column count, so five strings in a 3-column table give one full row
     * plus two cells of the next row.
     */
    public BuilderPdfTable addElement(String... value) {
        for (String string : value) {
            addCell(string);
        }
        return this;
    }

    /**
     * Adds the cell as given, ignoring this builder's border, font and alignment settings.
     */
    public BuilderPdfTable addElement(PdfPCell cell) {
        table.addCell(cell);
        return this;
    }

    public BuilderPdfTable addElement(PdfPTable table) {
        this.table.addCell(table);
        return this;
    }

    public static PdfPTable getRectangle(float width, float height) {
        return getRectangle(width, height, "");
    }

    /**
     * Builds a one-column table of the given total width holding one borderless cell of fixed
     * height, with the title at the top left in the text font. The two-argument form passes an
     * empty title.
     */
    public static PdfPTable getRectangle(float width, float height, String title) {
        PdfPTable table = new PdfPTable(1);
        table.setTotalWidth(width);
        PdfPCell cell = new PdfPCell();
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setFixedHeight(height);
        Paragraph paragraph = new Paragraph(title, BuilderPdf.defaultFontText);
        paragraph.setAlignment(Element.ALIGN_LEFT);
        // The leading is 0 fixed plus 1.0 times the font size, so the 10 pt text font gives 10 pt
        // line spacing.
        paragraph.setLeading(0f, 1.0f);
        cell.addElement(paragraph);
        table.addCell(cell);
        return table;
    }

    private void addCell(String value) {
        table.addCell(getCell(value, border, horizontalAlign, verticalAlign));
    }

    /**
     * These parameters shadow the fields of the same names; addCell passes the fields in, so the
     * values match.
     */
    private PdfPCell getCell(String value, int border, int horizontalAlign, int verticalAlign) {
        PdfPCell cell = new PdfPCell();
        cell.setBorder(border);
        cell.setHorizontalAlignment(horizontalAlign);
        cell.setVerticalAlignment(verticalAlign);
        // Adding the paragraph with addElement puts the cell in composite mode. In that mode the
        // paragraph's own alignment (fontAlign) places the text, not the cell's horizontal
        // alignment.
        cell.addElement(getParagraph(value));
        return cell;
    }

    private Paragraph getParagraph(String value) {
        Paragraph paragraph = new Paragraph(value, font);
        paragraph.setAlignment(fontAlign);
        paragraph.setLeading(0f, 1.0f);
        return paragraph;
    }

    public BuilderPdfTable setBorder(int border) {
        this.border = border;
        return this;
    }

    public BuilderPdfTable setFont(Font font) {
        this.font = font;
        return this;
    }

    public BuilderPdfTable setHorizontalAlign(int horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
        return this;
    }

    public BuilderPdfTable setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
        return this;
    }
    
    public BuilderPdfTable setFontAlign(int fontAlign) {
        this.fontAlign = fontAlign;
        return this;
    }

    /**
     * Returns the wrapped table itself, not a copy, so further adds through the builder still
     * change it.
     */
    public PdfPTable end() {
        return table;
    }

}
