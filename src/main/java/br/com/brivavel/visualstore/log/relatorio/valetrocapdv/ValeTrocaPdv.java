/*
 * Builds the PDV exchange-voucher report as a PDF table or as a CSV download. Both outputs read
 * the rows from getRst, filtered by the store, date and PDV ranges inherited from
 * ValeTrocaPdvData. loadDocument prints the filter header, then calls imprimir, which adds a bold
 * subtotal block each time the PDV changes and finishes with a separate count and total table from
 * imprimirBranco. gerarExcel repeats the same grouping as semicolon-separated lines written to the
 * HTTP response, and existeDados runs the query only to see whether any row exists.
 */
package br.com.brivavel.visualstore.log.relatorio.valetrocapdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class ValeTrocaPdv extends ValeTrocaPdvData {
	Conexao conBsp = new Conexao();

	public ValeTrocaPdv (Conexao conLog, Conexao conbsp) {
		setPageOrientaton(0);
		setConexao(conLog);
		setTitulo("Vale Trocas PDV");
		// The second connection is only consulted for its database type in getRst; the query
		// itself runs on the log connection given to setConexao.
		conBsp.setConexao(conbsp);
	}

	@Override
	public void loadDocument(Document document) {
		try {
			gerarCabecalho();
			PdfTable p = new PdfTable(this,5);
			p.setHeader(0,getTranslated(EKeyLanguage.STORE.getKey()),130,Element.ALIGN_CENTER);
			p.setHeader(1,getTranslated(EKeyLanguage.DATE.getKey()),130,Element.ALIGN_CENTER);
			p.setHeader(2,getTranslated(EKeyLanguage.POS.getKey()),130,Element.ALIGN_CENTER);
			p.setHeader(3,getTranslated(EKeyLanguage.CPF.getKey()),130,Element.ALIGN_CENTER);
			p.setHeader(4,getTranslated(EKeyLanguage.VALUE.getKey()),130,Element.ALIGN_CENTER);
			p.printHeader();
			p.setAlinhamento(Element.ALIGN_CENTER);
			imprimir(p);
		}catch(Exception e){
			// Any failure, including one from the query, is replaced by a generic translated
			// message, so the original exception is not passed on.
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
 		}
		
	}

	private IRecordSet getRst(){
		String link = ".";
		// SQL Server needs the schema in a cross-database name, giving VM_DATABSP.dbo.devol; other
		// database types give VM_DATABSP.devol.
		if (conBsp.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
			link = ".dbo.";
		}
		SQLCreator sql = new SQLCreator("VM_DATABSP" + link + "devol");
		sql.addCampo("LOJA");
		sql.addCampo("SITUACAO_DATA");
		sql.addCampo("SITUACAO_PDV");
		sql.addCampo("CLIENTE_CPF_CNPJ");
		sql.addCampo("VALORDEVOLUCAO");
		// Each range is applied as a pair of >= and <= conditions, so both ends are inclusive.
		sql.addCampo("LOJA",getConexao().toString(getLojaIni()),	true,">=");
		sql.addCampo("LOJA",getConexao().toString(getLojaFim()), true, "<=");
		// The start is set to 00:00:00 and the end to 23:59:59, so whole days match: an end date
		// carrying 10:30 still includes a row stamped 18:00 on that day.
		sql.addCampo("SITUACAO_DATA",getConexao().toString(UtilDate.strToDate(UtilDate.format(getPeriodoIni(),"yyyy/MM/dd ") + " 00:00:00","yyyy/MM/dd HH:mm:ss")), true, ">=");
		sql.addCampo("SITUACAO_DATA",getConexao().toString(UtilDate.strToDate(UtilDate.format(getPeriodoFim(),"yyyy/MM/dd") + " 23:59:59","yyyy/MM/dd HH:mm:ss")), true, "<=");
		sql.addCampo("SITUACAO_PDV",getConexao().toString(getPdvIni()), true,">=");
		sql.addCampo("SITUACAO_PDV",getConexao().toString(getPdvFim()), true,"<=");
		// Excluding PDV 0 also keeps the pdvAtual = 0 starting value in imprimir and gerarExcel
		// from matching a real row.
		sql.addCampo("SITUACAO_PDV","0", true, "<>");
		sql.addCampo("SITUACAO","3", true, "=");
		// PDV is the first sort key, which keeps each PDV's rows together; the subtotal breaks
		// depend on this order.
		sql.addSort("SITUACAO_PDV",true);
		sql.addSort("LOJA",true);
		sql.addSort("SITUACAO_DATA",true);
		return getConexao().getRecordSet(sql.getSelect(),1005,1007 );
	}
	
	@Override
	public boolean existeDados() {
		// The full query runs just to test for a first row, and the record set is closed before
		// returning.
		IRecordSet rst = getRst();
		boolean existe = rst.next();
		rst.close();
		return existe;	
	}
	
	public void gerarCabecalho() {
		try {
			// Clearing first stops the filter lines from piling up if the header is generated more
			// than once.
			clearFiltros();
			addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(),"dd/MM/yyyy") + lblSeparador +
				 UtilDate.format(getPeriodoFim(),"dd/MM/yyyy"));
			// Store numbers are padded to four digits and PDVs to three, so store 12 shows as 0012
			// and PDV 5 as 005.
			addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + lblSeparador +
				 Funcoes.format(getLojaFim(), "0000"));
			addFiltro(lblPdv + Funcoes.format(getPdvIni(), "000") + lblSeparador +
					 Funcoes.format(getPdvFim(), "000"));
			printFiltros();
		}catch (Exception e) {
		  // Errors here are only printed, so the table is still produced without a header.
		  e.printStackTrace();
		}
	}

	public void imprimir(PdfTable p) {
		IRecordSet rst = getRst();
		// A value of 0 means no row has been read yet, so no subtotal is printed before the first
		// row.
		int pdvAtual = 0;
		int totalVales = 0;
		double valor_total = 0;
		double totalVlrTotalPdv = 0;
		double totalGeralPdv = 0;
		while (rst.next()) {
			// A change of PDV closes the previous group: with rows PDV 1 at 10.00, PDV 1 at 5.00
			// and PDV 2 at 7.00, the third row first prints Total Pdv 15.00 and resets both
			// subtotals.
			if ((rst.getInt("SITUACAO_PDV") != pdvAtual) && (pdvAtual != 0)){
				// totalGeralPdv is zeroed at every break, so it only ever holds the subtotal of
				// the group being closed.
				totalGeralPdv += totalVlrTotalPdv;
				printQuebra(p);
				printTotal(p, totalGeralPdv, "Total Pdv:",false);
				totalGeralPdv = 0;
				totalVlrTotalPdv = 0;
				p.setValores(" ");
				p.printLine();
				printQuebra(p);
			}
	
			p.setValor(0,Funcoes.format(rst.getInt("LOJA"), "0000"));
			p.setValor(1,UtilDate.format(rst.getDate("SITUACAO_DATA"), "dd/MM/yyyy"));
			p.setValor(2,rst.getString("SITUACAO_PDV"));
			p.setValor(3,rst.getString("CLIENTE_CPF_CNPJ"));
			p.setValor(4,Funcoes.format(rst.getDouble("VALORDEVOLUCAO"),"##,###,##0.00"));
			
			totalVales++;
			// valor_total and totalVales are never reset; they feed the grand total printed after
			// the table.
			valor_total += rst.getDouble("VALORDEVOLUCAO");
			totalVlrTotalPdv += rst.getDouble("VALORDEVOLUCAO");
			pdvAtual = rst.getInt("SITUACAO_PDV");
			p.printLine();
		}
		
		// Reached once next() reports no further row, this block prints the last group's subtotal;
		// with no rows at all it prints a zero subtotal.
		if (!rst.next()){
			
			totalGeralPdv += totalVlrTotalPdv;
			printQuebra(p);
			printTotal(p, totalGeralPdv, "Total Pdv:",false);
			p.setValores(" ");
			p.printLine();
			printQuebra(p);		
		}
		
		p.printTable();
		rst.close();

		// The count and grand total go into their own headerless table after the main one.
		imprimirBranco(totalVales, valor_total);
	}

	private void printTotal(PdfTable p,double total,String texto,boolean geral) {
		// The bold style is set on the table's shared font and reset to UNDEFINED afterward, so
		// later rows print normally.
		p.fonte.setStyle(Font.BOLD);
		p.setValores(" ");
		// When geral is true an extra blank line comes before the total; every call in this class
		// passes false.
		if (geral) {
		 p.printLine();
		}
		p.setValor(3,texto);
		p.setValor(4,Funcoes.format(total, "###,###,###,##0.00"));
		p.printLine();
		p.fonte.setStyle(Font.UNDEFINED);
	}

	private void printQuebra(PdfTable p) {
		// Prints a bold blank row that spaces the subtotal away from the detail rows.
		p.fonte.setStyle(Font.BOLD);
		p.setValores(" ");
		p.setValor(0," ");
		p.printLine();
		p.fonte.setStyle(Font.UNDEFINED);
	}
	
	public void gerarExcel(HttpServletResponse response) throws IOException{
		String linha = "";
		PrintWriter saida = response.getWriter();

		 response.reset();
		 response.setContentType("application/csv");
		 // The file name carries both period dates as ddMMyyyy, for example
		 // ValeTrocaPdv_<start>_<end>.csv.
		 response.addHeader("Content-Disposition", "filename=ValeTrocaPdv_" 
				 + UtilDate.format(getPeriodoIni(),"ddMMyyyy") + "_" + UtilDate.format(getPeriodoFim(),"ddMMyyyy") + ".csv;");

		 try {
			saida = response.getWriter();
		 }catch(IOException e) {
			 e.printStackTrace();
			 return;
		 }

		 // Every field, the last one included, ends with a semicolon, and lines end with CRLF.
		 linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";" + getTranslated(EKeyLanguage.DATE.getKey()) + ";" +
					 	getTranslated(EKeyLanguage.POS.getKey()) + ";" + getTranslated(EKeyLanguage.CPF.getKey()) + ";" + getTranslated(EKeyLanguage.VALUE.getKey()) + ";";
		 linha += "\r\n";
		 saida.print(linha);
		
		double valor_total = 0;
		IRecordSet rst = getRst();
		int totalVales = 0;
		int pdvAtual = 0;
		double totalGeralPdv = 0;
		double totalVlrTotalPdv = 0;

		 while (rst.next()){
			 // Same PDV break logic as imprimir: a subtotal line, then a blank line before the
			 // next group.
			 if ((rst.getInt("SITUACAO_PDV") != pdvAtual) && (pdvAtual != 0)) {
				
				 totalGeralPdv += totalVlrTotalPdv;
				 
				 linha = "\r\n";
				 linha += "Total PDV:;";
				 linha += Funcoes.format(totalGeralPdv, "###,###,###,##0.00") + ";";
				 linha += "\r\n";
				 linha += "\r\n";
				 saida.print(linha);

				 totalGeralPdv = 0;
				 totalVlrTotalPdv = 0;
			 }
			 linha  = 	Funcoes.format(rst.getInt("LOJA"), "0000")+ ";";
					 	linha +=	UtilDate.format(rst.getDate("SITUACAO_DATA"),"dd/MM/yyyy")+ ";";
					 	// Unlike the PDF, the CSV pads the PDV to four digits, so PDV 5 becomes
					 	// 0005.
					 	linha +=	Funcoes.format(rst.getInt("SITUACAO_PDV"), "0000")+ ";";
					 	linha +=	 rst.getString("CLIENTE_CPF_CNPJ")+ ";";
					 	linha +=	Funcoes.format(rst.getDouble("VALORDEVOLUCAO"),"##,##0.00") + ";";
				
			 linha +=  "\r\n";
			 saida.print(linha);
	
			 totalVales++;
			 valor_total += rst.getDouble("VALORDEVOLUCAO");
			 totalVlrTotalPdv += rst.getDouble("VALORDEVOLUCAO");
			 pdvAtual = rst.getInt("SITUACAO_PDV");
		}
		
		// Writes the last group's subtotal once the rows run out, matching the final block of
		// imprimir.
		if (!rst.next()) {
		 totalGeralPdv += totalVlrTotalPdv;
		 
		 linha = "\r\n";
		 linha += "Total PDV:;";
		 linha += Funcoes.format(totalGeralPdv, "###,###,###,##0.00") + ";";
		 linha += "\r\n";
		 linha += "\r\n";
		 saida.print(linha);

		}

		linha = "Qtde. Vales;Total Geral;";
		linha += "\r\n";
		saida.print(linha);
				
		linha = Funcoes.format(totalVales, "000000") + ";";
		// The tiny amount added first lifts a sum stored as 12.349999999999999 to just above
		// 12.35, so cutting it to two places gives 12.35 instead of 12.34.
		linha +=  Funcoes.format(Funcoes.doubleTruncation(valor_total+0.000000000001, 2),"##,###,#00.00")+";";
		saida.print(linha);

		rst.close();
		// Closing the writer ends the response body, so nothing can be written afterward.
		saida.close();
	}

	private void imprimirBranco(int totalVales, double valor_total) {
		// Uses its own column widths and suppresses the empty headers, giving a borderless summary
		// line.
		PdfTable p = new PdfTable(this,5);
		p.setAlinhamento(Element.ALIGN_LEFT);
		p.setHeader(0,"",90,Element.ALIGN_CENTER);
		p.setHeader(1,"",90,Element.ALIGN_CENTER);
		p.setHeader(2,"",60,Element.ALIGN_CENTER);
		p.setHeader(3,"",60,Element.ALIGN_CENTER);
		p.setHeader(4,"",60,Element.ALIGN_CENTER);
		p.setPrintHeader(false);
		p.printHeader();
		p.setValores(" ");
		p.printLine();
		p.setValor(0, "Qtde Vales:");
		// The count is zero-padded to six digits, so 42 vouchers print as 000042.
		p.setValor(1, Funcoes.format(totalVales, "000000"));
		p.setValor(2," ");
		p.setValor(3, "Total Geral:");
		p.setValor(4,Funcoes.format(Funcoes.doubleTruncation(valor_total+0.000000000001, 2),"##,###,#00.00"));
		p.printLine();
		p.printTable();
	}

}
