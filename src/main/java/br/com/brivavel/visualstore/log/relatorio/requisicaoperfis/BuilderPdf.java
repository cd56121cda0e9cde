/*
 * Provides the shared fonts and the entry points for BuilderPdfTable. getTable wraps a new
 * PdfPTable built from either a column count or an array of relative column widths.
 */
package br.com.brivavel.visualstore.log.relatorio.requisicaoperfis;

import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;

import java.awt.Color;

public class BuilderPdf {

    /**
     * The text font is 10 pt normal and the title font 11 pt bold, both black. Both are created
     * once when the class loads and are shared by every table.
     */
    public static final Font defaultFontText = FontFactory.getFont("Perpetua", 10f, Font.NORMAL, Color.BLACK);
    public static final Font defaultFontTitle = FontFactory.getFont("Perpetua", 11f, Font.BOLD, Color.BLACK);


    public static BuilderPdfTable getTable(int columns) {
        return new BuilderPdfTable(columns);
    }

    public static BuilderPdfTable getTable(float[] columns) {
        return new BuilderPdfTable(columns);
    }

}
