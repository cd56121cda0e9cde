/*
 * Builds a sold-items report from ITEM_VENDA, either as a PDF through the inherited report
 * machinery (loadDocument) or as semicolon-separated text written to an HTTP response
 * (gerarExcel). getOperador picks the layout: 1 lists items with an optional store, date or
 * product grouping and running subtotals, 2 lists items per operator with operator subtotals, and
 * 3 sums sales, profitability and commission per salesperson. Each layout pairs a query builder
 * (getRst, getRstOper, getRstVenda) with a loop that walks the scrollable record set once, prints
 * one line per row and adds subtotal and grand-total lines when the break key changes or the last
 * row is reached. Filters and grouping come from inherited getters, so they must be set before
 * existeDados, loadDocument or gerarExcel run; gerarExcel covers layouts 1 and 2.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.log.relatorio.itensvendidos.vendascusto.EKeyLanguageRelItensVendidos;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

/**
 * Filter values, the AGRUP_* grouping constants, the report connection and the translation, filter
 * and page helpers all come through RelItensVendidosData; this class adds the SQL and the row
 * rendering on top of them.
 */
public class RelItensVendidos extends RelItensVendidosData {

	/**
	 * Second connection, wrapping the conDataBsp passed to the constructor; it backs the aux
	 * lookups and supplies getUsuario for the store-permission subqueries, while the report
	 * SELECTs themselves run on the inherited connection.
	 */
	Conexao conBsp = new Conexao();

	/**
	 * Error holder reset before each PDF table is filled; printItens sends exception messages here
	 * instead of throwing, so a failure while reading rows leaves a partly filled table that is
	 * still printed.
	 */
	public Erros objerro = new Erros(); 
		                               		
	/**
	 * Lookup helper for product descriptions, packaging, operator names and supplier names shown
	 * in printed rows; created in the constructor over conBsp, so it is ready before any printing
	 * method runs.
	 */
	AutomacaoAuxiliar aux;

	/**
	 * Common table expression that collapses ITEM_DESCONTO into one row per store, PDV, date,
	 * coupon event, NSU and item sequence, summing discounts and quantities. The transacao column
	 * is the constant 89 taken through min, so the "89 = d.transacao" join condition in
	 * getRstVenda holds for every CTE row. The text is prepended verbatim before the SELECT built
	 * by SQLCreator, and the constructor blanks it on non SQL Server connections.
	 */
	private String CTE_ITEMDESCONTO = " with VW_ITEM_DESCONTO as " +
                                      "(SELECT loja, num_pdv, data, evento_cupom, evento_nsu, sequencial, sum(desconto) as desconto, min(num_cupom) as num_cupom, sum(quantidade) as quantidade, min(89) as transacao, min(aliquota) as aliquota " +
                                          "FROM ITEM_DESCONTO GROUP BY LOJA, NUM_PDV, DATA, EVENTO_CUPOM, EVENTO_NSU, SEQUENCIAL)";
	
	/**
	 * conLog becomes the inherited connection used by every report query; conDataBsp feeds conBsp
	 * and aux. setConexao has to run before the database-type check below, because that check
	 * reads getConexao().
	 */
	public RelItensVendidos(Conexao conLog, Conexao conDataBsp) {
		super.setPageOrientaton(1);
        super.setConexao(conLog);

        conBsp.setConexao(conDataBsp);
        aux = new AutomacaoAuxiliar(conBsp);

        super.setTitulo(getTranslated(EKeyLanguageRelItensVendidos.TITLE.getKey()));
        
        // On any database other than SQL Server the WITH clause is dropped, yet getRst and
        // getRstVenda still join VW_ITEM_DESCONTO by name, so on those databases that name has to
        // resolve to an object that already exists there.
        if (EnmBancoDadosTipo.MSSQLSERVER.getTipo() != getConexao().getTipoConexao()) { 
        	CTE_ITEMDESCONTO = "";
        }
	}
	
