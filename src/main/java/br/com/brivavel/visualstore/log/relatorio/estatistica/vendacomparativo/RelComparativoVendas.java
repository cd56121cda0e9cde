/*
 * Compares sales per store between two dates and produces a PDF table or a CSV response. For each
 * store it lists day sales, sales over each date's whole calendar month, coupon count and average
 * ticket for both dates, plus differences computed as side 2 minus side 1. One query built in
 * getRst feeds both outputs: the PDF path hands the record set to PdfTable with summed columns,
 * and the CSV path accumulates its own totals in two totalizers. Callers set parameters through
 * getData and can call criticar, then read getErros, before generating.
 */
package br.com.brivavel.visualstore.log.relatorio.estatistica.vendacomparativo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

public class RelComparativoVendas extends BaseRelPdf
{
	/**
	 * Runs the statistics query and formats its date literals, while getConexao serves only the
	 * permitted-store lookup.
	 */
	private Conexao conEstatistica;
	private Erros erros;
	/**
	 * Created once in the constructor and shared by every output, so parameters set through
	 * getData apply to the PDF, the CSV and criticar alike.
	 */
	private RelComparativoVendasData data;
	
	public RelComparativoVendas(Conexao con, Conexao conEstatistica) 
	{
		this.conEstatistica = conEstatistica;
		
    	this.setConexao(con);
    	this.setPageOrientaton(1);
        this.setTitulo("Relatório Comparativo de Vendas");
        
        this.erros = new Erros();
        this.data = new RelComparativoVendasData();
    }
	
