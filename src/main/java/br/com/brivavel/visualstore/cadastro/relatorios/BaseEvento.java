/*
 * Builds the PDF sections of a point-of-sale event report: an operator's opening, an operator's
 * closing summary, the day's closing totals and a full fiscal receipt. Each print method queries
 * the log connection from aux, filtered by store, date and PDV and mostly also by receipt and
 * event number. It fills PdfTable rows with setValor followed by printLine, then attaches the
 * finished table to the document with addTable. The one-line helper printLine writes header lines
 * straight to the document in between. The field aux must be set, as the constructor does, before
 * any print method runs, and the public field parametro is written by printSaidaOperador and read
 * later in that same method.
 */
package br.com.brivavel.visualstore.cadastro.relatorios;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Font;

import java.awt.Color;
import java.sql.SQLException;
import java.util.Date;

/**
 * Report base on BaseRelPdf; subclasses call the protected print methods in the order the sections
 * should appear, since each one appends to the same document.
 */
public class BaseEvento extends BaseRelPdf {

	/**
	 * Built on the connection given to the constructor; every query here except the PDV parameter
	 * lookup goes through aux.getConexao(). It also resolves operator names, payment method
	 * descriptions and client descriptions.
	 */
	protected AutomacaoAuxiliar aux;
	/**
	 * Payment method code read from the PARAMETROS_PDV row with ID 2164 in printSaidaOperador. It
	 * is a field, so if that query returns no row it keeps whatever value it had before (0 on a
	 * new instance).
	 */
	public int parametro;
	/**
	 * Stores the connection on the base report and wraps the same connection in the helper the
	 * queries use.
	 */
	public BaseEvento(Conexao conLog){		
        
		this.setConexao(conLog);
		
		
	    // Must happen here, because every print method dereferences aux first and would fail on
	    // null.
	    aux = new AutomacaoAuxiliar(conLog);
	        
	}
	
	

	/**
	 * Seven-column item layout used for receipt items and payments. Widths 30+70+270+60+60+60+20
	 * total 570, and column 6 holds the short cancel flag.
	 */
	private PdfTable newTabProdutos() {	
	    PdfTable p = new PdfTable( 7 );
	    p.container = this;
	    p.setAlinhamento(1);	
	    p.setNoWrap(true);
	    p.setPrintGrid(false);     
	    p.fonte = new Font( Font.BOLD , 8f, Font.NORMAL, new Color(0,0,0) );     
	
	    p.setHeader(0, "Ordem" , 30 , 1);
	    p.setHeader(1, "C\u00F3digo" , 70 , 2);
	    p.setHeader(2, "Descri\u00E7\u00E3o do Produto" , 270 , 0);
	    p.setHeader(3, "Qtdade."  , 60  , 2);
	    p.setHeader(4, "Pre\u00E7o Unit\u00E1rio" , 60 , 2);
	    p.setHeader(5, "Pre\u00E7o Total" , 60 , 2);   
	    p.setHeader(6, " " , 20 , 1);
	
	    return p;
	}

	/**
	 * Five-column layout for the summary sections. Columns 0 and 4 (80 each) are blank padding,
	 * column 1 holds the label, column 2 a count or rate, and column 3 the amount.
	 */
	private PdfTable newTabValores() {	
	    PdfTable p = new PdfTable( 5 );
	    p.container = this;
	    p.setAlinhamento(1);	
	    p.setNoWrap(true);
	    p.setPrintGrid(false);     
	    p.fonte = new Font( Font.BOLD , 8f, Font.NORMAL, new Color(0,0,0) );     
	
	    p.setHeader(0," " , 80 , 0);
	    p.setHeader(1,"Descri\u00E7\u00E3o"  , 200 , 0);
	    p.setHeader(2, ""  , 60  , 2);   
	    p.setHeader(3, "Valor" , 60 , 2); 
	    p.setHeader(4, " " , 80, 0);
	
	    return p;
	}
	     
	/**
	 * Four-column totals layout whose widths 390+100+60+20 also sum to 570. This lines its value
	 * column up under the item table's total column: free text in 0, label in 1, amount in 2.
	 */
	private PdfTable newTabTotais() {	
	    PdfTable p = new PdfTable( 4 );
	    p.container = this;
	    p.setAlinhamento(1);	
	    p.setNoWrap(true);
	    p.setPrintGrid(false);     
	    p.fonte = new Font( Font.BOLD , 8f, Font.NORMAL, new Color(0,0,0) );     
	
	    p.setHeader(0, "Espaco" , 390 , 0);
	    p.setHeader(1, "descricao"  , 100 , 0);
	    p.setHeader(2, "valor"  , 60  , 2);
	    p.setHeader(3, " "  , 20  , 2);
	   
	    return p;
	}


	/**
	 * Prints one line of text as a single-column, headerless table as wide as the document. A new
	 * table is built per call, so lines go out at once, in call order, ahead of any table that is
	 * only added later with addTable.
	 */
	protected void printLine(String texto, int alinhamento){
		PdfTable u = new PdfTable(this, 1);
		u.setHeader(0 , "Unico" , (int) this.getWidthDocument() , alinhamento);
	    u.setAlinhamento(alinhamento);	
		u.setValor(0, texto);
	    u.setPrintHeader(false);
    	// The row is set first and the table is emitted after it; printing the table first would
    	// output it without the text.
    	u.printLine();
	    u.printTable();		
	}
	
	/**
	 * Same as the two-argument form with alignment 0.
	 */
	protected void printLine(String texto){
		printLine(texto, 0);		
	}
	
	
	