	/**
	 * Called by the inherited printing flow to fill the PDF. It prints the filter summary, creates
	 * a PdfTable whose columns fit the chosen layout and grouping, prints the header, lets
	 * printItens add the rows and then emits the table. Any exception, including one from
	 * gerarCabecalho or the header setup, is replaced by a RuntimeException with a fixed message
	 * and no cause attached, so callers see only that text.
	 */
	protected void loadDocument(Document document) {
        
		try {
			
			switch (getOperador()) {
			case 1: 
			{
				// The filter summary is printed before the table is built so it appears above the
				// column headers in the document.
				gerarCabecalho();

		        PdfTable p = null;
			        // Cleared here so the error holder only reflects problems raised while
			        // printItens fills this table.
			        objerro.inicializar();
			        // Ungrouped listing: 14 columns, one per detail field of a single item line,
			        // from store and PDV through discount and net price.
			        if (getTipoAgrupamento() == AGRUP_NENHUM) {
			        	p = new PdfTable(this, 14);

			        	p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 30, 1);
			        	p.setHeader(1, getTranslated(EKeyLanguage.POS.getKey()), 30, 1);
			        	p.setHeader(2, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1);
			        	p.setHeader(3, getTranslated(EKeyLanguage.HOUR.getKey()), 50, 1);
			        	p.setHeader(4, getTranslated(EKeyLanguage.COUPON.getKey()), 35, 2);

			        	p.setHeader(5, getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()), 75, 1);
			        	p.setHeader(6, getTranslated(EKeyLanguage.TAXATION.getKey()), 50, 2);
			        	p.setHeader(7, getTranslated(EKeyLanguage.ALIQUOT_PERCENTAGE.getKey()), 50, 2);
			        	p.setHeader(8, getTranslated(EKeyLanguage.PACKAGING_QUANTITY.getKey()), 55, 2);
			        	p.setHeader(9, getTranslated(EKeyLanguage.UNIT_PRICE.getKey()), 70, 2);
			        	p.setHeader(10, getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2);
			        	p.setHeader(11, getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()), 70, 2);
			        	p.setHeader(12, getTranslated(EKeyLanguage.DISCOUNT.getKey()), 50, 2);
			        	p.setHeader(13, "  " + getTranslated(EKeyLanguage.NET_PRICE.getKey()), 70, 2);

			        	
				        p.printHeader();			        	
			        }

			        // Grouped by store and product: the PDV, time and coupon columns disappear and
			        // the store stays as the leading key, giving 10 columns.
			        if (getTipoAgrupamento() == AGRUP_LOJA_PROD) {
			        	p = new PdfTable(this, 10);
			        	
			        	p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 30, 1);

			        	p.setHeader(1, getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()), 75, 1);
			        	p.setHeader(2, Funcoes.getSpace(2) + getTranslated(EKeyLanguage.TAXATION.getKey()), 60, 2);
			        	p.setHeader(3, getTranslated(EKeyLanguage.ALIQUOT_PERCENTAGE.getKey()), 70, 2);
			        	p.setHeader(4, getTranslated(EKeyLanguage.PACKAGING_QUANTITY.getKey()), 55, 2);
			        	p.setHeader(5, getTranslated(EKeyLanguage.UNIT_PRICE.getKey()), 70, 2);
			        	p.setHeader(6, getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2);
			        	p.setHeader(7, Funcoes.getSpace(6) + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()), 70, 2);
			        	p.setHeader(8, Funcoes.getSpace(9) + getTranslated(EKeyLanguage.DISCOUNT.getKey()), 70, 2);
			        	p.setHeader(9, "  " + getTranslated(EKeyLanguage.NET_PRICE.getKey()), 70, 2);
			        	
				        p.printHeader();			        	
			        }

			        // Grouped by date and product: same 10 columns as the store grouping, but the
			        // date takes the store's place as the leading key.
			        if (getTipoAgrupamento() == AGRUP_DATA_PROD) {
			        	p = new PdfTable(this, 10);
			        	
			        	p.setHeader(0, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1);

			        	p.setHeader(1, getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()), 75, 1);
			        	p.setHeader(2, Funcoes.getSpace(2) + getTranslated(EKeyLanguage.TAXATION.getKey()), 60, 2);
			        	p.setHeader(3, getTranslated(EKeyLanguage.ALIQUOT_PERCENTAGE.getKey()), 70, 2);
			        	p.setHeader(4, getTranslated(EKeyLanguage.PACKAGING_QUANTITY.getKey()), 55, 2);
			        	p.setHeader(5, getTranslated(EKeyLanguage.UNIT_PRICE.getKey()), 70, 2);
			        	p.setHeader(6, getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2);
			        	p.setHeader(7, Funcoes.getSpace(6) + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()), 70, 2);
			        	p.setHeader(8, Funcoes.getSpace(9) + getTranslated(EKeyLanguage.DISCOUNT.getKey()), 70, 2);
			        	p.setHeader(9, "   " + getTranslated(EKeyLanguage.NET_PRICE.getKey()), 70, 2);
			        	
				        p.printHeader();			        	
			        }

			        // Grouped by store, date and product: both keys lead, so the table has 11
			        // columns and every later index is shifted by one relative to the two-key
			        // groupings.
			        if (getTipoAgrupamento() == AGRUP_LOJA_DATA_PROD) {
			        	p = new PdfTable(this, 11);
			        	
			        	p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 30, 1);
			        	p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1);

			        	p.setHeader(2, getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()), 75, 1);
			        	p.setHeader(3, Funcoes.getSpace(2) + getTranslated(EKeyLanguage.TAXATION.getKey()), 60, 2);
			        	p.setHeader(4, getTranslated(EKeyLanguage.ALIQUOT_PERCENTAGE.getKey()), 70, 2);
			        	p.setHeader(5, getTranslated(EKeyLanguage.PACKAGING_QUANTITY.getKey()), 55, 2);
			        	p.setHeader(6, getTranslated(EKeyLanguage.UNIT_PRICE.getKey()), 70, 2);
			        	p.setHeader(7, getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2);
			        	p.setHeader(8, Funcoes.getSpace(6) + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()), 70, 2);
			        	p.setHeader(9, Funcoes.getSpace(9) + getTranslated(EKeyLanguage.DISCOUNT.getKey()), 70, 2);
			        	p.setHeader(10, " " + getTranslated(EKeyLanguage.NET_PRICE.getKey()), 70, 2);

				        p.printHeader();			        	
			        }
			        
			        p.setAlinhamento(1);
				    // printItens switches on getOperador again and on the same grouping, so the
				    // column indices it writes must stay in step with the header layout chosen
				    // above.
				    printItens(p);
			        p.printTable();			        

				break;
			}
			
			// Operator layout: a 13-column detail table when rows are not grouped by product,
			// otherwise a 5-column table of operator, product, sale price, quantity and total.
			case 2: 
			{
				gerarCabecalho();

		        PdfTable p = null;
			        objerro.inicializar();

			        if (!isAgruparProd()) {	        
			        	p = new PdfTable(this, 13);
	
			        	p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 30, 1);
			        	p.setHeader(1, getTranslated(EKeyLanguage.POS.getKey()), 25, 1);
			        	p.setHeader(2, getTranslated(EKeyLanguage.DATE.getKey()), 55, 1);
			        	p.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()), 35, 2);
			        	// This caption is a fixed literal, unlike the translated captions around
			        	// it.
			        	p.setHeader(4, "Seq", 30, 1);
			        	
			        	p.setHeader(5, getTranslated(EKeyLanguage.OPERATOR.getKey()), 162, 0);
			        	p.setHeader(6, getTranslated(EKeyLanguage.AUTOMATION_ID.getKey()), 80, 2);
			        	p.setHeader(7, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 100, 0);			        	
			        	p.setHeader(8, getTranslated(EKeyLanguage.TAX_PERCENTAGE.getKey()), 60, 2);

			        	p.setHeader(9, getTranslated(EKeyLanguage.SALE_PRICE.getKey()), 70, 2);
			        	p.setHeader(10, getTranslated(EKeyLanguage.QUANTITY.getKey()), 70, 2);
			        	p.setHeader(11, getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()), 55, 2);

				        p.printHeader();			        	
			        } else {
			        	// Product grouping mode: getRstOper returns one row per operator, product
			        	// and sale price, so only these five columns are needed.
			        	p = new PdfTable(this,5);
			        	
			        	p.setHeader(0,getTranslated(EKeyLanguage.OPERATOR.getKey()),250,0);
			        	p.setHeader(1,getTranslated(EKeyLanguage.PRODUCT.getKey()),300,0);
			        	p.setHeader(2,getTranslated(EKeyLanguage.SALE_PRICE.getKey()),60,2);
			        	p.setHeader(3,getTranslated(EKeyLanguage.QUANTITY.getKey()),60,2);
			        	p.setHeader(4,getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()),60,2);
				        
			        	p.printHeader();			        	
			        }
			        
			        p.setAlinhamento(1);
				    printItens(p);
			        p.printTable();			        

				break;
			}
			

			// Salesperson layout: one row per store and salesperson, with sales, profitability,
			// quantity, promotion, club and commission figures from getRstVenda.
			case 3:
			{
				gerarCabecalho();
		        PdfTable p = null;
			        objerro.inicializar();

			        p = new PdfTable(this, 9);
			        
		        	p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 30, 1);
			        p.setHeader(1, getTranslated(EKeyLanguage.SALESPERSON.getKey()), 100, 0);
			        p.setHeader(2, getTranslated(EKeyLanguage.SALE.getKey()), 60, 2);
			        p.setHeader(3, getTranslated(EKeyLanguage.PROFITABILITY.getKey()), 65, 2);
			        p.setHeader(4, getTranslated(EKeyLanguage.QUANTITY.getKey()), 60, 2);
			        p.setHeader(5, getTranslated(EKeyLanguage.PROMOTION.getKey()), 60, 2);
			        p.setHeader(6, getTranslated(EKeyLanguage.CLUB.getKey()), 60, 2);
			        p.setHeader(7, getTranslated(EKeyLanguage.COMMISSION.getKey()), 60, 2);
				    
			        p.printHeader();			        	
			        
			        p.setAlinhamento(1);
				    printItens(p);
			        p.printTable();			        

				break;
			}
			
			}
		}catch(Exception e) {
			// The original exception is discarded here; only this fixed message reaches the
			// caller.
			throw new RuntimeException("Erro ao gerar relatório.");
		}

		
	}
	
	/**
	 * Runs the query for the current layout and writes every row into p, adding subtotal and
	 * grand-total lines. Layout 1 breaks on store or date, layout 2 on operator, layout 3 only
	 * prints a grand total. Exceptions are caught and passed to objerro, so loadDocument still
	 * calls printTable afterwards.
	 */
	private void printItens(PdfTable p){
		 try{
			 
			 switch (getOperador()) {
			 
			 case 1:
			 {
		        // loja and data remember the break key of the previous row; the *Loja accumulators
		        // hold the current group (a store, or a day when grouping by date), the *Geral
		        // ones the whole report.
		        int loja = 0;
		        Date data = null;
		        double qtdLoja = 0;
		        double qtdGeral = 0;
		        double precoTotalLoja = 0;
		        double precoTotalGeral = 0;
		        double descLoja = 0;
		        double descGeral = 0;
		        double precoLiqLoja = 0;
		        double precoLiqGeral = 0;
		        
				// getRst builds and runs the query on each call; this record set is closed once
				// the loop and the totals are done.
				IRecordSet rst = getRst();
				
		        while (rst.next()) {
		        	
		        	// Group break check before printing the row. When grouping by date the key is
		        	// DATA, otherwise LOJA, so the store-and-date grouping still subtotals per
		        	// store. Example: stores 1, 1, 2 give no break on the first row (loja is still
		        	// 0), none on the second, and on the third the store 1 subtotal is printed
		        	// before the store 2 row. A store code of 0 doubles as "no row yet" and never
		        	// triggers a break.
		        	if (getTipoAgrupamento() == AGRUP_DATA_PROD) {
			        	if (data != null && UtilDate.comparaDatas(data, rst.getDate("DATA")) != 0) {
			        		printTotais(p, qtdLoja, precoTotalLoja, descLoja, precoLiqLoja, true);
			        		qtdLoja = 0;
			        		precoTotalLoja = 0;
			        		descLoja = 0;
			        		precoLiqLoja = 0;
			        	}
		        	} else {
			        	if (loja != 0 && loja != rst.getInt("LOJA")) {
			        		printTotais(p, qtdLoja, precoTotalLoja, descLoja, precoLiqLoja, true);
			        		qtdLoja = 0;
			        		precoTotalLoja = 0;
			        		descLoja = 0;
			        		precoLiqLoja = 0;
			        	}
		        	}
		        	
		        	// Ungrouped row: store and PDV zero-padded to 4 and 3 digits, coupon to 4,
		        	// internal code to 12, money to two decimals and quantity to three.
		        	if (getTipoAgrupamento() == AGRUP_NENHUM){
		        		p.setValor(0, Funcoes.format(rst.getInt("LOJA"),"0000"));
		        		p.setValor(1, Funcoes.format(rst.getInt("NUM_PDV"),"000"));
		        		p.setValor(2, UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy"));
		        		p.setValor(3, UtilDate.format(rst.getDate("HORA"),"HH:mm:ss"));
		        		p.setValor(4, Funcoes.format(rst.getInt("NUM_CUPOM"),"0000"));

		        		p.setValor(5, Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000"));
		        		// A blank taxation code is shown as "-*-" so the cell is never empty.
		        		if (rst.getString("TRIBUTACAO").trim().equals("")) {
		        			p.setValor(6, "-*-");
		        		} else {
		        			p.setValor(6, rst.getString("TRIBUTACAO"));
		        		}
		        		p.setValor(7, Funcoes.format(rst.getDouble("PERC_IMPOSTO"), "#####,###,##0.00"));
		        		p.setValor(8, Funcoes.format(rst.getDouble("QTD_EMBALAGEM"), "#####,###,##0.00"));

		        		p.setValor(9, Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00"));
		        		p.setValor(10, Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000"));
		        		p.setValor(11, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00"));

		        		// Discount combines the header discount summed from ITEM_VENDA and the
		        		// item discount from the CTE join; net is total minus both. Example: total
		        		// 50.00, header discount 2.00, item discount 1.50 gives discount 3.50 and
		        		// net 46.50.
		        		p.setValor(12, 
		        				Funcoes.format (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"), 
		        					 			"#####,###,##0.00"));
		        		p.setValor(13, 
		        				Funcoes.format (rst.getDouble("PRECO_TOTAL") - 
		        								 (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM")), 
                			 						"#####,###,##0.00"));
		        		p.printLine();			        			        		
		        	}
		        	
		        	// Store-and-product row: same value rules as the ungrouped row, with the store
		        	// as the only leading key.
		        	if (getTipoAgrupamento() == AGRUP_LOJA_PROD){
		        		p.setValor(0, Funcoes.format(rst.getInt("LOJA"),"0000"));

		        		p.setValor(1, Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000"));
		        		if (rst.getString("TRIBUTACAO").trim().equals("")) {
		        			p.setValor(2,"-*-");
		        		} else {
		        			p.setValor(2,rst.getString("TRIBUTACAO"));
		        		}
		        		p.setValor(3, Funcoes.format(rst.getDouble("PERC_IMPOSTO"), "#####,###,##0.00"));
		        		p.setValor(4, Funcoes.format(rst.getDouble("QTD_EMBALAGEM"), "#####,###,##0.00"));

		        		p.setValor(5, Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00"));
		        		p.setValor(6, Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000"));
		        		p.setValor(7, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00"));

		        		p.setValor(8,
		        				Funcoes.format (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"), 
						 						"#####,###,##0.00"));
		        		p.setValor(9,
		        				Funcoes.format (rst.getDouble("PRECO_TOTAL") -
		        								(rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM")), 
						 						"#####,###,##0.00"));

		        		p.printLine();
		        	}

		        	// Date-and-product row: the date formatted dd/MM/yyyy takes the store's place
		        	// in column 0.
		        	if (getTipoAgrupamento() == AGRUP_DATA_PROD){
		        		p.setValor(0, UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy"));

		        		p.setValor(1, Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000"));
		        		if (rst.getString("TRIBUTACAO").trim().equals("")) {
		        			p.setValor(2,"-*-");
		        		} else {
		        			p.setValor(2,rst.getString("TRIBUTACAO"));
		        		}
		        		p.setValor(3, Funcoes.format(rst.getDouble("PERC_IMPOSTO"), "#####,###,##0.00"));
		        		p.setValor(4, Funcoes.format(rst.getDouble("QTD_EMBALAGEM"), "#####,###,##0.00"));

		        		p.setValor(5, Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00"));
		        		p.setValor(6, Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000"));
		        		p.setValor(7, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00"));

		        		p.setValor(8,
		        				Funcoes.format (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"), 
						 						"#####,###,##0.00"));
		        		p.setValor(9,
		        				Funcoes.format (rst.getDouble("PRECO_TOTAL") -
		        								(rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM")), 
						 						"#####,###,##0.00"));

		        		p.printLine();
		        	}

		        	// Store-date-product row: both keys lead, so every value sits one column
		        	// further right than in the two-key groupings.
		        	if (getTipoAgrupamento() == AGRUP_LOJA_DATA_PROD){
		        		p.setValor(0, Funcoes.format(rst.getInt("LOJA"),"0000"));
		        		p.setValor(1, UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy"));

		        		p.setValor(2, Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000"));
		        		if (rst.getString("TRIBUTACAO").trim().equals("")) {
		        			p.setValor(3,"-*-");
		        		} else {
		        			p.setValor(3,rst.getString("TRIBUTACAO"));
		        		}
		        		p.setValor(4, Funcoes.format(rst.getDouble("PERC_IMPOSTO"), "#####,###,##0.00"));
		        		p.setValor(5, Funcoes.format(rst.getDouble("QTD_EMBALAGEM"), "#####,###,##0.00"));

		        		p.setValor(6, Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00"));
		        		p.setValor(7, Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000"));
		        		p.setValor(8, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00"));

		        		p.setValor(9,
		        				Funcoes.format (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"), 
						 						"#####,###,##0.00"));
		        		p.setValor(10,
		        				Funcoes.format (rst.getDouble("PRECO_TOTAL") -
		        								(rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM")), 
						 						"#####,###,##0.000"));

		        		p.printLine();
		        	}

		        	// Accumulated after printing, so when the next row opens a new group the
		        	// subtotal printed before it covers only the earlier rows.
		        	qtdLoja += rst.getDouble("QUANTIDADE");
		        	precoTotalLoja += rst.getDouble("PRECO_TOTAL");
		        	descLoja += rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM");
		        	precoLiqLoja += rst.getDouble("PRECO_TOTAL") - (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"));
		        	
		        	qtdGeral += rst.getDouble("QUANTIDADE");
		        	precoTotalGeral += rst.getDouble("PRECO_TOTAL");
		        	descGeral += rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM");
		        	precoLiqGeral += rst.getDouble("PRECO_TOTAL") - (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"));
		        			        	
		        	// Only the key that the break check above reads is updated; the other one
		        	// keeps its initial value.
		        	if (getTipoAgrupamento() == AGRUP_DATA_PROD) {
		        		data = rst.getDate("DATA");
		        	} else {
		        		loja = rst.getInt("LOJA");
		        	}
		        }
		        
		        // Closes the last open group, then prints the report total. On an empty result
		        // both lines still print, with zeros.
		        printTotais(p, qtdLoja, precoTotalLoja, descLoja, precoLiqLoja, true);
		        printTotais(p, qtdGeral, precoTotalGeral, descGeral, precoLiqGeral, false);
		        rst.close();
		        
				break;
				
			 }
			 
			 // Operator layout, driven by getRstOper in either detail or product-grouped mode.
			 case 2:
			 {

		        IRecordSet rst = getRstOper();
				
		        
		        // operador is the operator of the group being accumulated; imprimiUltimaLinha
		        // marks the extra pass over the last row that prints the closing totals.
		        int operador = 0; 
		        String embalagem = "";
		        boolean imprimiUltimaLinha = false;
		        double preco_venda = 0;
		        double preco_total = 0;
		        double total_preco_venda = 0;
		        double total_preco_total = 0;
		        
		        while (rst.next()) { 
					
		        	if (!isAgruparProd()) {
		        	
						// Seeds the group key from the first row so that row does not trigger a
						// subtotal.
						if(rst.isFirst()){
							operador = (rst.getInt("OPERADOR"));
						}		        	
			        	// Fires when the operator differs from the group's operator or on the
			        	// final pass. It prints the previous group's subtotal, resets the group
			        	// sums and adopts the new operator; the current row is then printed below
			        	// the subtotal. On the final pass it also prints the grand total and
			        	// leaves the while loop, so the last row is not printed twice.
			        	if ((Integer.parseInt(Funcoes.format(operador,"000000")) !=
			        		 Integer.parseInt(Funcoes.format(rst.getInt("OPERADOR"),"000000"))) || imprimiUltimaLinha) { 
				    		// Total lines are written with font style 1; the style goes back to -1
				    		// before detail rows resume.
				    		p.fonte.setStyle(1);   
			        		// Blanks every cell first so only the label and the two sums show on
			        		// the subtotal line.
			        		p.setValores(" ");	        		
			        		p.setValor(0,"");
			        		p.setValor(1,"");
			        		p.setValor(2,"");
			        		p.setValor(3,"");
			        		p.setValor(4,"");
			        		
			        		p.setValor(5,"");
			        		p.setValor(6,"");
			        		p.setValor(7,getTranslated(EKeyLanguage.TOTAL.getKey()) + ":");
			        		p.setValor(8,"");
			        		
			        		// The subtotal line sums unit prices (PRECO_VENDA) under the sale
			        		// price column and line totals under the total price column.
			        		p.setValor(9,Funcoes.format(preco_venda, "#####,###,##0.00"));
			        		p.setValor(10,"");
			        		p.setValor(11,Funcoes.format(preco_total, "#####,###,##0.00"));

	        				p.printLine();			        			        		

	        				preco_venda = 0;
	        				preco_total = 0;
					        operador = (rst.getInt("OPERADOR"));
	        				
	        				// The grand total reuses the subtotal line's cells: only columns 7, 9
	        				// and 11 are overwritten, the rest stay blank from setValores.
	        				if (imprimiUltimaLinha){
	        					p.setValor(7,getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":");
	        					p.setValor(9,Funcoes.format(total_preco_venda, "#####,###,##0.00"));
	        					p.setValor(11,Funcoes.format(total_preco_total, "#####,###,##0.00"));
	        					
		        				p.printLine();			        			        		
	        					break;
	        				}
	        				p.fonte.setStyle(-1);   

			        	}				
							
		        		p.setValor(0, Funcoes.format(rst.getInt("LOJA"),"0000"));
		        		p.setValor(1, Funcoes.format(rst.getInt("NUM_PDV"),"000"));
		        		p.setValor(2, UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy"));
		        	
		        		p.setValor(3, Funcoes.format(rst.getInt("EVENTO_CUPOM"),"000000"));
		        		p.setValor(4, Funcoes.format(rst.getInt("SEQUENCIAL"),"00"));
		        	
		        		// Operator column shows the code, padded to 6 digits, followed by the name
		        		// from ACESSO_OPERADORES.
		        		p.setValor(5, Funcoes.format(rst.getInt("OPERADOR"), "000000") + " - " + rst.getString("NOME"));	
	        			
		        		// COD_OPERADOR is -1 when the operator was found by the join; any other
		        		// value is the raw code from ITEM_VENDA, and the cell is replaced with a
		        		// "not registered" text quoting that code.
		        		if (rst.getLong("COD_OPERADOR") != (-1)) {
		        			p.setValor(5, getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()) + "(" + getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()) + ": " + Funcoes.format(rst.getLong("COD_OPERADOR"),"000000") +")");	
 	        			}
		        		
		        		// Automation code printed as 12 digits followed by its single check digit.
		        		p.setValor(6, Funcoes.format(rst.getDouble("COD_AUTOMACAO"),"000000000000")
                                    + Funcoes.format(rst.getDouble("DIG_AUTOMACAO"),"0"));	
					
		        		// Product description is fetched through aux for each printed row using
		        		// the internal code.
		        		p.setValor(7, aux.getDescProdutoRed(rst.getLong("COD_INTERNO")));		        	

		        		p.setValor(8, Funcoes.format(rst.getDouble("PERC_IMPOSTO"), "#####,###,##0.00") + "%");		        	
		        	
		        		p.setValor(9, Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00"));
	        			
		        		// Packaging name comes from aux for the product and its sequence; an empty
		        		// answer becomes "UN", so quantities read like "2,000-UN".
		        		if ("".equals(aux.getEmgalagem(rst.getLong("COD_INTERNO"),rst.getInt("SEQUENCIA")))) {
		        			embalagem = "UN";
		        		} else {
		        			embalagem = aux.getEmgalagem(rst.getLong("COD_INTERNO"),rst.getInt("SEQUENCIA"));
		        		}  	
		        	
		        		p.setValor(10, Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000") + "-" + embalagem); 
	        		
		        		p.setValor(11, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00")); 
		        	
		        		// Both the group sums and the report sums add the row's unit price and
		        		// line total.
		        		preco_venda += rst.getDouble("PRECO_VENDA");
			        	preco_total += rst.getDouble("PRECO_TOTAL");
		        		
			        	total_preco_venda += rst.getDouble("PRECO_VENDA");
			        	total_preco_total += rst.getDouble("PRECO_TOTAL");

			        	p.printLine();			        			        		
			        	// After the last row the cursor steps back one, so the next call to next()
			        	// returns the last row again and the flag turns that pass into the totals
			        	// pass. With a single row, previous() moves before the first row and
			        	// next() returns it again. An empty result never enters the loop and
			        	// prints no totals.
			        	if (rst.isLast()) {
			        		rst.previous();
			        		imprimiUltimaLinha = true;
			        	}
					} else {
						// Product-grouped mode follows the same break and step-back scheme with
						// the 5-column layout.
						if(rst.isFirst()){
							operador = (rst.getInt("OPERADOR"));
						}						
						if ((Integer.parseInt(Funcoes.format(operador,"000000")) !=
							 Integer.parseInt(Funcoes.format(rst.getInt("OPERADOR"),"000000"))) || imprimiUltimaLinha) { 
							p.fonte.setStyle(1);   
							p.setValores(" ");	        		
							p.setValor(0,"");
							p.setValor(1, getTranslated(EKeyLanguage.TOTAL.getKey()) + ":");
							p.setValor(2,"");
							// The value under the quantity column uses three decimals because in
							// this mode preco_venda holds summed quantities.
							p.setValor(3, Funcoes.format(preco_venda, "#####,###,##0.000"));
							p.setValor(4, Funcoes.format(preco_total, "#####,###,##0.00"));
							
							p.printLine();			        			        		
							
							preco_venda = 0;
							preco_total = 0;
							operador = (rst.getInt("OPERADOR"));
							
							if (imprimiUltimaLinha){
								p.setValor(1,getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":");
								p.setValor(3,Funcoes.format(total_preco_venda, "#####,###,##0.000"));
								p.setValor(4,Funcoes.format(total_preco_total, "#####,###,##0.00"));
								
								p.printLine();			        			        		
								break;
							}
							p.fonte.setStyle(-1);   
							
						}				
						
						// Operator cell: code and name, replaced by the "not registered" text when
						// COD_OPERADOR is not -1, as in detail mode.
						p.setValor(0, Funcoes.format(rst.getInt("OPERADOR"), "000000") + " - " + rst.getString("NOME"));	
						
						if (rst.getLong("COD_OPERADOR") != (-1)) {
		        			p.setValor(0, getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()) + "(" + getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()) + ": " + Funcoes.format(rst.getLong("COD_OPERADOR"),"000000") +")");	
						}
						
						// Product cell: internal code padded to 13 digits, a dash and the full
						// description from aux.
						p.setValor(1,Funcoes.format(rst.getInt("COD_INTERNO"), "0000000000000") 
								   + "-" + aux.getDescProduto(rst.getInt("COD_INTERNO")));		        	
						
						p.setValor(2, Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00"));
						
						p.setValor(3, Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000")); 
						
		        		p.setValor(4, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00")); 
		        	
		        		// In this mode preco_venda and total_preco_venda add QUANTIDADE, matching
		        		// column 3 where their sums are printed; preco_total still adds the line
		        		// totals.
		        		preco_venda += rst.getDouble("QUANTIDADE");
			        	preco_total += rst.getDouble("PRECO_TOTAL");
		        		
			        	total_preco_venda += rst.getDouble("QUANTIDADE");
			        	total_preco_total += rst.getDouble("PRECO_TOTAL");

			        	p.printLine();			        			        		
			        	// Same step-back as in detail mode, so the last row is revisited once to
			        	// print the totals.
			        	if (rst.isLast()) {
			        		rst.previous();
			        		imprimiUltimaLinha = true;
			        	}
						
						
						
					}

		        } 
				break;							
			 }
			 
			 // Salesperson layout: no intermediate breaks, only one grand-total line after the
			 // last row.
			 case 3:
			 {

				 IRecordSet rst = getRstVenda();
				 boolean imprimiUltimaLinhaV = false; 
			
				 double total_venda = 0;
				 double total_rentab = 0;
				 double total_prom = 0;
				 double total_clube = 0;
				 double total_comissao = 0;
				
				while (rst.next()) {
		        		
		        	 // Checked at the top, so on the revisited last row the grand total is printed
		        	 // and the loop exits before the row can be printed again. The quantity column
		        	 // is left blank in this line.
		        	 if (imprimiUltimaLinhaV){
	        					p.fonte.setStyle(1);
	        					p.setValor(0, "");
	        					p.setValor(1,getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ": ");
	        					p.setValor(2,Funcoes.format(total_venda, "#####,###,##0.00")); 
	        					p.setValor(3,Funcoes.format(total_rentab, "#####,###,##0.00")); 
	        					p.setValor(4,"");
	        					p.setValor(5,Funcoes.format(total_prom, "#####,###,##0.00"));
	        					p.setValor(6,Funcoes.format(total_clube, "#####,###,##0.00"));
	        					p.setValor(7,Funcoes.format(total_comissao, "#####,###,##0.00"));
	        					
		        				p.printLine();			        			        		
		        				p.fonte.setStyle(-1);   

	        					break;
	        			 }
				 	
		        	p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "0000"));
		        	// Salesperson code padded to 6 digits, followed by the name that aux looks up
		        	// for that code.
		        	p.setValor(1, Funcoes.format(rst.getInt("VENDEDOR"), "000000") + "-" + aux.getOperadorNome(rst.getInt("VENDEDOR")));
		        	p.setValor(2, Funcoes.format(rst.getDouble("VENDA"), "#####,###,##0.00")); 
		        	p.setValor(3, Funcoes.format(rst.getDouble("RENTAB"), "#####,###,##0.00")); 
		        	p.setValor(4, Funcoes.format(rst.getDouble("QTDE"), "#####,###,##0.000"));
		        	p.setValor(5, Funcoes.format(rst.getDouble("PROMOCAO"), "#####,###,##0.00"));
		        	p.setValor(6, Funcoes.format(rst.getDouble("CLUBE"), "#####,###,##0.00"));
		        	p.setValor(7, Funcoes.format(rst.getDouble("COMISSAO"), "#####,###,##0.00"));

		        	// Report totals for every money column except quantity, which has no total.
		        	total_venda = total_venda + rst.getDouble("VENDA");
			        total_rentab = total_rentab + rst.getDouble("RENTAB");
			        total_prom = total_prom + rst.getDouble("PROMOCAO");
			        total_clube = total_clube + rst.getDouble("CLUBE");
			        total_comissao = total_comissao + rst.getDouble("COMISSAO");
		        	
		        	p.printLine();			        			        		
		        	
		        	// Steps back after the last row so the next pass prints the grand total; an
		        	// empty result prints nothing.
		        	if (rst.isLast()) {
		        		rst.previous();
		        		imprimiUltimaLinhaV = true;
		        	}

			        	
		        } 
				break;							
			 }
			 

			 } // fecha o switch - case


		 } 
		 catch(Exception e){
			 // The exception message is stored in objerro; rows already added stay in the table
			 // that loadDocument prints next.
			 objerro.gerarErro(e.getMessage());
		 } 		 
		 	 
	}

	/**
	 * Writes one total line into p with the label one column left of the quantity column: columns
	 * 9 to 13 ungrouped, 5 to 9 for the two-key groupings, 6 to 10 for store-date-product.
	 * totalLoja picks the group label and adds a blank separator line; otherwise the general-total
	 * label is used.
	 */
	private void printTotais(PdfTable p, double qtd, double precoTotal, double descontos, double precoLiq, boolean totalLoja){
				
		String descricao = "";
		if (totalLoja){				 
			descricao = getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ":";
		} else{
			descricao = getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":";
		}
		
		// When grouping by date the group is a day, so the day-total label replaces the
		// store-total label.
		if (totalLoja && getTipoAgrupamento() == AGRUP_DATA_PROD) {
			descricao = getTranslated(EKeyLanguage.TOTAL_OF_THE_DAY.getKey()) + ":";
		}

		p.fonte.setStyle(1);   
		// Blanks every cell so only the label and the four sums show on the total line.
		p.setValores(" ");

        if (getTipoAgrupamento() == AGRUP_NENHUM) {
			p.setValor(9, descricao);
			p.setValor(10, Funcoes.format(qtd, "#####,###,##0.000"));
			p.setValor(11, Funcoes.format(precoTotal, "#####,###,##0.00"));
			p.setValor(12, Funcoes.format(descontos, "#####,###,##0.00"));
			p.setValor(13, Funcoes.format(precoLiq, "#####,###,##0.00"));

			p.printLine();			        			        		
        }
        
        if ((getTipoAgrupamento() == AGRUP_LOJA_PROD) || (getTipoAgrupamento() == AGRUP_DATA_PROD)) {
        	p.setValor(5, descricao);
			p.setValor(6, Funcoes.format(qtd, "#####,###,##0.000"));
			p.setValor(7, Funcoes.format(precoTotal, "#####,###,##0.00"));
			p.setValor(8, Funcoes.format(descontos, "#####,###,##0.00"));
			p.setValor(9, Funcoes.format(precoLiq, "#####,###,##0.00"));
			
			p.printLine();			        			        		
        }

        if (getTipoAgrupamento() == AGRUP_LOJA_DATA_PROD) {
        	p.setValor(6, descricao);
			p.setValor(7, Funcoes.format(qtd, "#####,###,##0.000"));
			p.setValor(8, Funcoes.format(precoTotal, "#####,###,##0.00"));
			p.setValor(9, Funcoes.format(descontos, "#####,###,##0.00"));
			p.setValor(10, Funcoes.format(precoLiq, "#####,###,##0.00"));

			p.printLine();			        			        		
        }
 
        // A blank line follows group subtotals only, separating groups; the grand total is not
        // followed by one.
        if (totalLoja){				 
        	p.setValores(" ");
        	p.printLine();			        			        		
        	qtd = 0;
        	precoTotal = 0;
        	descontos = 0;
        	precoLiq = 0;
        }
		// Restores the detail font style changed at the start of this method.
		p.fonte.setStyle(-1);   

	}

	/**
	 * Text counterpart of printTotais for gerarExcel. Empty leading fields align the label with
	 * the PDF layout: 9 semicolons ungrouped, 5 for the two-key groupings, 6 for
	 * store-date-product, then label, quantity, total, discount and net, each followed by a
	 * semicolon and the line ended with CRLF. Quantity is written with two decimals here, while
	 * detail lines use three.
	 */
	private void printTotaisExcel(PrintWriter saida, double qtd, double precoTotal, double descontos, double precoLiq, boolean totalLoja){
		
		String descricao = "";
		String linha = "";

		if (totalLoja){				 
			descricao = getTranslated(EKeyLanguage.STORE_TOTAL.getKey()) + ":";
		} else{
			descricao = getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":";
		}
		
		// Same label rule as printTotais: day total when grouping by date.
		if (totalLoja && getTipoAgrupamento() == AGRUP_DATA_PROD) {
			descricao = getTranslated(EKeyLanguage.TOTAL_OF_THE_DAY.getKey()) + ":";
		}

        if (getTipoAgrupamento() == AGRUP_NENHUM) {
        	linha = ";";	        		
        	linha = linha + ";";	        		
        	linha = linha + ";";	        		
        	linha = linha + ";";	        		
        	linha = linha + ";";	        		
        	linha = linha + ";";	        		
        	linha = linha + ";";	        		
        	linha = linha + ";";	        		
        	linha = linha + ";";	        		
        	linha = linha + descricao + ";";
        	linha = linha + Funcoes.format(qtd, "#####,###,##0.00") + ";";
        	linha = linha + Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
        	linha = linha + Funcoes.format(descontos, "#####,###,##0.00") + ";";
        	linha = linha + Funcoes.format(precoLiq, "#####,###,##0.00") + ";";
        	linha = linha + "\r\n";

        	saida.print(linha);
		}
        
        if ((getTipoAgrupamento() == AGRUP_LOJA_PROD) || (getTipoAgrupamento() == AGRUP_DATA_PROD)) {
        	linha = ";";
        	linha = linha + ";";
        	linha = linha + ";";
        	linha = linha + ";";
        	linha = linha + ";";
        	linha = linha + descricao + ";";
        	linha = linha + Funcoes.format(qtd, "#####,###,##0.00") + ";";
        	linha = linha + Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
        	linha = linha + Funcoes.format(descontos, "#####,###,##0.00") + ";";
        	linha = linha + Funcoes.format(precoLiq, "#####,###,##0.00") + ";";
        	linha = linha + "\r\n";

        	saida.print(linha);
		}

        if (getTipoAgrupamento() == AGRUP_LOJA_DATA_PROD) {
        	linha = ";";
        	linha = linha + ";";
        	linha = linha + ";";
        	linha = linha + ";";
        	linha = linha + ";";
        	linha = linha + ";";
        	linha = linha + descricao + ";";
        	linha = linha + Funcoes.format(qtd, "#####,###,##0.00") + ";";
        	linha = linha + Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
        	linha = linha + Funcoes.format(descontos, "#####,###,##0.00") + ";";
        	linha = linha + Funcoes.format(precoLiq, "#####,###,##0.00") + ";";
        	linha = linha + "\r\n";

        	saida.print(linha);
        }
 
        // Group subtotals are followed by an empty row, written by pulaLinhaExcel.
        if (totalLoja){				 
        	pulaLinhaExcel(saida);
        	qtd = 0;
        	precoTotal = 0;
        	descontos = 0;
        	precoLiq = 0;
        }
		

	}

	/**
	 * Writes an empty row with one semicolon per column of the current grouping: 14 ungrouped, 10
	 * for the two-key groupings, 11 for store-date-product.
	 */
	private void pulaLinhaExcel(PrintWriter saida) {

        String linha = "";

        if (getTipoAgrupamento() == AGRUP_NENHUM){	        		
    		linha = ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + ";";	        		
    		linha = linha + "\r\n";

    		saida.print(linha);
    	}
    	
        if ((getTipoAgrupamento() == AGRUP_LOJA_PROD) || (getTipoAgrupamento() == AGRUP_DATA_PROD)) {
    		linha = ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + "\r\n";
    		
    		saida.print(linha);
    	}

    	if (getTipoAgrupamento() == AGRUP_LOJA_DATA_PROD) {
    		linha = ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + ";";
    		linha = linha + "\r\n";
    		
    		saida.print(linha);
    	}
		
	}

	/**
	 * Query for the salesperson layout: one row per store and salesperson over non-cancelled items
	 * of the single store getLojaIni within the date range, optionally restricted to one
	 * supplier's products. Every money figure starts from the net value, line total minus item
	 * discount minus the matching CTE discount, with a missing CTE row counted as 0.
	 */
	private IRecordSet getRstVenda(){

		String tabela = "item_venda i left join VW_ITEM_DESCONTO d on  i.data = d.data and i.loja = d.loja and i.num_pdv = d.num_pdv and i.num_cupom = d.num_cupom and 89 = d.transacao and i.sequencial = d.sequencial" +
		                " left join acesso_operadores u on i.vendedor = u.codigo";

		SQLCreator sql = new SQLCreator(tabela);		

		sql.addCampo("min(i.data) as data");
		sql.addCampo("i.loja");
		sql.addCampo("i.vendedor");

		// Net sales. Example: line total 100.00, item discount 5.00 and CTE discount 5.00 give
		// 90.00.
		sql.addCampo("sum(i.preco_total- (i.desconto + case when d.desconto is null then 0 else d.desconto end) ) as venda");
		// Profitability is net value minus cost and tax. Continuing the example with unit cost
		// 10.00, package quantity 1 and quantity 5: cost rounds to 50.0000, tax at 18% of 90.00 is
		// 16.20, and the result is 90 - 50 - 16.20 = 23.80.
		sql.addCampo("sum((i.preco_total-(i.desconto + case when d.desconto is null then 0 else d.desconto end))- (round(i.preco_custo*i.qtd_embalagem*i.quantidade,4) + (i.preco_total-(i.desconto + case when d.desconto is null then 0 else d.desconto end))*(i.perc_imposto+0)/100)) as rentab");
		// Quantity in units: a package quantity of 0 or less counts as 1. Example: 3 packs of 12
		// count 36, while 3 with package 0 count 3.
		sql.addCampo("sum(i.quantidade * case when i.qtd_embalagem <= 0 then 1 else i.qtd_embalagem end) as qtde");
		// Net value split by price type: types 2 and 5 go to the promotion column, type 3 to the
		// club column, and every other type adds 0.
		sql.addCampo("sum(case when i.tipopreco in (2,5) then (i.preco_total- (i.desconto + case when d.desconto is null then 0 else d.desconto end) ) else 0 end) as promocao");
		sql.addCampo("sum(case when i.tipopreco = 3 then (i.preco_total- (i.desconto + case when d.desconto is null then 0 else d.desconto end) ) else 0 end) as clube");
		// Commission is the group's net total times the salesperson's percentage over 100, with no
		// match in acesso_operadores counting as 0. Example: net 1,000.00 at 2 gives 20.00.
		sql.addCampo("sum(i.preco_total- (i.desconto + case when d.desconto is null then 0 else d.desconto end) ) * min(case when u.comissao is null then 0 else u.comissao / 100 end) as comissao");

		
		// Only the starting store is used here, as an equality filter; getLojaFim has no effect on
		// this layout.
		sql.addCampo("i.loja" , getConexao().toString(getLojaIni()) , true);
		sql.addCampo("i.DATA" , getConexao().toString(getDataIni()) , true , ">=");
		sql.addCampo("i.DATA" , getConexao().toString(getDataFim()) , true , "<=");

		// Cancelled items are always excluded in this layout, whatever isCancelado returns.
		sql.addCampo("i.cancelado" , getConexao().toString(0) , true);

		// The supplier filter is an IN over the subquery text returned by getFornec.
		if (getFornecedor() > 0) {
			sql.addCampo("i.cod_interno", "(" + getFornec(getFornecedor()) + ")" , true , " in ");
		}

		sql.addGroupBy("i.loja");
		sql.addGroupBy("i.vendedor");		

		// A scroll-sensitive record set is needed because printItens calls isLast and previous on
		// it.
		return getConexao().getRecordSet(CTE_ITEMDESCONTO + sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
	
	/**
	 * Returns SQL text, not data: a SELECT of produto_id from produtos for the given supplier,
	 * meant to be embedded as an IN subquery.
	 */
	private String getFornec(long fornecedor){
		SQLCreator sql = new SQLCreator("produtos");

		sql.addCampo("produto_id");
		
		sql.addCampo("fornecedor" , getConexao().toString(fornecedor) , true);

		return sql.getSelect();

	}

	
	/**
	 * Query for the operator layout. The operator column returned as OPERADOR depends on a
	 * parameter, and the join matches the trimmed, integer-cast ITEM_VENDA operator against
	 * ACESSO_OPERADORES.CODIGO. Detail mode returns item lines sorted by store, PDV and operator;
	 * product mode aggregates per operator, product and sale price. Filters cover the starting
	 * store (subject to the user's store access), PDV and date ranges, and optionally one operator
	 * and one product.
	 */
	private IRecordSet getRstOper(){

		String campoOper = "";
		
		// GERAL.TIPOCODIGOOPERADOR defaults to "1"; 2 and 3 select other ACESSO_OPERADORES
		// columns, and any other number falls back to CODIGO. A non-numeric value makes parseInt
		// throw NumberFormatException.
		switch (Integer.parseInt(Funcoes.getParametro("GERAL.TIPOCODIGOOPERADOR", "1"))){

			case 1: {
				campoOper = "CODIGO";
				break;
			}
			
			case 2: {
				campoOper = "CODIGOINTEGRACAO";
				break;
			}
			
			case 3: {
				campoOper = "IDENTIFICACAO";
				break;
			}

			default: {
				campoOper = "CODIGO";
				break;
			}

		} 		
		
		SQLCreator sql = new SQLCreator("ITEM_VENDA i LEFT JOIN ACESSO_OPERADORES a ON CAST(rtrim(ltrim(i.OPERADOR)) as INT) = a.CODIGO");

		if (!isAgruparProd()) {

			sql.addCampo("i.LOJA");
			sql.addCampo("i.NUM_PDV");
			sql.addCampo("i.DATA");
			sql.addCampo("i.EVENTO_CUPOM");
			sql.addCampo("i.SEQUENCIAL");
			sql.addCampo("i.SEQUENCIA");
			
			// OPERADOR is the configured operator column, so the break check in printItens and
			// gerarExcel compares those values.
			sql.addCampo("a." + campoOper, "OPERADOR");
			sql.addCampo("a.NOME", "NOME");
			// Yields the string '-1' when a name was found and the raw ITEM_VENDA operator
			// otherwise; printItens reads it as a long to pick the "not registered" text.
			sql.addCampo("(CASE WHEN a.NOME IS NULL THEN OPERADOR ELSE '-1' END)", "COD_OPERADOR");

			sql.addCampo("i.COD_AUTOMACAO");
			sql.addCampo("i.DIG_AUTOMACAO");
			sql.addCampo("i.COD_INTERNO");
			sql.addCampo("i.PRECO_VENDA");
			sql.addCampo("i.QUANTIDADE");
			sql.addCampo("i.PRECO_TOTAL");
			sql.addCampo("i.PERC_IMPOSTO");
			sql.addCampo("i.TRIBUTACAO");
			
	        // ordenacao
			sql.addSort("i.LOJA", true);
			// Rows sort by store, PDV and operator, so one operator working two PDVs appears in
			// two runs and gets two subtotals.
			sql.addSort("i.NUM_PDV", true);
			sql.addSort("i.OPERADOR", true);
			        
		} else {
			
			// Grouping is by the ITEM_VENDA operator, so the joined operator columns go through
			// min to be valid in the aggregate select.
			sql.addCampo("min(a." + campoOper + ")", "OPERADOR");
			sql.addCampo("min(a.NOME)", "NOME");
			// Same -1 marker as in detail mode, applied to the aggregated name.
			sql.addCampo("(CASE WHEN min(a.NOME) IS NULL THEN OPERADOR ELSE '-1' END)", "COD_OPERADOR");

			sql.addCampo("i.COD_INTERNO");
			
			sql.addCampo("i.PRECO_VENDA");
			sql.addCampo("sum(i.QUANTIDADE) as QUANTIDADE");
			sql.addCampo("sum(i.PRECO_TOTAL) as PRECO_TOTAL");
			
	        // agrupamento
			sql.addGroupBy("i.OPERADOR");
			// Grouping also by sale price means a product sold at two prices yields two rows for
			// the same operator.
			sql.addGroupBy("i.COD_INTERNO");
			sql.addGroupBy("i.PRECO_VENDA");

			sql.addSort("i.OPERADOR", true);

		} 		

		// lojas
		sql.addCampo("i.LOJA", "(SELECT codigo FROM acesso_operadores_lojas WHERE CODIGOOPERADOR = " + conBsp.getUsuario() + " AND CODIGO = " + getLojaIni() + ")" ,true , " IN ");
		
		// The operator filter compares the raw ITEM_VENDA code, not the configured column shown in
		// the report.
		if (getOper() > 0 ) {  
			sql.addCampo("i.OPERADOR" , getConexao().toString(getOper()) , true , " = ");
		}

		if (getProdutoId() > 0) {
			// The product filter compares against the code formatted as a 13-digit string.
			sql.addCampo("i.COD_INTERNO" , getConexao().toString(Funcoes.format(getProdutoId(), "0000000000000")) , true);
		}
		
		// PDV and date ranges are always applied here, unlike getRst, which skips the PDV range
		// when isTodosPdv holds.
		sql.addCampo("i.NUM_PDV" , getConexao().toString(getPdvIni()) , true , ">=");
		sql.addCampo("i.NUM_PDV" , getConexao().toString(getPdvFim()) , true , "<=");
		sql.addCampo("i.DATA" , getConexao().toString(getDataIni()) , true , ">=");
		sql.addCampo("i.DATA" , getConexao().toString(getDataFim()) , true , "<=");
		
		return getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
	
	/**
	 * Query for the item layout. It joins each item to its NFC-e line and to the CTE discounts,
	 * selects the key columns of the chosen grouping plus aggregated quantity, total, discounts,
	 * price, tax and product fields, applies the date, store access, PDV, product and cancellation
	 * filters, and groups and sorts so rows arrive in the order the break logic in printItens and
	 * gerarExcel expects.
	 */
	private IRecordSet getRst(){
		SQLCreator sql;
			// The "all stores" variant adds a LOJAS join on the store code; both variants share
			// the NFC-e and CTE joins.
			if (isTodasLojas()) {
				sql = new SQLCreator("ITEM_VENDA i left join LOJAS l on (l.CODIGO = i.LOJA) left join item_venda_nfce n on (i.loja = n.loja) and (i.data = n.data) and (i.num_pdv = n.num_pdv) and (i.num_cupom = n.num_cupom) and (i.sequencial = n.sequencialitem) left join VW_ITEM_DESCONTO d on (i.LOJA = d.LOJA) and (i.NUM_PDV = d.NUM_PDV) and (i.DATA = d.DATA) and (i.NUM_CUPOM = d.NUM_CUPOM) and (i.SEQUENCIAL = d.SEQUENCIAL)");
			} else {
				sql = new SQLCreator("ITEM_VENDA i left join item_venda_nfce n on (i.loja = n.loja) and (i.data = n.data) and (i.num_pdv = n.num_pdv) and (i.num_cupom = n.num_cupom) and (i.sequencial = n.sequencialitem) left join VW_ITEM_DESCONTO d on (i.LOJA = d.LOJA) and (i.NUM_PDV = d.NUM_PDV) and (i.DATA = d.DATA) and (i.NUM_CUPOM = d.NUM_CUPOM) and (i.SEQUENCIAL = d.SEQUENCIAL)");
			}

       	// The leading key column is the store, except when grouping by date and product, where the
       	// date leads.
       	if (getTipoAgrupamento() != AGRUP_DATA_PROD) {			
       		sql.addCampo("i.LOJA");
       	} else {
       		sql.addCampo("i.DATA");
       	}

       	// The store-date-product grouping needs the date as its second key column.
       	if (getTipoAgrupamento() == AGRUP_LOJA_DATA_PROD) {
       		sql.addCampo("i.DATA");
       	}

       	// Ungrouped mode keeps the PDV, date and coupon, and the earliest time of the grouped
       	// rows; the money and quantity sums cover a single item sequence because SEQUENCIAL is
       	// part of the grouping.
       	if (getTipoAgrupamento() == AGRUP_NENHUM) {
			sql.addCampo("i.NUM_PDV");
			sql.addCampo("i.DATA");
			sql.addCampo("min(i.HORA) as HORA");
			sql.addCampo("i.NUM_CUPOM");
			sql.addCampo("sum(i.DESCONTO)", "DESCONTO_CAPA");
			sql.addCampo("sum(i.PRECO_TOTAL)", "PRECO_TOTAL");
			sql.addCampo("sum(i.QUANTIDADE)", "QUANTIDADE");
			
        } else {
			
			// Grouped modes sum header discount, total and quantity over every line of the same
			// product and package quantity.
			sql.addCampo("sum(i.DESCONTO)", "DESCONTO_CAPA");
	        sql.addCampo("sum(i.PRECO_TOTAL) AS PRECO_TOTAL");
			sql.addCampo("sum(i.QUANTIDADE)", "QUANTIDADE");
        }

        // Item discount comes from the CTE rows; the detail and total lines add it to the header
        // discount.
        sql.addCampo("sum(d.DESCONTO)", "DESCONTO_ITEM");
        sql.addCampo("min(i.PRECO_VENDA)", "PRECO_VENDA");

        if (Sistema.getParametros_BSP(232).trim().toUpperCase().startsWith("S")) { // utiliza aliquota reduzida
        	// With the reduced-rate option the regular percentage is kept only when the item's
        	// rate equals its reduction rate; otherwise the NFC-e line's reduced percentage is
        	// used.
        	sql.addCampo("CASE WHEN MIN(i.ALIQUOTA) = MIN(i.ALIQ_REDUCAO) THEN MIN(i.PERC_IMPOSTO) ELSE MIN(n.PERC_REDUCAO) END", "PERC_IMPOSTO");
        } else {
        	sql.addCampo("min(i.PERC_IMPOSTO)", "PERC_IMPOSTO");	
        }

        // Taxation, package quantity and internal code go through min so they are valid in the
        // grouped select; in product groupings COD_INTERNO and QTD_EMBALAGEM are grouping keys, so
        // min returns their single value.
        sql.addCampo("min(i.TRIBUTACAO)", "TRIBUTACAO");
        sql.addCampo("min(i.QTD_EMBALAGEM)", "QTD_EMBALAGEM");
        sql.addCampo("min(i.COD_INTERNO)", "COD_INTERNO");

        // datas
       	sql.addCampo("i.DATA" , getConexao().toString(getDataIni()) , true , ">=");
       	sql.addCampo("i.DATA" , getConexao().toString(getDataFim()) , true , "<=");

        // lojas
		if (isTodasLojas()) {
			// Store access comes from acesso_operadores_lojas for the connection's user; without
			// "all stores" the allowed list is further bounded to the getLojaIni..getLojaFim
			// range.
			sql.addCampo("i.LOJA", "(SELECT codigo FROM acesso_operadores_lojas WHERE CODIGOOPERADOR = " + conBsp.getUsuario() + ")" ,true , " IN");
		} else {
			sql.addCampo("i.LOJA", "(SELECT codigo FROM acesso_operadores_lojas WHERE CODIGOOPERADOR = " + conBsp.getUsuario() + " AND CODIGO >= " + getLojaIni() + " AND CODIGO <= " + getLojaFim() + ")" ,true , " IN");
		}

        // pdv
        if (!isTodosPdv()) {
        	// The PDV range is applied only when not every PDV is requested.
        	sql.addCampo("i.NUM_PDV" , getConexao().toString(getPdvIni()) , true , ">=");
        	sql.addCampo("i.NUM_PDV" , getConexao().toString(getPdvFim()) , true , "<=");
        }

        // produtos
        if (!isTodosProdutos()) {
        	// The internal code range is applied only when not every product is requested.
        	sql.addCampo("i.COD_INTERNO", getConexao().toString(getProdutoIni()) , true , ">=");
        	sql.addCampo("i.COD_INTERNO", getConexao().toString(getProdutoFim()) , true , "<=");
        }

        // cancelamento
        if (!isCancelado()) {
    		// Cancelled items are excluded unless isCancelado is set, in which case gerarCabecalho
    		// prints a warning that they are included in the totals.
    		sql.addCampo("i.cancelado", getConexao().toString(0), true , "=");
        }

        // agrupamento
        if (getTipoAgrupamento() != AGRUP_DATA_PROD) {
	        // The first grouping key mirrors the leading column chosen above.
	        sql.addGroupBy("i.LOJA");
        } else {
			sql.addGroupBy("i.DATA");
        }
        
        // Ungrouped: one row per store, PDV, date, coupon and item sequence, sorted so store
        // breaks come out in order.
        if (getTipoAgrupamento() == AGRUP_NENHUM) {
	        sql.addGroupBy("i.NUM_PDV");
	        sql.addGroupBy("i.DATA");
	        sql.addGroupBy("i.NUM_CUPOM");
		    sql.addGroupBy("i.SEQUENCIAL");
        	sql.addSort("i.LOJA", true);
        	sql.addSort("i.NUM_PDV", true);
        	sql.addSort("i.DATA", true);
        	sql.addSort("i.NUM_CUPOM", true);
        }
        
        // A product sold in two package quantities gives two rows, since the package quantity is
        // also a grouping key.
        if (getTipoAgrupamento() == AGRUP_LOJA_PROD) {
        	sql.addGroupBy("i.COD_INTERNO");
        	sql.addGroupBy("i.QTD_EMBALAGEM");
        	sql.addSort("i.LOJA", true);
        	sql.addSort("i.COD_INTERNO", true);
        }

        // Sorting by date first keeps each day's rows together for the day subtotals.
        if (getTipoAgrupamento() == AGRUP_DATA_PROD) {
			sql.addGroupBy("i.DATA");
            sql.addGroupBy("i.COD_INTERNO");
            sql.addGroupBy("i.QTD_EMBALAGEM");
        	sql.addSort("i.DATA", true);
        	sql.addSort("i.COD_INTERNO", true);
        }

        // Sorted by store first, so subtotals in this grouping break per store.
        if (getTipoAgrupamento() == AGRUP_LOJA_DATA_PROD) {
			sql.addGroupBy("i.DATA");
            sql.addGroupBy("i.COD_INTERNO");
            sql.addGroupBy("i.QTD_EMBALAGEM");

            sql.addSort("i.LOJA", true);
            sql.addSort("i.DATA", true);
        	sql.addSort("i.COD_INTERNO", true);
        }

		// The WITH clause, or nothing on non SQL Server connections, is placed ahead of the
		// generated SELECT; the scroll-sensitive type supports the cursor moves done by the
		// printing loops.
		return getConexao().getRecordSet(CTE_ITEMDESCONTO + sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
	
	/**
	 * Rebuilds the filter lines printed above the table for the current layout: store or store
	 * range, period, PDV range, grouping and cancellation warning for layout 1; store, period,
	 * PDVs and operator for layout 2; store, period and supplier for layout 3. Exceptions are
	 * printed to standard error and swallowed, so a failure here leaves the report without its
	 * filter block.
	 */
	public void gerarCabecalho() {
		try {
			
			switch (getOperador()) {
			
				case 1: {
			        super.clearFiltros();						
					// The store range is listed only when a subset of stores was requested.
					if (!isTodasLojas()) {
						super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + Funcoes.format(getLojaIni(), "0000") 
							            + "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + Funcoes.format(getLojaFim(), "0000"));
					}

					super.addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(getDataIni(), "dd/MM/yyyy") 
							        + "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(getDataFim(), "dd/MM/yyyy"));
												
					if (!isTodosPdv()) { 
						super.addFiltro(getTranslated(EKeyLanguage.POS.getKey()) + ": " + Funcoes.format(getPdvIni(), "000") 
								        + "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + Funcoes.format(getPdvFim(), "000"));
					}
					
					if (getTipoAgrupamento() == AGRUP_NENHUM) {
						super.addFiltro(getTranslated(EKeyLanguage.GROUPING.getKey()) + ":" + getTranslated(EKeyLanguage.NONE.getKey()));
					}

					if (getTipoAgrupamento() == AGRUP_LOJA_PROD) {
						super.addFiltro(getTranslated(EKeyLanguage.GROUPING.getKey()) + ":" + getTranslated(EKeyLanguage.STORE.getKey()).concat(" ") 
								        + getTranslated(EKeyLanguage.AND.getKey()).concat(" ")  + getTranslated(EKeyLanguage.PRODUCT.getKey()));
					}

					if (getTipoAgrupamento() == AGRUP_DATA_PROD) {
						super.addFiltro(getTranslated(EKeyLanguage.GROUPING.getKey()) + ":" + getTranslated(EKeyLanguage.DATE.getKey()).concat(" ") 
								        + getTranslated(EKeyLanguage.AND.getKey()).concat(" ") + getTranslated(EKeyLanguage.PRODUCT.getKey()));
					}
					
					if (getTipoAgrupamento() == AGRUP_LOJA_DATA_PROD) {
						super.addFiltro(getTranslated(EKeyLanguage.GROUPING.getKey()) + ":" + getTranslated(EKeyLanguage.STORE.getKey()).concat(", ") 
								        + getTranslated(EKeyLanguage.DATE.getKey()).concat(" ") + getTranslated(EKeyLanguage.AND.getKey()).concat(" ")
								        + getTranslated(EKeyLanguage.PRODUCT.getKey()));
					}

					// Warns that cancelled items are counted, since getRst drops its cancelled
					// filter in that case.
					if (isCancelado()) {
						super.addFiltro(getTranslated(EKeyLanguageRelItensVendidos.ATENTION_CANCELLATION_INCLUDED_ON_THE_TOTAL.getKey()));
					}

					super.printFiltros();			        			
					break;
				}
								
				case 2: {
					super.clearFiltros();						
					super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + Funcoes.format(getLojaIni(), "0000")); 
					super.addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(getDataIni(), "dd/MM/yyyy") 
							       + "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(getDataFim(), "dd/MM/yyyy"));
					super.addFiltro(getTranslated(EKeyLanguage.POS.getKey()) + ": " + Funcoes.format(getPdvIni(), "000") + "  " + 
							       getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + Funcoes.format(getPdvFim(), "000"));
					
					// An operator code of 0 or less means no filter, shown as "all".
					if (getOper() > 0) {
						super.addFiltro(getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + Funcoes.format(getOper(), "000000"));
					} else {
						super.addFiltro(getTranslated(EKeyLanguage.OPERATOR.getKey()) + ":" + getTranslated(EKeyLanguage.ALL.getKey()));
					}

					super.printFiltros();			        			
					break;
				}

				case 3: {
					super.clearFiltros();						
					super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + Funcoes.format(getLojaIni(), "0000")); 
					super.addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(getDataIni(), "dd/MM/yyyy") 
							       + "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(getDataFim(), "dd/MM/yyyy"));
					
					// A supplier code above 0 is shown with its name from aux; otherwise "all" in
					// upper case.
					if (getFornecedor() > 0) {
						super.addFiltro(getTranslated(EKeyLanguage.PROVIDER.getKey()) + ": " + Funcoes.format(getFornecedor(), "000000000") + "-" + aux.getDescFornecedor(getFornecedor()));
					} else {
						super.addFiltro(getTranslated(EKeyLanguage.PROVIDER.getKey()) + ":" + getTranslated(EKeyLanguage.ALL.getKey()).toUpperCase());
					}

					super.printFiltros();			        			
					break;
				}

			}
			
		}
		catch(Exception e) {
			e.printStackTrace();
		}
}
	
	/**
	 * Writes the report as semicolon-separated text with CRLF line ends straight to the servlet
	 * response. Layout 1 writes a header row for the grouping, then the same rows, breaks and
	 * totals as printItens; layout 2 writes one 13-field header and rows for both operator modes.
	 * Exceptions are printed to standard error and not rethrown, so the client may get a truncated
	 * file.
	 */
	public void gerarExcel(HttpServletResponse response) {
		try {
			// reset clears any buffered output and headers before the CSV headers are set; under
			// the servlet API it throws IllegalStateException if the response is already
			// committed.
			response.reset();
			response.setContentType("application/csv");
			// The file name carries the current date and time as ddMMyyyy_HHmmss.
			response.addHeader("Content-Disposition", 
					"filename=RelItensVendidos_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + 
					"_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

			PrintWriter saida = response.getWriter();

			String linha = "";

			switch (getOperador()) {
			
				case 1: {

					if (getTipoAgrupamento() == AGRUP_NENHUM) {
			    		linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";

			    		linha = linha + getTranslated(EKeyLanguage.POS.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.DATE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.HOUR.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.COUPON.getKey()) + ";";
			    		
			    		linha = linha + getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.TAXATION.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.ALIQUOT_PERCENTAGE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.PACKAGING_QUANTITY.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.UNIT_PRICE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.DISCOUNT.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.NET_PRICE.getKey()) + "\r\n";

			    		saida.print(linha);
					}

					if (getTipoAgrupamento() == AGRUP_LOJA_PROD) {
			    		linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";

			    		linha = linha + getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.TAXATION.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.ALIQUOT_PERCENTAGE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.PACKAGING_QUANTITY.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.UNIT_PRICE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.DISCOUNT.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.NET_PRICE.getKey()) + "\r\n";

			    		saida.print(linha);
					}

					if (getTipoAgrupamento() == AGRUP_DATA_PROD) {
			    		// linha is still empty at this point, so appending here yields the same
			    		// header row as assigning.
			    		linha = linha + getTranslated(EKeyLanguage.DATE.getKey()) + ";";

			    		linha = linha + getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.TAXATION.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.ALIQUOT_PERCENTAGE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.PACKAGING_QUANTITY.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.UNIT_PRICE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.DISCOUNT.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.NET_PRICE.getKey()) + "\r\n";

			    		saida.print(linha);
					}

					if (getTipoAgrupamento() == AGRUP_LOJA_DATA_PROD) {
			    		linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.DATE.getKey()) + ";";

			    		linha = linha + getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.TAXATION.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.ALIQUOT_PERCENTAGE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.PACKAGING_QUANTITY.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.UNIT_PRICE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.DISCOUNT.getKey()) + ";";
			    		linha = linha + getTranslated(EKeyLanguage.NET_PRICE.getKey()) + "\r\n";

			    		saida.print(linha);
					}
			        
			        int loja = 0;
			        Date data = null;
			        double qtdLoja = 0;
			        double qtdGeral = 0;
			        double precoTotalLoja = 0;
			        double precoTotalGeral = 0;
			        double descLoja = 0;
			        double descGeral = 0;
			        double precoLiqLoja = 0;
			        double precoLiqGeral = 0;
			        
					// Same query and break logic as printItens layout 1, with totals written by
					// printTotaisExcel instead of printTotais.
					IRecordSet rst = getRst();
					
			        while (rst.next()) {
			        	
			        	if (getTipoAgrupamento() == AGRUP_DATA_PROD) {
				        	if (data != null && UtilDate.comparaDatas(data, rst.getDate("DATA")) != 0) {
				        		printTotaisExcel(saida, qtdLoja, precoTotalLoja, descLoja, precoLiqLoja, true);
				        		qtdLoja = 0;
				        		precoTotalLoja = 0;
				        		descLoja = 0;
				        		precoLiqLoja = 0;
				        	}
			        	} else {
				        	if (loja != 0 && loja != rst.getInt("LOJA")) {
				        		printTotaisExcel(saida, qtdLoja, precoTotalLoja, descLoja, precoLiqLoja, true);
				        		qtdLoja = 0;
				        		precoTotalLoja = 0;
				        		descLoja = 0;
				        		precoLiqLoja = 0;
				        	}
			        	}
			        	
			        	if (getTipoAgrupamento() == AGRUP_NENHUM){
			        		linha = (Funcoes.format(rst.getInt("LOJA"),"0000")) + ";";
			        		linha = linha + (Funcoes.format(rst.getInt("NUM_PDV"),"000")) + ";";
			        		linha = linha + (UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy")) + ";";
			        		linha = linha + (UtilDate.format(rst.getDate("HORA"),"HH:mm:ss")) + ";";
			        		linha = linha + (Funcoes.format(rst.getInt("NUM_CUPOM"),"0000")) + ";";

			        		linha = linha + (Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000")) + ";";
			        		if (rst.getString("TRIBUTACAO").trim().equals("")) {
			        			// A blank taxation code is written as -*- wrapped in apostrophes.
			        			linha = linha +"'-*-';";
			        		} else {
			        			linha = linha +rst.getString("TRIBUTACAO") + ";";
			        		}
			        		linha = linha + (Funcoes.format(rst.getDouble("PERC_IMPOSTO"), "#####,###,##0.00")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("QTD_EMBALAGEM"), "#####,###,##0.00")) + ";";

			        		linha = linha + (Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00")) + ";";

			        		linha = linha + 
			        				(Funcoes.format (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"), 
			        					 			"#####,###,##0.00")) + ";";
			        		linha = linha + 
			        				(Funcoes.format (rst.getDouble("PRECO_TOTAL") - 
			        								 (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM")), 
	                			 						"#####,###,##0.00")) + ";";
			        		linha = linha + "\r\n";

			        		saida.print(linha);			        			        		
			        	}
			        	
			        	if (getTipoAgrupamento() == AGRUP_LOJA_PROD){
			        		linha = (Funcoes.format(rst.getInt("LOJA"),"0000")) + ";";

			        		linha = linha + (Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000")) + ";";
			        		if (rst.getString("TRIBUTACAO").trim().equals("")) {
			        			linha = linha +"'-*-';";
			        		} else {
			        			linha = linha +rst.getString("TRIBUTACAO") + ";";
			        		}
			        		linha = linha + (Funcoes.format(rst.getDouble("PERC_IMPOSTO"), "#####,###,##0.00")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("QTD_EMBALAGEM"), "#####,###,##0.00")) + ";";

			        		linha = linha + (Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00")) + ";";

			        		linha = linha +
			        				(Funcoes.format (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"), 
							 						"#####,###,##0.00")) + ";";
			        		linha = linha +
			        				(Funcoes.format (rst.getDouble("PRECO_TOTAL") -
			        								(rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM")), 
							 						"#####,###,##0.00")) + ";";

			        		linha = linha + "\r\n";

			        		saida.print(linha);			        			        		
			        	}

			        	if (getTipoAgrupamento() == AGRUP_DATA_PROD){
			        		linha = (UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy")) + ";";

			        		linha = linha + (Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000")) + ";";
			        		if (rst.getString("TRIBUTACAO").trim().equals("")) {
			        			linha = linha +"'-*-';";
			        		} else {
			        			linha = linha +rst.getString("TRIBUTACAO") + ";";
			        		}
			        		linha = linha + (Funcoes.format(rst.getDouble("PERC_IMPOSTO"), "#####,###,##0.00")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("QTD_EMBALAGEM"), "#####,###,##0.00")) + ";";

			        		linha = linha + (Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00")) + ";";

			        		linha = linha +
			        				(Funcoes.format (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"), 
 					 						"#####,###,##0.00")) + ";";
			        		linha = linha +
			        				(Funcoes.format (rst.getDouble("PRECO_TOTAL") -
			        								(rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM")), 
							 						"#####,###,##0.00")) + ";";
			        		linha = linha + "\r\n";

			        		saida.print(linha);			        			        		
			        	}
			        	
			        	if (getTipoAgrupamento() == AGRUP_LOJA_DATA_PROD){
			        		linha = (Funcoes.format(rst.getInt("LOJA"),"0000")) + ";";
			        		linha = linha + (UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy")) + ";";

			        		linha = linha + (Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000")) + ";";
			        		if (rst.getString("TRIBUTACAO").trim().equals("")) {
			        			linha = linha +"'-*-';";
			        		} else {
			        			linha = linha +rst.getString("TRIBUTACAO") + ";";
			        		}
			        		linha = linha + (Funcoes.format(rst.getDouble("PERC_IMPOSTO"), "#####,###,##0.00")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("QTD_EMBALAGEM"), "#####,###,##0.00")) + ";";

			        		linha = linha + (Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000")) + ";";
			        		linha = linha + (Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00")) + ";";

			        		linha = linha +
			        				(Funcoes.format (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"), 
							 						"#####,###,##0.00")) + ";";
			        		linha = linha +
			        				(Funcoes.format (rst.getDouble("PRECO_TOTAL") -
			        								(rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM")), 
							 						"#####,###,##0.00")) + ";";
			        		linha = linha + "\r\n";

			        		saida.print(linha);			        			        		
			        	}

			        	qtdLoja += rst.getDouble("QUANTIDADE");
			        	precoTotalLoja += rst.getDouble("PRECO_TOTAL");
			        	descLoja += rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM");
			        	precoLiqLoja += rst.getDouble("PRECO_TOTAL") - (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"));
			        	
			        	qtdGeral += rst.getDouble("QUANTIDADE");
			        	precoTotalGeral += rst.getDouble("PRECO_TOTAL");
			        	descGeral += rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM");
			        	precoLiqGeral += rst.getDouble("PRECO_TOTAL") - (rst.getDouble("DESCONTO_CAPA") + rst.getDouble("DESCONTO_ITEM"));
			        			        	
			        	if (getTipoAgrupamento() == AGRUP_DATA_PROD) {
			        		data = rst.getDate("DATA");
			        	} else {
			        		loja = rst.getInt("LOJA");
			        	}
			        }
			        
			        // Closes the last open group and writes the report total; an empty result
			        // still writes both lines with zeros.
			        printTotaisExcel(saida, qtdLoja, precoTotalLoja, descLoja, precoLiqLoja, true);
			        printTotaisExcel(saida, qtdGeral, precoTotalGeral, descGeral, precoLiqGeral, false);
			        rst.close();
			        
			        // The writer is closed after the layout 1 output.
			        saida.close();
					break;
					
				}
				
				// Operator layout with one 13-field header for both modes; fields the
				// product-grouped query does not return are written empty.
				case 2: {

		        IRecordSet rst = getRstOper();
				
		        
		        int operador = 0; 
		        String embalagem = "";
		        boolean imprimiUltimaLinha = false;
		        double preco_venda = 0;
		        double preco_total = 0;
		        double total_preco_venda = 0;
		        double total_preco_total = 0;

		        linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.POS.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.DATE.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.COUPON.getKey()) + ";";

	    		linha = linha + getTranslated(EKeyLanguage.SEQUENTIAL.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.NAME.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.AUTOMATION_ID.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.TAX_PERCENTAGE.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.SALE_PRICE.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";";
	    		linha = linha + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()) + "\r\n";
	    		
	    		saida.print(linha);

	    		while (rst.next()) { 
		        	
					if(rst.isFirst()){
						operador = (rst.getInt("OPERADOR"));
					}		        	
		        	// Same operator break and final-pass scheme as printItens layout 2: previous
		        	// group's subtotal, reset, adopt the new operator, and on the final pass the
		        	// grand total followed by leaving the loop.
		        	if ((Integer.parseInt(Funcoes.format(operador,"000000")) !=
		        		 Integer.parseInt(Funcoes.format(rst.getInt("OPERADOR"),"000000"))) || imprimiUltimaLinha) { 
						linha = ";";	        		
		        		linha = linha + ";";
		        		linha = linha + ";";
		        		linha = linha + ";";
		        		linha = linha + ";";
		        		
		        		linha = linha + ";";
		        		linha = linha + ";";
		        		linha = linha + ";";
		        		linha = linha + getTranslated(EKeyLanguage.TOTAL.getKey()) + ":;";
		        		linha = linha + ";";
		        		
		        		linha = linha + Funcoes.format(preco_venda, "#####,###,##0.00") + ";";
		        		linha = linha + ";";
		        		linha = linha + Funcoes.format(preco_total, "#####,###,##0.00") + ";";
		        		linha = linha + "\r\n";

		    			saida.print(linha);
		    			
        				preco_venda = 0;
        				preco_total = 0;
				        operador = (rst.getInt("OPERADOR"));
        				
        				if (imprimiUltimaLinha){
							linha = ";";	        		
		        			linha = linha + ";";
		        			linha = linha + ";";
		        			linha = linha + ";";
		        			linha = linha + ";";
		        		
		        			linha = linha + ";";
		        			linha = linha + ";";
		        			linha = linha + ";";
		        			linha = linha + getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()) + ":;";
		        			linha = linha + ";";
		        		
		        			linha = linha + Funcoes.format(total_preco_venda, "#####,###,##0.00") + ";";
		        			linha = linha + ";";
		        			linha = linha + Funcoes.format(total_preco_total, "#####,###,##0.00") + ";";
		        			linha = linha + "\r\n";

		    				saida.print(linha);
        					break;
        				}

		        	}				
						
	        		// Store, PDV, date, coupon and sequence exist only in the detail query, so
	        		// product-grouped mode writes empty fields for them.
	        		linha = (isAgruparProd() ? "" : Funcoes.format(rst.getInt("LOJA"),"0000")) + ";";
	        		linha = linha + (isAgruparProd() ? "" : Funcoes.format(rst.getInt("NUM_PDV"),"000")) + ";";
	        		linha = linha + (isAgruparProd() ? "" : UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy")) + ";";
	        	
	        		linha = linha + (isAgruparProd() ? "" : Funcoes.format(rst.getInt("EVENTO_CUPOM"),"000000")) + ";";
	        		linha = linha + (isAgruparProd() ? "" : Funcoes.format(rst.getInt("SEQUENCIAL"),"00")) + ";";
	        		linha = linha + (Funcoes.format(rst.getInt("OPERADOR"), "000000")) + ";";
	        		
	        		// The name field holds the "not registered" text when COD_OPERADOR is not -1,
	        		// otherwise the operator name.
	        		if (rst.getLong("COD_OPERADOR") != (-1)) {
	        			linha = linha + getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()) + "(" + 
	        					getTranslated(EKeyLanguage.INTERNAL_CODE.getKey()) + ": " + 
	        					Funcoes.format(rst.getLong("COD_OPERADOR"),"000000") + ");" ;	
        			} else {
        				linha = linha + rst.getString("NOME") + ";";	
        			}
	        		
	        		linha = linha + (isAgruparProd() ? "" : Funcoes.format(rst.getDouble("COD_AUTOMACAO"),"000000000000") + 
	        				Funcoes.format(rst.getDouble("DIG_AUTOMACAO"),"0")) + ";";
				
	        		linha = linha + aux.getDescProdutoRed(rst.getLong("COD_INTERNO")) + ";";
	        		linha = linha + (isAgruparProd() ? "" : Funcoes.format(rst.getDouble("PERC_IMPOSTO"), "#####,###,##0.00")) + ";";
	        	
	        		linha = linha + Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00") + ";";
        			
	        		// The short-circuit keeps product-grouped mode from reading SEQUENCIA, which
	        		// that query does not select, and writes "UN" instead.
	        		if (isAgruparProd() || "".equals(aux.getEmgalagem(rst.getLong("COD_INTERNO"),rst.getInt("SEQUENCIA")))) {
	        			embalagem = "UN";
	        		} else {
	        			embalagem = aux.getEmgalagem(rst.getLong("COD_INTERNO"),rst.getInt("SEQUENCIA"));
	        		}  	
	        	
	        		linha = linha + Funcoes.format(rst.getDouble("QUANTIDADE"), "#####,###,##0.000") + "-" + embalagem + ";"; 
        		
	        		linha = linha + Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00") + ";"; 
	        	
	        		// Unlike the PDF product mode, both modes here sum unit prices into the sale
	        		// price subtotal.
	        		preco_venda += rst.getDouble("PRECO_VENDA");
		        	preco_total += rst.getDouble("PRECO_TOTAL");
	        		
		        	total_preco_venda += rst.getDouble("PRECO_VENDA");
		        	total_preco_total += rst.getDouble("PRECO_TOTAL");

		        	linha = linha + "\r\n";  
		        	
		        	saida.print(linha);
		        	
		        	// Steps back after the last row so the next pass writes the totals and leaves
		        	// the loop.
		        	if (rst.isLast()) {
		        		rst.previous();
		        		imprimiUltimaLinha = true;
		        	}
		        } 

				break;							
				}
			}
		} 
		catch(Exception e){
			e.printStackTrace();
		} 		 
		 
		
	}
	
	
	/**
	 * Runs the full query of the current layout and reports whether it returns at least one row;
	 * the record set is closed right away, so generating the report runs the query again. An
	 * operator value other than 1, 2 or 3 returns false.
	 */
	public boolean existeDados() {
		boolean existe = false;
		switch (getOperador()){
		
		case 1: {
			IRecordSet rst = getRst();
			existe = rst.next();
			rst.close();
			break;
		}
		
		case 2: {
			IRecordSet rst = getRstOper();
			existe = rst.next();
			rst.close();

			break;
		}
			
            case 3: {
				
				IRecordSet rst = getRstVenda();
				existe = rst.next();
				rst.close();

                break;
        }
		
		}
		
		return existe;
	}
	
	/**
	 * Manual entry point: reads a local configuration file, opens the log and main connections,
	 * sets store 1, every PDV in 0..9999, a single day, no grouping, cancelled items included and
	 * layout 1, then prints the PDF to a local path.
	 */
	public static void main(String args[]) {
		
		Application.ArquivoConf = "C:\\java\\eclipse\\vm_visualstore_adm.conf";
		
		Application.initialize();
			
		RelItensVendidos relatorio = new RelItensVendidos(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());
		
		relatorio.setLojaIni(1);
		relatorio.setLojaFim(1);		
		
		relatorio.setFornecedor(0L);
		
		relatorio.setPdvIni(0);
		relatorio.setPdvFim(9999);
		
		relatorio.setDataIni(UtilDate.strToDate("26/05/2015", "dd/MM/yyyy"));
		relatorio.setDataFim(UtilDate.strToDate("26/05/2015", "dd/MM/yyyy"));
		
		relatorio.setTipoAgrupamento(AGRUP_NENHUM); 
		
		relatorio.setCancelado(true);
		relatorio.setTodosProdutos(true);
		
		relatorio.setOperador((byte)1);
		
		relatorio.Imprimir("c:\\saida.pdf");
	}

}
