/*
 * Builds the five-column PDF table for a return's item list and fills its first row with
 * borderless titles in 6-point type. Column setup goes through PdfTable.setHeader, while the
 * relative widths, alignment and title cells are set directly on the wrapped datatable.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.db.pdf.PdfTable;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;

public class ProdDevolDefaultHeader implements ProdutosDevolHeader {

	@Override
	public PdfTable createPdfTable(Font font) throws DocumentException {
		//REFERENCIA;  DESCRICAO;   QTDE.;    P.UNIT.;    P.TOTAL;
		PdfTable table = new PdfTable(5);
		table.setHeader(0, "CÓDIGO", 100, PdfPCell.ALIGN_LEFT, "CÓDIGO", "0000000000000", (byte) 4);
		table.setHeader(1, "DESCRIÇAO", 200, PdfPCell.ALIGN_LEFT, "DESCRICAO", "", (byte) 6);
		table.setHeader(2, "QUANTIDADE", 150, PdfPCell.ALIGN_LEFT, "QUANTIDADE", "0.000", (byte) 3);
		table.setHeader(3, "P.UNIT", 80, PdfPCell.ALIGN_RIGHT, "PRECO_UNITARIO", "0.00", (byte) 3);
		table.setHeader(4, "P.TOTAL", 75, PdfPCell.ALIGN_RIGHT, "PRECO_TOTAL", "0.00", (byte) 3);
		// Relative widths summing to 800, so the description column takes 250/800 of the table
		// width and each other column between 120 and 150 parts.
		table.datatable.setWidths(new float[] { 150f, 250f, 120f, 130f, 150f });
		table.datatable.setHorizontalAlignment(5);
		table.setPrintGrid(false);

		// Cells fill the row left to right, so the title cells must be added in the same order as
		// the columns; the quantity and both price titles are right-aligned.
		PdfPCell cell = new PdfPCell(new Phrase("CÓDIGO", font));
		cell.setColspan(1);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.getPhrase().getFont().setSize(6);
		table.datatable.addCell(cell);

		cell = new PdfPCell(new Phrase("DESCRIÇÃO", font));
		cell.setColspan(1);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.getPhrase().getFont().setSize(6);
		table.datatable.addCell(cell);

		cell = new PdfPCell(new Phrase("QTDE", font));
		cell.setColspan(1);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		cell.getPhrase().getFont().setSize(6);
		table.datatable.addCell(cell);

		cell = new PdfPCell(new Phrase("P.UNIT", font));
		cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		cell.setColspan(1);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.getPhrase().getFont().setSize(6);
		table.datatable.addCell(cell);

		cell = new PdfPCell(new Phrase("P.TOTAL", font));
		cell.setColspan(1);
		cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.getPhrase().getFont().setSize(6);
		table.datatable.addCell(cell);
		return table;
	}

}
