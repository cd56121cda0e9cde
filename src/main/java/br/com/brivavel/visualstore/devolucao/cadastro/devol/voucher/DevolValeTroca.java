/*
 * Picks a voucher layout from the return's reason type and forwards printing to it, either
 * straight to an HTTP response or to a printer. The constructor must match one of three reasons.
 * For any other reason objModelo stays null, and both imprimir methods would then throw
 * NullPointerException.
 */
package br.com.brivavel.visualstore.devolucao.cadastro.devol.voucher;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.brivavel.visualstore.devolucao.cadastro.devol.DevolData;
import br.com.brivavel.visualstore.parametros.old.ParamBsp1001;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.print.PrintException;
import javax.print.PrintService;
import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageable;

public class DevolValeTroca {
	
	/**
	 * Set once by the constructor and used by every imprimir call.
	 */
	DevolValeModelo objModelo = null;

	public DevolValeTroca(Conexao conDataBsp,DevolData devolData,ParamBsp1001 devolParam) {

	
		switch(devolData.getTipoMotivo()){
			case(DevolData.MOTIVO_VALE_TROCA):
				objModelo= new DevolValeTrocaDefault(conDataBsp,devolData,devolParam);
			break;
			case(DevolData.MOTIVO_INDEVIDO):
				// Any value whose uppercase form starts with "S", such as "sim", picks the Mundial
				// layout. "NÃO" is passed as the fallback, and it selects the standard one.
				if (Funcoes.getParametro("LAYOUTDEVOLMUNDIAL","NÃO").toUpperCase().startsWith("S"))
					objModelo= new DevolRegistroIndevidoMundial(conDataBsp,devolData,devolParam);					
				else
					objModelo= new DevolRegistroIndevido(conDataBsp,devolData,devolParam);				
			break;
			case(DevolData.MOTIVO_BONIFICADO):
				objModelo= new DevolValeTrocaBonificada(conDataBsp,devolData,devolParam);				
			break;
		default:
				return;
		}
			
	}

	
	public void imprimir(HttpServletResponse response) {
		objModelo.Imprimir(response);	
	}		

	
	public void imprimir(PrintService printService) throws PrinterException, PrintException {

        // The PDF is rendered fully into memory first so it can be reloaded from a byte array as a
        // PDDocument.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        objModelo.Imprimir(outStream);

	      try {

	          ByteArrayInputStream bi = new ByteArrayInputStream(outStream.toByteArray());
	          PDDocument pdd = PDDocument.load(bi);
	          PDPageable pdf = new PDPageable(pdd);
	          
	          PrinterJob job = PrinterJob.getPrinterJob();      
	          pdf = new PDPageable(pdd, job);
	          job.setPrintable(pdf);
	          
	          // The job prints to the given service rather than to the default printer.
	          job.setPrintService(printService);
	          
	          // If print or load throws, the error is passed to the caller and pdd is not
	          // closed.
	          job.print();

	          pdd.close();

	          

	        } catch (PrinterException e) {
	        	// A PrinterException passes through to the caller unchanged.
	        	throw e;
	        } catch (Exception e) {
	        	// Any other failure, such as a PDF load error, is wrapped so the caller only sees
	        	// the two declared exception types.
	        	throw new PrintException(e);
	        }
	}
	
	
	

}
