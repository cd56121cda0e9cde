/*
 * Builds a report that compares, store by store and grouped by store group, the net sales and
 * non-cancelled coupon counts of two periods. It writes either a PDF table (loadDocument) or a
 * semicolon-separated CSV sent in the servlet response (gerarExcel). Both exports first call
 * criticar to check the filters, then read the single query built by getRst, whose rows arrive
 * ordered by group and store. Each prints one row per store, a subtotal whenever the group number
 * changes, and a general total at the end. The running sums are instance fields that each export
 * resets before it reads, and calcColDivisao and calcColComp derive the average and percentage
 * columns from them.
 */
package br.com.brivavel.visualstore.log.relatorio.transacoescomparaveis;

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
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Classe responsável por gerar o Relatorio de Transações Comparáveis
 * 
 */
public class RelTransacoesComparaveis extends RelTransacoesComparaveisData {
	
	/**
	 * Running sums for the current group: the fields ending in 1 hold period 1 (query columns
	 * valor and qtdeCupom), those ending in 2 hold period 2 (valorAnt and qtdeCupomAnt). The Total
	 * fields receive each group's sums when its subtotal is printed and feed the general line.
	 */
	private double venda1 = 0;
	private double vendaTotal1 = 0;
	private double qtdeCupom1 = 0;
	private double qtdeCupomTotal1 = 0;
	private double venda2 = 0;
	private double vendaTotal2 = 0;
	private double qtdeCupom2 = 0;
	private double qtdeCupomTotal2 = 0;
	PdfTable p = null;
	/**
	 * Maps group number to group name, keyed by the plain decimal string of the number, so group 7
	 * is looked up as "7" even though it is printed as "007".
	 */
	private LinkedHashMap<String, String> grupos = new LinkedHashMap<String, String>();

	/**
	 * 
	 * Construtor com as conexões como parametro
	 * 
	 * @param conLog
	 * @param conBsp
	 */
	public RelTransacoesComparaveis(Conexao conLog, Conexao conBsp) {
		super();
		setPageOrientaton(1);
		// Report queries run on conLog; conBsp is used only here, to load the group names.
		setConexao(conLog);
		setTitulo(EKeyLanguageRelVendaTransacoesComparaveis.TITLE.getKey());
		grupos = AutomacaoAuxiliar.getMapGrupoLojas(true, conBsp);
	}
	

