/*
 * Builds a report of discounted sale items, grouped by store, with a subtotal per store and a
 * grand total. loadDocument writes the report as a PDF table, and gerarExcel writes the same rows
 * as semicolon-separated text to an HTTP response. Both read one record set from getRst. getRst
 * merges rows from ITEM_DESCONTO and DESCONTO_DETALHE, filtered by store, POS, date range, minimum
 * discount, product and sale type, and orders them by store first. Both writers rely on that
 * ordering: they keep running sums and emit a store subtotal each time LOJA changes.
 */
package br.com.brivavel.visualstore.log.relatorio.descontoitens;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelDescItens extends RelDescItensData {
	
	/**
	 * A second connection held apart from the one given to setConexao; the constructor points it
	 * at the conDataBsp argument.
	 */
	Conexao conDataBsp = new Conexao();
	
	/**
	 * The conLog connection becomes the one returned by getConexao, so every query and literal
	 * conversion in this class runs through it.
	 */
	public RelDescItens(Conexao conLog, Conexao conDataBsp) {		
		
		setTitulo(getTranslated(EKeyLanguageRelDesItensAtacado.TITLE.getKey()));
		setPageOrientaton(1);
		setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		
	}
	
	
	/**
	 * Control-break loop: for LOJA values 1, 1, 2 it prints header 1, two rows, a subtotal with
	 * 002 items, a blank line, header 2, one row, a subtotal with 001, then a general total with
	 * 003.
	 */
	@Override
	protected void loadDocument(Document document) {
		
		try
		{
			gerarCabecalho();
			
			int lojaAtual = 0;
			long totalItens = 0;
			double totalPrecoTotal = 0, totalPrecoLiquido = 0, totalDesconto = 0, totalqtd = 0;
			double totalGeralPT = 0, totalGeralPL = 0, totalGeralDesc = 0, totalGeralQtd = 0;
			long totalGeralItens = 0;

			// Column indexes 0 to 12 set here must match the setValor indexes used for detail rows
			// and in printTotal and printQuebra.
			PdfTable p = null;
			p = new PdfTable( this, 13 );
			p.setHeader( 0, getTranslated(EKeyLanguage.STORE.getKey()), 100, 0 );
			p.setHeader( 1, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1 );
			p.setHeader( 2, getTranslated(EKeyLanguage.POS.getKey()), 30, 2 );
			p.setHeader( 3, getTranslated(EKeyLanguage.OPERATOR.getKey()), 45, 2 );
			p.setHeader( 4, getTranslated(EKeyLanguage.NAME.getKey()), 80, 0 );
			p.setHeader( 5, getTranslated(EKeyLanguage.PRODUCT.getKey()), 40, 2 );
			p.setHeader( 6, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 70, 0 );
			p.setHeader( 7, getTranslated(EKeyLanguage.COUPON.getKey()), 35, 2 );
			p.setHeader( 8, getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()), 60, 2 );
			p.setHeader( 9, getTranslated(EKeyLanguage.QUANTITY.getKey()), 60, 2 );
			p.setHeader( 10, getTranslated(EKeyLanguage.NET_PRICE.getKey()), 60, 2 );
			p.setHeader( 11, getTranslated(EKeyLanguage.DISCOUNT.getKey()), 60, 2 );
			p.setHeader( 12,"Tipo", 80, 1 );
			p.printHeader();
			
			IRecordSet rst = getRst();
			
			// This first rst.next() also positions the cursor on the first row, which is why the
			// loop below is a do-while. With no rows, only the NO_INFORMATION line is printed and
			// no totals appear.
			if ( !rst.next() )
			{
				p.setValor(0, getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()));
				p.printLine();
				p.printTable();
				rst.close();
				return;
			}
			lojaAtual = rst.getInt("LOJA");
			printQuebra(p, lojaAtual, rst.getString("RAZAOSOCIAL"));
			
			do
			{	
				// Correct only because getRst orders by LOJA first; unordered rows would split one
				// store into several blocks with separate subtotals.
				if ( lojaAtual != rst.getInt("LOJA") )
				{
					printTotal(p, totalItens, totalPrecoTotal, totalqtd, totalPrecoLiquido, totalDesconto, getTranslated(EKeyLanguage.TOTAL.getKey()));

					totalGeralPT += totalPrecoTotal;
					totalGeralPL += totalPrecoLiquido;
					totalGeralDesc +=  totalDesconto;
					totalGeralItens += totalItens;
					totalGeralQtd +=  totalqtd;
					totalItens = 0;
					totalPrecoTotal = totalPrecoLiquido = totalDesconto = totalqtd = 0;

					p.setValores(" ");
					p.printLine();
					printQuebra(p, rst.getInt("LOJA"), rst.getString("RAZAOSOCIAL"));
				}
					
					totalItens++;

					totalPrecoTotal += rst.getDouble("PRECO_TOTAL");
					totalPrecoLiquido += rst.getDouble("PRECO_LIQUIDO");
					totalDesconto += rst.getDouble("DESCONTO");
					totalqtd += rst.getDouble("QUANTIDADE");
						
					// Blanking every cell first leaves column 0 empty, so the store appears only
					// on the header row from printQuebra.
					p.setValores("");
					p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
					p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
					p.setValor(3, Funcoes.format(rst.getInt("OPERADOR"), "0000"));
					p.setValor(4, rst.getString("NOME"));
					p.setValor(5, Funcoes.format(rst.getInt("COD_INTERNO"), "0000"));
					p.setValor(6, rst.getString("DESCRICAO_REDUZIDA"));
					p.setValor(7, Funcoes.format(rst.getInt("NUM_CUPOM"), "0000"));
					p.setValor(8, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#,##0.00"));
					p.setValor(9, Funcoes.format(rst.getDouble("QUANTIDADE"), "#,###0.000"));
					p.setValor(10, Funcoes.format(rst.getDouble("PRECO_LIQUIDO"), "#,##0.00"));
					p.setValor(11, Funcoes.format(rst.getDouble("DESCONTO"), "#,##0.00"));
					p.setValor(12, rst.getString("DESCRICAO_TIPOVENDA"));

					p.setAlinhamento(1);
					p.printLine();

					lojaAtual = rst.getInt("LOJA");
			}while ( rst.next() );
			
			// The loop closes a store only when the next one starts, so the last store's subtotal
			// is printed here before it is added to the general total.
			printTotal(p, totalItens, totalPrecoTotal, totalqtd, totalPrecoLiquido, totalDesconto, getTranslated(EKeyLanguage.TOTAL.getKey()));
			
			totalGeralPT += totalPrecoTotal;
			totalGeralPL += totalPrecoLiquido;
			totalGeralDesc +=  totalDesconto;
			totalGeralItens += totalItens;
			totalGeralQtd +=  totalqtd;
			totalItens = 0;
			totalPrecoTotal = totalPrecoLiquido = totalDesconto = totalqtd = 0;
			
			printTotal(p, totalGeralItens, totalGeralPT, totalGeralQtd,  totalGeralPL, totalGeralDesc, getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()));
			p.printTable();
			rst.close();

			return;
		}
		catch( Exception e )
		{
			// Any failure, including one from getRst or the record set, surfaces as a
			// RuntimeException carrying only this fixed message.
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}

