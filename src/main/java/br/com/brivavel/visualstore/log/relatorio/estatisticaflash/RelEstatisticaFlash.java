/*
 * Builds a PDF sales-per-store report for one date. loadDocument zeroes the running totals,
 * queries EstatisticaFlash over a separate statistics connection, then writes a summary block, two
 * header tables, a 13-column data table and a legend footer. The data table is filled either per
 * store (printLoja) or per store group with breaks and subtotals (printGrupo); both draw rows
 * through printLinha and printTotal. Every cell goes through printCell, which sets up the
 * PdfTable's default cell before adding a phrase, so later cells inherit its background, alignment
 * and colspan. The total fields and the zebra flag are instance state shared by these methods.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflash;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;

import java.awt.Color;
import java.util.HashMap;

public class RelEstatisticaFlash extends RelEstatisticaFlashData {
	
	/**
	 * Group code to group name, replaced in the constructor by AutomacaoAuxiliar.getGrupos().
	 * printGrupo reads it for break headings, and a code missing from the map prints as null.
	 */
	public HashMap<Integer, String> gruposLoja = new HashMap<Integer, String>();
	/**
	 * Grand totals, accumulated by printLoja or printGrupo and printed as Total Geral.
	 * loadDocument zeroes them so a second generation does not add onto the first.
	 */
	private double totalDiaReal			= 0;
	private double totalDiaOrcado		= 0;
	private double totalDiaRealAnt		= 0;
	private double totalDiaOrcadoAnt	= 0;
	
	private double totalMesReal			= 0;
	private double totalMesOrcado		= 0;
	private double totalMesRealAnt		= 0;
	private double totalMesOrcadoAnt	= 0;
	                            
	private double totalFechReal		= 0;
	private double totalFechOrcado		= 0;
	private double totalDiaAtingimentoAnt	= 0;
	private double totalMesAtingimentoAnt	= 0;
	
	/**
	 * Zebra flag flipped by every data row and group break: false gives white, true gives #eeeef5.
	 * loadDocument does not reset it, so a rerun continues the alternation where the last one
	 * stopped.
	 */
	private boolean backgroundOddLineColor = false;
	/**
	 * Current row background, kept so the coloured swatch cells can restore it.
	 */
	private Color cor = null;
	
	AutomacaoAuxiliar aux;
	
	/**
	 * Connection and user are passed to the base report before AutomacaoAuxiliar is built on
	 * getConexao(), so the helper receives the connection just set.
	 */
	public RelEstatisticaFlash(Conexao con, int usuario) {
		super();
		super.setPageOrientaton(1);
		super.setConexao(con);
		super.setUsuario(usuario);
		super.setTitulo("Relatório Vendas por Loja");
		aux = new AutomacaoAuxiliar(getConexao());
		gruposLoja = AutomacaoAuxiliar.getGrupos();
	}
	
	protected void loadDocument(Document document) {
		totalDiaReal			= 0;
		totalDiaOrcado			= 0;
		totalDiaRealAnt			= 0;
		totalDiaOrcadoAnt		= 0;
		
		totalMesReal			= 0;
		totalMesOrcado			= 0;
		totalMesRealAnt			= 0;
		totalMesOrcadoAnt		= 0;
		                            
		totalFechReal			= 0;
		totalFechOrcado			= 0;
		totalDiaAtingimentoAnt	= 0;
		totalMesAtingimentoAnt	= 0;
		
		Conexao conEstat = null;
		try
		{
			
			// The query runs on its own statistics connection, not on the report's getConexao().
			conEstat= Application.getInstance().getNovaConexaoEstatistica();
			
			EstatisticaFlash objFlash = new EstatisticaFlash(conEstat, getUsuario());
			// The grouped view (tipo 1) sorts by GRUPO then Loja. printGrupo depends on this
			// order, because it opens a group whenever the code differs from the previous row;
			// unsorted rows would split one group into several breaks and subtotals.
			objFlash.setOrderBy( ((getTipoVisualizar() == 1) ? 1: 0) == 1? "GRUPO,Loja": "Loja");
			objFlash.pesquisar(getData(), getLojaIni(), getLojaFim());
	
			
			// On a query error no body is generated. On every path conEstat is closed in the
			// finally below.
			if(objFlash.erro.getErro())
			{
				return;
			}
			
			// Filters are written before any table, so they head the document.
			gerarCabecalho();
			
			//Total do dia
			PdfTable p = null; 
			// One-column summary block: each printCell fills a whole row, so the date caption, big
			// total and store range stack vertically. For example, stores 5 to 120 print as 0005 a
			// 0120.
			p = new PdfTable(this,1);
			p.setHeader(0, "", 780, 1);
			p.setAlinhamento(1);
			p.setValores("");
			p.printLine();
			p.fonte = new Font(Font.HELVETICA, 9, Font.NORMAL, new Color(0,0,110));
			printCell("Venda do Dia "+UtilDate.format(getData(), "dd/MM/yyyy"), p, 1);
			p.fonte = new Font(Font.HELVETICA, 30, Font.NORMAL, new Color(0,0,110));
			printCell(Sistema.SimboloMoeda + Funcoes.format(objFlash.getTotalDiaReal(), " ###,###,##0.00"), p, 1);
			p.fonte = new Font(Font.HELVETICA, 9, Font.NORMAL, new Color(0,0,110));
			printCell("Loja de "+Funcoes.format(getLojaIni(), "0000")+" a "+Funcoes.format(getLojaFim(), "0000"), p, 0);
			p.printTable();
			
			p.fonte = new Font(Font.HELVETICA, 9, Font.NORMAL, new Color(0,0,0));
			
			// Band over the column headers. Each 230 width covers the four day or month headers
			// below (80+60+40+50), and 120 covers the two closing columns.
			p = new PdfTable(this,4);
			//Tamanhos das colunas
			p.setHeader(0, "", 205, 1);
			p.setHeader(1, "Dia", 230, 1);
			p.setHeader(2, "Mês", 230, 1);
			p.setHeader(3, "Tendência\r\nFechamento Mês", 120, 1);
			p.printHeader();
			p.setAlinhamento(1);

			p.printTable();
			
			// Cabecalho das colunas -------------------------------------------------------------
			p = new PdfTable(this,11);
			//Tamanhos das colunas
			p.setHeader(0, "Loja", 205, 1);
			// Each Real header is 80 wide so it sits over the 20-wide swatch plus the 60-wide
			// value column of the 13-column data table. All three tables add up to 785.
			p.setHeader(1, "Real", 80, 1);
			p.setHeader(2, "Orçado", 60, 1);
			p.setHeader(3, "Ating.", 40, 1);
			p.setHeader(4, "Mês " + UtilDate.format(objFlash.getMinMaxMonth(getData(), EstatisticaFlash.MES_PASSADO), "MM/yyyy"), 50, 1);
			p.setHeader(5, "Real", 80, 1);
			p.setHeader(6, "Orçado", 60, 1);
			p.setHeader(7, "Ating.", 40, 1);
			p.setHeader(8, "Mês " + UtilDate.format(objFlash.getMinMaxMonth(getData(), EstatisticaFlash.MES_PASSADO), "MM/yyyy"), 50, 1);
			p.setHeader(9, "Real", 60, 1);
			p.setHeader(10, "Orçado", 60, 1);
			
			p.printHeader();
			p.setAlinhamento(1);
			p.printTable();
			
			/*
			 * Dados
			 */
			p = new PdfTable(this,13);
			//Tamanhos das colunas
			p.setHeader(0, "Loja", 205, 0);
			// Columns 1 and 6 hold the attainment swatches. Thirteen cells make one row, the count
			// printLinha and printTotal each emit. printHeader is not called here, so the visible
			// titles come from the 11-column table.
			p.setHeader(1, "", 20, 1);
			p.setHeader(2, "Real", 60, 2);
			p.setHeader(3, "Orçado", 60, 2);
			p.setHeader(4, "Ating.", 40, 2);
			p.setHeader(5, "Mês " + UtilDate.format(objFlash.getMinMaxMonth(getData(), EstatisticaFlash.MES_PASSADO), "MM/yyyy"), 50, 2);
			p.setHeader(6, "", 20, 1);
			p.setHeader(7, "Real", 60, 2);
			p.setHeader(8, "Orçado", 60, 2);
			p.setHeader(9, "Ating.", 40, 2);
			p.setHeader(10, "Mês " + UtilDate.format(objFlash.getMinMaxMonth(getData(), EstatisticaFlash.MES_PASSADO), "MM/yyyy"), 50, 2);
			p.setHeader(11, "Real", 60, 2);
			p.setHeader(12, "Orçado", 60, 2);
			
			p.setAlinhamento(1);
			
			// Both branches add into the grand total fields and print the table themselves.
			if(getTipoVisualizar() == 1)
			{
				printGrupo(p, objFlash);
			}
			else
				printLoja(p, objFlash);
			
			//rodape
			p = new PdfTable(this,7);
			// Seven columns: the legend fills the first row (label plus three swatch/caption
			// pairs), and the reference date and asterisk note fill the second.
			p.setHeader(0, "Obs.", 80, 0);
			p.setHeader(1, "", 20, 1);
			p.setHeader(2, "", 80, 0);
			p.setHeader(3, "", 20, 1);
			p.setHeader(4, "", 120, 0);
			p.setHeader(5, "", 20, 1);
			p.setHeader(6, "", 440, 0);
			p.setAlinhamento(1);
			//Legenda
			p.setValores("");
			p.printLine();
			p.fonte = new Font(Font.HELVETICA, 9, Font.BOLD, new Color(15,0,110));
			printCell("Legenda: ", p, 0);
			
			p.fonte = new Font(Font.HELVETICA, 9, Font.NORMAL, new Color(15,0,110));
			// The next added cell picks up the default cell's background, so it is set for the
			// swatch and put back to white for the caption.
			p.datatable.getDefaultCell().setBackgroundColor(Color.decode("#008B00"));
			printCell(" ", p, 1);
			p.datatable.getDefaultCell().setBackgroundColor(Color.WHITE);
			printCell(" acima da meta ", p, 0);
			
			p.datatable.getDefaultCell().setBackgroundColor(Color.YELLOW);
			printCell(" ", p, 1);
			p.datatable.getDefaultCell().setBackgroundColor(Color.WHITE);
			printCell(" entre 91% e 99% da meta ", p, 0);
			
			p.datatable.getDefaultCell().setBackgroundColor(Color.RED);
			printCell(" ", p, 1);
			p.datatable.getDefaultCell().setBackgroundColor(Color.WHITE);
			printCell(" abaixo de 90% da meta ", p, 0);
	
			//Consolidado
			p.fonte = new Font(Font.HELVETICA, 9, Font.BOLD, new Color(15,0,110));
			printCell("Data Ref.: ", p, 0);
			p.fonte = new Font(Font.HELVETICA, 9, Font.NORMAL, new Color(15,0,110));
			// Colspan stays on the default cell: the date spans columns 2–3, and after the change
			// to 4 the note spans 4–7, closing the second row.
			p.datatable.getDefaultCell().setColspan(2);
			printCell(UtilDate.format(objFlash.getMinMaxMonth(getData(), EstatisticaFlash.DIA_MES_PASSADO), "dd/MM/yyyy"), p, 0);
			p.fonte = new Font(Font.HELVETICA, 9, Font.BOLD, new Color(15,0,110));
			p.datatable.getDefaultCell().setColspan(4);
			printCell("* = Loja sem venda Consolidada ", p, 0);
			
			p.printTable();
	
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// The original exception is only printed; callers get a generic message without a
			// cause.
			throw new RuntimeException("Erro ao gerar relatório.");
		}
		finally
		{
			// conEstat stays null when getNovaConexaoEstatistica threw, so nothing is closed then.
			if(conEstat != null)
				Application.getInstance().closeConexao(conEstat);
		}
	}
	
	
	/**
	 * Store view: one row per item in query order. Each item's real, budget, previous and
	 * closing-budget figures are summed into the grand totals, then a spacer and the Total Geral
	 * row follow.
	 */
	private void printLoja(PdfTable p, EstatisticaFlash objFlash)
	{
		int linepagina = 1;
		for (int x = 0; x < objFlash.itens.size(); x++)
		{
			printLinha(objFlash, x, p);
			linepagina++;
			
			totalDiaReal			+= objFlash.itens.get(x).diaReal;
			totalDiaOrcado			+= objFlash.itens.get(x).diaOrcado;
			totalDiaRealAnt			+= objFlash.itens.get(x).diaRealAnt;
			totalDiaOrcadoAnt		+= objFlash.itens.get(x).diaOrcadoAnt;
			
			totalMesReal			+= objFlash.itens.get(x).mesReal;
			totalMesOrcado			+= objFlash.itens.get(x).mesOrcado;
			totalMesRealAnt			+= objFlash.itens.get(x).mesRealAnt;
			totalMesOrcadoAnt		+= objFlash.itens.get(x).mesOrcadoAnt;
			                            
			totalFechOrcado			+= objFlash.itens.get(x).mesFechamentoOrcado;
			
			// linepagina starts at 1 and is never reset, so this fires once, right after the 20th
			// store row.
			if(linepagina == 21)
			{
				printLinesFirstPage(p);
			}
		}

		p.setValores(" ");
		p.printLine();
		
		printTotal(p, "Total Geral", totalDiaReal, totalDiaOrcado, totalDiaRealAnt, totalDiaOrcadoAnt, totalMesReal, totalMesOrcado, totalMesRealAnt, totalMesOrcadoAnt, totalFechReal, totalFechOrcado, totalDiaAtingimentoAnt, totalMesAtingimentoAnt);
	
		p.printTable();	
	}
	
	/**
	 * Turns off the table's odd-line colouring and adds an empty line. What both calls produce is
	 * decided inside PdfTable.
	 */
	private void printLinesFirstPage(PdfTable p)
	{
			p.setPrintOddColorLine(false);
			p.setValores("");
			p.printLine();
	}
	
	/**
	 * Group view: the lojaX locals hold the current group's subtotal. On a change of group code,
	 * the previous subtotal is printed, added into the grand totals and zeroed, then a break
	 * heading follows. After the loop the last group is closed the same way before Total Geral.
	 * With no items, one zero Total Grupo and the Total Geral are still printed.
	 */
	private void printGrupo(PdfTable p, EstatisticaFlash objFlash)
	{
		double lojaDiaReal			= 0;
		double lojaDiaOrcado		= 0;
		double lojaDiaRealAnt		= 0;
		double lojaDiaOrcadoAnt		= 0;
		
		double lojaMesReal			= 0;
		double lojaMesOrcado		= 0;
		double lojaMesRealAnt		= 0;
		double lojaMesOrcadoAnt		= 0;
		                            
		double lojaFechReal			= 0;
		double lojaFechOrcado		= 0;
		double lojaDiaAtingimentoAnt	= 0;
		double lojaMesAtingimentoAnt	= 0;
		// -1 means no group yet, so the first row opens a group without printing a subtotal.
		int grupo = -1;
		
		int linepagina = 1;
		for (int x = 0; x < objFlash.itens.size(); x++)
		{
			if(grupo != objFlash.itens.get(x).grupo)
			{
				p.fonte = new Font(Font.HELVETICA, 9, Font.NORMAL, new Color(0,0,0));
				if(grupo != -1)
				{
					printTotal(p, "Total Grupo", lojaDiaReal, lojaDiaOrcado, lojaDiaRealAnt, lojaDiaOrcadoAnt, lojaMesReal, lojaMesOrcado, lojaMesRealAnt, lojaMesOrcadoAnt, lojaFechReal, lojaFechOrcado, lojaDiaAtingimentoAnt, lojaMesAtingimentoAnt);
					linepagina++;
					// Group totals, breaks and store rows all advance linepagina, so
					// printLinesFirstPage runs once, after the eighth of these has been printed.
					if(linepagina == 9)
					{
						printLinesFirstPage(p);
					}
					totalDiaReal			+= lojaDiaReal;
					totalDiaOrcado			+= lojaDiaOrcado;
					totalDiaRealAnt			+= lojaDiaRealAnt;
					totalDiaOrcadoAnt		+= lojaDiaOrcadoAnt;
					
					totalMesReal			+= lojaMesReal;
					totalMesOrcado			+= lojaMesOrcado;
					totalMesRealAnt			+= lojaMesRealAnt;
					totalMesOrcadoAnt		+= lojaMesOrcadoAnt;
					                        
					totalFechOrcado			+= lojaFechOrcado;
					
					lojaDiaReal			= 0;
					lojaDiaOrcado		= 0;
					lojaDiaRealAnt		= 0;
					lojaDiaOrcadoAnt	= 0;
					
					lojaMesReal			= 0;
					lojaMesOrcado		= 0;
					lojaMesRealAnt		= 0;
					lojaMesOrcadoAnt	= 0;
					                            
					lojaFechOrcado		= 0;
				}
				// The heading is the four-digit code plus the name from gruposLoja; code 3 gives
				// 0003 - name.
				printQuebraGrupo(p, Funcoes.format(objFlash.itens.get(x).grupo, "0000")+" - "+gruposLoja.get(objFlash.itens.get(x).grupo));
				linepagina++;
				if(linepagina == 9)
				{
					printLinesFirstPage(p);
				}
			}
			
			lojaDiaReal			+= objFlash.itens.get(x).diaReal;
			lojaDiaOrcado		+= objFlash.itens.get(x).diaOrcado;
			lojaDiaRealAnt		+= objFlash.itens.get(x).diaRealAnt;
			lojaDiaOrcadoAnt	+= objFlash.itens.get(x).diaOrcadoAnt;
			
			lojaMesReal			+= objFlash.itens.get(x).mesReal;
			lojaMesOrcado		+= objFlash.itens.get(x).mesOrcado;
			lojaMesRealAnt		+= objFlash.itens.get(x).mesRealAnt;
			lojaMesOrcadoAnt	+= objFlash.itens.get(x).mesOrcadoAnt;
			                            
			lojaFechOrcado		+= objFlash.itens.get(x).mesFechamentoOrcado;

			// Recorded after accumulating, so the next iteration compares against this item's
			// group.
			grupo = objFlash.itens.get(x).grupo;
			
			printLinha(objFlash, x, p);
			linepagina++;
			if(linepagina == 9)
			{
				printLinesFirstPage(p);
			}
		}
		
		printTotal(p, "Total Grupo", lojaDiaReal, lojaDiaOrcado, lojaDiaRealAnt, lojaDiaOrcadoAnt, lojaMesReal, lojaMesOrcado, lojaMesRealAnt, lojaMesOrcadoAnt, lojaFechReal, lojaFechOrcado, lojaDiaAtingimentoAnt, lojaMesAtingimentoAnt);
		
		
		totalDiaReal			+= lojaDiaReal;
		totalDiaOrcado			+= lojaDiaOrcado;
		totalDiaRealAnt			+= lojaDiaRealAnt;
		totalDiaOrcadoAnt		+= lojaDiaOrcadoAnt;

		totalMesReal			+= lojaMesReal;
		totalMesOrcado			+= lojaMesOrcado;
		totalMesRealAnt			+= lojaMesRealAnt;
		totalMesOrcadoAnt		+= lojaMesOrcadoAnt;
		                            
		totalFechOrcado			+= lojaFechOrcado;

		
		p.setValores(" ");
		printTotal(p, "Total Geral", totalDiaReal, totalDiaOrcado, totalDiaRealAnt, totalDiaOrcadoAnt, totalMesReal, totalMesOrcado, totalMesRealAnt, totalMesOrcadoAnt, totalFechReal, totalFechOrcado, totalDiaAtingimentoAnt, totalMesAtingimentoAnt);
	
		p.printTable();	
	}
	
	/**
	 * Emits 13 cells, one data-table row. The order is store name, day swatch, day real, budget,
	 * attainment and change against the previous period, then the same five for the month, then
	 * closing trend and closing budget.
	 */
	private void printLinha(EstatisticaFlash objFlash, int x, PdfTable p)
	{
		p.setValores("");
		p.printLine();
		
		p.fonte = new Font(Font.HELVETICA, 9, Font.NORMAL, new Color(0,0,0));
		
		if(backgroundOddLineColor)
			this.cor = Color.decode("#eeeef5");
		else
			this.cor = Color.WHITE;
		
		backgroundOddLineColor = !backgroundOddLineColor;
		p.datatable.getDefaultCell().setBackgroundColor(cor);
		
		// Stores for which getConsisteLoja is false get a trailing asterisk, matching the footer
		// note.
		if(objFlash.getConsisteLoja(objFlash.itens.get(x).loja, getData()))
			printCell(aux.getOnlyDescLoja(objFlash.itens.get(x).loja), p, 0);
		else
			printCell(aux.getOnlyDescLoja(objFlash.itens.get(x).loja) + "*", p, 0);
		// Atingimento
		if(objFlash.itens.get(x).diaAtigimento > 99)
		{
			// Swatch colour by attainment: above 99 is green (e.g. 100), 91 to 99 is yellow (e.g.
			// 95), and anything else is red (e.g. 80 or 0).
			p.datatable.getDefaultCell().setBackgroundColor(Color.decode("#008B00"));
			printCell(" ", p, 1);
			// The background returns to the row colour so the value cells that follow keep the
			// zebra stripe.
			p.datatable.getDefaultCell().setBackgroundColor(cor);
		}
		else if(objFlash.itens.get(x).diaAtigimento >= 91 && objFlash.itens.get(x).diaAtigimento <= 99)
		{
			p.datatable.getDefaultCell().setBackgroundColor(Color.YELLOW);
			printCell(" ", p, 1);
			p.datatable.getDefaultCell().setBackgroundColor(cor);
		}
		else
		{
			p.datatable.getDefaultCell().setBackgroundColor(Color.RED);
			printCell(" ", p, 1);
			p.datatable.getDefaultCell().setBackgroundColor(cor);
		}
		
		// Budget is rounded to two places before formatting; real is formatted as is.
		printCell(Funcoes.format(objFlash.itens.get(x).diaReal, "###,###,##0.00"), p, 2);
		printCell(Funcoes.format(Funcoes.doubleRound(objFlash.itens.get(x).diaOrcado,2), "###,###,##0.00"), p, 2);
		// Zero or negative attainment shows n/a instead of a percentage.
		if(objFlash.itens.get(x).diaAtigimento <= 0)
			printCell("n/a", p, 2);
		else
			printCell(Funcoes.format(objFlash.itens.get(x).diaAtigimento,"#00.0")+"%", p, 2);
		// Non-negative changes get an explicit plus sign, e.g. 5 prints as +05.0%.
		if(objFlash.itens.get(x).diaAtigimentoAnt < 0)
			printCell(Funcoes.format(objFlash.itens.get(x).diaAtigimentoAnt,"#00.0")+"%", p, 2);
		else
			printCell(Funcoes.format(objFlash.itens.get(x).diaAtigimentoAnt,"+#00.0")+"%", p, 2);
		
		// Atingimento
		if(objFlash.itens.get(x).mesAtigimento > 99)
		{
			p.datatable.getDefaultCell().setBackgroundColor(Color.decode("#008B00"));
			printCell(" ", p, 1);
			p.datatable.getDefaultCell().setBackgroundColor(cor);
		}
		else if(objFlash.itens.get(x).mesAtigimento >= 91 && objFlash.itens.get(x).mesAtigimento <= 99)
		{
			p.datatable.getDefaultCell().setBackgroundColor(Color.YELLOW);
			printCell(" ", p, 1);
			p.datatable.getDefaultCell().setBackgroundColor(cor);
		}
		else
		{
			p.datatable.getDefaultCell().setBackgroundColor(Color.RED);
			printCell(" ", p, 1);
			p.datatable.getDefaultCell().setBackgroundColor(cor);
		}

		printCell(Funcoes.format(objFlash.itens.get(x).mesReal, "###,###,##0.00"), p, 2);
		printCell(Funcoes.format(Funcoes.doubleRound(objFlash.itens.get(x).mesOrcado,2), "###,###,##0.00"), p, 2);
		if(objFlash.itens.get(x).mesAtigimento <= 0)
			printCell("n/a", p, 2);
		else
			printCell(Funcoes.format(objFlash.itens.get(x).mesAtigimento,"#00.0")+"%", p, 2);
		
		if(objFlash.itens.get(x).mesAtigimentoAnt < 0)
			printCell(Funcoes.format(objFlash.itens.get(x).mesAtigimentoAnt,"-#00.0")+"%", p, 2);
		else
			printCell(Funcoes.format(objFlash.itens.get(x).mesAtigimentoAnt,"+#00.0")+"%", p, 2);
		
		// Closing trend is the closing budget times attainment/100 rounded to three places:
		// 100,000 at 95.4 gives 0.954 and 95,400.00. Exactly zero attainment prints n/a.
		if(objFlash.itens.get(x).mesAtigimento == 0)
			printCell("n/a", p, 2);
		else
			printCell(Funcoes.format(objFlash.itens.get(x).mesFechamentoOrcado * Funcoes.doubleRound((objFlash.itens.get(x).mesAtigimento / 100),3),"###,###,##0.00"), p, 2);
		printCell(Funcoes.format(objFlash.itens.get(x).mesFechamentoOrcado,"###,###,##0.00"), p, 2);
	}
	
	
	/**
	 * Emits one bold 13-cell total row from sums. Attainment is recomputed as real/budget×100
	 * (45,000 of 50,000 gives 90.0%) in double arithmetic, so a zero budget yields a non-finite
	 * value rather than an exception. The change against the previous period is
	 * real/previous×100−100: 110 against 100 gives +10.0%, and 0 when the previous figure is not
	 * positive.
	 */
	private void printTotal(PdfTable p, String total, double lojaDiaReal, double lojaDiaOrcado, double lojaDiaRealAnt, double lojaDiaOrcadoAnt, double lojaMesReal, double lojaMesOrcado, double lojaMesRealAnt, double lojaMesOrcadoAnt, double lojaFechReal, double lojaFechOrcado,double lojaDiaAtingimentoAnt, double lojaMesAtingimentoAnt)
	{

		
		printCell(total, p, 2, true);
		printCell("", p, 0, true);
		
		printCell(Funcoes.format(lojaDiaReal, "###,###,##0.00"), p, 2, true);
		printCell(Funcoes.format(lojaDiaOrcado, "###,###,##0.00"), p, 2, true);
		printCell(Funcoes.format(lojaDiaReal / lojaDiaOrcado * 100,"#00.0")+"%", p, 2, true);
		lojaDiaAtingimentoAnt = lojaDiaRealAnt <= 0 ? 0 : lojaDiaReal / lojaDiaRealAnt * 100 - 100;
		if(lojaDiaAtingimentoAnt < 0)
			printCell(Funcoes.format(lojaDiaAtingimentoAnt,"-#00.0")+"%", p, 2, true);
		else
			printCell(Funcoes.format(lojaDiaAtingimentoAnt,"+#00.0")+"%", p, 2, true);
		
		// Column 7, under the month swatch, is a plain cell with whatever background the default
		// cell holds.
		printCell("", p, 0);//Estilo padrao
		
		printCell(Funcoes.format(lojaMesReal, "###,###,##0.00"), p, 2, true);
		printCell(Funcoes.format(lojaMesOrcado, "###,###,##0.00"), p, 2, true);
		printCell(Funcoes.format(lojaMesReal / lojaMesOrcado * 100,"#00.0")+"%", p, 2, true);
		lojaMesAtingimentoAnt = lojaMesRealAnt <= 0 ? 0 : lojaMesReal / lojaMesRealAnt * 100 - 100;
		if(lojaMesAtingimentoAnt < 0)
			printCell(Funcoes.format(lojaMesAtingimentoAnt,"-#00.0")+"%", p, 2, true);
		else
			printCell(Funcoes.format(lojaMesAtingimentoAnt,"+#00.0")+"%", p, 2, true);
		
		// Trend scales the closing budget by month real/budget rounded to three places:
		// 45,000/50,000 = 0.9 on 120,000 gives 108,000.00. Without a positive budget it prints
		// 0.00.
		if(lojaMesOrcado > 0)
			printCell(Funcoes.format(lojaFechOrcado * Funcoes.doubleRound((lojaMesReal / lojaMesOrcado),3), "###,###,##0.00"), p, 2, true);
		else
			printCell(Funcoes.format(0, "###,###,##0.00"), p, 2, true);
		printCell(Funcoes.format(lojaFechOrcado, "###,###,##0.00"), p, 2, true);
		// Leaves the shared table font with undefined style for whatever is printed next.
		p.fonte.setStyle(Font.UNDEFINED);
	}
	
	public void printCell(String text, PdfTable p, int alig)
	{
		printCell(text, p, alig, false);
	}
	
	/**
	 * Non-bold cells use p.fonte itself and change its style in place, so the caller's font object
	 * is altered. Bold cells get a fresh 9-point black Helvetica and leave p.fonte untouched.
	 * Border, padding and alignment are reset on each call, while any background or colspan set
	 * earlier stays in effect.
	 */
	public void printCell(String text, PdfTable p, int alig, boolean bold)
	{
		Font f = p.fonte;
		if(bold)
		{
			f = new Font(Font.HELVETICA, 9, Font.NORMAL, new Color(0,0,0));
			f.setStyle(Font.BOLD);
		}
		else
			f.setStyle(Font.UNDEFINED);
		p.datatable.getDefaultCell().setBorder(0);
		p.datatable.getDefaultCell().setBorderColor(new Color(125,125,125));
		p.datatable.getDefaultCell().setPaddingTop(1);
		p.datatable.getDefaultCell().setPaddingBottom(3);
		
		// Alignment code 0 is left, 1 is centre and 2 is right; any other value centres.
		switch(alig)
		{
			case 0:
			{
				p.datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
				break;
			}
			case 1:
			{
				p.datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
				break;
			}
			case 2:
			{
				p.datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
				break;
			}
			default:
			{
				p.datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
				break;
			}
		}			
		
		p.datatable.addCell(new Phrase(text, f));
	}

	/**
	 * Adds 26 cells, two full data-table rows: an all-empty spacer row, then a row with the group
	 * heading in the store column. Both rows share one zebra background, and the flag flips once.
	 */
	private void printQuebraGrupo(PdfTable p, String grupo)
	{
		if(backgroundOddLineColor)
			this.cor = Color.decode("#eeeef5");
		else
			this.cor = Color.WHITE;
		
		backgroundOddLineColor = !backgroundOddLineColor;
		p.datatable.getDefaultCell().setBackgroundColor(cor);
		
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		
		printCell(grupo, p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
		printCell("", p, 0, true);
	}
	
	/**
	 * Rebuilds the filter list from scratch and prints store range, date and view type. Errors are
	 * printed and swallowed, so the report continues even if the filters fail.
	 */
	public void gerarCabecalho()
	{
		try
		{
			clearFiltros();
			addFiltro("Loja: " + Funcoes.format(getLojaIni(), "0000") + " a " + Funcoes.format(getLojaFim(), "0000"));
			addFiltro("Data: " + UtilDate.format(getData(), "dd/MM/yyyy"));
			addFiltro("Visualização:"+((getTipoVisualizar()==1)?"Grupo":"Loja"));
			printFiltros();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