	/**
	 * Prints when and by whom the operator session identified by the five keys was opened, plus
	 * its change fund. Only the first matching ENTRADA_OPER row is used; with no match nothing is
	 * printed and only the result set is closed.
	 */
	protected void printEntradaOperador( int loja , Date data , int pdv , int cupom , int evento){
	
	    // *-*-*-*-*-*-*-*-*-*-*-*-*- Imprime dados da entrada do operador
	    SQLCreator sql = new SQLCreator( "evento" );      	    
	    	           
	    Conexao conexaoLog = aux.getConexao();
	            
	    int Operador = 0;
	    // Stays null when the time cannot be read, and the line then shows "--:--:--" in its
	    // place.
	    Date Hora = null;
	    
	    boolean match = false;
	    
	        
	    
	         
	    sql.initialize();
	    sql.setTabela( "ENTRADA_OPER" );
	    sql.addCampo( "OPERADOR" );
	    sql.addCampo( "HORA" );  
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    sql.addCampo( "evento_cupom"     , conexaoLog.toString( cupom ) ,true , "=");
	    sql.addCampo( "evento_nsu"     , conexaoLog.toString( evento ) ,true , "=");
	
	    IRecordSet rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	    // One row is expected per event key, so only the first is read.
	    match = rstCupom.next();
	
	    if (match){
	    	
	        try {
	            // A time that fails to read is ignored and leaves Hora null.
	            Hora = rstCupom.getDateTime( "HORA" );
	        } catch (SQLException e) {}
	    
	        try {
	            // A missing or non-numeric operator leaves 0, which prints as "000000" followed by
	            // whatever name aux returns for 0.
	            Operador = Integer.parseInt( rstCupom.getString( "OPERADOR" ) );
	        } catch (Exception e ){}
	    
	        // The leading spaces indent the line under the document's left margin.
	        printLine("                           "
	            +"Hora:"    + (( Hora == null ) ? "--:--:--" :  UtilDate.format( Hora , "HH:mm:ss" ) )
	            +" Operador:"+ Funcoes.format(Operador,"000000") +"-"+aux.getOperadorNome( Operador )            
	            
	        );   
	        
	        
	        // fundoTroco runs its own query while rstCupom is still open, and the sum is formatted
	        // with two decimals.
	        printLine("                           Fundo de Troco: "
		            +Funcoes.format( fundoTroco(loja , data , pdv , cupom , evento) , "###,###,##0.00" )               		 		            
		    );
	        
	        
	        // A blank line separates this block from the next section.
	        printLine( " ");
	    }
	
	    rstCupom.close();
	    
	} 
	/**
	 * Returns the sum of FUNDO_TROCO for the same five keys in ENT_OPER_TROCO. An aggregate
	 * without GROUP BY yields one row, so next() normally succeeds. A null sum or any read error
	 * falls back to 0.
	 */
	private double fundoTroco(int loja , Date data , int pdv , int cupom , int evento){
    
	    SQLCreator sql = new SQLCreator( "evento" );      	    
	           
	    Conexao conexaoLog = aux.getConexao();
	        
	    double troco = 0;
    
	    boolean match = false;
    
	    sql.initialize();
	    
	    sql.setTabela( "ENT_OPER_TROCO" );
	    sql.addCampo( "SUM(FUNDO_TROCO) AS TROCO" );
	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    sql.addCampo( "evento_cupom"     , conexaoLog.toString( cupom ) ,true , "=");
	    sql.addCampo( "evento_nsu"     , conexaoLog.toString( evento ) ,true , "=");    
	    
	
	    IRecordSet rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	    match = rstCupom.next();
	
	    if (match){
	        try {
	        	troco = rstCupom.getDouble( "TROCO" );
	        } catch (Exception e ){
	        	troco = 0;
	        }
	    }
	
	    rstCupom.close();
		return troco;
	    
	}
	/**
	 * Prints the operator closing summary as one shared values table, built in sections: sales
	 * figures from TOTAL_OPER, then the finalizer receipts, withdrawals and balance from
	 * FINALIZADORA_OPER_DIA, each followed by the parametro payment method's sums from
	 * FINALIZADORA_CUPOM. The sections after the first run even when no TOTAL_OPER row matches, in
	 * which case nsu and Operador stay 0.
	 */
	protected void printSaidaOperador( int loja , Date data , int pdv , int cupom , int evento){
	
	    // *-*-*-*-*-*-*-*-*-*-*-*-*- Imprime dados da saida do operador
	    SQLCreator sql = new SQLCreator( "evento" );      	    
	    	        
	    Conexao conexaoLog = aux.getConexao();
	    // The main application connection, used only to read the PDV parameter; every other query
	    // uses the log connection.
	    Conexao conexaoBsp = Application.getInstance().getConexaoPrincipal();
	
	    
	    
	    int Operador = 0;
	    Date Hora = null;
	    int nsu = 0;
	        
	    
	    boolean match = false;
	    
	    double total = 0;
	    
	    // All sections below append rows to this one table, which is added to the document only
	    // once at the end.
	    PdfTable valores = this.newTabValores();
	    
	         
	    sql.initialize();
	    sql.setTabela( "TOTAL_OPER" );
	    sql.addCampo( "OPERADOR" );
	    sql.addCampo( "HORA" );
	    sql.addCampo( "NSU" );
	    sql.addCampo( "VENDA_BRUTA" );
	    sql.addCampo( "DESCONTOS" );
	    sql.addCampo( "CANCELAMENTOS" );
	    sql.addCampo( "HORA_ENTRADA" );
	    sql.addCampo( "HORA_SAIDA" );
	    sql.addCampo( "RECEBIMENTOS" );
	    sql.addCampo( "PAGAMENTOS" );
	    
	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    sql.addCampo( "evento_cupom"     , conexaoLog.toString( cupom ) ,true , "=");
	    sql.addCampo( "evento_nsu"     , conexaoLog.toString( evento ) ,true , "=");
	
	    IRecordSet rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	    match = rstCupom.next();
	
	
	    if (match){
	    	
	    	// The column header is printed only when a summary row exists.
	    	valores.printHeader();
	    	// The finalizer queries match nsu one above the summary's NSU, e.g. NSU 57 looks up
	    	// rows with nsu 58. Without a match nsu stays 0.
	    	nsu = rstCupom.getInt( "NSU" )+1;
	    	
	        try {
	            Hora = rstCupom.getDateTime( "HORA" );
	        } catch (SQLException e) {}
	    
	        try {
	            Operador = Integer.parseInt( rstCupom.getString( "OPERADOR" ) );
	        } catch (Exception e ){}
	    
	    
	        // This line is emitted right away by printLine, so it appears in the document before
	        // the values table added at the end.
	        printLine("                           "
	            +"Hora:"    + (( Hora == null ) ? "--:--:--" :  UtilDate.format( Hora , "HH:mm:ss" ) )
	            +" Operador:"+ Funcoes.format(Operador,"000000") +"-"+aux.getOperadorNome( Operador )            
	            
	        );   
	        
	
	        
	        // Column 2 is cleared on every row because setValor leaves earlier values in place
	        // until overwritten.
	        valores.setValor(1, "Venda Bruta(+)" );
			valores.setValor(2, "");				
			valores.setValor(3, Funcoes.format( rstCupom.getDouble( "VENDA_BRUTA" ) , "##,###,###,##0.00") );										
	        valores.printLine();
	        
	        valores.setValor(1, "Descontos(-)" );
	        valores.setValor(2, "");			
	        valores.setValor(3 , Funcoes.format( rstCupom.getDouble( "DESCONTOS" ) , "##,###,###,##0.00") );
	        valores.printLine();
	        
	        valores.setValor(1, "Cancelamentos(-)" );
	        valores.setValor(2, "");			
	        valores.setValor(3, Funcoes.format( rstCupom.getDouble( "CANCELAMENTOS" ) , "##,###,###,##0.00") );
	        valores.printLine();
	        
	        valores.setValor(1, "" );
	        valores.setValor(2,"");			
	        valores.setValor(3, "-------------------------" );
	        valores.printLine();
	
	        
	
	        // Net sale is gross minus discounts minus cancellations, e.g. 1000 − 50 − 20 = 930.
	        valores.setValor(1, "Venda Liquida(=)" );
	        valores.setValor(2, "");			
	        valores.setValor(3,Funcoes.format( 
	            rstCupom.getDouble( "VENDA_BRUTA" ) 
	            -rstCupom.getDouble( "DESCONTOS" )
	            -rstCupom.getDouble( "CANCELAMENTOS" ) 
	
	        , "##,###,###,##0.00") );
	        valores.printLine();
	        
	        // Spacer row of blanks between blocks.
	        valores.setValor(1, " " );
	        valores.setValor(2, " ");			
	        valores.setValor(3, " " );
	        valores.printLine();
	        
	
	        
	        
	        valores.setValor(1, "Pagamentos" );
	        valores.setValor(2, "");			
	        valores.setValor(3, Funcoes.format( rstCupom.getDouble( "PAGAMENTOS" ) , "##,###,###,##0.00") );
	        valores.printLine();
	
	            
	            // Still inside the if block despite the deeper indent, so receipts appear only
	            // when a summary row matched.
	            valores.setValor(1, "Recebimentos" );
	            valores.setValor(2, "");			
	            valores.setValor(3, Funcoes.format( rstCupom.getDouble( "RECEBIMENTOS" ) , "##,###,###,##0.00") );
	            valores.printLine();
	            	
	    }
	
	    // Closed before rstCupom is reassigned to the next query.
	    rstCupom.close();
	    
	    
	
	    
	    
	    
	    
	    /* busca finalizadoras */
	    sql = new SQLCreator( "FINALIZADORA_OPER_DIA" );
	    
	    // Lists each payment method's received count and value for this operator closing, keyed by
	    // the nsu derived above. Only methods with VAL_RECEBIDO above 0 are included.
	    sql.addCampo( "COD_FINALIZ" );
	    sql.addCampo( "VAL_RECEBIDO" );
	    sql.addCampo( "QT_RECEBIDO" );
	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    sql.addCampo("nsu", conexaoLog.toString(nsu) , true, "=");	    
	    sql.addCampo("VAL_RECEBIDO", conexaoLog.toString(0) , true, ">");
	    
	
	    rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	     
	    
	    // A blank spacer and then the section title, printed whether or not any rows follow.
	    valores.setValor(1, " " );
	    valores.setValor(2, " ");			
	    valores.setValor(3, " " );
	    valores.printLine();
	    valores.setValor(1, "Totais das Finalizadoras:" );
	    valores.setValor(2, "");			
	    valores.setValor(3, "" );
	    valores.printLine();
	    	
	    // This total sums the received values here and also the parametro method's amounts from
	    // the next query.
	    total = 0;
	    
	    while (rstCupom.next()){
	    	
	    	// Codes are padded to two digits before the description, e.g. code 3 prints as "03-"
	    	// followed by the name aux returns.
	    	valores.setValor(1,"    " +Funcoes.format(rstCupom.getInt( "COD_FINALIZ" ),"00")+ "-" +aux.getDescFinalizadora( rstCupom.getInt( "COD_FINALIZ" ) ) );
	    	
	    	valores.setValor(2, Funcoes.format(rstCupom.getInt( "QT_RECEBIDO" ),"###,##0") );
			valores.setValor(3, Funcoes.format( rstCupom.getDouble( "VAL_RECEBIDO" ),"##,###,###,##0.00" ) );
			
			total += (rstCupom.getDouble( "VAL_RECEBIDO" ));
			
	        valores.printLine();  
	    }
	    rstCupom.close();
	    
	    
	    
	    
	    // Verifica o parametro PARAMETRO do PDV
	    sql.initialize();
	    // The creator is reset and reused to read the payment method parameter from the main
	    // connection.
	    sql.setTabela( "PARAMETROS_PDV" );
	    sql.addCampo( "PARAMETRO" );
	    sql.addCampo("ID", conexaoBsp.toString(2164) , true, "=");
	    
	    rstCupom = conexaoBsp.getRecordSet(sql.getSelect());
	    
	    
	    // If several rows came back, the last one read wins; if none did, parametro keeps its
	    // earlier value.
	    while (rstCupom.next()){
	        parametro = rstCupom.getInt("PARAMETRO");
	    }
	    rstCupom.close();
	    
	    
	    
	    /* busca pagamentos da finalizadora do parametro, feitos pelo operador */
	     
	    sql = new SQLCreator( "FINALIZADORA_CUPOM" );
	    
	    // Sums this operator's receipt payments of the parametro method, grouped by method. With a
	    // single code in the filter this gives at most one row. Its amount joins the same total as
	    // the finalizer receipts, e.g. 500 + 120 = 620.
	    sql.addCampo( "COD_FINALIZ" );
	    sql.addCampo( "sum(VALOR) as valor" );
	    sql.addCampo( "sum(QUANTIDADE)as quantidade" );
	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    
	    sql.addCampo("cod_finaliz", conexaoLog.toString(parametro), true , "=");	    
		// Operador is the value parsed from TOTAL_OPER, or 0 if no row matched.
		sql.addCampo("operador", conexaoLog.toString(Operador), true , "=");
		
		sql.addGroupBy("COD_FINALIZ");
	    
	    rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	        
		
	    while (rstCupom.next()){
	    	
	    	valores.setValor(1,"    " +Funcoes.format(rstCupom.getInt( "COD_FINALIZ" ),"00")+ "-" +aux.getDescFinalizadora( rstCupom.getInt( "COD_FINALIZ" ) ) );
	    	
	    	valores.setValor(2, Funcoes.format(rstCupom.getInt( "quantidade" ),"###,##0") );
			valores.setValor(3, Funcoes.format( rstCupom.getDouble( "valor" ),"##,###,###,##0.00" ) );

			total += (rstCupom.getDouble( "valor" ));
			
	        valores.printLine();  
	    }
	    rstCupom.close();
	    
	    // Divider and then the running total for the received block.
	    valores.setValor(1, "" );
	    valores.setValor(2,"");			
	    valores.setValor(3, "-------------------------" );
	    valores.printLine();
	    valores.setValor(1, " " );
	    valores.setValor(2,"");			
	    valores.setValor(3, Funcoes.format(total , "##,###,###,##0.00") );
	    valores.printLine();

	    valores.setValor(1, " " );
	    valores.setValor(2, " ");			
	    valores.setValor(3, " " );
	    valores.printLine();

	
	    
	    /*Busca Retiradas*/
	    sql = new SQLCreator( "FINALIZADORA_OPER_DIA" );
	    
	    // Withdrawals per payment method, selected with the same keys and the same VAL_RECEBIDO >
	    // 0 condition as the receipts query.
	    sql.addCampo( "COD_FINALIZ" );
	    sql.addCampo( "VAL_RETIRADO" );
	    sql.addCampo( "QT_RETIRADO" );
	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    sql.addCampo("nsu", conexaoLog.toString(nsu) , true, "=");	    
	    sql.addCampo("VAL_RECEBIDO", conexaoLog.toString(0) , true, ">");
	    
	      	    
	    rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	     
	
	    valores.setValor(1, "Retiradas:" );
	    valores.setValor(2, "");			
	    valores.setValor(3, "" );
	    valores.printLine();
	    
	    // Reset so the withdrawal total does not include the received amounts.
	    total = 0;
	    
	    
	    while (rstCupom.next()){
	    	
	    	valores.setValor(1,"    " +Funcoes.format(rstCupom.getInt( "COD_FINALIZ" ),"00")+ "-" +aux.getDescFinalizadora( rstCupom.getInt( "COD_FINALIZ" ) ) );
	    	
	    	valores.setValor(2, Funcoes.format(rstCupom.getInt( "QT_RETIRADO" ),"###,##0") );
			valores.setValor(3, Funcoes.format( rstCupom.getDouble( "VAL_RETIRADO" ),"##,###,###,##0.00" ) );
			
			total += (rstCupom.getDouble( "VAL_RETIRADO" ));
			
	        valores.printLine();  
	    }
	    rstCupom.close();
	 
	    
	    valores.setValor(1, "" );
	    valores.setValor(2, "");			
	    valores.setValor(3, "-------------------------" );
	    valores.printLine();
	    valores.setValor(1, " " );
	    valores.setValor(2, "");			
	    valores.setValor(3, Funcoes.format(total , "##,###,###,##0.00") );
	    valores.printLine();
		
	    valores.setValor(1, " " );
	    valores.setValor(2, " ");			
	    valores.setValor(3, " " );
	    valores.printLine();
	    
	    
	    
	    /*Busca saldo das finalizadoras*/
	    sql = new SQLCreator( "FINALIZADORA_OPER_DIA" );
	    
	    // Per-method balance, shown as received minus withdrawn, e.g. 300 − 100 = 200.
	    sql.addCampo( "COD_FINALIZ" );
	    sql.addCampo( "VAL_RECEBIDO" );
	    sql.addCampo( "VAL_RETIRADO" );
	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    sql.addCampo("nsu", conexaoLog.toString(nsu) , true, "=");	    
	    sql.addCampo("VAL_RECEBIDO", conexaoLog.toString(0) , true, ">");
	
	    
	    rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	         
	    valores.setValor(1, "Saldo das Finalizadoras:" );
	    valores.setValor(2, "");			
	    valores.setValor(3, "" );
	    valores.printLine();
	    // Accumulates the balances and, in the next query, the parametro method's payments.
	    total = 0;
	   while (rstCupom.next()){
		   valores.setValor(1,"    " +Funcoes.format(rstCupom.getInt( "COD_FINALIZ" ),"00")+ "-" +aux.getDescFinalizadora( rstCupom.getInt( "COD_FINALIZ" ) ) );
	    	
	    	valores.setValor(2, " ");
			valores.setValor(3, Funcoes.format( rstCupom.getDouble( "VAL_RECEBIDO" ) - rstCupom.getDouble( "VAL_RETIRADO" ) ,"##,###,###,##0.00" ) );
			
			total = total + rstCupom.getDouble( "VAL_RECEBIDO" ) - rstCupom.getDouble( "VAL_RETIRADO" );
			
	        valores.printLine();  
	    }
	   
	    
	    rstCupom.close();
	    
	    
	    /* busca pagamentos da finalizadora do parametro, feitos pelo operador */
	    
	    sql = new SQLCreator( "FINALIZADORA_CUPOM" );
	    
	    // Repeats the parametro payment query so its amount is added to the balance total as well,
	    // e.g. balances 200 plus payments 50 gives 250.
	    sql.addCampo( "COD_FINALIZ" );
	    sql.addCampo( "sum(VALOR) as valor" );
	    sql.addCampo( "sum(QUANTIDADE)as quantidade" );
	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    sql.addCampo("cod_finaliz", conexaoLog.toString(parametro), true , "=");	    
	    sql.addCampo("operador", conexaoLog.toString(Operador), true , "=");
		
		sql.addGroupBy("COD_FINALIZ");
	    
	    rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	    while (rstCupom.next()){
	    	
	    	valores.setValor(1,"    " +Funcoes.format(rstCupom.getInt( "COD_FINALIZ" ),"00")+ "-" +aux.getDescFinalizadora( rstCupom.getInt( "COD_FINALIZ" ) ) );
	    	
	    	// The quantity column is left blank in the balance block.
	    	valores.setValor(2, " ");
			valores.setValor(3, Funcoes.format( rstCupom.getDouble( "valor" ),"##,###,###,##0.00" ) );

			total += (rstCupom.getDouble( "valor" ));
			
	        valores.printLine();  
	    }
	    rstCupom.close();
	    
	    
	    
	    
	    valores.setValor(1, "" );
	    valores.setValor(2,"");			
	    valores.setValor(3, "-------------------------" );
	    valores.printLine();
	    valores.setValor(1, " " );
	    valores.setValor(2,"");			
	    valores.setValor(3, Funcoes.format(total , "##,###,###,##0.00") );
	    valores.printLine();

	    valores.setValor(1, " " );
	    valores.setValor(2, " ");			
	    valores.setValor(3, " " );
	    valores.printLine();
	
	    
	    // Attaches every row gathered in valores to the document in one step.
	    this.addTable(valores.datatable, 1);
    
	    
	    // Blank line after the section.
	    printLine(" ");
	    
	
	}
	private String descAliquota(String aliquota){
	    try{
	        if ( aliquota.substring(0,1).equals("N") )
	            return "N\u00E3o Tributado";
	        if ( aliquota.substring(0,1).equals("I") )
	            return "Isento";
	        if ( aliquota.substring(0,1).equals("F") )
	            return "Fonte";
	        if ( aliquota.substring(0,1).equals("S") )
	            return "Fonte";
	        if ( aliquota.substring(0,1).equals("T") )
	            return "Tributado";
	        return aliquota;
	    } catch (Exception e){
	        return "";
	    }    
	}
	/**
	 * Prints the day's closing totals and the tax bases per rate. Both queries filter on store,
	 * date and PDV only; the receipt and event arguments are not part of either filter. Summary
	 * rows come only from the first TOTAL_DIA row.
	 */
	protected void printFZ( int loja , Date data , int pdv , int cupom , int evento){
	
	    // *-*-*-*-*-*-*-*-*-*-*-*-*- Imprime os totais do dia
	    SQLCreator sql = new SQLCreator( "evento" );      
	     
	    Conexao conexaoLog = aux.getConexao();
	            
	    int responsavel = 0;
	    Date hora = null;
	        
	    
	    boolean match = false;
	    
	    double total = 0;
	    
	    // One values table collects the summary and the tax block and is added once at the end.
	    PdfTable valores = this.newTabValores();
	    
	         
	    sql.initialize();
	    sql.setTabela( "TOTAL_DIA" );
	    sql.addCampo( "RESPONSAVEL" );
	    sql.addCampo( "num_cupom" );  
	    sql.addCampo( "HORA" );
	    sql.addCampo( "NSU" );
	    sql.addCampo( "GT_INICIAL" );
	    sql.addCampo( "GT_FINAL" );
	    sql.addCampo( "NUM_REDUCAO" );
	    sql.addCampo( "VENDA_BRUTA" );
	    sql.addCampo( "DESCONTOS" );
	    sql.addCampo( "CANCELAMENTOS" );
	    sql.addCampo( "RECEBIMENTOS" );
	    sql.addCampo( "PAGAMENTOS" );  
	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    
	
	    
	    IRecordSet rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	    match = rstCupom.next();
	
	    
	    if (match){
	    	
	    	// The header is printed only when a day summary row exists.
	    	valores.printHeader();
	    	
	        try {
	            hora = rstCupom.getDateTime( "HORA" );
	        } catch (SQLException e) {}
	    
	        try {
	            responsavel = Integer.parseInt( rstCupom.getString( "RESPONSAVEL" ) );
	        } catch (Exception e ){}
	    
	        // Receipt number padded to six digits, then the time and the person responsible, as in
	        // the operator headers.
	        printLine("                           "
	            +"Cupom:"    + Funcoes.format(rstCupom.getInt( "num_cupom" ),"000000")
	            +" Hora:"    + (( hora == null ) ? "--:--:--" :  UtilDate.format( hora , "HH:mm:ss" ) )
	            +" Responsavel:"+ Funcoes.format(responsavel,"000000") +"-"+aux.getOperadorNome( responsavel )            
	            
	        );   
	        
		    valores.setValor(1, "N\u00FAmero da Redu\u00E7\u00E3o" );			
		    valores.setValor(2, "" );			
		    // The reduction number is padded to at least four digits.
		    valores.setValor(3, Funcoes.format( rstCupom.getInt("NUM_REDUCAO"), "##0000" ) );
		    valores.printLine();
	        
	        valores.setValor(1, "GT Inicial" );			
	        valores.setValor(2, "" );			
	        // Wider patterns than the other amounts, because these grand totals keep growing from
	        // day to day.
	        valores.setValor(3, Funcoes.format( rstCupom.getDouble( "GT_INICIAL" ) , "#########,###,###,##0.00" ) );
	        valores.printLine();
	        
	        valores.setValor(1, "GT Final" );			
	        valores.setValor(2, "" );			
	        valores.setValor(3, Funcoes.format( rstCupom.getDouble( "GT_FINAL" ) , "########,###,###,##0.00" ) );
	        valores.printLine();
	    
	        valores.setValor(1, "Venda Bruta(+)" );
			valores.setValor(2, "" );				
			valores.setValor(3, Funcoes.format( rstCupom.getDouble( "VENDA_BRUTA" ) , "##,###,###,##0.00" ) );										
	        valores.printLine();
	        
	        valores.setValor(1, "Descontos(-)" );
	        valores.setValor(2, "" );			
	        valores.setValor(3 , Funcoes.format( rstCupom.getDouble( "DESCONTOS" ) , "##,###,###,##0.00") );
	        valores.printLine();
	        
	        valores.setValor(1, "Cancelamentos(-)" );
	        valores.setValor(2, "" );			
	        valores.setValor(3, Funcoes.format( rstCupom.getDouble( "CANCELAMENTOS" ) , "##,###,###,##0.00" ) );
	        valores.printLine();
	        
	        valores.setValor(1, "" );
	        valores.setValor(2, "" );			
	        valores.setValor(3, "-------------------------" );
	        valores.printLine();
	
	        
	
	        // Net sale is computed the same way as in the operator summary: gross minus discounts
	        // minus cancellations.
	        valores.setValor(1, "Venda Liquida(=)" );
	        valores.setValor(2, "" );			
	        valores.setValor(3, Funcoes.format( 
	            rstCupom.getDouble( "VENDA_BRUTA" ) 
	            -rstCupom.getDouble( "DESCONTOS" )
	            -rstCupom.getDouble( "CANCELAMENTOS" )  	
	        , "##,###,###,##0.00") );
	        valores.printLine();
	        
	        valores.setValor(1, " " );
	        valores.setValor(2, " " );			
	        valores.setValor(3, " " );
	        valores.printLine();
	        
	
	        
	        
	        valores.setValor(1, "Pagamentos" );
	        valores.setValor(2, "" );			
	        valores.setValor(3, Funcoes.format( rstCupom.getDouble( "PAGAMENTOS" ) , "##,###,###,##0.00") );
	        valores.printLine();
	
	            
	            valores.setValor(1, "Recebimentos" );
	            valores.setValor(2, "" );			
	            valores.setValor(3, Funcoes.format( rstCupom.getDouble( "RECEBIMENTOS" ) , "##,###,###,##0.00") );
	            valores.printLine();
	            	
	    }
	
	    rstCupom.close();
	    
	    
	
	    
	    /* busca impostos */
	    
	    sql.initialize();
	    // Tax bases per rate for the day; the reset creator is reused, and rows with a zero base
	    // are skipped by the > 0 condition.
	    sql.setTabela( "IMPOSTO_DIA" );
	    sql.addCampo( "BASE_CALCULO" );
	    sql.addCampo( "TRIBUTACAO" );
	    sql.addCampo( "ALIQUOTA" );	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    sql.addCampo( "BASE_CALCULO" , conexaoLog.toString( 0 ) ,true , ">");
	
	    
	    rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	     
	    // A spacer and the section title are printed even when no tax rows follow.
	    valores.setValor(1, " " );
	    valores.setValor(2, " " );			
	    valores.setValor(3, " " );
	    valores.printLine();
	    valores.setValor(1, "Base de C\u00E1lculo por Al\u00EDquota:" );
	    valores.setValor(2, "" );
	    valores.setValor(3, "" );
	    valores.printLine();
	        
	    total = 0;
	    while (rstCupom.next()){
	    	
    		// Extra leading spaces indent the rate label under the title.
    		valores.setValor(1,"     " +descAliquota( rstCupom.getString( "TRIBUTACAO" ) ) );			
        	// The rate is read as an integer, printed with two decimals and a percent sign, and
        	// padded with spaces.
        	valores.setValor(2, Funcoes.format( rstCupom.getInt( "ALIQUOTA" ) , "#00.00" )+"%      " );			
			valores.setValor(3, Funcoes.format( rstCupom.getDouble( "BASE_CALCULO" ) , "###,###,###,##0.00" ) );										
	        valores.printLine();  
	        // Running sum of the bases, printed below the divider.
	        total += (rstCupom.getDouble( "BASE_CALCULO" ));
	    }
	    
	    rstCupom.close();
	    
	    valores.setValor(1, "" );
	    valores.setValor(2, "" );			
	    valores.setValor(3, "-------------------------" );
	    valores.printLine();
	    valores.setValor(1, " " );
	    valores.setValor(2, "" );			
	    valores.setValor(3, Funcoes.format( total, "######,###,###,##0.00" ) );
	    valores.printLine();

	    valores.setValor(1, " " );
	    valores.setValor(2, " " );			
	    valores.setValor(3, " " );
	    valores.printLine();

	    // Adds summary and tax rows to the document together.
	    this.addTable(valores.datatable, 1);

	    printLine(" ");
	    
	
	}
	
	
	