/**
 * Writes a blank separator row and then a total row in the same column layout as the details. The
 * item count goes in column 5, padded to three digits (7 becomes 007). The four sums go in columns
 * 8 to 11 with two decimals. The parameter order puts quantity before net price.
 */
private void printTotal(PdfTable p, long totalItens, double totalPrecoTotal, double totalqtd, double totalPrecoLiquido, double totalDesconto, String texto) {
	// Style 1 is set for these rows and reset to -1 at the end, so the detail rows that follow
	// don't inherit it.
	p.fonte.setStyle(1);
	p.setValores(" ");
	p.printLine();
	p.setValor(0, texto);
	p.setValor(5, Funcoes.format(totalItens, "000"));
	p.setValor(6, getTranslated(EKeyLanguage.ITEMS_QUANTITY.getKey()));

	p.setValor(8, Funcoes.format(totalPrecoTotal,"0.00"));
	p.setValor(9, Funcoes.format(totalqtd,"0.00"));
	p.setValor(10, Funcoes.format(totalPrecoLiquido,"0.00"));
	p.setValor(11, Funcoes.format(totalDesconto,"0.00"));
	p.printLine();
	p.fonte.setStyle(-1);
}

/**
 * Store header row: the code is padded to six digits, so store 12 prints as 000012 followed by " -
 * " and the store name.
 */