	/**
	 * 
	 * Método responsável por construir um relatório de vendas no formato pdf
	 * 
	 * @param document
	 */
	protected void loadDocument(Document document) {
		// These accumulators are shared with gerarExcel, so they are zeroed before every run;
		// otherwise a second export on the same instance would start from the previous totals.
		venda1 = 0;
		vendaTotal1 = 0;
		qtdeCupom1 = 0;
		qtdeCupomTotal1 = 0;
		venda2 = 0;
		vendaTotal2 = 0;
		qtdeCupom2 = 0;
		qtdeCupomTotal2 = 0;
		// criticar fills erro; when it reports a problem, the output is a one-column table holding
		// just the message.
		criticar();
		int grupo = -1;
				
		if(erro.getErro()){
			PdfTable p = new PdfTable(this, 1);
			p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 600, 1);
			p.setValor(0, erro.getMensagem());
			p.printLine();
			p.printTable();
		} else {
			try {
				gerarCabecalho();
				
				// Ten columns: group number or total label, store, then sales, coupon count and
				// average ticket for period 1 (2-4) and for period 2 (5-7), and the change of
				// coupons and of sales of period 1 against period 2 (8-9).
				this.p = new PdfTable(this, 10);
				this.p.setHeader(0, "", 30, 2);
				this.p.setHeader(1, getTranslated(EKeyLanguage.STORE.getKey()), 185, 0);
				this.p.setHeader(2, Funcoes.chr(13) + getTranslated(EKeyLanguage.SALES.getKey()), 80, 2);			
				this.p.setHeader(3, getTranslated(EKeyLanguage.TRANSACTIONS_PERIOD.getKey()) + " 1", 55, 2);
				this.p.setHeader(4, Funcoes.chr(13) + getTranslated(EKeyLanguage.TICKET_AVERAGE.getKey()), 80, 2);
				this.p.setHeader(5, Funcoes.chr(13) + getTranslated(EKeyLanguage.SALES.getKey()), 70, 2);
				this.p.setHeader(6, getTranslated(EKeyLanguage.TRANSACTIONS_PERIOD.getKey()) +  " 2", 55, 2);
				this.p.setHeader(7, Funcoes.chr(13) + getTranslated(EKeyLanguage.TICKET_AVERAGE.getKey()), 70, 2);
				this.p.setHeader(8, "%Comp  " + Funcoes.chr(13) + getTranslated(EKeyLanguage.TRANSACTIONS.getKey()), 75, 2);
				this.p.setHeader(9, "%Comp  " + Funcoes.chr(13) + "   " + getTranslated(EKeyLanguage.SALES.getKey()), 75, 2);

				this.p.setAlinhamento(1);
				this.p.printHeader();
				
				// Rows come ordered by grupo then codigo, and the group break below depends on
				// that order; unordered rows would split a group and print its subtotal more than
				// once.
				IRecordSet rst = getRst();
				while (rst.next()) {
					// Example: rows for group 1 (stores 10, 11) then group 2 (store 20). Row 10
					// sees grupo -1, so it prints only the group 1 header. Row 11 prints no
					// header. Row 20 prints the group 1 subtotal and then the group 2 header.
					if(rst.getInt("grupo") != grupo){
						if(grupo != -1){
							// Blanks every cell first so the store text left over from the
							// previous store row does not appear on the subtotal line.
							this.p.setValores("");
							this.p.setValor(0, getTranslated(EKeyLanguage.TOTAL.getKey()) + ":");
							this.p.setValor(2, Funcoes.format(venda1, "#####,###,##0.00"));
							this.p.setValor(3, Funcoes.format(qtdeCupom1, "0"));
							this.p.setValor(4, Funcoes.format(calcColDivisao(venda1, qtdeCupom1), "#####,###,##0.00"));
							this.p.setValor(5, Funcoes.format(venda2, "#####,###,##0.00"));
							this.p.setValor(6, Funcoes.format(qtdeCupom2, "0"));
							this.p.setValor(7, Funcoes.format(calcColDivisao(venda2, qtdeCupom2), "#####,###,##0.00"));
							this.p.setValor(8, Funcoes.format(calcColComp(qtdeCupom1, qtdeCupom2), "#####,###,##0.00"));
							this.p.setValor(9, Funcoes.format(calcColComp(venda1, venda2), "#####,###,##0.00"));						
							this.p.printLine();
							
							// Each subtotal is added into the grand totals before being zeroed, so
							// the general line is the sum of all group subtotals.
							vendaTotal1 += venda1;
							venda1 = 0;
							qtdeCupomTotal1 += qtdeCupom1;
							qtdeCupom1 = 0;
							vendaTotal2 += venda2;
							venda2 = 0;
							qtdeCupomTotal2 += qtdeCupom2;
							qtdeCupom2 = 0;
						}
						
						// Group header row: only the group number, padded to three digits, and its
						// name from grupos.
						this.p.setValores("");
						this.p.setValor(0, Funcoes.format(rst.getInt("grupo"), "000"));
						this.p.setValor(1, grupos.get(String.valueOf(rst.getInt("grupo"))));
						this.p.printLine();
					}
					
					// Per-store averages come straight from the query (valor/qtdeCupom, 0 when
					// there are no coupons) rather than from calcColDivisao.
					this.p.setValor(0, " ");
					this.p.setValor(1, Funcoes.format(rst.getInt("codigo"), "0000") + " - " + rst.getString("descricao"));
					this.p.setValor(2, Funcoes.format(rst.getDouble("valor"), "#####,###,##0.00"));
					this.p.setValor(3, Funcoes.format(rst.getInt("qtdeCupom"), "0"));
					this.p.setValor(4, Funcoes.format(rst.getDouble("cupomMedio"), "#####,###,##0.00"));
					this.p.setValor(5, Funcoes.format(rst.getDouble("valorAnt"), "#####,###,##0.00"));
					this.p.setValor(6, Funcoes.format(rst.getInt("qtdeCupomAnt"), "0"));
					this.p.setValor(7, Funcoes.format(rst.getDouble("cupomMedioAnt"), "#####,###,##0.00"));
					this.p.setValor(8, Funcoes.format(calcColComp(rst.getDouble("qtdeCupom"), rst.getDouble("qtdeCupomAnt")), "#####,###,##0.00"));
					this.p.setValor(9, Funcoes.format(calcColComp(rst.getDouble("valor"), rst.getDouble("valorAnt")), "#####,###,##0.00"));
					this.p.printLine();
					
					// Stored after the row is printed so that the next row can detect a group
					// change.
					grupo = rst.getInt("grupo");
					
					venda1 += rst.getDouble("valor");
					qtdeCupom1 += rst.getInt("qtdeCupom");
					venda2 += rst.getDouble("valorAnt");
					qtdeCupom2 += rst.getInt("qtdeCupomAnt");
				}
				// The last group's subtotal is printed here because no later row triggers its
				// break; an empty result still prints a total line and a general line of zeros.
				this.p.setValores("");
				this.p.setValor(0, getTranslated(EKeyLanguage.TOTAL.getKey()) + ":");
				this.p.setValor(2, Funcoes.format(venda1, "#####,###,##0.00"));
				this.p.setValor(3, Funcoes.format(qtdeCupom1, "0"));
				this.p.setValor(4, Funcoes.format(calcColDivisao(venda1, qtdeCupom1), "#####,###,##0.00"));
				this.p.setValor(5, Funcoes.format(venda2, "#####,###,##0.00"));
				this.p.setValor(6, Funcoes.format(qtdeCupom2, "0"));
				this.p.setValor(7, Funcoes.format(calcColDivisao(venda2, qtdeCupom2), "#####,###,##0.00"));
				this.p.setValor(8, Funcoes.format(calcColComp(qtdeCupom1, qtdeCupom2), "#####,###,##0.00"));
				this.p.setValor(9, Funcoes.format(calcColComp(venda1, venda2), "#####,###,##0.00"));						
				this.p.printLine();
				
				vendaTotal1 += venda1;
				venda1 = 0;
				qtdeCupomTotal1 += qtdeCupom1;
				qtdeCupom1 = 0;
				vendaTotal2 += venda2;
				venda2 = 0;
				qtdeCupomTotal2 += qtdeCupom2;
				qtdeCupom2 = 0;
				
				// A row of spaces separates the last subtotal from the general total.
				this.p.setValores(" ");
				this.p.printLine();
				this.p.setValor(0, getTranslated(EKeyLanguage.GENERAL.getKey()) + ":");
				this.p.setValor(2, Funcoes.format(vendaTotal1, "#####,###,##0.00"));
				this.p.setValor(3, Funcoes.format(qtdeCupomTotal1, "0"));
				this.p.setValor(4, Funcoes.format(calcColDivisao(vendaTotal1, qtdeCupomTotal1), "#####,###,##0.00"));
				this.p.setValor(5, Funcoes.format(vendaTotal2, "#####,###,##0.00"));
				this.p.setValor(6, Funcoes.format(qtdeCupomTotal2, "0"));
				this.p.setValor(7, Funcoes.format(calcColDivisao(vendaTotal2, qtdeCupomTotal2), "#####,###,##0.00"));
				this.p.setValor(8, Funcoes.format(calcColComp(qtdeCupomTotal1, qtdeCupomTotal2), "#####,###,##0.00"));
				this.p.setValor(9, Funcoes.format(calcColComp(vendaTotal1, vendaTotal2), "#####,###,##0.00"));						
				this.p.printLine();
				this.p.setAlinhamento(1);
				
				this.p.printTable();
				rst.close();
			} catch(Exception e) {
				throw new RuntimeException( getTranslated( EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey() ) );
			}
		}
	}
	
	/**
	 * Average per coupon: returns 0 when there are no coupons; otherwise the quotient goes to
	 * Funcoes.doubleTruncation with 2 digits. Example: 1000 over 3 coupons gives 333.33.
	 */
	private double calcColDivisao(double val1, double val2){
		if(val2 == 0){
			return 0;
		} else {
			return Funcoes.doubleTruncation((val1 / val2), 2);
		}
	}
	
	/**
	 * Percentage change of val1 over val2. Example: 110 against 100 gives (1.1 - 1) * 100 = 10; 90
	 * against 100 gives -10. A zero baseline yields 0 instead of dividing by zero.
	 */
	private double calcColComp(double val1, double val2){
		if(val2 == 0){
			return 0;
		} else {
			return Funcoes.doubleTruncation(((val1 / val2) - 1) * 100, 2);
		}
	}
	
	private IRecordSet getRst(){
		String soComparavel2 = "";
		String leftJoin = "";
		String whereData1 = "";
		String whereData2 = "";
		String subQuery = "";
		String grupo = "";
		String header = "" +
			"SELECT codigo, (case when descricao IS NULL then 'Sem Descrição' else descricao end) as descricao," +
			"valor, " +
			"qtdeCupom," +
			"(case when qtdeCupom = 0 then 0 else valor/qtdeCupom end) as cupomMedio," +
			"valorAnt," +
			"qtdeCupomAnt," +
			"(case when qtdeCupomAnt = 0 then 0 else valorAnt/qtdeCupomAnt end) as cupomMedioAnt," +
			"(case when valorAnt = 0 then 0 else ((valor/valorAnt)-1) *100 end)  as compraVenda, " +
			"(case when qtdeCupomAnt = 0 then 0 else ((qtdeCupom/qtdeCupomAnt)-1)*100 end) as compraCupom," +
			"grupo ";
		
		// Mode 0 makes each period the inclusive range from its start to its end date; any other
		// value compares single days, using only the two start dates.
		if(getComparar() == 0){
			whereData1 =  " data >="+getConexao().toString(getDataIni1())+" AND DATA <="+getConexao().toString(getDataFim1());
			whereData2 =  " data >="+getConexao().toString(getDataIni2())+" AND DATA <="+getConexao().toString(getDataFim2());			
		} else {
			whereData1 =  " data ="+getConexao().toString(getDataIni1());
			whereData2 =  " data ="+getConexao().toString(getDataIni2());
		}
		
		// Comparable-only mode keeps stores whose opening date is on or before the start of period
		// 2. The condition is inserted both into the period-2 sales subselect and into the outer
		// WHERE, where lj is the joined stores table.
		if(isComparavel()){
			soComparavel2 = " lj.dataabertura <="+getConexao().toString(getDataIni2())+" AND ";
			leftJoin = " left join lojas lj on tot.loja = lj.codigo ";
		}
		
		// Group 0 means no group filter.
		if(getGrupo() != 0){
			grupo = " GRUPO = "+getConexao().toString(getGrupo())+" AND ";
		}
		
		// Aggregates per store the non-cancelled coupons falling in either period. The CASE
		// expressions limit valor and qtdeCupom to period 1, and COUNT skips the NULL that a CASE
		// without ELSE yields. Period 2 figures come from correlated subselects on total_cupom for
		// the same store. Net value is gross sales minus discounts and cancellations, plus
		// surcharges, minus item discounts. lj.dataabertura joins the GROUP BY in comparable mode
		// because the subselect refers to it.
		subQuery = "" +		              
			"SELECT loja," +
			"SUM(case when " + whereData1 + " then venda_bruta - descontos - cancelamentos + acrescimo - descontoitem else 0 end) as valor," +
			"COUNT(case when " + whereData1 + " then num_cupom end)as qtdeCupom," +
			"(select SUM(venda_bruta - descontos - cancelamentos + acrescimo - descontoitem) from total_cupom where " + soComparavel2 + "  loja = tot.loja and cancelado = 0 and " + whereData2 + ") as valorAnt," +
			"(select COUNT(num_cupom) from total_cupom where loja = tot.loja and cancelado = 0 and " + whereData2 + ") as qtdeCupomAnt " +		
			"FROM total_cupom tot " + leftJoin +
			" where cancelado = 0 " +
			"AND ((" + whereData1 + ") or (" + whereData2 + ")) and loja in(" + getLojas() + ") " +
			"  group by loja" + (isComparavel() ? ",lj.dataabertura" : "");

		// The RIGHT JOIN onto LOJAS keeps every active store in the list even when it has no
		// coupons, and a null description is replaced by a fixed label. The ordering by grupo and
		// codigo is what the group break in both exports relies on.
		return getConexao().getRecordSet(header +
				" FROM(" + subQuery  + ") as tab RIGHT JOIN LOJAS lj ON loja = CODIGO  WHERE " + soComparavel2 + grupo + " lj.CODIGO in(" + getLojas() + ") AND lj.ATIVO =1 order by grupo,codigo");
	}
	
	/**
	 * Same walk as loadDocument, but each row is written as a semicolon-separated line ending in
	 * CRLF to the response writer.
	 */
	public void gerarExcel(HttpServletResponse response) {
		String linha = "";
		PrintWriter saida = null;
		response.reset();
		response.setContentType("application/csv");
		// The file name carries the date and time of generation.
		response.addHeader("Content-Disposition", "filename=" + "RelTransacoesComparaveis_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
		// If the writer cannot be obtained, the stack trace is printed and nothing is written.
		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		venda1 = 0;
		vendaTotal1 = 0;
		qtdeCupom1 = 0;
		qtdeCupomTotal1 = 0;
		venda2 = 0;
		vendaTotal2 = 0;
		qtdeCupom2 = 0;
		qtdeCupomTotal2 = 0;
		criticar();
		int grupo = -1;

		
		// On a validation problem the file holds only the message line.
		if(erro.getErro()){
			saida.print(erro.getMensagem() + "\r\n");
			return;
		}
		// Two header lines: the first places the period and comparison labels above their columns,
		// the second names the sales, coupon and average sub-columns.
		linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";;" +
				getTranslated(EKeyLanguage.PERIOD.getKey()) + "1" + ";;;" +
				getTranslated(EKeyLanguage.PERIOD.getKey()) + "2" + ";;" +
				getTranslated(EKeyLanguage.BUY_COUPON.getKey()) + ";" +
				getTranslated(EKeyLanguage.BUY_SELL.getKey());
		saida.print(linha + "\r\n");
		
		linha = ";" +
				getTranslated(EKeyLanguage.SALES.getKey()) + ";" + 
				getTranslated(EKeyLanguage.COUPONS.getKey()) + ";" +
				getTranslated(EKeyLanguage.AVERAGE_COUPON.getKey()) + ";" +
				getTranslated(EKeyLanguage.SALES.getKey()) + ";" +
				getTranslated(EKeyLanguage.COUPONS.getKey()) + ";" +
				getTranslated(EKeyLanguage.AVERAGE_COUPON.getKey()) + ";";
		saida.print(linha + "\r\n");
		
		IRecordSet rst = getRst();
		while (rst.next()) {
			if(rst.getInt("grupo") != grupo){
				if(grupo != -1){
					linha = getTranslated(EKeyLanguage.TOTAL.getKey()) + ":;";
					linha += Funcoes.format(venda1, "#####,###,##0.00") + ";";
					linha += Funcoes.format(qtdeCupom1, "0") + ";";
					linha += Funcoes.format(calcColDivisao(venda1, qtdeCupom1), "#####,###,##0.00") + ";";
					linha += Funcoes.format(venda2, "#####,###,##0.00") + ";";
					linha += Funcoes.format(qtdeCupom2, "0") + ";";
					linha += Funcoes.format(calcColDivisao(venda2, qtdeCupom2), "#####,###,##0.00") + ";";
					linha += Funcoes.format(calcColComp(qtdeCupom1, qtdeCupom2), "#####,###,##0.00") + ";";
					linha += Funcoes.format(calcColComp(venda1, venda2), "#####,###,##0.00") + ";";						
					saida.print(linha + "\r\n");
					
					vendaTotal1 += venda1;
					venda1 = 0;
					qtdeCupomTotal1 += qtdeCupom1;
					qtdeCupom1 = 0;
					vendaTotal2 += venda2;
					venda2 = 0;
					qtdeCupomTotal2 += qtdeCupom2;
					qtdeCupom2 = 0;
				}
				
				// Group line: padded group number followed by its name, in the first column only.
				linha = Funcoes.format(rst.getInt("grupo"), "000") + " " + grupos.get(String.valueOf(rst.getInt("grupo"))) + ";";		
				saida.print(linha + "\r\n");
			}
			
			// Store lines are indented by two spaces; the store text takes the first column and
			// the nine values follow in the same order as PDF columns 2-9.
			linha = "  " + Funcoes.format(rst.getInt("CODIGO"), "0000") + " - " + rst.getString("DESCRICAO") + ";";
			linha += Funcoes.format(rst.getDouble("valor"), "#####,###,##0.00") + ";";
			linha += Funcoes.format(rst.getInt("qtdeCupom"), "0") + ";";
			linha += Funcoes.format(rst.getDouble("cupomMedio"), "#####,###,##0.00") + ";";
			linha += Funcoes.format(rst.getDouble("valorAnt"), "#####,###,##0.00") + ";";
			linha += Funcoes.format(rst.getInt("qtdeCupomAnt"), "0") + ";";
			linha += Funcoes.format(rst.getDouble("cupomMedioAnt"), "#####,###,##0.00") + ";";
			linha += Funcoes.format(calcColComp(rst.getDouble("qtdeCupom"), rst.getDouble("qtdeCupomAnt")), "#####,###,##0.00") + ";";
			linha += Funcoes.format(calcColComp(rst.getDouble("valor"), rst.getDouble("valorAnt")), "#####,###,##0.00") + ";";
			saida.print(linha + "\r\n");
			
			grupo = rst.getInt("grupo");
			
			venda1 += rst.getDouble("valor");
			qtdeCupom1 += rst.getInt("qtdeCupom");
			venda2 += rst.getDouble("valorAnt");
			qtdeCupom2 += rst.getInt("qtdeCupomAnt");
		}
		linha = getTranslated(EKeyLanguage.TOTAL.getKey()) + ":;";
		linha += Funcoes.format(venda1, "#####,###,##0.00") + ";";
		linha += Funcoes.format(qtdeCupom1, "0") + ";";
		linha += Funcoes.format(calcColDivisao(venda1, qtdeCupom1), "#####,###,##0.00") + ";";
		linha += Funcoes.format(venda2, "#####,###,##0.00") + ";";
		linha += Funcoes.format(qtdeCupom2, "0") + ";";
		linha += Funcoes.format(calcColDivisao(venda2, qtdeCupom2), "#####,###,##0.00") + ";";
		linha += Funcoes.format(calcColComp(qtdeCupom1, qtdeCupom2), "#####,###,##0.00") + ";";
		linha += Funcoes.format(calcColComp(venda1, venda2), "#####,###,##0.00") + ";";
		saida.print(linha + "\r\n");
		
		vendaTotal1 += venda1;
		venda1 = 0;
		qtdeCupomTotal1 += qtdeCupom1;
		qtdeCupom1 = 0;
		vendaTotal2 += venda2;
		venda2 = 0;
		qtdeCupomTotal2 += qtdeCupom2;
		qtdeCupom2 = 0;
		
		// Empty line before the general total, matching the PDF spacer row.
		linha = "";
		saida.print(linha + "\r\n");
		
		linha = getTranslated(EKeyLanguage.GENERAL.getKey()) + ":;";
		linha += Funcoes.format(vendaTotal1, "#####,###,##0.00") + ";";
		linha += Funcoes.format(qtdeCupomTotal1, "0") + ";";
		linha += Funcoes.format(calcColDivisao(vendaTotal1, qtdeCupomTotal1), "#####,###,##0.00") + ";";
		linha += Funcoes.format(vendaTotal2, "#####,###,##0.00") + ";";
		linha += Funcoes.format(qtdeCupomTotal2, "0") + ";";
		linha += Funcoes.format(calcColDivisao(vendaTotal2, qtdeCupomTotal2), "#####,###,##0.00") + ";";
		linha += Funcoes.format(calcColComp(qtdeCupomTotal1, qtdeCupomTotal2), "#####,###,##0.00") + ";";
		linha += Funcoes.format(calcColComp(vendaTotal1, vendaTotal2), "#####,###,##0.00") + ";";
		saida.print(linha + "\r\n");
		
		rst.close();
	}
	
	/**
	 * Writes the active filters above the PDF table: both periods, group, comparison mode,
	 * comparable-only flag and store list.
	 */
	public void gerarCabecalho() {
		try {
			String dt1 = "";
			String dt2 = "";
			clearFiltros();
			// End dates are shown only in range mode, since date mode compares only the start
			// dates.
			if (getComparar() == 0) {
				dt1 = lblSeparador + UtilDate.format(getDataFim1(), "dd/MM/yyyy");
				dt2 = lblSeparador + UtilDate.format(getDataFim2(), "dd/MM/yyyy");
			}
			
			addFiltro(lblPeriodo + "1: " + UtilDate.format(getDataIni1(), "dd/MM/yyyy") + dt1);
			addFiltro(lblPeriodo + "2: " + UtilDate.format(getDataIni2(), "dd/MM/yyyy") + dt2);
			addFiltro(getTranslated(EKeyLanguage.GROUP.getKey()) + ": " + getGrupoDesc());			
			addFiltro(getTranslated(EKeyLanguage.TO_COMPARE.getKey()) + ": " + (getComparar() == 0 ? getTranslated(EKeyLanguage.PERIOD.getKey()) : getTranslated(EKeyLanguage.DATE.getKey())));
			addFiltro(getTranslated(EKeyLanguage.JUST_COMPARABLES.getKey()) + ": " + (isComparavel() ? getTranslated(EKeyLanguage.YES.getKey()) : getTranslated(EKeyLanguage.NO.getKey())));
			addFiltro(lblLoja + getLojas());
			printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the map field itself, as loaded by the constructor.
	 */
	public HashMap<String, String> getGrupos() {
		return grupos;
	}

	/**
	 * Writes to Sistema.log the result of comparing tomorrow with now through
	 * UtilDate.comparaDatas; it uses no report state.
	 */
	public static void main(String[] args) {
		Sistema.log.write(String.valueOf(UtilDate.comparaDatas(UtilDate.addDiasData(UtilDate.now(), 1), UtilDate.now())));
	}
	
	/**
	 * Resets erro and then runs every check; each failing check calls gerarErro, so more than one
	 * may be raised in a single pass.
	 */
	public void criticar(){
		erro.inicializar();
		// Period 1 must start before period 2: any result other than -1 from comparaDatas is
		// rejected.
		if(UtilDate.comparaDatas(getDataIni1(), getDataIni2()) != -1){
			erro.gerarErro(getTranslated(EKeyLanguageRelVendaTransacoesComparaveis.STARTING_PERIOD_GREATER_THAN_OR_EQUAL_TO_PERIOD.getKey()));
		}
		// In range mode, the start of period 1 is also checked against the end of period 2.
		if(getComparar() == 0 &&  UtilDate.comparaDatas(getDataIni1(), getDataFim2()) != -1){
			erro.gerarErro(getTranslated(EKeyLanguageRelVendaTransacoesComparaveis.STARTING_PERIOD_GREATER_THAN_OR_EQUAL_TO_PERIOD.getKey()));
		}
		// An empty or blank store list raises the no-permission message, because the query would
		// otherwise contain an empty IN list.
		if(getLojas().trim().equals("")){
			erro.gerarErro(getTranslated(EnmMsgSysi18n.USER_HAS_NO_PERMISSION_TO_THE_REGISTERED_STORES.getKey()));
		}
	}
}
