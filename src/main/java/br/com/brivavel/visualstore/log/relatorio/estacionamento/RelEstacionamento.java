/*
 * Builds the parking receipts report, either as a PDF table or as a semicolon-separated CSV
 * written to an HTTP response. Both outputs read the same rows from getRst, which joins payments
 * with their finalizer detail and name and filters by period, store range and a fixed sale type,
 * sorted by store first. The PDF path prints one line per payment, inserts a store subtotal
 * whenever the store number changes, and folds each subtotal into a grand total. The running
 * totals and the current store are instance fields, reset at the start of each output method.
 */
package br.com.brivavel.visualstore.log.relatorio.estacionamento;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelEstacionamento extends RelEstacionamentoData
{	
	/**
	 * Wraps the second connection passed to the constructor; the report queries below go through
	 * getConexao, which holds conLog.
	 */
	Conexao conDataBsp = new Conexao();
	/**
	 * Sum of VALOR for the store being printed; printTotalLoja adds it to totalGeral and sets it
	 * back to 0.
	 */
	private double totalLoja = 0;
	private double totalGeral = 0;
	/**
	 * Store number of the previous PDF row, used to detect a store change; -1 until the first row
	 * is read.
	 */
	private int loja;
	
   public RelEstacionamento(Conexao conLog, Conexao conDataBsp) 
    {
    	setPageOrientaton(0);	
        this.setConexao(conLog);
        this.conDataBsp.setConexao(conDataBsp);
        
        this.setTitulo("Relatório de Recebimentos Estacionamento");
    }
   
   
    @Override
	protected void loadDocument(Document document) 
    {
    	// Cleared here so that rendering the same instance again does not carry totals over from
    	// the previous run.
    	totalGeral = 0;
    	totalLoja = 0;
    	loja = -1;
        try {
        	
        	gerarCabecalho();
        	
        	PdfTable p = null;
        	
        	p = new PdfTable(this, 6);
        	
        	// The rows below fill these six columns by index through setValor, so subtotal and
        	// total lines reuse index 3 for the label and index 4 for the amount.
        	p.setHeader(0,"Loja",				40, 1, "LOJA",				"0",		(byte) 2);
        	p.setHeader(1,"Data",				50, 1, "DATA",				"0",		(byte) 5);
        	p.setHeader(2,"PDV",				50, 1, "PDV",				"0",		(byte) 2);
        	p.setHeader(3,"Número Cupom", 		100, 2, "CUPOM",				"######0",	(byte) 4);
        	p.setHeader(4,"Valor", 				80, 2, "VALOR",				"###,###,##0.00",	(byte) 3);
        	p.setHeader(5,"Finalizadora", 		160, 0, "DESCRICAO",			"",	(byte) 6);
        	p.printHeader();
        	p.setAlinhamento(1);
        	        	
        	IRecordSet rst = this.getRst();
        	
        	// With no rows, a single line carrying the message in the Finalizadora column is
        	// printed and the method returns before any total line.
        	if (rst.next() == false)
        	{
        		rst.close();
        		
            	p.setValor(5, "Não existe informação para listar.");
            	p.printLine();
            	p.printTable();
            	
            	return;
        	}
        	
        	// Seeded from the first row so the store-change check does not emit an empty subtotal
        	// before the first store.
        	loja = rst.getInt("LOJA");
        	
        	// A do-while is used because the rst.next() call in the empty check above already
        	// moved to the first row.
        	do
        	{
        		// Ao mudar de loja imprime o total da loja anterior
        		if(loja != rst.getInt("LOJA"))
        		{
        			printTotalLoja(p);
        			
        			loja = rst.getInt("LOJA");
        		}
        		
        		p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "0000"));
        		p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
				p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
				p.setValor(3, Funcoes.format(rst.getInt("NUM_CUPOM"), "000000000"));
				p.setValor(4, Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00"));
				p.setValor(5, rst.getString("DESCRICAO"));
				
				p.printLine();
				
				// Added after the store check, so the row counts toward the store just switched to
				// rather than the one whose subtotal was printed.
				totalLoja += rst.getDouble("VALOR");
        	}
        	while(rst.next());
        	
        	// Prints the last store's subtotal; a last store whose values sum to exactly 0 gets no
        	// subtotal line, and totalGeral is the same either way.
        	if(totalLoja != 0)
        		printTotalLoja(p);
        	
        	rst.close();
        	
        	p.setValores(" ");
        	p.printLine();
        	
        	// Example: store 1 with 10.00 and 5.00 and store 2 with 7.50 prints Total Loja 15.00,
        	// then Total Loja 7.50, then Total Geral 22.50.
        	p.setValor(3, "Total Geral");
        	p.setValor(4, Funcoes.format(this.totalGeral, "###,###,##0.00"));
        	
        	p.printLine();
        	p.printTable();
	
        } catch(Exception ex) {
        	// Any failure, including one from the query, reaches the caller as this fixed message,
        	// without the original exception attached as the cause.
        	throw new RuntimeException("Erro ao gerar relatório.");
        }
	}
   
    private IRecordSet getRst() {
    	// The LEFT JOINs keep payments that have no matching finalizer detail or name.
    	String sqlFrom  = "PAGAMENTOS p " +
							"LEFT JOIN FINALIZADORA_DET fd ON(p.EVENTO_NSU = fd.EVENTO_NSU AND p.EVENTO_CUPOM = fd.EVENTO_CUPOM) " +
							"LEFT JOIN FINALIZADORAS f ON (fd.COD_FINALIZ = f.CODIGO)";
    	
    	SQLCreator sql = new SQLCreator(sqlFrom);
    	
    	// Dates and store numbers are turned into SQL literals by the connection's toString; both
    	// range bounds are inclusive.
    	sql.addCampo("p.data", this.getConexao().toString(getPeriodoIni()), true, ">=");
    	sql.addCampo("p.data", this.getConexao().toString(getPeriodoFim()), true, "<=");
    	
    	sql.addCampo("p.loja", this.getConexao().toString(getLojaIni()), true, ">=");
    	sql.addCampo("p.loja", this.getConexao().toString(getLojaFim()), true, "<=");
    	sql.addCampo("p.TIPOVENDA", this.getConexao().toString(13), true);
    	
    	sql.addCampo("p.LOJA");
    	sql.addCampo("p.DATA");
    	sql.addCampo("p.NUM_PDV");
    	sql.addCampo("p.NUM_CUPOM");
    	sql.addCampo("fd.VALOR");
    	sql.addCampo("f.DESCRICAO");
    	
    	String campoOrdem = getOrdenarByCampo();
    	// Rows are always grouped by store first so the store-break logic sees each store once.
    	// The sort field is concatenated straight into SQL, so only a plain identifier is
    	// accepted; anything else is ignored and rows fall back to store, PDV and coupon order.
    	if ("LOJA".equalsIgnoreCase(campoOrdem))
    		sql.addSort("p.LOJA", this.isAsc());
    	else
    	{
    		// When sorting by another field, store order stays ascending and isAsc only applies to
    		// that field; for example, DATA with descending order sorts by p.LOJA ascending, then
    		// p.DATA descending, then PDV and coupon.
    		sql.addSort("p.LOJA", true);
    		if (isNomeCampo(campoOrdem))
    			sql.addSort("p." + campoOrdem, this.isAsc());
    	}
    	
    	// PDV and coupon are always ascending tiebreakers after the chosen sort.
    	sql.addSort("p.NUM_PDV", true);
    	sql.addSort("p.NUM_CUPOM", true);
    	
    	return this.getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * Accepts letters, digits and underscores, not starting with a digit; for example, DATA
     * passes, while DATA DESC and null fail.
     */
    private static boolean isNomeCampo(String campo) {
    	return campo != null && campo.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    /**
     * Writes the same rows as CSV without store subtotals, so totalGeral here sums VALOR over
     * every row. The store is padded to three digits and values use three decimals, unlike the
     * PDF. If the writer cannot be obtained, the error is logged and nothing is written.
     */
    public void gerarExcel(HttpServletResponse response)
    {
    	totalGeral = 0;
    	totalLoja = 0;
    	String linha = "";
    	PrintWriter saida = null;
    	// Limpar response
    	response.reset();
    	
    	//Atribuir MineType
    	response.setContentType("application/csv");
    	
    	//Atribuir nome
    	response.addHeader("Content-Disposition", "filename=RelRecebimentoEstacionamento_" + UtilDate.format(this.getPeriodoIni(),"ddMMyyyy")+ "_" + UtilDate.format(this.getPeriodoFim(),"ddMMyyyy")+".csv" + ";");
    	
    	//Atribuir PrintWriter
    	try{
    		saida = response.getWriter();
    	}
    	catch(IOException e){
    		e.printStackTrace();
    		return;
    	}
    	
    	//gerar Cabecalho

    	linha = "Loja" + ";" +
				"Data" + ";" +
				"PDV" + ";" +
				"Cupom" + ";" +
				"Valor" + ";" +
				"Finalizadora" + ";" ;
    	// Lines end with an explicit CRLF.
    	saida.print(linha + "\r\n");
    	
    	
    	IRecordSet rst = this.getRst();
    	while(rst.next())
    	{
    		linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
    		linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";"; 
			linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
			linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000000") + ";";
			linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.000") + ";";
			linha += rst.getString("DESCRICAO") + ";";
			
			saida.print(linha + "\r\n");
			
			totalGeral += rst.getDouble("VALOR");
    	}
    	
    	// The three leading empty fields place the total under the Valor column.
    	saida.print(";;;" + "Total" + ";" + Funcoes.format(this.totalGeral, "###,###,##0.000") + ";;" + "\r\n");
    	
    	rst.close();
    }
    
	/**
	 * Rebuilds the filter lines shown above the table: period, store range and sort; for example,
	 * stores 1 to 999 print as Loja: 0001 à 0999. Failures are only logged, and the report goes on
	 * without them.
	 */
	public void gerarCabecalho()
	{
		try
		{
			this.clearFiltros();
			
			this.addFiltro(this.lblPeriodo + UtilDate.format(this.getPeriodoIni(), "dd/MM/yyyy") + this.lblSeparador + UtilDate.format(this.getPeriodoFim(), "dd/MM/yyyy"));
			this.addFiltro(this.lblLoja + Funcoes.format(this.getLojaIni(), "0000") + this.lblSeparador + Funcoes.format(this.getLojaFim(), "0000"));
			
			String ordenado = "Ordem ";
			
			ordenado += isAsc() ? "crescente" : "decrescente";
			
			ordenado += " por: ";
			
			// Shows the sort field exactly as stored, even one that getRst skipped because it is
			// not a plain identifier, and shows null when none was set.
			addFiltro(ordenado + this.getOrdenarByCampo());
				
			this.printFiltros();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Prints the subtotal line followed by a blank line, then moves totalLoja into totalGeral;
	 * each store must pass through here exactly once for the grand total to match the rows.
	 */
	private void printTotalLoja(PdfTable p)
	{
		p.setValores(" ");
    	p.setValor(3, "Total Loja");
    	p.setValor(4, Funcoes.format(this.totalLoja, "###,###,##0.00"));

    	p.printLine();
    	p.setValores(" ");
    	p.printLine();
    	
    	totalGeral += totalLoja;
    	totalLoja = 0;
	}

}
