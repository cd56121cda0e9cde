/*
 * Builds a report of sales and cancellations per store and operator from the TOTAL_OPER table,
 * either as a PDF table or as a semicolon-separated CSV download. getRst runs one grouped,
 * range-filtered query sorted by store and then operator. loadDocument and gerarExcel both walk
 * that result with the same control-break pattern: one row per operator, a subtotal whenever the
 * store changes and after the last row, then a grand total. Operator names come from a second
 * connection through getUsuario. gerarCabecalho prints the active filter ranges above the PDF
 * table, and existeDados lets a caller check for rows before producing either output.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelmod3;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

public class RelCancelMod3 extends RelCancelMod3Data{
	
	//conexão para pegar nome dos operadores
	Conexao conDataBsp = new Conexao();
	Capa capa = new Capa();
    
    public Erros erros = new Erros();

	
	/**
	 * The log connection goes to the base report and is the one getRst queries. The second
	 * connection is only wrapped into conDataBsp for operator name lookups.
	 */
	public RelCancelMod3(Conexao conLog, Conexao conDataBsp) {
		super.setPageOrientaton(1);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		super.setTitulo(getTranslated(EKeyLanguageRelCancelamentoMod3.TITLE.getKey()));
	}
		
	protected void loadDocument(Document document) {	    		
	    try {

	    	// The filter lines are printed before the table is built, so they appear above it in
	    	// the document.
	    	gerarCabecalho();

	    	// A loja of 0 means no row has been read yet, so the first row never triggers a
	    	// subtotal. The Loja counters hold the current store's sums, and the Total counters
	    	// collect the stores already finished.
	    	int loja = 0;
	    	int qtdeVendaLoja = 0;
	    	int qtdeItensCancLoja = 0;
	    	int qtdeCuponsCancLoja = 0;
	    	double valorVendaLoja = 0;	 
	    	
	    	int qtdeVendaTotal = 0;
	    	int qtdeItensCancTotal = 0;
	    	int qtdeCuponsCancTotal = 0;
	    	double valorVendaTotal = 0;
	    	
	    	PdfTable tabela = null;
	    	
			// Seven columns: store, operator code and name, coupon count, sales value, average
			// ticket, cancelled items and cancelled coupons. The numbers passed with each header
			// are the width and alignment code PdfTable takes.
			tabela = new PdfTable(this, 7);
			tabela.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 40, 1);
			tabela.setHeader(1, getTranslated(EKeyLanguage.OPERATOR.getKey()), 200, 0);
			tabela.setHeader(2, getTranslated(EKeyLanguage.COUPONS_QUANTITY.getKey()), 40, 1);
			tabela.setHeader(3, getTranslated(EKeyLanguage.SALES_TOTAL.getKey()), 60, 2);
			tabela.setHeader(4, getTranslated(EKeyLanguage.TICKET_AVERAGE.getKey()), 60, 2);
			tabela.setHeader(5, getTranslated(EKeyLanguage.CANCELLED_ITEMS_QUANTITY.getKey()), 55, 2);
			tabela.setHeader(6, getTranslated(EKeyLanguage.CANCELLED_COUPONS_QUANTITY.getKey()), 70, 2);
			tabela.printHeader();
			tabela.setAlinhamento(1);
			
			IRecordSet rst = getRst();
			
			while(rst.next()){	
				
				// A store change is detected by comparing with the previous row, which works only
				// because getRst sorts by LOJA. The finished store's sums move into the grand
				// totals and its subtotal line is printed before the new store's first row.
				if(loja != 0 && loja != rst.getInt("LOJA")) {
					
					//Somando totais gerais
					qtdeVendaTotal += qtdeVendaLoja;
					qtdeItensCancTotal += qtdeItensCancLoja;
					qtdeCuponsCancTotal += qtdeCuponsCancLoja;
					valorVendaTotal += valorVendaLoja;
					
					
					
					// imprime totais por loja
					tabela.fonte.setStyle(1);
					tabela.setValor(0, "");
					tabela.setValor(1, getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ":");
					tabela.setValor(2, Funcoes.format(qtdeVendaLoja, "0000"));
					tabela.setValor(3, Funcoes.format(valorVendaLoja, "#####,###,##0.00"));
					// The average ticket is sales value divided by coupon count. The tiny addend
					// lifts a quotient that double arithmetic leaves just below a two-decimal
					// value, such as 0.29999999999999998 for 0.3, back over it before
					// doubleTruncation keeps two places.
					tabela.setValor(4, Funcoes.format(Funcoes.doubleTruncation((valorVendaLoja/qtdeVendaLoja)+0.000000000001, 2), "#####,###,##0.00"));
					tabela.setValor(5, Funcoes.format(qtdeItensCancLoja, "###0"));
					tabela.setValor(6, Funcoes.format(qtdeCuponsCancLoja, "###0"));

					tabela.printLine();
					tabela.fonte.setStyle(-1);
					
					// A blank line separates each store block from the next one.
					tabela.setValores(" ");
					tabela.printLine();
					
					
					//Resetando variaveis
					qtdeVendaLoja 		 = 0;
					qtdeItensCancLoja 	 = 0;
					qtdeCuponsCancLoja 	 = 0;
					valorVendaLoja 	= 0;
				}
					tabela.setValor(0, Funcoes.format( rst.getInt("LOJA") , "0000"));
					tabela.setValor(1, Funcoes.format( rst.getInt("OPERADOR"), "000000") + " - " + getUsuario( rst.getInt("OPERADOR"), 25));
					tabela.setValor(2, Funcoes.format( rst.getInt("QTDEVENDA"), "0000"));
					tabela.setValor(3, Funcoes.format( rst.getDouble("VALORVENDA"), "#####,###,##0.00"));
					
					// A row with neither sales value nor coupons shows 0,00 instead of computing
					// 0/0.
					if(rst.getDouble("VALORVENDA") == 0 && rst.getDouble("QTDEVENDA") == 0){						
						tabela.setValor(4, "0,00");
					}else{
						tabela.setValor(4, Funcoes.format(Funcoes.doubleTruncation((rst.getDouble("VALORVENDA")/rst.getDouble("QTDEVENDA"))+0.000000000001, 2), "#####,###,##0.00"));
					}					
					tabela.setValor(5, Funcoes.format( rst.getInt("QTDEITCANC"), "###0"));
					tabela.setValor(6, Funcoes.format( rst.getInt("QTDECUPONSCANC"), "###0"));						
					
					//Acumuladores
					qtdeVendaLoja += rst.getInt("QTDEVENDA");
					valorVendaLoja += rst.getDouble("VALORVENDA");
					qtdeItensCancLoja += rst.getInt("QTDEITCANC");
					qtdeCuponsCancLoja += rst.getInt("QTDECUPONSCANC");

					loja = rst.getInt("LOJA");
					tabela.printLine();
			}
			
			rst.close();
			
			
			// imprime totais por loja
			tabela.fonte.setStyle(1);
			tabela.setValor(0, "");
			tabela.setValor(1, getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ":");
			tabela.setValor(2, Funcoes.format(qtdeVendaLoja, "###0"));
			tabela.setValor(3, Funcoes.format(valorVendaLoja, "#####,###,##0.00"));
			tabela.setValor(4, Funcoes.format(Funcoes.doubleTruncation((valorVendaLoja/qtdeVendaLoja)+0.000000000001, 2), "#####,###,##0.00"));
			tabela.setValor(5, Funcoes.format(qtdeItensCancLoja, "###0"));
			tabela.setValor(6, Funcoes.format(qtdeCuponsCancLoja, "###0"));
			
			tabela.printLine();
			tabela.fonte.setStyle(-1);
			
			//Somando totais gerais
			qtdeVendaTotal += qtdeVendaLoja;
			qtdeItensCancTotal += qtdeItensCancLoja;
			qtdeCuponsCancTotal += qtdeCuponsCancLoja;
			valorVendaTotal += valorVendaLoja;		
		
			
			//pulando uma linha
			tabela.setValores(" ");
			tabela.printLine();				
			

			
			// imprime total geral			
			
			tabela.fonte.setStyle(1);
			tabela.setValor(0, "");
			tabela.setValor(1, getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":");
			tabela.setValor(2, Funcoes.format(qtdeVendaTotal, "###0"));
			tabela.setValor(3, Funcoes.format(valorVendaTotal, "#####,###,##0.00"));
			// The grand average is total value over total coupons, not the mean of the store
			// averages. For example, 1500.00 over 60 coupons gives 25.00.
			tabela.setValor(4, Funcoes.format(Funcoes.doubleTruncation((valorVendaTotal/qtdeVendaTotal)+0.000000000001, 2), "#####,###,##0.00"));
			tabela.setValor(5, Funcoes.format(qtdeItensCancTotal, "###0"));
			tabela.setValor(6, Funcoes.format(qtdeCuponsCancTotal, "###0"));
			
			tabela.printLine();
			tabela.fonte.setStyle(-1);
			
		//===Chamada final===
			tabela.printTable();

	    } catch (Exception e) {
	    	// Any failure from the query, the name lookup or the table surfaces as an unchecked
	    	// exception carrying only this fixed message.
	    	throw new RuntimeException("Erro ao gerar relatório.");
	    }
	}
	
	/**
	 * Creates a new AutomacaoAuxiliar on conDataBsp for each call, so there is one lookup per
	 * printed row. An empty name becomes the translated not-registered text; any other name is cut
	 * by Funcoes.mid starting at 0 with length tamanho (25 in the PDF, 35 in the CSV).
	 */
	private String getUsuario(long usuario, int tamanho){
		AutomacaoAuxiliar automacao = new AutomacaoAuxiliar(conDataBsp);
		String nome = automacao.getOperadorNome(usuario);
		if(nome.equals("")){
			return getTranslated(EKeyLanguage.NOT_REGISTRED.getKey());
		}else{
			return Funcoes.mid(nome, 0, tamanho);
		}
	}
	

	
	/**
	 * Sums sales value, cancelled items, cancelled coupons and sales coupons from TOTAL_OPER over
	 * the inherited date, store, operator and PDV bounds. Each bound is added as a separate field
	 * with >= or <=, so every range is inclusive at both ends.
	 */
	private IRecordSet getRst(){		
		String castIntOperador = AutomacaoAuxiliar.formatarNumero("OPERADOR");
		SQLCreator sql = new SQLCreator("TOTAL_OPER");		
		sql.addCampo("LOJA");
		sql.addCampo("OPERADOR");
		sql.addCampo("sum(VENDA_BRUTA)","VALORVENDA");
		sql.addCampo("sum(QT_ITENS_CANC)", "QTDEITCANC");
		sql.addCampo("sum(QT_CUPONS_CANC)", "QTDECUPONSCANC");
		sql.addCampo("sum(QTD_CUPONSVENDA)", "QTDEVENDA");
		sql.addCampo("DATA",getConexao().toString(getPeriodoIni()), true, ">=");
		sql.addCampo("DATA", getConexao().toString(getPeriodoFim()), true, "<=");

		sql.addCampo("LOJA", getConexao().toString(getLojaIni()), true, ">=");
		sql.addCampo("LOJA", getConexao().toString(getLojaFim()), true, "<=");
		// The operator bounds are compared against the expression that
		// AutomacaoAuxiliar.formatarNumero builds from the OPERADOR column, not against the raw
		// column.
		sql.addCampo(castIntOperador, getConexao().toString(getOperadorIni()), true, ">=");
		sql.addCampo(castIntOperador, getConexao().toString(getOperadorFim()), true, "<=");
		sql.addCampo("NUM_PDV", getConexao().toString(getPdvIni()), true, ">=");
		sql.addCampo("NUM_PDV", getConexao().toString(getPdvFim()), true, "<=");
		// Grouping and sorting by LOJA and then OPERADOR give one row per operator per store, in
		// the order both control-break loops depend on.
		sql.addGroupBy("LOJA");		
		sql.addGroupBy("OPERADOR");		
		sql.addSort("LOJA", true);
		sql.addSort("OPERADOR", true);
		// The caller owns the returned record set and closes it. loadDocument, gerarExcel and
		// existeDados each do so.
		return getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);		
	}
	
	/**
	 * Streams the same report as CSV straight into the servlet response, repeating the
	 * control-break logic of loadDocument. An IOException is recorded in erros and printed, not
	 * thrown.
	 */
	public void gerarExcel(HttpServletResponse response) {

    	String linha = "";    	
    	
    	int loja = 0;
    	int qtdeVendaLoja = 0;
    	int qtdeItensCancLoja = 0;
    	int qtdeCuponsCancLoja = 0;
    	double valorVendaLoja = 0;	
    	
    	int qtdeVendaTotal = 0;
    	int qtdeItensCancTotal = 0;
    	int qtdeCuponsCancTotal = 0;
    	double valorVendaTotal = 0;
	
    	IRecordSet rst = getRst();
		try {

				// Reset discards any headers or body already buffered, so the CSV is the only
				// content sent.
				response.reset(); // limpa a resposta
				response.setContentType("application/csv");
				// The file name carries the current date and time, for example
				// CancMod3_ddMMyyyy_HHmmss.csv with today's values.
				response.addHeader( "Content-Disposition","filename=CancMod3_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_"+UtilDate.format(UtilDate.now(), "HHmmss")+".csv;" );
				PrintWriter saida = response.getWriter();
				    
				// The CSV splits operator code and name into two columns. The header and data rows
				// therefore carry eight semicolon-separated fields and end with CRLF.
				linha  = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.OPERATOR_ID.getKey()) + ".;";
				linha += getTranslated(EKeyLanguage.OPERATOR_NAME.getKey()) + ".;";
				linha += getTranslated(EKeyLanguage.COUPONS_QUANTITY.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.SALE_TOTAL.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.TICKET_AVERAGE.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.CANCELLED_ITEMS_QUANTITY.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.CANCELLED_COUPONS_QUANTITY.getKey()) + ".\r\n";
				saida.print(linha);
				
				while(rst.next()) {
					
					// Same store-change test as in the PDF. The subtotal line leaves the store and
					// code columns empty and puts its label in the name column.
					if(loja != 0 && loja != rst.getInt("LOJA")) {
						
						// imprime totais por loja					
						linha  = ";";
						linha += ";";
						linha += getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ":;";
						linha += Funcoes.format(qtdeVendaLoja, "###0") + ";";
						linha += Funcoes.format(valorVendaLoja, "#####,###,##0.00") + ";";
						linha += Funcoes.format(Funcoes.doubleTruncation((valorVendaLoja/qtdeVendaLoja)+0.000000000001, 2), "#####,###,##0.00") + ";";
						linha += Funcoes.format(qtdeItensCancLoja, "###0") + ";";
						linha += Funcoes.format(qtdeCuponsCancLoja, "###0") + ";";
						linha += "\r\n";
						saida.print(linha);
						
						pulaLinhaExcel(saida);
						
						//Resetando variaveis
						qtdeVendaTotal += qtdeVendaLoja;
						qtdeItensCancTotal += qtdeItensCancLoja;
						qtdeCuponsCancTotal += qtdeCuponsCancLoja;
						valorVendaTotal += valorVendaLoja;
						
						qtdeVendaLoja = 0;
						qtdeItensCancLoja = 0;
						qtdeCuponsCancLoja = 0;
						valorVendaLoja = 0;	
						}
					
						// Here the store is padded to six digits, compared with four in the PDF,
						// and the sales value has no thousands grouping.
						linha = "";
						linha += Funcoes.format(rst.getInt("LOJA"), "000000") + ";";
						linha += Funcoes.format(rst.getInt("OPERADOR"), "000000") + ";";
						linha += getUsuario(rst.getInt("OPERADOR"), 35) + ";";
						linha += Funcoes.format(rst.getInt("QTDEVENDA"), "###0") + ";";
						linha += Funcoes.format(rst.getDouble("VALORVENDA"), "###0.00") + ";";
						
						if(rst.getDouble("VALORVENDA") == 0 && rst.getDouble("QTDEVENDA") == 0){
							linha += "0,00;";
						}else{
							linha += Funcoes.format(Funcoes.doubleTruncation((rst.getDouble("VALORVENDA")/rst.getDouble("QTDEVENDA"))+0.000000000001, 2), "#####,###,##0.00") + ";";
						}
						linha += Funcoes.format(rst.getInt("QTDEITCANC"), "###0") + ";";
						linha += Funcoes.format(rst.getInt("QTDECUPONSCANC"), "###0") + "\r\n";
						saida.print(linha);
						
						//Acumuladores
						qtdeVendaLoja += rst.getInt("QTDEVENDA");
						valorVendaLoja += rst.getDouble("VALORVENDA");
						qtdeItensCancLoja += rst.getInt("QTDEITCANC");
						qtdeCuponsCancLoja += rst.getInt("QTDECUPONSCANC");
	
						loja = rst.getInt("LOJA");
				}
				rst.close();
				
				
				// imprime totais por loja					
				linha  = ";";
				linha += ";";
				linha += getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ":;";
				linha += Funcoes.format(qtdeVendaLoja, "###0") + ";";
				linha += Funcoes.format(valorVendaLoja, "#####,###,##0.00") + ";";
				linha += Funcoes.format(Funcoes.doubleTruncation((valorVendaLoja/qtdeVendaLoja)+0.000000000001, 2), "#####,###,##0.00") + ";";
				linha += Funcoes.format(qtdeItensCancLoja, "###0") + ";";
				linha += Funcoes.format(qtdeCuponsCancLoja, "###0") + ";";
				linha += "\r\n";
				saida.print(linha);
				
				//Somando totais gerais
				qtdeVendaTotal += qtdeVendaLoja;
				qtdeItensCancTotal += qtdeItensCancLoja;
				qtdeCuponsCancTotal += qtdeCuponsCancLoja;
				valorVendaTotal += valorVendaLoja;
				
				pulaLinhaExcel(saida);
				
				// imprime totais geral					
				linha  = ";";
				linha += ";";
				linha += getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":;";
				linha += Funcoes.format(qtdeVendaTotal, "###0") + ";";
				linha += Funcoes.format(valorVendaTotal, "###0.00") + ";";
				linha += Funcoes.format(Funcoes.doubleTruncation((valorVendaTotal/qtdeVendaTotal)+0.000000000001, 2), "#####,###,##0.00") + ";";
				linha += Funcoes.format(qtdeItensCancTotal, "###0") + ";";
				linha += Funcoes.format(qtdeCuponsCancTotal, "###0") + ";";
				linha += "\r\n";
				saida.print(linha);
				saida.close();
				
		} catch (IOException e) {
		  erros.gerarErro(e.getMessage());
		  e.printStackTrace();  
		}
	}
    
	/**
	 * Writes one line of eight semicolons. It serves as an empty row between store blocks and
	 * before the grand total.
	 */
	private void pulaLinhaExcel(PrintWriter saida){
		String linha = "";
		linha  = ";";
		linha += ";";
		linha += ";";
		linha += ";";
		linha += ";";
		linha += ";";
		linha += ";";
		linha += ";";
		linha += "\r\n";
		saida.print(linha);
	}
	
		
	/**
	 * Rebuilds the report's filter lines from the current bounds, formatted as store, period,
	 * operator and PDV ranges. It then prints them through the base report.
	 */
	public void gerarCabecalho() {
    	try {
    		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());
            
			super.clearFiltros();
			
			super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000")+lblSeparador+Funcoes.format(getLojaFim(), "0000"));
			super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
			super.addFiltro(lblUsuario + Funcoes.format(getOperadorIni(), "000000") +lblSeparador+ Funcoes.format(getOperadorFim(), "000000"));
			super.addFiltro(lblPdv + Funcoes.format(getPdvIni(), "000") +lblSeparador+ Funcoes.format(getPdvFim(), "000")); 

            // The user's store filter is read for the inherited usuario field and shown only when
            // AutomacaoAuxiliar returns non-empty text.
            String filtro = aux.getFiltroLojasString(this.usuario);
            if(!filtro.equals("")){
                addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
            }
			
			super.printFiltros();
    	} catch (Exception e) {
			erros.gerarErro(e.getMessage());
			e.printStackTrace();
		}    	
    }
	
	/**
	 * Runs the full grouped query only to see whether it yields at least one row, then closes it.
	 */
	public boolean existeDados(){
		boolean existe = false;
		IRecordSet rst = getRst();
		existe = rst.next();
		rst.close();
		return existe;
	}
	
private class Capa{
		
		private Date data = new Date();
		private int loja;
		private int pdv;
		
		/**
		 * Two Capa objects are equal when their date, store and PDV all match. Any other type is
		 * never equal.
		 */
		public boolean equals(Object objeto){
			if(objeto instanceof Capa){
				Capa obj = (Capa)objeto;
				if(data.equals(obj.data) && loja == obj.loja && pdv == obj.pdv){
					return true;
				}else{
					return false;
				}				
			}else{
				return false;
			}
		}
	}
	

}
