/*
 * Builds the product table for a returns voucher in PDF. It creates a five-column PdfTable,
 * declares its columns with setHeader, then adds a first row of five borderless label cells
 * directly to the underlying datatable. Callers reach it through the ProdutosDevolHeader interface
 * and pass in the font to use for the labels.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.db.pdf.PdfTable;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;

public class ProdDevolValeTrocaBonificadaHeader implements ProdutosDevolHeader {

	@Override
	public PdfTable createPdfTable(Font font) throws DocumentException {
		    
			// The column count of 5 must match the setHeader indexes 0 to 4, the five widths and
			// the five label cells added below.
			PdfTable table = new PdfTable(5);
			table.setHeader(0, "CÓDIGO", 100, Element.ALIGN_LEFT, "CÓDIGO", "0000000000000", (byte) 4);
			table.setHeader(1, "DESCRIÇAO", 200, Element.ALIGN_LEFT, "DESCRICAO", "", (byte) 6);
			table.setHeader(2, "QUANTIDADE", 150, Element.ALIGN_LEFT, "QUANTIDADE", "0.000", (byte) 3);
			table.setHeader(3, "P.UNIT", 80, Element.ALIGN_RIGHT, "PRECO_UNITARIO", "0.00", (byte) 3);
			table.setHeader(4, "P.TOTAL", 75, Element.ALIGN_RIGHT, "PRECO_TOTAL", "0.00", (byte) 3);
			
			// Widths are given in header order: code, description, quantity, unit price, total.
			table.datatable.setWidths(new float[]{150,250,120,130,150});
			table.datatable.setHorizontalAlignment(5);
	
			table.setPrintGrid(false);
	
			// Each label cell has no border and its phrase font set to size 6. The quantity and
			// both price labels are also right-aligned.
			PdfPCell cell= new PdfPCell( new Phrase("CÓDIGO",font) );
			cell.setColspan(1);
			cell.setBorder(0);
			cell.getPhrase().getFont().setSize(6F);
			table.datatable.addCell(cell);
	
			cell= new PdfPCell( new Phrase("DESCRIÇÃO",font) );
			cell.setColspan(1);
			cell.setBorder(0);
			cell.getPhrase().getFont().setSize(6F);
			table.datatable.addCell(cell);

			cell= new PdfPCell( new Phrase("QTDE",font) );
			cell.setColspan(1);
			cell.setBorder(0);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.getPhrase().getFont().setSize(6F); 
			table.datatable.addCell(cell);

			cell= new PdfPCell( new Phrase("P.UNIT",font) );
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setColspan(1);
			cell.setBorder(0);
			cell.getPhrase().getFont().setSize(6F);
			table.datatable.addCell(cell);

			cell= new PdfPCell( new Phrase("P.TOTAL",font) );
			cell.setColspan(1);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cell.setBorder(0);
			cell.getPhrase().getFont().setSize(6F);
			table.datatable.addCell(cell);
			
			return table;
	}
}