private void printQuebra(PdfTable p, int loja, String descricao) {
	p.fonte.setStyle(1);
	p.setValores(" ");
	p.setValor(0, Funcoes.format(loja, "000000")+" - "+descricao);
	p.printLine();
	p.fonte.setStyle(-1);
}

	/**
	 * Builds the filter lines shown above the table. Exceptions are printed and swallowed, so
	 * loadDocument goes on to the table even if this fails.
	 */
	public void gerarCabecalho() 
	{
		try
		{
			clearFiltros();			
			// 999999 and 9999 both mean all stores, the same two values getRst treats as having no
			// single-store filter.
			addFiltro(getTranslated(EKeyLanguage.STORE.getKey())+": " + (getLoja() != 999999 && getLoja() !=9999? Funcoes.format(getLoja(),"000000"): getTranslated(EKeyLanguage.ALL_STORES.getKey())));
			addFiltro(getTranslated(EKeyLanguage.DATE.getKey())+": " + UtilDate.format(getDataInicial(), "dd/MM/yyyy") + "  "+getTranslated(EKeyLanguage.UNTIL.getKey())+ " " + UtilDate.format(getDataFinal(), "dd/MM/yyyy"));
			// A POS number of 0 means all POS, matching the always-true POS condition in getRst.
			addFiltro(getTranslated(EKeyLanguage.POS.getKey())+": " + (getNumPdv() != 0? Funcoes.format(getNumPdv(), "000"):getTranslated(EKeyLanguage.ALL_POS.getKey())));
			addFiltro(getTranslated(EKeyLanguage.DISCOUNT_FROM.getKey())+": " +getDesconto());
			addFiltro(getTranslated(EKeyLanguage.WHOLESALE_TYPE.getKey())+": " +getTranslated(getTipoVendaAtacado().getDescricao()));

			printFiltros();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * The outer query groups by every selected column, including the amounts, and sums the
	 * amounts. Rows that match in all of those columns, even if they differ in EVENTO_CUPOM or
	 * EVENTO_NSU, become one row. Two such rows with PRECO_TOTAL 10 come back as one row with
	 * PRECO_TOTAL 20. The min() calls return the grouped value itself.
	 */
	private IRecordSet getRst() {
		String sql = "";
		
		String filtroLoja = "";
		// For the all-stores codes, the store condition is whatever AutomacaoAuxiliar builds for
		// the current user on i.LOJA.
		if ( getLoja() != 9999 && getLoja() != 999999 )
			filtroLoja = " i.LOJA = " + getConexao().toString(getLoja());
		else
			filtroLoja = AutomacaoAuxiliar.getInstance().getFiltroLoja("i.LOJA", getUsuario());
		
		String filtroPdv = "";
		// NUM_PDV = NUM_PDV keeps the chain of AND clauses valid when no POS is chosen, and it
		// matches every row with a non-null NUM_PDV.
		if ( getNumPdv() == 0 )
			filtroPdv = " i.NUM_PDV = i.NUM_PDV";
		else
			filtroPdv = " i.NUM_PDV = " + getConexao().toString(getNumPdv());
		
		// Wrapped in single quotes and used as the fallback for NOME and DESCRICAO_REDUZIDA when
		// the LEFT JOINs find no operator or product.
		String naoCadastrado = getTranslated(EKeyLanguage.NOT_REGISTRED.getKey());
		
		// The discount test is strict, so with a minimum of 5 an item discounted exactly 5.00 is
		// left out. Only the ITEM_DESCONTO branch uses an INNER JOIN on LOJAS, so its rows need a
		// matching store. The other branches keep unmatched stores with a null RAZAOSOCIAL.
		sql = " SELECT min(LOJA) AS LOJA, min(RAZAOSOCIAL) AS RAZAOSOCIAL, min(DATA) AS DATA, min(NUM_PDV) AS NUM_PDV, "
				+ " min(NUM_CUPOM) AS NUM_CUPOM, min(OPERADOR) AS OPERADOR, "
				+ "CASE WHEN min(NOME) IS NULL THEN" + "'".concat(naoCadastrado).concat("'") +" ELSE min(NOME) END AS NOME, "
				+ " min(COD_INTERNO) AS COD_INTERNO, CASE WHEN min(DESCRICAO_REDUZIDA) IS NULL THEN " + "'".concat( naoCadastrado ).concat("'") + " ELSE min(DESCRICAO_REDUZIDA) END AS DESCRICAO_REDUZIDA, "
				+ " SUM(PRECO_TOTAL) AS PRECO_TOTAL, SUM(QUANTIDADE) AS QUANTIDADE, SUM(PRECO_LIQUIDO) AS PRECO_LIQUIDO, SUM(DESCONTO) AS DESCONTO, CODIGOKIT AS CODIGOTIPOVENDA, DESCRICAO_TIPOVENDA "
				+ " FROM( "
				
				+ " SELECT i.LOJA, l.RAZAOSOCIAL, i.DATA, i.NUM_PDV, i.NUM_CUPOM, i.OPERADOR, a.NOME, i.COD_INTERNO, p.DESCRICAO_REDUZIDA, "
				+ " i.PRECO_TOTAL, i.DESCONTO, i.QUANTIDADE, i.PRECO_TOTAL - i.DESCONTO AS PRECO_LIQUIDO,I.EVENTO_CUPOM, I.EVENTO_NSU, I.CODIGOKIT, "
				+ "CASE WHEN cv.DESCRICAO IS NULL THEN 'Não cadastrado' WHEN cv.DESCRICAO = '' THEN 'Não cadastrado' "
				+ "ELSE cv.DESCRICAO END AS DESCRICAO_TIPOVENDA "
				+ " FROM "
				+ " ITEM_DESCONTO i "
				+ " LEFT JOIN PRODUTOS p "
				+ " ON i.COD_INTERNO = p.PRODUTO_ID "
				+ " LEFT JOIN ACESSO_OPERADORES a "
				+ " ON cast(rtrim(ltrim(i.OPERADOR)) as int) = a.CODIGO "
				+ " INNER JOIN LOJAS l "
				+ " ON i.LOJA = l.CODIGO "
				+ " LEFT JOIN CSTTIPOS_VENDA cv ON "
				+ " i.CODIGOKIT = cv.CODIGO "
				+ "WHERE i.TIPO_PRODUTO = 1 AND i.NUMEROPREVENDA = 0 AND i.DESCONTO > "+getConexao().toString(getDesconto())
				+ " AND i.CANCELADO = 0 "
				+ " AND "+ filtroLoja + " AND "+filtroPdv+""
				+ " AND i.DATA >= "+ getConexao().toString(getDataInicial()) +" AND i.DATA <= " + getConexao().toString(getDataFinal()) + produtoCondicional();
		
		// This filter is appended before the UNION ALL, so it limits only the ITEM_DESCONTO
		// branch; the same filter is applied again to the merged rows below. Code 0 means no
		// filter on tipo de venda.
		if (getTipoVendaAtacado().getCodigo() != 0) {
			sql += " AND CODIGOKIT = " + getTipoVendaAtacado().getCodigo();
		}
				
		// The two DESCONTO_DETALHE branches differ only in TIPO_CODIGO IN versus NOT IN the same
		// list, so together they cover every TIPO_CODIGO. These branches put 0 in CODIGOKIT and an
		// empty DESCRICAO_TIPOVENDA, so the tipo-venda filter on the merged rows drops them.
		sql += " UNION ALL "
				+ " SELECT i.LOJA, l.RAZAOSOCIAL, i.DATA, i.NUM_PDV, i.NUM_CUPOM, i.OPERADOR, a.NOME, i.COD_INTERNO, p.DESCRICAO_REDUZIDA, "
				+ " i.PRECO_TOTAL, i.DESCONTO, i.QUANTIDADE, i.PRECO_TOTAL - i.DESCONTO AS PRECO_LIQUIDO, " 
				+ " I.EVENTO_CUPOM, I.EVENTO_NSU, 0 AS CODIGOKIT, '' AS DESCRICAO_TIPOVENDA "
				+ " FROM "
				+ " DESCONTO_DETALHE i "
				+ " LEFT JOIN PRODUTOS p "
				+ " ON i.COD_INTERNO = p.PRODUTO_ID "
				+ " LEFT JOIN ACESSO_OPERADORES a "
				+ " ON cast(rtrim(ltrim(i.OPERADOR)) as int) = a.CODIGO "
				+ " LEFT JOIN LOJAS l "
				+ " ON i.LOJA = l.CODIGO "
				+ "WHERE i.TIPO_PRODUTO = 1 AND i.NUMEROPREVENDA = 0 AND i.CANCELADO = 0 AND "
				+ " i.TIPO_CODIGO IN (1,2,101,201,102,202) AND i.DESCONTO > "+getConexao().toString(getDesconto())
				+ " AND "+ filtroLoja + " AND "+filtroPdv+""
				+ " AND i.DATA >= "+ getConexao().toString(getDataInicial()) +" AND i.DATA <= " + getConexao().toString(getDataFinal()) + produtoCondicional()
				+ " UNION ALL "
				+ " SELECT i.LOJA, l.RAZAOSOCIAL, i.DATA, i.NUM_PDV, i.NUM_CUPOM, i.OPERADOR, a.NOME, i.COD_INTERNO, p.DESCRICAO_REDUZIDA, "
				+ " i.PRECO_TOTAL, i.DESCONTO, i.QUANTIDADE, i.PRECO_TOTAL - i.DESCONTO AS PRECO_LIQUIDO, I.EVENTO_CUPOM, I.EVENTO_NSU, 0 AS CODIGOKIT, '' AS DESCRICAO_TIPOVENDA "
				+ " FROM "
				+ " DESCONTO_DETALHE i "
				+ " LEFT JOIN PRODUTOS p "
				+ " ON i.COD_INTERNO = p.PRODUTO_ID "
				+ " LEFT JOIN ACESSO_OPERADORES a "
				+ " ON cast(rtrim(ltrim(i.OPERADOR)) as int) = a.CODIGO "
				+ " LEFT JOIN LOJAS l "
				+ " ON i.LOJA = l.CODIGO "
				+ "WHERE i.TIPO_PRODUTO = 1 AND i.NUMEROPREVENDA = 0 AND i.CANCELADO=0 "
				+ " AND i.TIPO_CODIGO NOT IN (1,2,101,201,102,202) AND i.DESCONTO > "+getConexao().toString(getDesconto())
				+ " AND "+ filtroLoja + " AND "+filtroPdv+""
				+ " AND i.DATA >= "+ getConexao().toString(getDataInicial()) +" AND i.DATA <= " + getConexao().toString(getDataFinal()) + produtoCondicional()
				+ " ) X "
				+ (getTipoVendaAtacado().getCodigo() != 0 ? " WHERE CODIGOKIT = " + getTipoVendaAtacado().getCodigo() + " " : "")
				+ " GROUP BY NUM_CUPOM, COD_INTERNO, DATA, LOJA, RAZAOSOCIAL, NUM_PDV, OPERADOR, NOME, DESCRICAO_REDUZIDA, "
				+ " PRECO_TOTAL, QUANTIDADE, PRECO_LIQUIDO, DESCONTO, CODIGOKIT, DESCRICAO_TIPOVENDA "
				+ " ORDER BY LOJA, NUM_PDV, DATA, NUM_CUPOM, OPERADOR, COD_INTERNO, DESCRICAO_REDUZIDA";
		
		// The caller owns the returned record set and must close it; both report methods do so on
		// every path after this call.
		return getConexao().getRecordSet(sql);
	}


	/**
	 * A product code of 0 means any product. The same condition is appended to each of the three
	 * SELECTs.
	 */
	private String produtoCondicional() {
		return ( getProduto() != 0 ? " AND i.COD_INTERNO = " + getConexao().toString(getProduto()) : "");
	}

	
	/**
	 * Writes the CSV with ';' separators and \r\n line endings. The download name is RelDescItens
	 * plus the start and end dates as ddMMyyyy, joined by '_', with a .csv extension. If getWriter
	 * fails, the stack trace is printed and nothing is written.
	 */
	public void gerarExcel(HttpServletResponse response) {
		String linha = "";
		PrintWriter saida = null;
		
		// The reset must come before the headers and getWriter, so that previously buffered output
		// or headers don't mix into the file.
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition","filename=RelDescItens"+UtilDate.format(getDataInicial(), "ddMMyyyy")+"_"+UtilDate.format(getDataFinal(), "ddMMyyyy")+".csv;");
		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		
		int lojaAtual = 0;
		long totalItens = 0;
		double totalPrecoTotal = 0, totalPrecoLiquido = 0, totalDesconto = 0, totalQtd = 0;
		double totalGeralPT = 0, totalGeralPL = 0, totalGeralDesc = 0, totalGeralQtd = 0;
		long totalGeralItens = 0;

		
		// Twelve header fields, each followed by ';', in the same order as the PDF columns 0 to
		// 11.
		linha = getTranslated(EKeyLanguage.STORE.getKey())+";" + getTranslated(EKeyLanguage.DATE.getKey())+";" + getTranslated(EKeyLanguage.POS.getKey())+";" + getTranslated(EKeyLanguage.OPERATOR.getKey())+";" + getTranslated(EKeyLanguage.NAME.getKey())+";"
				+ getTranslated(EKeyLanguage.PRODUCT.getKey())+";" + getTranslated(EKeyLanguage.DESCRIPTION.getKey())+";" + getTranslated(EKeyLanguage.COUPON.getKey())+";" + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey())+";" + getTranslated(EKeyLanguage.QUANTITY.getKey())+";" +
				getTranslated(EKeyLanguage.NET_PRICE.getKey())+";" + getTranslated(EKeyLanguage.DISCOUNT.getKey())+";";
		
		saida.print(linha +"\r\n");
		
		IRecordSet rst = getRst();
		
		// As in loadDocument, this call also loads the first row for the do-while below.
		if ( !rst.next() )
		{
			saida.print(getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey())+";" + "\r\n");
			rst.close();
			return;
		}
		
		lojaAtual = rst.getInt("LOJA");
		saida.print(Funcoes.format(lojaAtual, "000000")+" - "+rst.getString("RAZAOSOCIAL") +"\r\n");
		
		do
		{	
			if ( lojaAtual != rst.getInt("LOJA") )
			{

				// The label and four empty fields put the item count in the sixth field, under the
				// product column. Two more separators place the four sums under the total price,
				// quantity, net price and discount columns.
				linha = "\r\n"+getTranslated(EKeyLanguage.TOTAL.getKey())+";;;;;";
				linha =  linha + Funcoes.format(totalItens, "000") + ";" + getTranslated(EKeyLanguage.ITEMS_QUANTITY.getKey())+";;";
				linha =  linha + Funcoes.format(totalPrecoTotal,"##,#0.00")+";";
				linha =  linha + Funcoes.format(totalQtd,"##,#0.00")+";";
				linha =  linha + Funcoes.format(totalPrecoLiquido,"##,#0.00")+";";
				linha =  linha + Funcoes.format(totalDesconto,"##,#0.00")+";";
				saida.print(linha+"\r\n\r\n");

				totalGeralPT += totalPrecoTotal;
				totalGeralPL += totalPrecoLiquido;
				totalGeralDesc +=  totalDesconto;
				totalGeralItens += totalItens;
				totalGeralQtd +=  totalQtd;
				totalItens = 0;
				totalPrecoTotal = totalPrecoLiquido = totalDesconto = totalQtd = 0;
				
				saida.print(Funcoes.format(rst.getInt("LOJA"), "000000") + " - " + rst.getString("RAZAOSOCIAL")+"\r\n");
			}
				
				totalItens++;
				 
				totalPrecoTotal += rst.getDouble("PRECO_TOTAL");
				totalPrecoLiquido += rst.getDouble("PRECO_LIQUIDO");
				totalDesconto += rst.getDouble("DESCONTO");
				totalQtd += rst.getDouble("QUANTIDADE");
					
				// The leading ';' leaves the store field empty, since the store appears only on
				// its header line.
				linha = ";";
				linha =  linha + UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy")+";";
				linha =  linha + Funcoes.format(rst.getInt("NUM_PDV"), "000")+";";
				linha =  linha + Funcoes.format(rst.getInt("OPERADOR"), "0000")+";";
				linha =  linha + rst.getString("NOME")+";";
				linha =  linha + Funcoes.format(rst.getInt("COD_INTERNO"), "0000")+";";
				linha =  linha + rst.getString("DESCRICAO_REDUZIDA")+";";
				linha =  linha + Funcoes.format(rst.getInt("NUM_CUPOM"), "0000")+";";
				linha =  linha + Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#,##0.00")+";";
				linha =  linha + Funcoes.format(rst.getDouble("QUANTIDADE"), "#,###0.000")+";";
				linha =  linha + Funcoes.format(rst.getDouble("PRECO_LIQUIDO"), "#,##0.00")+";";
				linha =  linha + Funcoes.format(rst.getDouble("DESCONTO"), "#,##0.00")+";";

				saida.print(linha+"\r\n");
				
				lojaAtual = rst.getInt("LOJA");
		}while ( rst.next() );
		
		// The last store's subtotal is written here because the loop only closes a store when the
		// next one begins.
		saida.print("\r\n");
		linha = getTranslated(EKeyLanguage.TOTAL.getKey())+";;;;;";
		linha =  linha + Funcoes.format(totalItens, "000") + ";" + getTranslated(EKeyLanguage.ITEMS_QUANTITY.getKey())+";;";
		linha =  linha + Funcoes.format(totalPrecoTotal,"0.00")+";";
		linha =  linha + Funcoes.format(totalQtd,"0.00")+";";
		linha =  linha + Funcoes.format(totalPrecoLiquido,"0.00")+";";
		linha =  linha + Funcoes.format(totalDesconto,"0.00")+";";
		saida.print(linha+"\r\n\r\n");

		totalGeralPT += totalPrecoTotal;
		totalGeralPL += totalPrecoLiquido;
		totalGeralDesc +=  totalDesconto;
		totalGeralItens += totalItens;
		totalGeralQtd +=  totalQtd;
		totalItens = 0;
		totalPrecoTotal = totalPrecoLiquido = totalDesconto = totalQtd = 0;
		
		// The general total adds every store's sums and uses the same field layout as the store
		// subtotals.
		linha = getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey())+";;;;;";
		linha =  linha + Funcoes.format(totalGeralItens, "000") + ";" + getTranslated(EKeyLanguage.ITEMS_QUANTITY.getKey())+";;";
		linha =  linha + Funcoes.format(totalGeralPT,"0.00")+";";
		linha =  linha + Funcoes.format(totalGeralQtd,"0.00")+";";
		linha =  linha + Funcoes.format(totalGeralPL,"0.00")+";";
		linha =  linha + Funcoes.format(totalGeralDesc,"0.00")+";";
		saida.print(linha+"\r\n\r\n");

		// The record set is closed on the normal path; the empty-result branch above closes it
		// before returning.
		rst.close();

	}
	
	
}
