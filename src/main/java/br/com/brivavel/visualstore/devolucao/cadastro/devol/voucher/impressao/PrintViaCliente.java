/*
 * Renders the customer copy of a return voucher as one printed page. Each template line is either
 * replaced by a barcode of the stored code or drawn left-aligned through DrawCupom, with the bold
 * marker stripped from the text and used as the bold flag.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class PrintViaCliente implements Printable {
	
	private String[] viaCliente;
	private String ean;
	
	
	public PrintViaCliente(String[] viaCliente, String ean) {
		this.viaCliente = viaCliente;
		this.ean = ean;
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // Only page 0 exists, so any higher index tells the print system to stop.
        if(pageIndex>0) {
            return Printable.NO_SUCH_PAGE;
        } 
        Graphics2D g2d = (Graphics2D)graphics;
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        DrawCupom draw = new DrawCupom(graphics);
        for (String line : viaCliente) {
			if(line.contains("@@CODIGOBARRA@@")) {
				draw.addBarCode(ean);
			} else {
				draw.addLine(line.replace("@@BOLD@@", ""), DrawCupom.ALINHAMENTO_ESQUERDO, line.contains("@@BOLD@@"));				
			}
		}

       return Printable.PAGE_EXISTS;
	}

}
