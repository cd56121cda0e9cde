/*
 * Produces a couponing report from non-fiscal coupon records, joined to coupon totals and store
 * names. It can render the report as a PDF table through loadDocument or as semicolon-separated
 * CSV through gerarExcel. Both paths first resolve the permitted store list through the second
 * connection and then run the same getRst query. They walk the rows in CUPONAGEM order, starting a
 * heading when that value changes, and print one line per row, a subtotal per group and a grand
 * total at the end. The filter fields inherited from RelCuponagemData must be set before either
 * output method is called.
 */
package br.com.brivavel.visualstore.log.relatorio.cuponagem;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelCuponagem extends RelCuponagemData {

	/**
	 * Used only to look up permitted stores; the report query itself runs on the connection passed
	 * to setConexao.
	 */
	Conexao conBsp = null;
	
	public RelCuponagem(Conexao conLog, Conexao conDataBsp) {
		super();
		this.conBsp = conDataBsp;
		
		this.setPageOrientaton(0);
		setConexao(conLog);
		this.setTitulo(EKeyLanguageRelCuponagem.TITLE.getKey());
	}


	@Override
	protected void loadDocument(Document document) {
		PdfTable p=null;
		IRecordSet rst = null;
		try {
			// Recomputed on every render from lojaIni/lojaFim; getRst and gerarCabecalho both read
			// the result, so it must be set first.
			setLojasPermitida(AutomacaoAuxiliar.getLojasPermitidas(conBsp, getLojaIni(), getLojaFim()));

			gerarCabecalho();

			// Seven columns whose indexes 0 to 6 match the setValor calls below: group code,
			// store, date, POS, coupon, value, quantity.
			p=new PdfTable(this,7);
			p.setHeader(0,getTranslated(EKeyLanguage.COUPONING.getKey())	,60,2);
			p.setHeader(1,getTranslated(EKeyLanguage.STORE.getKey())								,255,0);
			p.setHeader(2,getTranslated(EKeyLanguage.DATE.getKey())								,60,1);
			p.setHeader(3,getTranslated(EKeyLanguage.POS.getKey())									,25,2);
			p.setHeader(4,getTranslated(EKeyLanguage.COUPON.getKey())								,60,2);
			p.setHeader(5,getTranslated(EKeyLanguage.VALUE.getKey())								,70,2);
			p.setHeader(6,getTranslated(EKeyLanguage.QUANTITY.getKey())							,60,2);

			p.printHeader();


			// Checked before querying because an empty list would leave the IN clause of getRst
			// with nothing inside it.
			if (getLojasPermitidas().equals("")){
				p.setValor(1,getTranslated(EnmMsgSysi18n.USER_HAS_NO_PERMISSION_TO_THE_REGISTERED_STORES.getKey()));
				p.printLine();
				p.printTable();
				return;
			}

			rst = getRst();

			int loja=0;
			int atual=0;
			int totalCuponagem=0;
			int totalCupons=0;

			int totalGeralCuponagem=0;
			int totalGeralCupons=0;

			double totalValorCupom=0;
			double totalGeralValorCupom=0;

			// The first row is fetched here so its group heading can be printed before the loop,
			// which is why the loop is a do-while that starts on this already-read row.
			if (!rst.next()){
				p.setValor(1,getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()));
				p.printLine();
				p.printTable();
				rst.close();
				return;
			}

			atual = rst.getInt("CUPONAGEM");
			loja	= rst.getInt("LOJA");

			printQuebra(p, atual);

			do{

				// Group break: for CUPONAGEM values 5, 5, 7 this prints heading 000005 and two
				// lines, a subtotal of 2 coupons, a blank line, then heading 000007.
				if (atual != rst.getInt("CUPONAGEM")){
					printTotal(p, totalCupons, totalCuponagem, totalValorCupom);

					totalGeralCupons+= totalCupons;
					totalGeralCuponagem+=totalCuponagem;
					totalGeralValorCupom += totalValorCupom;

					totalCuponagem=0;
					totalCupons=0;
					totalValorCupom = 0;

					p.setValores(" ");
					p.printLine();

					printQuebra(p, rst.getInt("CUPONAGEM"));					
				}

				if (loja != rst.getInt("LOJA")){
					loja= rst.getInt("LOJA");
				}

				p.setValores(" ");
				p.setValor(1,Funcoes.format(loja,"0000") +" - "+ rst.getString("DESCRICAO"));
				p.setValor(2,UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy"));
				p.setValor(3,Funcoes.format(rst.getInt("NUM_PDV"),"000"));
				p.setValor(4,Funcoes.format(rst.getInt("NUM_CUPOM"),"000000"));
				p.setValor(5,Funcoes.format(rst.getDouble("VALOR_CUPOM"),"###,###,##0.00"));
				p.setValor(6,Funcoes.format(rst.getInt("TOTAL_CUPONAGEM"),"0000"));

				p.printLine();

				// totalCupons counts rows, one per grouped coupon, while totalCuponagem sums each
				// row's COUNT column.
				totalCupons++;				
				totalCuponagem += rst.getInt("TOTAL_CUPONAGEM") ;
				totalValorCupom += rst.getDouble("VALOR_CUPOM");

				atual = rst.getInt("CUPONAGEM");
			}while(rst.next());

			// The last group never reaches a break, so its subtotal is printed here and its totals
			// are added inside the grand-total arguments instead of to the accumulators.
			printTotal(p, totalCupons, totalCuponagem, totalValorCupom);
			printTotalGeral(p, (totalGeralCupons+ totalCupons), (totalGeralCuponagem + totalCuponagem), (totalGeralValorCupom +totalValorCupom));

			p.printTable();
			rst.close();

		} catch (Exception e) {
			e.printStackTrace();
			// The original exception is only printed; the caller receives a translated message.
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}

	// Bold heading line that opens each couponing group
	private void printQuebra(PdfTable p, int cuponagem){
		p.fonte.setStyle(1);

		p.setValores(" ");
		p.setValor(0,Funcoes.format(cuponagem,"000000"));
		p.printLine();

		// Style is set back after the line so the detail lines that follow are not affected.
		p.fonte.setStyle(-1);
	}

	/**
	 * printTotal and printTotalGeral differ only in the label they pass.
	 */
	private void printTotal(PdfTable p, int totalCupons, int totalCuponagem, double totalValorCupom){
		printLine(p, totalCupons, totalCuponagem, totalValorCupom, true, getTranslated(EKeyLanguage.TOTAL.getKey()));
	}

	private void printTotalGeral(PdfTable p, int totalGeralCupons, int totalGeralCuponagem, double totalGeralValorCupom){
		printLine(p, totalGeralCupons, totalGeralCuponagem, totalGeralValorCupom, true, getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()));
	}

	/**
	 * Writes a blank spacer line, then the label in column 0 and the count, value and summed
	 * quantity under the coupon, value and quantity columns. Both callers pass total as true, and
	 * the style is reset in every case.
	 */
	private void printLine(PdfTable p, int cupom, int cuponagem, double valor, boolean total, String textoTotal){

		if (total){
			p.fonte.setStyle(1);
		}

		p.setValores(" ");
		p.printLine();	

		p.setValor(0, textoTotal);
		p.setValor(4,Funcoes.format(cupom,"0000"));
		p.setValor(5,Funcoes.format(valor,"###,###,##0.00"));
		p.setValor(6,Funcoes.format(cuponagem,"0000"));

		p.printLine();		

		p.fonte.setStyle(-1);
	}

	public IRecordSet getRst(){
		String sql = "";
		// One row per coupon group. TOTAL_CUPONAGEM counts the matching non-fiscal records, and
		// VALOR_CUPOM is gross minus discounts minus cancellations plus surcharge, e.g. 100 − 10 −
		// 0 + 2 = 92. Because tc.CANCELADO = 0 is in the WHERE clause, rows with no matching
		// TOTAL_CUPOM give NULL there and are dropped. DESCRICAO goes through min() since it is
		// not grouped.
		sql = "SELECT COUNT(cnf.CUPONAGEM) AS TOTAL_CUPONAGEM, cnf.CUPONAGEM, " +
				"cnf.LOJA, cnf.DATA, cnf.NUM_PDV, tc.NUM_CUPOM, " +
				" (tc.VENDA_BRUTA - tc.DESCONTOS - tc.CANCELAMENTOS + TC.ACRESCIMO) as VALOR_CUPOM, cnf.EVENTO_NSU, min(l.DESCRICAO) as DESCRICAO" +
				" FROM CUPOM_NAOFISCAL cnf " +
				" LEFT JOIN TOTAL_CUPOM tc ON tc.LOJA = cnf.LOJA AND tc.DATA = cnf.DATA AND tc.EVENTO_CUPOM = cnf.EVENTO_CUPOM " +
				" and tc.NUM_PDV = cnf.NUM_PDV AND tc.EVENTO_NSU = cnf.EVENTO_NSU " +
				" LEFT JOIN LOJAS l ON cnf.LOJA = l.CODIGO " +
				" WHERE cnf.DATA  >= "+getConexao().toString(getPeriodoIni())+
				" AND cnf.DATA    <= "+getConexao().toString(getPeriodoFim())+
				" AND cnf.NUM_PDV >= "+getConexao().toString(getPdvIni())+
				" AND cnf.NUM_PDV <= "+getConexao().toString(getPdvFim())+
				" AND cnf.TIPO     = 9 " +
				" AND tc.CANCELADO = 0 " +
			" AND tc.LOJA in("+getLojasPermitidas()+")";

		// A cuponagem of 0 means every couponing value greater than zero.
		if (getCuponagem() != 0){
			sql += " AND cnf.CUPONAGEM = "+getCuponagem();
		}else{
			sql += " AND cnf.CUPONAGEM > 0";
		}

		// Ordering by CUPONAGEM first is what both group-break loops rely on; any other order
		// would split a group into several subtotals.
		sql += " GROUP BY cnf.LOJA, cnf.NUM_PDV, cnf.DATA, tc.NUM_CUPOM, "+
				"cnf.CUPONAGEM, cnf.EVENTO_CUPOM, cnf.EVENTO_NSU, "+ 
				" tc.VENDA_BRUTA, tc.descontos, tc.CANCELAMENTOS, tc.ACRESCIMO ORDER BY CUPONAGEM, LOJA, DATA, NUM_PDV, NUM_CUPOM";

		return getConexao().getRecordSet(sql);
	}


	/**
	 * Reads getLojasPermitidas, so it must run after setLojasPermitida. Exceptions are only
	 * printed, and rendering continues without the filter header.
	 */
	public void gerarCabecalho(){
		try {
			clearFiltros();
			addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey())+": "+UtilDate.format(getPeriodoIni(),"dd/MM/yyyy")+" "+getTranslated(EKeyLanguage.UNTIL.getKey())+" "+UtilDate.format(getPeriodoFim(),"dd/MM/yyyy"));
			addFiltro(getTranslated(EKeyLanguage.POS.getKey())+": "+getPdvIni()+" "+getTranslated(EKeyLanguage.UNTIL.getKey())+" "+getPdvFim());
			if (getCuponagem()==0){
				addFiltro(getTranslated(EKeyLanguage.COUPONING.getKey())+":"+getTranslated(EKeyLanguage.ALL.getKey()));
			}else{
				addFiltro(getTranslated(EKeyLanguage.COUPONING.getKey())+": "+getCuponagem());
			}
			addFiltro(getTranslated(EKeyLanguage.STORES.getKey())+": "+getLojasPermitidas());
			printFiltros();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Writes the same grouping as loadDocument as CSV. The group code sits on its own line, and
	 * each detail line begins with a line break and an empty first field. Totals print the raw
	 * double value rather than the formatted pattern used on detail lines.
	 */
	public void gerarExcel(HttpServletResponse response){
		IRecordSet rst;
		PrintWriter saida;

		String linha;

		// Clears anything already set on the response before the CSV headers are added.
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=RelCuponagem_" +
				UtilDate.format(getPeriodoIni(),"ddMMyyyy")+"_"+UtilDate.format(getPeriodoFim(),"ddMMyyyy")+".csv;");

		// If the writer cannot be obtained, the method returns without output.
		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		int loja=0;
		int atual=0;
		int totalCuponagem=0;
		int totalCupons=0;

		int totalGeralCuponagem=0;
		int totalGeralCupons=0;

		double totalValorCupom=0;
		double totalGeralValorCupom=0;


		//HEADER
		linha =getTranslated(EKeyLanguage.COUPONING.getKey())+";"+
		getTranslated(EKeyLanguage.STORE.getKey())+";"+
		getTranslated(EKeyLanguage.DATE.getKey())+";"+
		getTranslated(EKeyLanguage.POS.getKey())+";"+
		getTranslated(EKeyLanguage.COUPON.getKey())+";"+
		getTranslated(EKeyLanguage.VALUE.getKey())+";"+
		getTranslated(EKeyLanguage.QUANTITY.getKey())+";";

		saida.print(linha+"\r\n");

		setLojasPermitida(AutomacaoAuxiliar.getLojasPermitidas(conBsp, getLojaIni(), getLojaFim()));
		if (getLojasPermitidas().equals("")){
			saida.print(getTranslated(EnmMsgSysi18n.USER_HAS_NO_PERMISSION_TO_THE_REGISTERED_STORES.getKey()));
			return;
		}	
		rst = getRst();

		if (!rst.next()){
			saida.print(getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
			rst.close();
			return;
		}

		atual = rst.getInt("CUPONAGEM");
		loja   = rst.getInt("LOJA");

		// Printed without a line break; the leading "\r\n" of the next detail line ends it.
		saida.print(Funcoes.format(atual,"000000"));

		do{

			if (atual != rst.getInt("CUPONAGEM")){
				// Four semicolons after the label put the count in the coupon column, followed by
				// the value and quantity columns.
				saida.print("\r\n\r\n"+getTranslated(EKeyLanguage.TOTAL.getKey())+";;;;"+
						totalCupons+";"+totalValorCupom+";"+
						totalCuponagem+"\r\n\r\n");

				totalGeralCupons+= totalCupons;
				totalGeralCuponagem+=totalCuponagem;
				totalGeralValorCupom += totalValorCupom;

				totalCuponagem=0;
				totalCupons=0;
				totalValorCupom = 0;

				saida.print(Funcoes.format(rst.getInt("CUPONAGEM"),"000000"));


			}

			if (loja != rst.getInt("LOJA")){
				loja= rst.getInt("LOJA");
			}

			saida.print("\r\n");

			// The leading semicolon leaves the group-code column empty for detail lines.
			linha =";"+Funcoes.format(loja,"0000")+" - "+ rst.getString("DESCRICAO") +";";
			linha+=UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy")+";";
			linha+=Funcoes.format(rst.getInt("NUM_PDV"),"000")+";";
			linha+=Funcoes.format(rst.getInt("NUM_CUPOM"),"000000")+";";
			linha+=Funcoes.format(rst.getDouble("VALOR_CUPOM"),"###,###,##0.00")+";";
			linha+=Funcoes.format(rst.getInt("TOTAL_CUPONAGEM"),"0000")+";";

			saida.print(linha);

			totalCupons++;				
			totalCuponagem += rst.getInt("TOTAL_CUPONAGEM") ;
			totalValorCupom += rst.getDouble("VALOR_CUPOM");

			atual = rst.getInt("CUPONAGEM");
		}while(rst.next());

		rst.close();

		saida.print("\r\n");

		// Subtotal of the last group, which never reaches a break inside the loop.
		saida.print(getTranslated(EKeyLanguage.TOTAL.getKey())+";;;;"+totalCupons+";"+totalValorCupom+";"+totalCuponagem);

		saida.print("\r\n\r\n");

		saida.print(getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey())+";;;;"+(totalGeralCupons+ totalCupons)+";"+(totalGeralValorCupom +totalValorCupom)+";"+
				(totalGeralCuponagem + totalCuponagem));
	}

	/**
	 * Builds a variant of the query with literal filter values, a RIGHT JOIN, a store range and no
	 * store name, then only writes it to Sistema.log; no database is queried.
	 */
	public static void main(String[] args) {
		String sql = "";

		sql = "SELECT COUNT(LOJA) AS TOTAL_CUPONAGEM," +
		Funcoes.chr(13)+" cnf.CUPONAGEM, cnf.LOJA, cnf.DATA, cnf.NUM_PDV, tc.NUM_CUPOM, "+
		Funcoes.chr(13)+" (tc.VENDA_BRUTA - tc.DESCONTOS - tc.CANCELAMENTOS + TC.ACRESCIMO) as VALOR_CUPOM, cnf.EVENTO_NSU FROM TOTAL_CUPOM tc "+
		Funcoes.chr(13)+" RIGHT JOIN CUPOM_NAOFISCAL cnf "+
		Funcoes.chr(13)+" ON tc.LOJA = cnf.LOJA AND tc.DATA = cnf.DATA AND tc.EVENTO_CUPOM = cnf.EVENTO_CUPOM "+
		Funcoes.chr(13)+" and tc.NUM_PDV = cnf.NUM_PDV AND tc.EVENTO_NSU = cnf.EVENTO_NSU "+
		Funcoes.chr(13)+" WHERE cnf.LOJA  >="+
		1 +
		Funcoes.chr(13)+" AND cnf.LOJA    <="+
		9999+
		Funcoes.chr(13)+" AND cnf.DATA    >='"+
		"01/01/2000" +"'"+
		Funcoes.chr(13)+" AND cnf.DATA    <='"+
		"01/01/2000" +"'"+
		Funcoes.chr(13)+" AND cnf.NUM_PDV >="+
		1 +
		Funcoes.chr(13)+" AND cnf.NUM_PDV <="+
		999 +
		Funcoes.chr(13)+" AND cnf.TIPO     = 9" +
		Funcoes.chr(13)+" AND tc.CANCELADO = 0" +
		Funcoes.chr(13);
		sql += " GROUP BY cnf.LOJA, cnf.NUM_PDV, cnf.DATA, tc.NUM_CUPOM, "+
				"cnf.CUPONAGEM, cnf.EVENTO_NSU, "+ 
				" tc.VENDA_BRUTA, tc.descontos, tc.CANCELAMENTOS, tc.ACRESCIMO ORDER BY CUPONAGEM, LOJA, DATA, NUM_PDV, NUM_CUPOM";

		Sistema.log.write(sql);
	}


}
