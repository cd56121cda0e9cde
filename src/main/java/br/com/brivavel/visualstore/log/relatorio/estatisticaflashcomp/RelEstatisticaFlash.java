/*
 * Builds a PDF sales report that compares each store's real sales with its budget for the report
 * day and the month to date, showing attainment, a comparison with the prior period and a
 * month-end trend. An imprimir entry point fills objFlash, either from the caller or through
 * prepareEstatisticaFlash, and loadDocument then writes a headline table, a band header and a
 * 13-column detail table. The detail layout depends on getTipoVisualizar: 1 prints stores with
 * per-group totals, 2 walks a group and structure tree, and any other value lists stores flat;
 * each layout ends with a grand total. Running totals, the alternating row colour and the
 * page-line counters live in instance fields that loadDocument resets, so the print helpers depend
 * on the order in which it calls them.
 */
package br.com.brivavel.visualstore.log.relatorio.estatisticaflashcomp;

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
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletResponse;

public class RelEstatisticaFlash extends RelEstatisticaFlashData {

	/**
	 * Static and so shared by every instance; each constructor call replaces it with the map from
	 * AutomacaoAuxiliar.getGrupos, which printAgrupado reads to label group breaks by code.
	 */
	public static HashMap<Integer, String> gruposLoja = new HashMap<Integer, String>();
	
	/**
	 * Line counter and page capacity for the structure layout. They are fields rather than locals
	 * because the recursive structure printers all advance the same count through
	 * addLinhaEstrutura. The first page holds 28 lines and later pages 38.
	 */
	private int linepaginaEstrutura = 1;
	private float qtdPagEstrutura = 28;

	/**
	 * Comparable-sales sums: only items flagged abertura (day) or aberturaMes (month) add to
	 * these, so the grand-total %Comp compares just those stores with their prior-period sales.
	 */
	private double totalDiaRealComp = 0;
	private double totalDiaRealCompAnt = 0;
	private double totalMesRealComp = 0;
	private double totalMesRealCompAnt = 0;

	/**
	 * Grand-total accumulators filled by printLoja and printGrupo; they persist between runs,
	 * which is why loadDocument zeroes them first.
	 */
	private double totalDiaReal = 0;
	private double totalDiaOrcado = 0;
	private double totalDiaRealAnt = 0;
	private double totalDiaOrcadoAnt = 0;
	private double totalMesReal = 0;
	private double totalMesOrcado = 0;
	private double totalMesRealAnt = 0;
	private double totalMesOrcadoAnt = 0;
	private double totalFechReal = 0;
	private double totalFechOrcado = 0;
	private double totalDiaAtingimentoAnt = 0;
	private double totalMesAtingimentoAnt = 0;
	/**
	 * Shared row-banding state: printLinha and printQuebra flip the flag on each row, and cor
	 * holds the band colour that setCellColor also uses for its cell border.
	 */
	private boolean backgroundOddLineColor = false;
	private Color cor = null;
	/**
	 * Prefixed as is to each store name and to the total labels in the flat and group layouts.
	 */
	public String spaceTab;

	/**
	 * Weighted line count read only by makePage: 0.7 for each store row and 1 for each total.
	 */
	private double numLine = 0;
	
	/**
	 * Data source for the whole report; one of the imprimir methods must set it before
	 * loadDocument reads it.
	 */
	private EstatisticaFlash objFlash;

	/**
	 * Grouping is switched off here, so printAgrupado prints no group break rows unless
	 * setAgrupar(true) is called later.
	 */
	public RelEstatisticaFlash(Conexao con, int usuario) {
		super();
		this.setPageOrientaton(1);
		this.setConexao(con);
		this.setUsuario(usuario);
		this.setTitulo("Relatório Vendas por Loja(Comp)");
		gruposLoja = AutomacaoAuxiliar.getGrupos();
		this.setAgrupar(false);
	}

	/**
	 * Uses statistics the caller has already gathered; no connection is opened or closed here.
	 */
	public void imprimir(String dir, EstatisticaFlash objFlash) {
		this.objFlash = objFlash;
		this.Imprimir(dir);
	}

	/**
	 * Loads the statistics itself. Once the search has run, objFlash.conexaoEstat is closed:
	 * directly when the search reports an error, and otherwise in the finally block after
	 * printing, even if printing throws.
	 */
	public void imprimir(HttpServletResponse response) {
		this.prepareEstatisticaFlash();
		if (objFlash.erro.getErro()) {
			Application.getInstance().closeConexao(objFlash.conexaoEstat);
			return ;
		}
		try {
			this.Imprimir(response);
		} finally {
			Application.getInstance().closeConexao(objFlash.conexaoEstat);
		}
	}