	/**
	 * Prints the receipt with the client line included.
	 */
	protected void printCupomFiscal(int loja , Date data , int pdv , int cupom , int evento){
		this.printCupomFiscal(loja, data, pdv, cupom, evento, true);
	}
	    /**
	     * Prints one fiscal receipt. Header values come from TOTAL_CUPOM and are supplemented from
	     * TOTAL_PAGAMENTOS; then come the header line, the items, the payments, the totals, the
	     * payment methods and finally the change with any order number. The two total queries
	     * cover events evento and evento+1, while items, payments and methods use evento alone.
	     */
	    protected void printCupomFiscal(int loja , Date data , int pdv , int cupom , int evento, boolean printInfoCliente ){
	
	    // *-*-*-*-*-*-*-*-*-*-*-*-*- Imprime dados do Cupom
	    SQLCreator sql = new SQLCreator( "evento" );      	    
	    Conexao conexaoLog = aux.getConexao();
		// Order number shown as "DAV:" on the change row. The first positive CODIGOPEDIDO or,
		// failing that, NUMEROPREVENDA fills it, and it is never overwritten after that.
		String pedido = "";            
	    boolean match = false;
	    double VendaBruta = 0;
	    double ValorImposto = 0;
	    double Cancelamentos = 0;
	    double Descontos = 0;
	    // Read as a double so it can later be formatted as a digit string.
	    double CPF = 0;
	    double Troco = 0;
	    int Operador = 0;
	    int Responsavel = 0;
	    Date Hora = null;
	    int Cancelado = 0;
	    // Falls back to the requested receipt number when TOTAL_CUPOM has no row.
	    int num_cupom = cupom;    
	    
	         
	    sql.initialize();
	    sql.setTabela( "TOTAL_CUPOM" );
	    sql.addCampo( "VENDA_BRUTA" );
	    sql.addCampo( "CANCELAMENTOS" );
	    sql.addCampo( "DESCONTOS" );
	    sql.addCampo( "DESCONTOITEM" );
	    sql.addCampo( "CPFCNPJCLIENTE" );
	    sql.addCampo( "TROCO" );
	    sql.addCampo( "CANCELADO" );
	    sql.addCampo( "VALORIMPOSTO" );   
	    sql.addCampo( "HORA" ); 
	    sql.addCampo( "OPERADOR" );
	    sql.addCampo( "RESPONSAVEL" );   
		sql.addCampo( "VALORIMPOSTO" ); 
		sql.addCampo( "CLIENTE");
		sql.addCampo( "num_cupom" );  
	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    sql.addCampo( "evento_cupom"     , conexaoLog.toString( cupom ) ,true , "=");
	    // The two conditions select events evento and evento+1, e.g. 40 and 41. Sorting ascending
	    // makes the lower event's row the one read.
	    sql.addCampo( "evento_nsu"     , conexaoLog.toString( evento ) ,true , ">=");
	    sql.addCampo( "evento_nsu"     , conexaoLog.toString( evento+1 ) ,true , "<=");
	         
	    sql.addSort( "evento_nsu" , true );
	    
	    
	    
	    IRecordSet rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	    match = rstCupom.next();
	
	    if (match){    	
	        // Gross is taken net of item discounts, e.g. 100 − 5 = 95.
	        VendaBruta = rstCupom.getDouble( "VENDA_BRUTA" )-rstCupom.getDouble( "DESCONTOITEM" );
	        Cancelamentos = rstCupom.getDouble( "CANCELAMENTOS" );
	        Descontos = rstCupom.getDouble( "DESCONTOS" );
	        CPF = rstCupom.getDouble( "CPFCNPJCLIENTE" );
	        Troco = rstCupom.getDouble( "TROCO" );
	        Cancelado = rstCupom.getInt( "CANCELADO" );
	        ValorImposto = rstCupom.getDouble( "VALORIMPOSTO" );
	        num_cupom = rstCupom.getInt( "num_cupom" );   	
	    
	        try {
	            Hora = rstCupom.getDateTime( "HORA" );
	        } catch (SQLException e) {}
	    
	        // Operator and responsible default to 0 when missing or not numeric.
	        try {
	            Operador = Integer.parseInt( rstCupom.getString( "OPERADOR" ) );
	        } catch (Exception e ){}
	        
	        try {
	            Responsavel = Integer.parseInt( rstCupom.getString( "RESPONSAVEL" ) );
	        } catch (Exception e ){}
	        
	    }
	    
	    String clienteInfo = "";
	    // Reads CLIENTE after the if block. Any exception here, or an id of 0 or below, leaves
	    // clienteInfo empty.
	    if(printInfoCliente){
		    long idCliente = 0;
			try{
				idCliente = Long.valueOf(rstCupom.getString("CLIENTE"));
			}catch(Exception e){idCliente = 0;}
			
			if(idCliente > 0){
				clienteInfo += "Cliente: " + AutomacaoAuxiliar.getClienteDesc(idCliente);
			}
	    }
	    
	    rstCupom.close();
	             
	    // The payments total for the same event range adds its gross and change to the receipt
	    // values, e.g. 95 + 20 = 115. CPF, time and operator are filled in only when TOTAL_CUPOM
	    // left them empty.
	    sql.initialize();
	    sql.setTabela( "TOTAL_PAGAMENTOS" );
	    sql.addCampo( "*" );
	    
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	    sql.addCampo( "evento_cupom"     , conexaoLog.toString( cupom ) ,true , "=");
	    sql.addCampo( "evento_nsu"     , conexaoLog.toString( evento ) ,true , ">=");
	    sql.addCampo( "evento_nsu"     , conexaoLog.toString( evento+1 ) ,true , "<=");
	
	    sql.addSort( "evento_nsu" , true );
	    
	    rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	    match = rstCupom.next();
	
	    if (match){
			// pedido is still empty at this point, so any positive CODIGOPEDIDO sets it.
			if(pedido.equals("") && rstCupom.getDouble("CODIGOPEDIDO") > 0){
				pedido = Funcoes.format( rstCupom.getDouble( "CODIGOPEDIDO" ), "##0000000000000" );
			}

	        VendaBruta += rstCupom.getDouble( "VENDA_BRUTA" );
	        
	        if (CPF <= 0){
	        	CPF = rstCupom.getDouble( "CPFCNPJCLIENTE" );    
	        }
	        Troco += rstCupom.getDouble( "TROCO" );
	        
	        try {
	        	if ( Hora == null ){
	        		Hora = rstCupom.getDateTime( "HORA" );
	        	}
	            
	        } catch (SQLException e) {}
	    
	        try {
	        	if (Operador <= 0){
	        		Operador = Integer.parseInt( rstCupom.getString( "OPERADOR" ) );
	        	}
	            
	        } catch (Exception e) {}
	        
	
	    }
	    
	    
	    
	    rstCupom.close();
	    
	    // Centered header line; the CPF pattern prints at least eleven digits, so a missing CPF
	    // (0) shows as eleven zeros.
	    printLine("Cupom:"+ Funcoes.format(num_cupom,"000000") 
	    		+" " +  clienteInfo + ""
	            +" CPF/CNPJ:"+ Funcoes.format(CPF,"###00000000000") 
	            +" Hora:"+ (( Hora == null ) ? "--:--:--" :  UtilDate.format( Hora , "HH:mm:ss" ) )
	            +" Operador:"+ Funcoes.format(Operador,"000000") + "-" + aux.getOperadorNome(Operador)            
	        ,1
	    );    
	     
	    // *-*-*-*-*-*-*-*-*-*-*-*-*- Imprime os itens do Cupom
	
	    
	    sql.initialize();
	    // Left joins keep each sold item even when there is no product, packaging or discount row;
	    // the discount view is matched on all six item key columns.
	    sql.setTabela( "ITEM_VENDA " 
	    		  + "LEFT JOIN PRODUTOS ON ITEM_VENDA.COD_INTERNO = PRODUTOS.PRODUTO_ID "
	              + "LEFT JOIN EMBALAGEM ON ITEM_VENDA.COD_INTERNO = EMBALAGEM.PRODUTO_ID AND " 
	              + " ITEM_VENDA.SEQUENCIA = EMBALAGEM.SEQUENCIA "
	              + "LEFT JOIN VW_ITEM_DESCONTO ITEM_DESCONTO ON ITEM_VENDA.LOJA = ITEM_DESCONTO.LOJA AND "
	              + "                            ITEM_VENDA.data = ITEM_DESCONTO.data AND "
	              + "                            ITEM_VENDA.num_pdv = ITEM_DESCONTO.num_pdv AND "
	              + "                            ITEM_VENDA.evento_cupom = ITEM_DESCONTO.evento_cupom AND "
	              + "                            ITEM_VENDA.evento_nsu = ITEM_DESCONTO.evento_nsu AND "
	              + "                            ITEM_VENDA.SEQUENCIAL   = ITEM_DESCONTO.SEQUENCIAL"
	    )
	    ;
	    
	    sql.addCampo( "ITEM_VENDA.COD_AUTOMACAO" );
	    sql.addCampo( "ITEM_VENDA.DIG_AUTOMACAO" );
	    sql.addCampo( "ITEM_VENDA.QUANTIDADE" );    
	    sql.addCampo( "ITEM_VENDA.CANCELADO" );
	    sql.addCampo( "ITEM_VENDA.RESPONSAVEL" );
	    sql.addCampo( "ITEM_VENDA.PRECO_VENDA" );
	    sql.addCampo( "ITEM_VENDA.PRECO_TOTAL" );
	    sql.addCampo( "ITEM_DESCONTO.DESCONTO" );
	    sql.addCampo( "PRODUTOS.DESCRICAO_COMPLETA" );
	    sql.addCampo( "EMBALAGEM.DESCRICAO" );
	    sql.addCampo( "ITEM_VENDA.SEQUENCIAL" );
	    sql.addCampo( "ITEM_VENDA.NUMEROPREVENDA" );
	
	    sql.addCampo("ITEM_VENDA.LOJA", conexaoLog.toString(loja), true, "=");
	    sql.addCampo("ITEM_VENDA.data", conexaoLog.toString(data), true, "=");
	    sql.addCampo("ITEM_VENDA.num_pdv", conexaoLog.toString(pdv), true, "=");
	    sql.addCampo("ITEM_VENDA.evento_cupom", conexaoLog.toString(cupom), true, "=");
	    sql.addCampo("ITEM_VENDA.evento_nsu", conexaoLog.toString(evento), true, "=");
	   
	    // Items are listed in the order they were registered.
	    sql.addSort("ITEM_VENDA.SEQUENCIAL",true);
	    PdfTable p = newTabProdutos();    
	    // The header is printed before the rows, so it appears even for a receipt with no items.
	    p.printHeader();
	
	    
	    
	    rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	    while (rstCupom.next()){
	    	// A pre-sale number is used only when no order code was found earlier.
	    	if(pedido.equals("") && rstCupom.getDouble("NUMEROPREVENDA") > 0){
	    		pedido = Funcoes.format( rstCupom.getDouble( "NUMEROPREVENDA" ), "##0000000000000" );
	    	}
	        p.setValor(0,Funcoes.format(rstCupom.getDouble( "SEQUENCIAL" ), "###0") );			
	        // Twelve-digit code followed by the check digit, e.g. 789123 and 4 print as
	        // "0000007891234".
	        p.setValor(1,Funcoes.format(rstCupom.getDouble( "COD_AUTOMACAO" ), "#000000000000")+Funcoes.format(rstCupom.getDouble( "DIG_AUTOMACAO" ),"0") );
	        String descricao = rstCupom.getString( "DESCRICAO_COMPLETA" );
	        // A blank description is replaced with the "product not registered" text.
	        if (descricao.trim().equals("")){
	            descricao = "Produto N\u00E3o Cadastrado";
	        }
	        p.setValor(2,descricao);
	        p.setValor(3,Funcoes.format(rstCupom.getDouble( "QUANTIDADE" ), "###,##0.000"));			
	        p.setValor(4,Funcoes.format(rstCupom.getDouble( "PRECO_VENDA" ), "###,###,##0.00"));			
	        p.setValor(5,Funcoes.format(rstCupom.getDouble( "PRECO_TOTAL" ), "###,###,##0.00"));
	        // Cancel codes 0–3 map to a blank, "IC", "CC" and "ICC"; any other value prints "(C)".
	        switch( rstCupom.getInt( "CANCELADO" ) ){
	            case 0 : p.setValor(6," "); break;
	            case 1 : p.setValor(6,"IC"); break;
	            case 2 : p.setValor(6,"CC");break;
	            case 3 : p.setValor(6,"ICC");break;
	            default : p.setValor(6,"(C)");
	        }            
	        p.printLine();
	        // A negative discount is shown as a surcharge with its sign flipped, e.g. −2.50 prints
	        // as 2.50.
	        if (rstCupom.getDouble( "DESCONTO" ) < 0){
	        	p.setValor(0,"");			
		        p.setValor(1,"" );    		        
		        p.setValor(2,"");			
		        p.setValor(3,"");			
		        p.setValor(4,"Acrescimo(+)");			
		        p.setValor(5,Funcoes.format(rstCupom.getDouble( "DESCONTO" )*-1, "###,###,##0.00"));			
		        p.setValor(6,"");
		        p.printLine();
		    }
	                      
	        // A positive discount gets its own row under the item; zero prints neither row.
	        if (rstCupom.getDouble( "DESCONTO" ) > 0){
		        p.setValor(0,"");			
		        p.setValor(1,"");			
		        p.setValor(2,"");			
		        p.setValor(3,"");			
		        p.setValor(4,"Desconto(-)");			
		        p.setValor(5,Funcoes.format(rstCupom.getDouble( "DESCONTO" ), "###,###,##0.00"));			
		        p.setValor(6,"");
		        p.printLine();
		        
		    }
	        // Codes 1 and 3 add a row naming who cancelled the item, taken from the item's
	        // RESPONSAVEL column.
	        if ( (rstCupom.getInt( "CANCELADO" ) == 1) || (rstCupom.getInt( "CANCELADO" ) == 3) ){
		        p.setValor(0,"");			
		        p.setValor(1,"");    
		        p.setValor(2,"Item "+ Funcoes.format(rstCupom.getDouble( "SEQUENCIAL" ), "###0") +" Cancelado por "+ Funcoes.format(Funcoes.getVal( rstCupom.getString( "Responsavel" ) ),"000000")+"-" + aux.getOperadorNome(Funcoes.getVal( rstCupom.getString( "Responsavel" ) ))            
		            
		        );			
		        p.setValor(3,"");			
		        p.setValor(4,"");			
		        p.setValor(5,"");			
		        p.setValor(6,"");
		        p.printLine();
		    }        	                       
	    }
	    rstCupom.close();    
    
	    // Item rows are attached before the payments table is built.
	    this.addTable(p.datatable, 1);

	    
	    
	    
	    // *-*-*-*-*-*-*-*-*-*-*-*-*- Imprime os pagamentos
	
	
	    
	    sql.initialize();
	    // Payment lines for this exact event, in their own sequence order.
	    sql.setTabela( "PAGAMENTOS" );
	    
	    sql.addCampo( "VALORTOTAL" );
	    sql.addCampo( "SEQUENCIAL" ); 
	    
	    sql.addCampo( "NOME" );
	    sql.addCampo( "CANCELADO" );
	    
	    sql.addCampo("PAGAMENTOS.LOJA", conexaoLog.toString(loja), true, "=");
	    sql.addCampo("PAGAMENTOS.data", conexaoLog.toString(data), true, "=");
	    sql.addCampo("PAGAMENTOS.num_pdv", conexaoLog.toString(pdv), true, "=");
	    sql.addCampo("PAGAMENTOS.evento_cupom", conexaoLog.toString(cupom), true, "=");
	    sql.addCampo("PAGAMENTOS.evento_nsu", conexaoLog.toString(evento), true, "=");
	   
	    sql.addSort("PAGAMENTOS.SEQUENCIAL",true);
	    
	    // Reuses the item layout without a header so the payment amounts line up in the item total
	    // column.
	    PdfTable pg = newTabProdutos();    
	    
	    rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	    while (rstCupom.next()){
	    	pg.setValor(0," ");			
	        pg.setValor(1," ");
	        String descricao = rstCupom.getString( "NOME" );
	        pg.setValor(2,descricao);
	        pg.setValor(3," ");			
	        pg.setValor(4," ");			
	        pg.setValor(5,Funcoes.format(rstCupom.getDouble( "VALORTOTAL" ), "###,###,##0.00"));
	        // Any nonzero CANCELADO marks the payment with "(C)".
	        switch( rstCupom.getInt( "CANCELADO" ) ){
	            case 0 : pg.setValor(6," "); break;
	            default : pg.setValor(6,"(C)");
	        }            
	        pg.printLine();
	        
	    }
	    rstCupom.close();    
    
	    
	    addTable(pg.datatable, 1);
	    
	    
	
	    // Totals table; column 0 carries notes beside the figures in columns 1 and 2.
	    PdfTable t = newTabTotais();
	    
	    t.setValor(0," ");			
	    // With the cancel flag at 0, the note still appears when all of the gross was cancelled,
	    // e.g. 50 and 50. Any nonzero flag always prints it. Otherwise column 0 keeps the blank
	    // set just above.
	    if (Cancelado==0){
	        if ( VendaBruta == Cancelamentos ){
	            t.setValor(0,"                           "
	                +"Cupom Cancelado por "+ Funcoes.format(Responsavel,"000000")+"-" + aux.getOperadorNome( Responsavel )            
	            );    
	        }
	    } else{
	        t.setValor(0,"                           "
	            +"Cupom Cancelado por "+ Funcoes.format(Responsavel,"000000") +"-"+ aux.getOperadorNome( Responsavel )            
	        );    
	    }
	    t.setValor(1," ");			
	    // Divider above the total.
	    t.setValor(2,"------------------------");			
	    t.printLine();    
	    
	    // The tax amount note appears only when above zero, and column 0 is cleared otherwise so
	    // the previous text does not repeat.
	    if (ValorImposto > 0 ){
	        t.setValor(0,"                           Valor Imposto: "+ Funcoes.format(ValorImposto, "###,###,##0.00"));			
	    } else {
	        t.setValor(0," ");
	    }
	    t.setValor(1,"Total");			
	    // Total is gross minus cancellations, e.g. 115 − 15 = 100; discounts are shown on a
	    // separate row and not subtracted here.
	    t.setValor(2,Funcoes.format(VendaBruta-Cancelamentos, "###,###,##0.00"));			
	    t.printLine();
	     
	    
	    
	    // The discount row is printed only for a positive discount.
	    if (Descontos > 0){
	    	t.setValor(0," ");			
	        t.setValor(1,"Desconto(-)");			
	        t.setValor(2,Funcoes.format(Descontos, "###,###,##0.00"));			
	        t.printLine();
	    }
	
	    
	    
	    /*Busca Finalizadoras*/    
	    sql.initialize();
	    // Payment methods used on this receipt, joined to their names and listed in sequence
	    // order.
	    sql.setTabela( "FINALIZADORA_DET " +  "LEFT JOIN FINALIZADORAS ON FINALIZADORA_DET.COD_FINALIZ = FINALIZADORAS.CODIGO ");
	    sql.addCampo( "FINALIZADORA_DET.COD_FINALIZ" );
	    sql.addCampo( "FINALIZADORA_DET.VALOR" );
	    sql.addCampo( "FINALIZADORAS.DESCRICAO" );
	 
	    sql.addCampo( "loja" , conexaoLog.toString( loja ) ,true , "=");
	    sql.addCampo( "data"       , conexaoLog.toString( data ) ,true , "=");
	    sql.addCampo( "num_pdv" , conexaoLog.toString( pdv ) ,true , "=");
	
	    sql.addCampo( "evento_cupom"     , conexaoLog.toString( cupom ) ,true , "=");
	    sql.addCampo( "evento_nsu"     , conexaoLog.toString( evento ) ,true , "=");
	
	    sql.addSort( "FINALIZADORA_DET.SEQUENCIAL" , true );
	    
	    rstCupom = conexaoLog.getRecordSet( sql.getSelect() );
	   
	    
	    
	    while (rstCupom.next()){    	
	        t.setValor(0," ");			
	        // The label is the two-digit code, a dash and the method name.
	        String descricao = Funcoes.format( rstCupom.getDouble( "COD_FINALIZ" ), "00" ) +"-"+ rstCupom.getString( "DESCRICAO" );
	        if (descricao.trim().equals("")){
	            descricao = Funcoes.format( rstCupom.getDouble( "COD_FINALIZ" ), "00" ) +"-"+ "Finaliz. N\u00E3o Cadastrada";    	            
	        }
	        t.setValor(1,descricao);
	        t.setValor(2,Funcoes.format(rstCupom.getDouble( "VALOR" ), "###,###,##0.00"));
	        t.printLine();        
	    }
	    rstCupom.close();
	    
	    // Column 0 of the change row shows the order number when one was found, else it is
	    // blanked.
	    if(pedido.equals("")){
	        t.setValor(0," ");
	    }else{
	        t.setValor(0,"                   DAV:"+ pedido);
	    }
	    
	    t.setValor(1,"Troco");
	    t.setValor(2,Funcoes.format(Troco, "###,###,##0.00"));
	    t.printLine();
	    
	    
	    // Totals, payment methods and change go into the document together.
	    this.addTable(t.datatable, 1);

	    
	    // Blank line after the receipt.
	    printLine(" ");

	    
	}
}