	@Override
	protected void loadDocument(Document document) 
    {
        try 
        {
        	gerarCabecalho();
        	
        	// The header field names must match the column aliases produced by the query in
        	// getRst, since printRecordset fills rows by those names.
        	PdfTable p = new PdfTable(this, 13);
        	p.setAlinhamento(1);
        	
        	p.setHeader(0,  "Loja", 40, 1, "loja",  "0000",       (byte) 2);
        	
        	// Venda
        	p.setHeader(1,  "Vda-Dia(1)",    60, 2, "vendadia1",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	p.setHeader(2,  "Vda-Dia(2)",    60, 2, "vendadia2",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	p.setHeader(3,  "Dif. Vda-Dia",  60, 2, "vendadiadiff",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	
        	p.setHeader(4,  "Vda-Mês(1)",    60, 2, "vendames1",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	p.setHeader(5,  "Vda-Mês(2)",    60, 2, "vendames2",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	p.setHeader(6,  "Dif. Vda-Mês",  60, 2, "vendamesdiff",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	// Cliente
        	p.setHeader(7,  "Cli-Dia(1)",    60, 2, "clie1",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	p.setHeader(8,  "Cli-Dia(2)",    60, 2, "clie2",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	p.setHeader(9,  "Dif. Cli-Dia",  60, 2, "cliediff",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	// Ticket
        	p.setHeader(10,  "Ticket-Méd(1)", 60, 2, "ticket1",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	p.setHeader(11,  "Ticket-Méd(2)", 60, 2, "ticket2",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	p.setHeader(12, "Dif. Ticket-Méd", 70, 2, "ticketdiff",  "###,###,##0.00", (byte) 3, Calculo.sum());
        	
        	IRecordSet rst = this.getRst();
        	
        	p.printRecordset(rst);
        	
        	rst.close();
        } 
        catch(Exception ex) 
        {
        	// Failures reach the caller as this fixed message, without the original exception
        	// attached as the cause.
        	throw new RuntimeException("Erro ao gerar relatório.");
        }
	}
	
	/**
	 * Builds one row per store from four aggregates over estatisticas_pdv. The month bounds come
	 * from the first of each date's month up to its last day; for example, a date in April gives
	 * the 1st to the 30th of that month and year.
	 */
	private IRecordSet getRst()
	{
		// The result is concatenated verbatim into each IN list below, so it must form a valid SQL
		// value list.
		String lojasPermitidas = AutomacaoAuxiliar.getLojasPermitidas(this.getConexao(), this.data.getLojaIni(), this.data.getLojaFim());
		
		Calendar calendar = Calendar.getInstance();
		
		// Formatting to MM/yyyy and parsing back with day 01 yields the month's first day,
		// whatever the day and time of the chosen date.
		Date data1MesIni = UtilDate.strToDate("01/" + UtilDate.format(this.data.getData1(), "MM/yyyy"), "dd/MM/yyyy");
		
		calendar.setTime(data1MesIni);
		Date data1MesFim = UtilDate.strToDate(calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + "/" + UtilDate.format(data1MesIni, "MM/yyyy"), "dd/MM/yyyy");
		
		Date data2MesIni = UtilDate.strToDate("01/" + UtilDate.format(this.data.getData2(), "MM/yyyy"), "dd/MM/yyyy");
		
		// setTime is repeated because the Calendar is shared between the two months;
		// getActualMaximum then gives 28 to 31 for the month being set.
		calendar.setTime(data2MesIni);
		Date data2MesFim = UtilDate.strToDate(calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + "/" + UtilDate.format(data2MesIni, "MM/yyyy"), "dd/MM/yyyy");
		
		// Each branch of the UNION ALL fills only its own columns and puts 0 in the rest; the
		// outer GROUP BY loja sums them into one row per store. A store missing from a branch gets
		// 0 for that branch's columns. Example: vendadia1 100 and vendadia2 130 give vendadiadiff
		// 30. Ticket is sales divided by coupons, computed per store and day inside the branch.
		String query = "select loja, sum(vendadia1) as vendadia1, sum(vendadia2) as vendadia2, sum(vendadia2) - sum(vendadia1) as vendadiadiff, " +
					   "\tsum(vendames1) as vendames1, sum(vendames2) as vendames2, sum(vendames2) - sum(vendames1) as vendamesdiff, " +
					   "\tsum(clie1) as clie1, sum(clie2) as clie2, sum(clie2) - sum(clie1) as cliediff, " +
					   "\tsum(ticket1) as ticket1, sum(ticket2) as ticket2, sum(ticket2) - sum(ticket1) as ticketdiff from ( " +
					   "\tselect loja, sum(valorvenda) as vendadia1, 0 as vendadia2, 0 as vendames1, 0 as vendames2, sum(qtdcuponsvenda) as clie1, 0 as clie2, " +
					   "\t\tsum(valorvenda)/sum(qtdcuponsvenda) as ticket1, 0 as ticket2 " +
					   "\tfrom estatisticas_pdv " +
					   "\twhere data = " + this.conEstatistica.toString(this.data.getData1()) + " and loja in ( " + lojasPermitidas + " ) " +
					   "\tgroup by loja " +
					   
					   "\tunion all " +
					   
					   "\tselect loja, 0 as vendadia1, sum(valorvenda) as vendadia2, 0 as vendames1, 0 as vendames2, 0 as clie1, sum(qtdcuponsvenda) as clie2, " +
					   "\t\t0 as ticket1, sum(valorvenda)/sum(qtdcuponsvenda) as ticket2 " +
					   "\tfrom estatisticas_pdv " +
					   "\twhere data = " + this.conEstatistica.toString(this.data.getData2()) + " and loja in ( " + lojasPermitidas + " ) " +
					   "\tgroup by loja " +
					   
					   "\tunion all " +
					   
					   "\tselect loja, 0 as vendadia1, 0 as vendadia2, " +
					   "\t\tsum(valorvenda) as vendames1, " +
					   "\t\t0 as vendames2, " +
					   "\t\t0 as clie1, 0 as clie2, 0 as ticket1, 0 as ticket2 " +
					   "\tfrom estatisticas_pdv " +
					   "\twhere  data >=  " + this.conEstatistica.toString(data1MesIni) + " and data <= " + this.conEstatistica.toString(data1MesFim) + " and " +
					   "\t\tloja in ( " + lojasPermitidas + " ) " +
					   "\tgroup by loja " +
					   
					   "\tunion all " +
					   
					   "\tselect loja, 0 as vendadia1, 0 as vendadia2, " +
					   "\t\t 0 as vendames1, sum(valorvenda) as vendames2, " +
					   "\t\t0 as clie1, 0 as clie2, 0 as ticket1, 0 as ticket2 " +
					   "\tfrom estatisticas_pdv " +
					   "\twhere data >=  " + this.conEstatistica.toString(data2MesIni) + " and data <= " + this.conEstatistica.toString(data2MesFim) + " and " +
					   "\t\tloja in ( " + lojasPermitidas + " ) " +
					   "\tgroup by loja ) X " +
					   
					   "group by loja " +
					   "order by loja ";
		
		return this.conEstatistica.getRecordSet(query);
	}
	
	/**
	 * Always returns true, so criticar's no-data check never records an error.
	 */
	public boolean existeDados() {
		return true;
	}
	
	/**
	 * Rebuilds the filter lines with both dates and the store range; failures are only logged.
	 */
	public void gerarCabecalho()
	{
		try
		{
			this.clearFiltros();
			
			this.addFiltro("Data 1: " + UtilDate.format(this.data.getData1(), "dd/MM/yyyy"));
			this.addFiltro("Data 2: " + UtilDate.format(this.data.getData2(), "dd/MM/yyyy"));
			this.addFiltro("Loja: " + Funcoes.format(this.data.getLojaIni(), "0000") + " à " + Funcoes.format(this.data.getLojaFim(), "0000"));
				
			this.printFiltros();
		} 
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	public Erros getErros() {
		return this.erros;
	}
	
	public RelComparativoVendasData getData() {
		return this.data;
	}
	
	/**
	 * Resets the error list and records at most one message. A start store equal to the end store
	 * passes, while a start of 10 and an end of 5 records the range error.
	 */
	public void criticar()
	{
		this.erros.inicializar();
		
		if(this.data.getLojaIni() > this.data.getLojaFim())
		{
			this.erros.gerarErro("Loja inicial deve ser menor que a loja final.");
			return;
		}
		
		if(!this.existeDados())
		{
			this.erros.gerarErro("Não há informações.");
			return;
		}
	}
	
	/**
	 * The query runs before the try block, so a query failure propagates before the response is
	 * reset. Failures while writing are only logged, which can leave a partial CSV. Lines end with
	 * the platform line separator from println.
	 */
	public void gerarExcel(HttpServletResponse response) 
	{
		RelComparativoVendasTotalizador totalizadorDia1 = new RelComparativoVendasTotalizador();
		RelComparativoVendasTotalizador totalizadorDia2 = new RelComparativoVendasTotalizador();
		IRecordSet rst = this.getRst();
		
		try 
		{
			response.reset();
			response.setContentType("application/csv");
			// The file name uses the current date and time to the second, not the report dates.
			response.addHeader("Content-Disposition", "filename=RelComparativoVendas_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv" + ";");
	    	PrintWriter saida = response.getWriter();
	    	
	    	String linha = "";
	    	// The header row has no trailing semicolon, while data and total rows end with one.
	    	linha = "Loja" + ";" +
	    			"Venda Dia(1)" + ";" +
	    			"Venda Dia(2)" + ";" +
	    			"Dif. Venda Dia" + ";" + 
	    			"Venda Mês(1)" + ";" + 
	    			"Venda Mês(2)" + ";" + 
	    			"Dif. Venda Mês" + ";" +
	    			"Cliente Dia(1)" + ";" + 
	    			"Cliente Dia(2)" + ";" + 
	    			"Dif. Cliente" + ";" +
	    			"Ticket Médio(1)" + ";" +
	    			"Ticket Médio(2)" + ";" +
	    			"Dif. Ticket Médio";
	    	saida.println(linha);
	    	
	    	while (rst.next())
	    	{
	    		saida.println(this.getLine(rst));
	    		
	    		// Only side 1 and side 2 values are accumulated; getLineTotal recomputes the
	    		// differences from these two totals.
	    		this.addTotal(totalizadorDia1, rst.getDouble("vendadia1"), rst.getDouble("vendames1"), rst.getDouble("clie1"), rst.getDouble("ticket1"));
	    		this.addTotal(totalizadorDia2, rst.getDouble("vendadia2"), rst.getDouble("vendames2"), rst.getDouble("clie2"), rst.getDouble("ticket2"));
	    	}
	    	
	    	saida.println(this.getLineTotal(totalizadorDia1, totalizadorDia2));
        } 
		catch (Exception e) 
        {
			e.printStackTrace();
        }
		finally 
		{
			try 
			{
				// Closes the record set whether or not writing succeeded; errors from closing are
				// ignored.
				if(rst != null) rst.close();
			} 
			catch (Exception e) {}
		}
	}
	
	/**
	 * Totals are plain sums, so the ticket total adds the per-store averages; for example, tickets
	 * of 20 and 30 give 50. Each difference is side 2 total minus side 1 total, which equals the
	 * sum of the per-row differences.
	 */
	private String getLineTotal(RelComparativoVendasTotalizador totalizadorDia1, RelComparativoVendasTotalizador totalizadorDia2)
	{
		return "TOTAL" + ";" +
				Funcoes.format(totalizadorDia1.getVendaDia(), "###,###,##0.00") + ";" +
				Funcoes.format(totalizadorDia2.getVendaDia(), "###,###,##0.00") + ";" +
				Funcoes.format(totalizadorDia2.getVendaDia() - totalizadorDia1.getVendaDia(), "###,###,##0.00") + ";" + 
				Funcoes.format(totalizadorDia1.getVendaMes(), "###,###,##0.00") + ";" + 
				Funcoes.format(totalizadorDia2.getVendaMes(), "###,###,##0.00") + ";" + 
				Funcoes.format(totalizadorDia2.getVendaMes() - totalizadorDia1.getVendaMes(), "###,###,##0.00") + ";" +
				Funcoes.format(totalizadorDia1.getCliente(), "###,###,##0.00") + ";" + 
				Funcoes.format(totalizadorDia2.getCliente(), "###,###,##0.00") + ";" + 
				Funcoes.format(totalizadorDia2.getCliente() - totalizadorDia1.getCliente(), "###,###,##0.00") + ";" +
				Funcoes.format(totalizadorDia1.getTicket(), "###,###,##0.00") + ";" +
				Funcoes.format(totalizadorDia2.getTicket(), "###,###,##0.00") + ";" +
				Funcoes.format(totalizadorDia2.getTicket() - totalizadorDia1.getTicket(), "###,###,##0.00") + ";";
	}
	
	/**
	 * The add calls are chained, each one continuing on the value the previous call returned.
	 */
	private void addTotal(RelComparativoVendasTotalizador totalizador, double vendaDia, double vendaMes, double cliente, double ticket)
	{
		totalizador.addVendaDia(vendaDia).
					addVendaMes(vendaMes).
					addCliente(cliente).
					addTicket(ticket);
	}
	
	/**
	 * Column order matches the CSV header, with the store padded to four digits and amounts shown
	 * with two decimals.
	 */
	private String getLine(IRecordSet rst)
	{
		return Funcoes.format(rst.getInt("loja"), "0000") + ";" +
				Funcoes.format(rst.getDouble("vendadia1"), "###,###,##0.00") + ";" +
				Funcoes.format(rst.getDouble("vendadia2"), "###,###,##0.00") + ";" +
				Funcoes.format(rst.getDouble("vendadiadiff"), "###,###,##0.00") + ";" + 
				Funcoes.format(rst.getDouble("vendames1"), "###,###,##0.00") + ";" + 
				Funcoes.format(rst.getDouble("vendames2"), "###,###,##0.00") + ";" + 
				Funcoes.format(rst.getDouble("vendamesdiff"), "###,###,##0.00") + ";" +
				Funcoes.format(rst.getDouble("clie1"), "###,###,##0.00") + ";" + 
				Funcoes.format(rst.getDouble("clie2"), "###,###,##0.00") + ";" + 
				Funcoes.format(rst.getDouble("cliediff"), "###,###,##0.00") + ";" +
				Funcoes.format(rst.getDouble("ticket1"), "###,###,##0.00") + ";" +
				Funcoes.format(rst.getDouble("ticket2"), "###,###,##0.00") + ";" +
				Funcoes.format(rst.getDouble("ticketdiff"), "###,###,##0.00") + ";";
				
	}

}