	/**
	 * Writes the report body in a fixed order: filter header, a headline with the day's total
	 * sales, the band header, then the detail table for the chosen layout. Totals and banding are
	 * reset first so that a second run on the same instance does not add to the first. Any failure
	 * is printed and rethrown as a RuntimeException with a generic message.
	 */
	protected void loadDocument(Document document) {
		try {
			totalDiaReal = 0;
			totalDiaOrcado = 0;
			totalDiaRealAnt = 0;
			totalDiaOrcadoAnt = 0;
			totalMesReal = 0;
			totalMesOrcado = 0;
			totalMesRealAnt = 0;
			totalMesOrcadoAnt = 0;
			totalFechReal = 0;
			totalFechOrcado = 0;
			totalDiaAtingimentoAnt = 0;
			totalMesAtingimentoAnt = 0;
			totalDiaRealComp = 0;
			totalDiaRealCompAnt = 0;
			totalMesRealComp = 0;
			totalMesRealCompAnt = 0;
			backgroundOddLineColor = false;
			cor = null;

			numLine = 0;
			gerarCabecalho();
			PdfTable p = null;

			// Headline table: a single 780-wide centred column holding the date, the day's real
			// total in large type and the store range.
			p = new PdfTable(this, 1);
			p.setHeader(0, "", 780, 1);
			p.setAlinhamento(1);
			p.setValores("");
			p.printLine();
			p.fonte = new Font(Font.BOLD, 9, Font.NORMAL, new Color(0, 0, 110));
			printCell("Venda do Dia " + UtilDate.format(this.getData(), "dd/MM/yyyy"), p, 1);
			p.fonte = new Font(Font.BOLD, 30, Font.NORMAL, new Color(0, 0, 110));
			printCell(Sistema.SimboloMoeda + (Funcoes.format(objFlash.getTotal().diaReal, " ###,###,##0.00")), p, 1);
			p.fonte = new Font(Font.BOLD, 9, Font.NORMAL, new Color(0, 0, 110));
			printCell("Loja de " + Funcoes.format(this.getLojaIni(), "0000") + " a " + Funcoes.format(this.getLojaFim(), "0000"), p, 0);
			p.printTable();
			p.fonte = new Font(Font.BOLD, 9, Font.NORMAL, new Color(0, 0, 0));

			// Band header whose four spans sit above the detail columns: store name, day block,
			// month block, and month-end trend.
			p = new PdfTable(this, 4);
			p.setHeader(0, "", 205, 1);
			p.setHeader(1, "Dia", 230, 1);
			p.setHeader(2, "Mês", 230, 1);
			p.setHeader(3, "Tendência\r\nFechamento Mês", 121, 1);
			p.printHeader();
			p.setAlinhamento(1);
			p.printTable();

			// Detail columns in the order printLinha and printTotal fill them: store, colour cell,
			// real, budget, attainment and %Comp for the day; the same five for the month; then
			// trend and month budget. Every row must add exactly 13 cells or the following cells
			// shift.
			p = new PdfTable(this, 13);
			p.setHeader(0, "Loja", 186, 0);
			p.setHeader(1, "", 20, 1);
			p.setHeader(2, "Real", 66, 2);
			p.setHeader(3, "Orçado", 63, 2);
			p.setHeader(4, "Ating.", 40, 2);
			p.setHeader(5, "%Comp", 45, 2);
			p.setHeader(6, "", 20, 1);
			p.setHeader(7, "Real", 65, 2);
			p.setHeader(8, "Orçado", 65, 2);
			p.setHeader(9, "Ating.", 40, 2);
			p.setHeader(10, "%Comp", 45, 2);
			p.setHeader(11, "Real", 65, 2);
			p.setHeader(12, "Orçado", 65, 2);
			p.printHeader();
			p.setAlinhamento(1);

			if (this.getTipoVisualizar() == 1) {
				printGrupo(p, objFlash);
			} else if (this.getTipoVisualizar() == 2){
				printEstrutura(p, objFlash);
			} else {
				printLoja(p, objFlash);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}
	
	/**
	 * Opens a new statistics connection and fetches items for the report date and store range. The
	 * sort order has to match the layout, because printGrupo detects a group change only between
	 * neighbouring items, so all items of one group must come out together.
	 */
	private void prepareEstatisticaFlash() {
		Conexao conEstat = Application.getInstance().getNovaConexaoEstatistica();
		Conexao conBsp = Application.getInstance().getConexaoPrincipal();
		objFlash = new EstatisticaFlash(conBsp, conEstat, this.getUsuario());
		objFlash.setOrderBy(this.getTipoVisualizar() == 2 ? "ljs.grupo, empresa01, empresa02, empresa03, empresa04, empresa05, ljs.codigo" : this.getTipoVisualizar() == 1 ? "ljs.GRUPO,ljs.codigo" : "ljs.codigo" );		
		objFlash.pesquisar(this.getData(), this.getLojaIni(), this.getLojaFim());		
	}

	/**
	 * Flat layout: one row per item in list order. Every item is added to the grand totals, but
	 * only flagged items go into the comparable sums. The grand-total %Comp is shown as a figure
	 * only if at least one item was flagged.
	 */
	private void printLoja(PdfTable p, EstatisticaFlash objFlash) {
		int codEmp = -1;
		// Counting starts at 1 with a 28-line first page and an exact-match test, so the first
		// break follows the 27th row. After that the counter restarts at 0 and each later page
		// takes 38 rows.
		int linepagina = 1;
		int qtdPag = 28;

		boolean grupoAbertoAntMes = false;
		boolean grupoAbertoAnt = false;

		for (int x = 0; x < objFlash.getItens().size(); x++) {
			codEmp = printAgrupado(codEmp, objFlash.getItens().get(x), p);
			printLinha(objFlash, x, p);
			linepagina++;

			if (objFlash.getItens().get(x).abertura) {
				totalDiaRealComp += objFlash.getItens().get(x).diaReal;
				totalDiaRealCompAnt += objFlash.getItens().get(x).diaRealAnt;
				grupoAbertoAnt = true;
			}
			if (objFlash.getItens().get(x).aberturaMes) {
				totalMesRealComp += objFlash.getItens().get(x).mesReal;
				totalMesRealCompAnt += objFlash.getItens().get(x).mesRealAnt;				
				grupoAbertoAntMes = true;
			}
			totalDiaReal += objFlash.getItens().get(x).diaReal;
			totalDiaOrcado += objFlash.getItens().get(x).diaOrcado;
			totalDiaRealAnt += objFlash.getItens().get(x).diaRealAnt;
			totalDiaOrcadoAnt += objFlash.getItens().get(x).diaOrcadoAnt;
			totalMesReal += objFlash.getItens().get(x).mesReal;
			totalMesOrcado += objFlash.getItens().get(x).mesOrcado;
			totalMesRealAnt += objFlash.getItens().get(x).mesRealAnt;
			totalMesOrcadoAnt += objFlash.getItens().get(x).mesOrcadoAnt;
			totalFechOrcado += objFlash.getItens().get(x).mesFechamentoOrcado;

			if (linepagina == qtdPag) {
				printNewPage(p);
				qtdPag = 38;
				linepagina = 0;
			}
		}

		p.setValores(" ");
		p.printLine();
		printTotal(p, spaceTab + "Total Geral", 2, totalDiaReal, totalDiaOrcado, totalDiaRealAnt,
				totalDiaOrcadoAnt, totalMesReal, totalMesOrcado, totalMesRealAnt, totalMesOrcadoAnt, totalFechReal,
				totalFechOrcado, totalDiaAtingimentoAnt, totalMesAtingimentoAnt,
				totalDiaRealComp, totalDiaRealCompAnt, totalMesRealComp, totalMesRealCompAnt,
				grupoAbertoAnt, grupoAbertoAntMes);
		p.printTable();
	}

	/**
	 * Ends the current page: the table built so far is written, a new page is opened, and the
	 * table is reset with its column header repeated. Does nothing when the table has no
	 * container.
	 */
	private void printNewPage(PdfTable p) {
		if (p.container != null) {
			p.printTable();
			p.container.newPage();
			p.inicializar();
			p.printHeader();
		}
	}

	/**
	 * Group layout, a control break over items sorted by group. A change of group closes the
	 * previous group with its total row, folds its sums into the grand totals and starts new sums;
	 * the last group is closed after the loop. Comparable sums go straight into the grand totals
	 * as each item is read.
	 */
	private void printGrupo(PdfTable p, EstatisticaFlash objFlash) {
		double lojaDiaReal = 0;
		double lojaDiaOrcado = 0;
		double lojaDiaRealAnt = 0;
		double lojaDiaOrcadoAnt = 0;
		double lojaMesReal = 0;
		double lojaMesOrcado = 0;
		double lojaMesRealAnt = 0;
		double lojaMesOrcadoAnt = 0;
		double lojaFechReal = 0;
		double lojaFechOrcado = 0;
		double lojaDiaAtingimentoAnt = 0;
		double lojaMesAtingimentoAnt = 0;
		double lojaDiaRealComp = 0;
		double lojaDiaRealCompAnt = 0;
		double lojaMesRealComp = 0;
		double lojaMesRealCompAnt = 0;

		// -1 marks that no group has been seen yet, so no total is printed before the first group.
		int grupo = -1;
		int linepagina = 1;
		float qtdPag = 28;

		boolean grupoAbertoAnt = false;
		boolean grupoAbertoAntGeral = false;
		boolean grupoAbertoAntMes = false;
		boolean grupoAbertoAntMesGeral = false;
		int codGrupo = -1;

		for (int x = 0; x < objFlash.getItens().size(); x++) {
			if (grupo != objFlash.getItens().get(x).grupo) {
				p.fonte = new Font(Font.BOLD, 9, Font.NORMAL, new Color(0, 0, 0));
				if (grupo != -1) {
					printTotal(p, spaceTab + "Total Grupo", 2, lojaDiaReal, lojaDiaOrcado, lojaDiaRealAnt,
							lojaDiaOrcadoAnt, lojaMesReal, lojaMesOrcado, lojaMesRealAnt, lojaMesOrcadoAnt, lojaFechReal,
							lojaFechOrcado, lojaDiaAtingimentoAnt, lojaMesAtingimentoAnt, lojaDiaRealComp, lojaDiaRealCompAnt, lojaMesRealComp, lojaMesRealCompAnt,
							grupoAbertoAnt, grupoAbertoAntMes);
					// A total row counts as two lines because printTotal first adds a blank
					// separator. The page breaks once the count reaches capacity, which is 28 on
					// the first page and 38 after that.
					linepagina += 2;
					if (linepagina >= qtdPag) {
						printNewPage(p);
						qtdPag = 38;
						linepagina = 1;
					}

					// The grand-total day %Comp is shown if any group had a flagged store.
					if (grupoAbertoAnt) {
						grupoAbertoAntGeral = true;
					}

					totalDiaReal += lojaDiaReal;
					totalDiaOrcado += lojaDiaOrcado;
					totalDiaRealAnt += lojaDiaRealAnt;
					totalDiaOrcadoAnt += lojaDiaOrcadoAnt;
					totalMesReal += lojaMesReal;
					totalMesOrcado += lojaMesOrcado;
					totalMesRealAnt += lojaMesRealAnt;
					totalMesOrcadoAnt += lojaMesOrcadoAnt;
					totalFechOrcado += lojaFechOrcado;
					lojaDiaReal = 0;
					lojaDiaOrcado = 0;
					lojaDiaRealAnt = 0;
					lojaDiaOrcadoAnt = 0;
					lojaMesReal = 0;
					lojaMesOrcado = 0;
					lojaMesRealAnt = 0;
					lojaMesOrcadoAnt = 0;
					lojaFechOrcado = 0;
					lojaDiaRealComp = 0;
					lojaDiaRealCompAnt = 0;
					lojaMesRealComp = 0;					
					lojaMesRealCompAnt = 0;					
					grupoAbertoAnt = false;
					grupoAbertoAntMes = false;
				}
				codGrupo = printAgrupado(codGrupo, objFlash.getItens().get(x), p);

				linepagina += 2;
				if (linepagina >= qtdPag) {
					printNewPage(p);
					qtdPag = 38;
					linepagina = 1;
				}
			}

			lojaDiaReal += objFlash.getItens().get(x).diaReal;
			lojaDiaOrcado += objFlash.getItens().get(x).diaOrcado;
			lojaDiaRealAnt += objFlash.getItens().get(x).diaRealAnt;
			lojaDiaOrcadoAnt += objFlash.getItens().get(x).diaOrcadoAnt;
			lojaMesReal += objFlash.getItens().get(x).mesReal;
			lojaMesOrcado += objFlash.getItens().get(x).mesOrcado;
			lojaMesRealAnt += objFlash.getItens().get(x).mesRealAnt;
			lojaMesOrcadoAnt += objFlash.getItens().get(x).mesOrcadoAnt;
			lojaFechOrcado += objFlash.getItens().get(x).mesFechamentoOrcado;
			
			if (objFlash.getItens().get(x).abertura) {
				lojaDiaRealComp += objFlash.getItens().get(x).diaReal;
				lojaDiaRealCompAnt += objFlash.getItens().get(x).diaRealAnt;
				
				totalDiaRealComp += objFlash.getItens().get(x).diaReal;
				totalDiaRealCompAnt += objFlash.getItens().get(x).diaRealAnt;
				grupoAbertoAnt = true;
			}
			if (objFlash.getItens().get(x).aberturaMes) {
				lojaMesRealComp += objFlash.getItens().get(x).mesReal;
				lojaMesRealCompAnt += objFlash.getItens().get(x).mesRealAnt;
				totalMesRealComp += objFlash.getItens().get(x).mesReal;
				totalMesRealCompAnt += objFlash.getItens().get(x).mesRealAnt;
				grupoAbertoAntMes = true;
				grupoAbertoAntMesGeral = true;
			}

			grupo = objFlash.getItens().get(x).grupo;
			printLinha(objFlash, x, p);
			linepagina++;
			if (linepagina >= qtdPag) {
				printNewPage(p);
				qtdPag = 38;
				linepagina = 1;
			}
		}

		// The final group is closed here, since no later item triggers its break; with an empty
		// item list this still prints one all-zero group total.
		printTotal(p, spaceTab + "Total Grupo", 2, lojaDiaReal, lojaDiaOrcado, lojaDiaRealAnt,
				lojaDiaOrcadoAnt, lojaMesReal, lojaMesOrcado, lojaMesRealAnt, lojaMesOrcadoAnt, lojaFechReal,
				lojaFechOrcado, lojaDiaAtingimentoAnt, lojaMesAtingimentoAnt, lojaDiaRealComp, lojaDiaRealCompAnt, lojaMesRealComp, lojaMesRealCompAnt,
				grupoAbertoAnt, grupoAbertoAntMes);

		totalDiaReal += lojaDiaReal;
		totalDiaOrcado += lojaDiaOrcado;
		totalDiaRealAnt += lojaDiaRealAnt;
		totalDiaOrcadoAnt += lojaDiaOrcadoAnt;
		totalMesReal += lojaMesReal;
		totalMesOrcado += lojaMesOrcado;
		totalMesRealAnt += lojaMesRealAnt;
		totalMesOrcadoAnt += lojaMesOrcadoAnt;		
		totalFechOrcado += lojaFechOrcado;
		if (grupoAbertoAnt) {
			grupoAbertoAntGeral = true;
		}

		p.setValores(" ");
		printTotal(p, spaceTab + "Total Geral", 2, totalDiaReal, totalDiaOrcado, totalDiaRealAnt,
				totalDiaOrcadoAnt, totalMesReal, totalMesOrcado, totalMesRealAnt, totalMesOrcadoAnt, totalFechReal,
				totalFechOrcado, totalDiaAtingimentoAnt, totalMesAtingimentoAnt, totalDiaRealComp, totalDiaRealCompAnt, totalMesRealComp, totalMesRealCompAnt,
				grupoAbertoAntGeral, grupoAbertoAntMesGeral);
		p.printTable();

	}

	/**
	 * Convenience overload that prints the item at index x.
	 */
	private void printLinha(EstatisticaFlash objFlash, int x, PdfTable p) {
		printLinha(objFlash, objFlash.getItens().get(x), p);
	}

	/**
	 * Prints one store row of 13 cells. A trailing * marks a store for which getConsisteLoja is
	 * false on the report date. %Comp shows ±100% when only one period has sales, the computed
	 * comparison when both do, and 00.00% for stores not flagged as comparable.
	 */
	private void printLinha(EstatisticaFlash objFlash, EstatisticaFlashItem item, PdfTable p) {
		p.fonte = new Font(Font.BOLD, 8, Font.NORMAL, new Color(0, 0, 0));

		// Alternates the band colour so that consecutive rows differ; the toggle is shared with
		// printQuebra.
		if (backgroundOddLineColor) {
			cor = Color.decode("#eeeef5");
		} else {
			cor = Color.white;
		}
		backgroundOddLineColor = !backgroundOddLineColor;
		p.datatable.getDefaultCell().setBackgroundColor(cor);

		if (objFlash.getConsisteLoja(item.loja, this.getData())) {
			printCell(spaceTab + AutomacaoAuxiliar.getInstance().getOnlyDescLoja(item.loja), p, 0);
		} else {
			printCell(spaceTab + AutomacaoAuxiliar.getInstance().getOnlyDescLoja(item.loja)+"*", p, 0);
		}

		setCellColor(item.diaAtigimento, p);

		printCell(Funcoes.format(item.diaReal, "###,###,##0.00"), p, 2);
		printCell(Funcoes.format(Funcoes.doubleRound(item.diaOrcado, 2), "###,###,##0.00"), p, 2);
		// Zero or negative attainment shows n/a instead of a percentage.
		if (item.diaAtigimento <= 0) {
			printCell("n/a", p, 2);
		} else {
			printCell(Funcoes.format(item.diaAtigimento, "#00.0") + "%", p, 2);
		}
		if (item.abertura) {
			if (item.diaRealAnt == 0 && item.diaReal > 0) {
				printCell("+100.00%", p, 2);
			} else if (item.diaReal == 0 && item.diaRealAnt > 0) {
				printCell("-100.00%", p, 2);
			} else {
				printCell(Funcoes.format(EstatisticaFlash.calcColCompTotal(item.diaReal, item.diaRealAnt), "#00.00") + "%", p, 2);
			}
		} else {
			printCell("00.00%", p, 2);
		}

		setCellColor(item.mesAtigimento, p);
		printCell(Funcoes.format(item.mesReal, "###,###,##0.00"), p, 2);
		printCell(Funcoes.format(Funcoes.doubleRound(item.mesOrcado, 2), "###,###,##0.00"), p, 2);
		if (item.mesAtigimento <= 0) {
			printCell("n/a", p, 2);
		} else {
			printCell(Funcoes.format(item.mesAtigimento, "#00.0") + "%", p, 2);
		}
		if (item.aberturaMes) {
			if (item.mesRealAnt == 0 && item.mesReal > 0) {
				printCell("+100.00%", p, 2);
			} else if (item.mesReal == 0 && item.mesRealAnt > 0) {
				printCell("-100.00%", p, 2);
			} else {
				printCell(Funcoes.format(EstatisticaFlash.calcColCompTotal(item.mesReal, item.mesRealAnt), "#00.00") + "%", p, 2);
			}
		} else {
			printCell("00.00%", p, 2);
		}
		// Trend scales the month-end budget by attainment rounded to three decimals: 87.46% gives
		// 0.875, so a 10,000.00 budget shows 8,750.00. Here only an attainment of exactly zero
		// shows n/a.
		if (item.mesAtigimento == 0) {
			printCell("n/a", p, 2);
		} else {
			printCell(Funcoes.format(item.mesFechamentoOrcado * Funcoes.doubleRound((item.mesAtigimento / 100), 3), "###,###,##0.00"), p, 2);
		}
		printCell(Funcoes.format(item.mesFechamentoOrcado, "###,###,##0.00"), p, 2);

	}

	/**
	 * Adds the narrow traffic-light cell before each block: green above 99, yellow from 91 to 99,
	 * red otherwise, so 90.5 or 0 is red. Its border takes the row's band colour, and the default
	 * background is set back to that colour for the cells that follow.
	 */
	private void setCellColor(double atigimento, PdfTable p) {
		PdfPCell cell = new PdfPCell();
		cell.setBorderColor(cor);
		cell.setBorderWidth(1);

		if (atigimento > 99) {
			cell.setBackgroundColor(Color.decode("#008B00"));
		} else if (atigimento >= 91 && atigimento <= 99) {
			cell.setBackgroundColor(Color.YELLOW);
		} else {
			cell.setBackgroundColor(Color.RED);
		}

		p.datatable.addCell(cell);
		p.datatable.getDefaultCell().setBackgroundColor(cor);
	}

	/**
	 * Prints a blank separator and then a bold total row with the same 13 cells as printLinha.
	 * Attainment is recomputed from the summed real and budget rather than averaged over stores.
	 * The grupoAbertoAnt flags decide whether %Comp is computed from the comparable sums or shown
	 * as 00.00%.
	 */
	private void printTotal(PdfTable p, String total, int alig, double lojaDiaReal, double lojaDiaOrcado,
			double lojaDiaRealAnt, double lojaDiaOrcadoAnt, double lojaMesReal, double lojaMesOrcado,
			double lojaMesRealAnt, double lojaMesOrcadoAnt, double lojaFechReal, double lojaFechOrcado,
			double lojaDiaAtingimentoAnt, double lojaMesAtingimentoAnt,	double lojaDiaRealComp, double lojaDiaRealCompAnt, double lojaMesRealComp, double lojaMesRealCompAnt, 
			boolean grupoAbertoAnt, boolean grupoAbertoAntMes) {

		printQuebra(p, "");

		printCell(total, p, alig, true);
		// A zero budget gives 0% attainment instead of a division by zero, and 0 also colours the
		// cell red.
		double atingimentoDia = lojaDiaOrcado == 0 ? 0 : lojaDiaReal / lojaDiaOrcado * 100;
		p.datatable.getDefaultCell().setBorder(1);
		setCellColor(atingimentoDia, p);

		printCell(Funcoes.format(lojaDiaReal, "###,###,##0.00"), p, 2, true);
		printCell(Funcoes.format(lojaDiaOrcado, "###,###,##0.00"), p, 2, true);
		printCell(Funcoes.format(atingimentoDia, "#00.0") + "%", p, 2, true);
		if (grupoAbertoAnt) {
			// Unlike printLinha, these tests use > 0 and <= 0, so a negative prior-period sum with
			// positive current sales also shows +100.00%.
			if (lojaDiaRealComp > 0 && lojaDiaRealCompAnt <= 0) {
				printCell("+100.00%", p, 2, true);
			} else if (lojaDiaRealComp <= 0 && lojaDiaRealCompAnt > 0) {
				printCell("-100.00%", p, 2, true);
			} else {
				printCell(Funcoes.format(EstatisticaFlash.calcColCompTotal(lojaDiaRealComp, lojaDiaRealCompAnt), "#00.00") + "%", p, 2, true);
			}
		} else {
			printCell("00.00%", p, 2, true);
		}
		
		double atingimentoMes = lojaMesOrcado == 0 ? 0 : lojaMesReal / lojaMesOrcado * 100.;
		setCellColor(atingimentoMes, p);

		printCell(Funcoes.format(lojaMesReal, "###,###,##0.00"), p, 2, true);
		printCell(Funcoes.format(lojaMesOrcado, "###,###,##0.00"), p, 2, true);
		printCell(Funcoes.format(atingimentoMes, "#00.0") + "%", p, 2, true);
		if (grupoAbertoAntMes) {
			if (lojaMesRealComp > 0 && lojaMesRealCompAnt <= 0) {
				printCell("+100.00%", p, 2, true);
			} else if (lojaMesRealComp <= 0 && lojaMesRealCompAnt > 0) {
				printCell("-100.00%", p, 2, true);
			} else {
				printCell(Funcoes.format(EstatisticaFlash.calcColCompTotal(lojaMesRealComp, lojaMesRealCompAnt), "#00.00") + "%", p, 2, true);
			}
		} else {
			printCell("00.00%", p, 2, true);
		}
		// Trend for a total: month-end budget times real/budget rounded to three places. For
		// example, 45,000 of a 50,000 budget gives 0.9, and a 120,000 month-end budget then shows
		// 108,000.00. A zero or negative budget prints 0.
		if (lojaMesOrcado > 0) {
			printCell(Funcoes.format(lojaFechOrcado * Funcoes.doubleRound((lojaMesReal / lojaMesOrcado), 3), "###,###,##0.00"), p, 2, true);
		} else {
			printCell(Funcoes.format(0, "###,###,##0.00"), p, 2, true);
		}
		printCell(Funcoes.format(lojaFechOrcado, "###,###,##0.00"), p, 2, true);
		

		p.printLine();
		// Clears the style on the table's shared font so that later rows are not affected.
		p.fonte.setStyle(Font.UNDEFINED);
	}

	/**
	 * Shortcut for non-bold text.
	 */
	public void printCell(String text, PdfTable p, int alig) {
		printCell(text, p, alig, false);
	}

	/**
	 * Adds one cell through the table's default-cell settings, which it rewrites on every call: no
	 * border, grey border colour, padding and alignment. Alignment codes are 0 left, 1 centre, 2
	 * right, and anything else centre. Bold text gets a fresh 8.5-point font, while non-bold text
	 * uses p.fonte and clears its style in place.
	 */
	public void printCell(String text, PdfTable p, int alig, boolean bold) {
		Font f = p.fonte;
		if (bold) {
			f = new Font(Font.BOLD, 8.5f, Font.NORMAL, new Color(0, 0, 0));
			f.setStyle(Font.BOLD);
		} else {
			f.setStyle(Font.UNDEFINED);
		}
		p.datatable.getDefaultCell().setBorder(0);
		p.datatable.getDefaultCell().setBorderColor(new Color(125, 125, 125));
		p.datatable.getDefaultCell().setPaddingTop(1);
		p.datatable.getDefaultCell().setPaddingBottom(3);

		switch (alig) {
		case 1:
			p.datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
			break;
		case 0:
			p.datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
			break;
		case 2:
			p.datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
			break;
		default:
			p.datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
		}
		p.datatable.addCell(new Phrase(text, f));
	}

	// Two rows of 13 empty cells; the description opens the second row
	private void printQuebra(PdfTable p, String descricao) {
		// Toggles the band, so the separator and the total row that follows it share a colour
		// distinct from the rows around them.
		if (backgroundOddLineColor) {
			cor = Color.decode("#eeeef5");
		} else {
			cor = Color.white;
		}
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
		printCell(descricao, p, 0, true);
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
	 * Rebuilds the filter lines at the top of the report. Any layout value other than 1 is
	 * labelled Loja. A failure is only printed, so the report continues without the filter header.
	 */
	public void gerarCabecalho() {
		try {
			this.clearFiltros();
			this.addFiltro("Loja: " + Funcoes.format(this.getLojaIni(), "0000") + " a " + Funcoes.format(this.getLojaFim(), "0000"));
			this.addFiltro("Data: " + UtilDate.format(this.getData(), "dd/MM/yyyy"));
			this.addFiltro("Visualização:" + (this.getTipoVisualizar() == 1 ? "Grupo" : "Loja"));
			printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When grouping is on and the item's group differs from codGrupo, prints a break row labelled
	 * with the four-digit code and the description from gruposLoja; an unmapped group 7 gives
	 * "0007 - Não cadastrado". Returns the group now current, which the caller passes back in for
	 * the next item. With grouping off, codGrupo is returned unchanged.
	 */
	private int printAgrupado(int codGrupo, EstatisticaFlashItem objFlash, PdfTable p) {
		int codGrupoAtual = objFlash.grupo;
		if (!this.isAgrupar()) return codGrupo;
		String desc = "";
		if (codGrupo != codGrupoAtual) {
			codGrupo = codGrupoAtual;
			desc = (gruposLoja.get(codGrupoAtual));
			printQuebra(p, Funcoes.format(codGrupo, "0000") + " - " + (desc == null ? "Não cadastrado" : desc));
		}
		return codGrupo;
	}
	
	/**
	 * Advances the structure-layout line count and breaks the page once it reaches capacity: 28
	 * lines on the first page, 38 after that, with the count restarting at 1.
	 */
	private void addLinhaEstrutura(PdfTable p, int linhas) {
		linepaginaEstrutura += linhas;
		if (linepaginaEstrutura >= qtdPagEstrutura) {
			printNewPage(p);
			qtdPagEstrutura = 38;
			linepaginaEstrutura = 1;
		}
	}
	
	/**
	 * Structure layout: for each group in sorted order, prints its total, its structure tree and a
	 * blank separator, then ends with the grand total from objFlash.getTotal, so no sums are built
	 * here. The line counters are reset first because they are fields.
	 */
	private void printEstrutura(PdfTable p, EstatisticaFlash objFlash) {
		linepaginaEstrutura = 1;
		qtdPagEstrutura = 28;
		for (EstatisticaFlashGrupo flashGrupo : objFlash.getGruposSorted()) {
			printEstatistica(objFlash, flashGrupo.getGrupo().getDescricao(), flashGrupo, p);
			printQuebra(p, "");
			addLinhaEstrutura(p, 1);
		}
		printQuebra(p, "");
		addLinhaEstrutura(p, 1);
		printTotal(" Total Geral ", objFlash.getTotal(), p);
		p.printTable();
	}
	
	/**
	 * A group's total counts as three lines: two blank separator rows and the total row.
	 */
	private void printEstatistica(EstatisticaFlash objFlash, String descricao, EstatisticaFlashGrupo flashGrupo, PdfTable p) {
		printTotal(descricao, flashGrupo.getTotal(), p);
		addLinhaEstrutura(p, 3);
		
		printEstrutura(objFlash, flashGrupo.getEstruturasSorted(), p);
	}
	
	/**
	 * Depth-first walk: each node prints its total, then its own stores, then its children, so a
	 * parent's stores come before its child nodes.
	 */
	private void printEstrutura(EstatisticaFlash objFlash, ArrayList<EstatisticaFlashEstrutura> filhos, PdfTable p) {
		for (EstatisticaFlashEstrutura flashEstrutura : filhos) {
			printTotal(flashEstrutura.getEstrutura().getDescricao(), flashEstrutura.getTotal(), p);
			addLinhaEstrutura(p, 3);
			
			printLojas(objFlash, flashEstrutura, p);
			
			if (flashEstrutura.getFilhosSorted().size() > 0) {
				printEstrutura(objFlash, flashEstrutura.getFilhosSorted(), p);
			}
		}
	}

	private void printLojas(EstatisticaFlash objFlash, EstatisticaFlashEstrutura flashEstrutura, PdfTable p) {
		for (EstatisticaFlashItem item : flashEstrutura.getItens()) {
			makeLine(objFlash, item, p);
			addLinhaEstrutura(p, 1);
		}
	}
	
	/**
	 * Prints a store row and adds 0.7 to the makePage weight.
	 */
	private void makeLine(EstatisticaFlash objFlash, EstatisticaFlashItem item, PdfTable p) {
		printLinha(objFlash, item, p);
		makePage(p, 0.7);
	}
	
	/**
	 * Adds size to numLine and logs the running value. A new page starts only when numLine is
	 * between 38 and 39 and the layout is not 2. No step exceeds 1, so a run of steps crossing 38
	 * always lands inside that window, which an exact test would not guarantee with steps of 0.7.
	 * Pages in layout 2 are broken by addLinhaEstrutura.
	 */
	private void makePage(PdfTable p, double size) {
		numLine += size;
		Sistema.log.write (String.valueOf(numLine));
		if (numLine>=38 && numLine<=39 && this.getTipoVisualizar() != 2) {
			numLine = 16;
			printNewPage(p);
			printQuebra(p, "");			
		}
	}
	
	/**
	 * Prints a group or structure node total from its precomputed values, left-aligned, using the
	 * node's own abertura flags to decide whether %Comp is shown.
	 */
	private void printTotal(String titulo, EstatisticaFlashValor objFlash, PdfTable p) {
		printTotal(p, titulo, 0, objFlash.diaReal, objFlash.diaOrcado, objFlash.diaRealAnt, objFlash.diaOrcadoAnt,
				objFlash.mesReal, objFlash.mesOrcado, objFlash.mesRealAnt, objFlash.mesOrcadoAnt, 0,
				objFlash.mesFechamentoOrcado, 0, 0,
				objFlash.diaRealComp,objFlash.diaRealCompAnt, objFlash.mesRealComp, objFlash.mesRealCompAnt
				,objFlash.abertura, objFlash.aberturaMes);
		makePage(p, 1);
	}
	
}
