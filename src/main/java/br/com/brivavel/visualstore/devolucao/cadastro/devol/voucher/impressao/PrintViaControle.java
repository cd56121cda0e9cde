/*
 * Renders the control copy of a return voucher on one page by walking the template lines in order.
 * A line with the items marker becomes a fixed column header followed by the product lines that
 * the given ProdutosDevolPrinter builds for the return code. A barcode marker line draws the
 * stored code as a barcode. Any other line is drawn with its bold and center markers removed and
 * used as flags.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.core.Conexao;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class PrintViaControle implements Printable {

	private String[] viaCliente;
	private Conexao con;
	private int codDevol;
	private String ean;
	private ProdutosDevolPrinter prodDevolRst;

	public PrintViaControle(String[] viaCliente, Conexao con, int codDevol, String ean, ProdutosDevolPrinter prodDevolRst) {
		this.viaCliente = viaCliente;
		this.con = con;
		this.codDevol = codDevol;
		this.ean = ean;
		this.prodDevolRst = prodDevolRst;
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		if(pageIndex>0) {
			return Printable.NO_SUCH_PAGE;
		} 
		Graphics2D g2d = (Graphics2D)graphics;
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		DrawCupom draw = new DrawCupom(graphics);
		for (String s : viaCliente) {
			if(s.contains("@@ITENS@@")) {
				s = s.replace("@@ITENS@@", "");
				draw.addLine(new Font("Consolas", 0, 7),
						"CODIGO   DESCRIÇÃO      QTDE.   P.UNIT.    P.TOTAL", DrawCupom.ALINHAMENTO_ESQUERDO, false);
				// The product text is split on \r\n, the separator each getProductsLine appends
				// after every row, so each row becomes one drawn line; the query runs again on
				// every call to print.
				draw.addLine(new Font("Consolas", 0, 7), prodDevolRst.getProductsLine(con, codDevol).split("\r\n"), DrawCupom.ALINHAMENTO_ESQUERDO, false);
				
			} else if(s.contains("@@CODIGOBARRA@@")) {
				draw.addBarCode(ean);

			} else {
				draw.addLine(s.replace("@@BOLD@@", "")
						.replace("@@CENTER@@", ""),
						s.contains("@@CENTER@@") ? DrawCupom.ALINHAMENTO_CENTRO : DrawCupom.ALINHAMENTO_ESQUERDO, s.contains("@@BOLD@@"));				
			}
		}

		return Printable.PAGE_EXISTS;
	}

}
