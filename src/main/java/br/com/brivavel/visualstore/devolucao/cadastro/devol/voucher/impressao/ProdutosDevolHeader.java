/*
 * Builds the PDF product table, with its headers, using the given font, and can fail with
 * DocumentException.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.db.pdf.PdfTable;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;

public interface ProdutosDevolHeader {
	
    public PdfTable createPdfTable(Font font) throws DocumentException;

}
