/*
 * Renders the payment-method copy of a return voucher on one page, drawing each template line
 * left-aligned in 10-point Consolas. A line with the value marker gets the total discount for the
 * return, read from the database and then kept in descFinaliz. A barcode marker line is drawn as a
 * barcode of the stored code instead of as text.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher.impressao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class PrintViaFinalizadora implements Printable {
	
	private String[] viaFinalizadora;
	private Conexao con;
	private int codDevol;
	private String ean;
	/**
	 * Cached total discount; zero means not yet loaded, so a return whose discounts sum to zero is
	 * queried again on each call.
	 */
	private double descFinaliz;

	public PrintViaFinalizadora(String[] viaFinalizadora, Conexao con, int codDevol, String ean) {
		this.viaFinalizadora = viaFinalizadora;
		this.con = con;
		this.codDevol = codDevol;
		this.ean = ean;
		descFinaliz = 0;
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        if(pageIndex>0) {
            return Printable.NO_SUCH_PAGE;
        } 
        Graphics2D g2d = (Graphics2D)graphics;
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        DrawCupom draw = new DrawCupom(graphics);
        for (String s : viaFinalizadora) {
			if(s.contains("@@VLRFINALIZADORA@@")) {
				s = s.replace("@@VLRFINALIZADORA@@", Funcoes.format(this.getDescontoFinalizadora(), "###,###,##0.00"));
			
			} else if(s.contains("@@CODIGOBARRA@@")) {
				draw.addBarCode(ean);
				continue;
			} 

			// Every line except a barcode line reaches this point, including lines that replaced
			// the value marker.
			draw.addLine(new Font("Consolas", 0, 10), s.replace("@@BOLD@@", ""), DrawCupom.ALINHAMENTO_ESQUERDO, s.contains("@@BOLD@@"));
        }

       return Printable.PAGE_EXISTS;
	}

	public double getDescontoFinalizadora() {
		if(descFinaliz != 0) return descFinaliz;
		
		// Sums DESCONTO from the discount detail table in the linked log database, matching each
		// returned item by store, date, PDV, coupon number and sequence.
		IRecordSet rst = con.getRecordSet(" select sum(dd.DESCONTO) as totalDescFinaliz from DEVOL_PRODUTOS dp " + 
				" inner join vm_log" + con.getLinkDataBase() + "DESCONTO_DETALHE dd" + 
				" on dd.loja = dp.loja and   dd.data = dp.data and dd.NUM_PDV = dp.pdv" + 
				" and dd.NUM_CUPOM = dp.COO and  dd.SEQUENCIAL = dp.SEQUENCIAL" + 
				" where dp.CODIGO = " + con.toString(codDevol));
		
		if(rst.next()) {
			descFinaliz = rst.getDouble("totalDescFinaliz");
		}
		
		rst.close();
		return descFinaliz;
	}
}
