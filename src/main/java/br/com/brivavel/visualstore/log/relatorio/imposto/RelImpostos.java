/*
 * Builds a PDF report of coupon counts, net sales and tax totals read from the TOTAL_CUPOM table
 * on the log connection, limited by date, store, PDV and the user's store filter. Callers set the
 * public fields and may call criticar to collect range errors. loadDocument, overridden from
 * BaseRelPdf, prints the filter lines and then calls imprimir. imprimir builds a grouped query
 * chosen by agrupamento and writes each row into a seven-column table. It also keeps group
 * subtotals and a grand total, and adds the finished table to the document.
 */
package br.com.brivavel.visualstore.log.relatorio.imposto;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Font;

import java.awt.Color;
import java.util.Date;

/**
 * Report parameters are public fields that are read when the document is loaded, so they must be
 * set before printing.
 */
public class RelImpostos extends BaseRelPdf{

	/**
	 * Both dates default to the current moment, so with no changes the range covers only today.
	 */
	public Date  datainicial 	= UtilDate.now();
	public Date  datafinal   	= UtilDate.now();
	public int   lojainicial 	= 0;
	/**
	 * Store and PDV bounds are inclusive, so the defaults admit store numbers 0 through 999999 and
	 * PDVs 0 through 999.
	 */
	public int   lojafinal   	= 999999;
	public int   pdvinicial  	= 0;
	public int   pdvfinal    	= 999;
	/**
	 * Selects the layout: 1 groups by date, 2 by store then date with store subtotals, 3 by date
	 * then store with day subtotals, and any other value, including the default 0, groups by store
	 * only.
	 */
	public int   agrupamento 	= 0;
	/**
	 * Passed to AutomacaoAuxiliar to build both the store SQL condition and the store list shown
	 * among the filters.
	 */
	public int   usuario     	= 999999;
	/**
	 * Filled by criticar.
	 */
	public Erros erros       	= new Erros();
	
	/**
	 * Controi o relatorio
	 */
	public RelImpostos() {
		super();
		setPageOrientaton(0);
		setTitulo("Relatório de Imposto");
	}

	/**
	 * Critica os dados do relatorio
	 */
	public void criticar(){
		// The error list is reset first so that only this call's problems remain. Both checks run
		// independently, so one call can record two errors. The PDV range is not checked.
		erros.inicializar();
		if (datainicial.after(datafinal)){
			erros.gerarErro("Data Inicial " + UtilDate.format(datainicial, "dd/MM/yyyy") + 
					        " maior que Data Final "+ UtilDate.format(datafinal, "dd/MM/yyyy"));
		}
		if (lojainicial > lojafinal){
			erros.gerarErro("Loja Inicial " + Funcoes.format(lojainicial,"##0000") +
					        " maior que Loja Final " + Funcoes.format(lojafinal, "##0000"));
		}
	}
	
	/**
	 * Retorna uma table do relatorio por lojas
	 * @return PdfTable
	 */
	private PdfTable newTabLojas(){
		// Store layout: column 0 holds the store code and column 1 its description, matching the
		// setValor indices used in imprimir.
		PdfTable p = new PdfTable(this, 7);
		p.setNoWrap(true);
		p.setPrintGrid(false);
		p.fonte = new Font(Font.HELVETICA, 8f, Font.NORMAL, new Color(0, 0, 0));
		p.setHeader(0, "Loja", 20, 1);
		p.setHeader(1, "Descri\u00e7\u00e3o da Loja", 150, 0);
		p.setHeader(2, "Qtde.Cupons", 70, 1);
		p.setHeader(3, "Venda Total", 90, 2);
		p.setHeader(4, "Cupons Trib.", 70, 1);
		p.setHeader(5, "Venda Tributada", 90, 2);
		p.setHeader(6, "Valor do Imposto", 90, 2);
		return p;
	}
	/**
	 * Retorna uma table do relatorios datas
	 * @return PdfTable
	 */
	private PdfTable newTabDatas(){
		// Date layout, used by groupings 1 and 2: column 0 is left blank and column 1 holds the
		// date.
		PdfTable p = new PdfTable(this, 7);
		p.setNoWrap(true);
		p.setPrintGrid(false);
		p.fonte = new Font(Font.HELVETICA, 8f, Font.NORMAL, new Color(0, 0, 0));
		p.setHeader(0, " ", 10, 1);
		p.setHeader(1, "Data", 150, 0);
		p.setHeader(2, "Qtde.Cupons", 70, 1);
		p.setHeader(3, "Venda Total", 90, 2);
		p.setHeader(4, "Cupons Trib.", 70, 1);
		p.setHeader(5, "Venda Tributada", 90, 2);
		p.setHeader(6, "Valor do Imposto", 90, 2);
		return p;
	}
	
	/**
	 * Monta a consulta de cupons conforme o agrupamento e imprime as linhas com subtotais e total geral
	 */
	private void imprimir(){
		AutomacaoAuxiliar  aux       = new AutomacaoAuxiliar(Application.getInstance().getConexaoPrincipal());
		SQLCreator         sql       = new SQLCreator("TOTAL_CUPOM");
		Conexao            conexaoLog= Application.getInstance().getConexaoLog();
		PdfTable           lojas     = null;
		String             filtro    = "";
		// A sentinel that makes the first row count as a store change. The subtotal is printed
		// only when LojaAnt > 0, so no empty subtotal appears before the first store.
		int                LojaAnt   = -1;
		Date               DataAnt   = UtilDate.strToDate("01/01/1980", "dd/MM/yyyy");
		// Grand totals accumulate over every row and are printed once at the end.
		double             TotalVenda= 0;
		double             TotalImposto = 0;
		int                TotalCupons= 0;
		double             TotalVendaImp = 0;
		int                TotalCuponsImp= 0;
		// Subtotals for the current store (grouping 2) or day (grouping 3). They are zeroed at
		// each group change.
		double             STotalVenda= 0;
		double             STotalImposto = 0;
		int                STotalCupons= 0;
		double             STotalVendaImp = 0;
		int                STotalCuponsImp= 0;
		
		sql.initialize();
		sql.setTabela("TOTAL_CUPOM");
		// Net sale is gross sale minus discounts, cancellations and item discounts. Example:
		// coupons netting 100 with tax 10 and 50 with tax 0 give VALORVENDA 150, CUPONS 2,
		// VALORVENDAIMP 100, CUPONSIMP 1 and VALORIMPOSTOS 10.
		sql.addCampo("sum(VENDA_BRUTA - DESCONTOS - CANCELAMENTOS - DESCONTOITEM) as VALORVENDA ");
		sql.addCampo("sum(VALORIMPOSTO) as VALORIMPOSTOS ");
		sql.addCampo("count(*) as CUPONS");
		sql.addCampo("sum((case when (valorimposto>0) then (VENDA_BRUTA - DESCONTOS - CANCELAMENTOS - DESCONTOITEM) else 0 end)) as VALORVENDAIMP ");
		sql.addCampo("sum((case when (valorimposto>0) then 1 else 0 end)) as CUPONSIMP ");
		// Each bound pair is applied with >= and <=, so the ends of every range are included.
		sql.addCampo("loja", conexaoLog.toString(lojainicial), true, ">=");
		sql.addCampo("loja", conexaoLog.toString(lojafinal)  , true, "<=");
		sql.addCampo("NUM_PDV", conexaoLog.toString(pdvinicial), true, ">=");
		sql.addCampo("NUM_PDV", conexaoLog.toString(pdvfinal)  , true, "<=");
		sql.addCampo("data", conexaoLog.toString(datainicial), true, ">=");
		sql.addCampo("data", conexaoLog.toString(datafinal)  , true, "<=");
		// Only coupons whose cancelado value is 0 are summed.
		sql.addCampo("cancelado", conexaoLog.toString(0)     , true, "=");
		
		// An empty string means no store restriction. Otherwise the returned text is added as a
		// whole condition with an empty operator.
		filtro = aux.getFiltroLoja("loja", usuario);
		if (!filtro.equals("")){
			sql.addCampo(filtro, "", true, "");
		}
		
		// Each case keeps the selected, grouped and sorted columns in step. The control breaks
		// below depend on this sort order: rows of one store (2) or one day (3) must arrive
		// together, or subtotals would split.
		switch (agrupamento){
		case 1:
			sql.addCampo("DATA");
			sql.addGroupBy("DATA");
			sql.addSort("DATA", true);
			lojas = newTabDatas();
			break;
		case 2:
			sql.addCampo("LOJA");
			sql.addCampo("DATA");
			sql.addGroupBy("LOJA");
			sql.addGroupBy("DATA");
			sql.addSort("LOJA", true);
			sql.addSort("DATA", true);
			lojas = newTabDatas();
			break;
		case 3:
			sql.addCampo("DATA");
			sql.addCampo("LOJA");
			sql.addGroupBy("DATA");
			sql.addGroupBy("LOJA");
			sql.addSort("DATA", true);
			sql.addSort("LOJA", true);
			lojas = newTabLojas();
			break;
		default:
			sql.addCampo("LOJA");
			sql.addGroupBy("LOJA");
			sql.addSort("LOJA", true);
			lojas = newTabLojas();
			break;
		}
		IRecordSet rstCupom = conexaoLog.getRecordSet(sql.getSelect());
		
		// The header is printed once before any data row.
		lojas.printHeader();
		while (rstCupom.next()){
			// Control break for grouping 2: when the store changes, the previous store's subtotal
			// line is printed, followed by a blank spacer line.
			if ((agrupamento == 2) && (LojaAnt != rstCupom.getInt("LOJA"))){
                if (LojaAnt > 0){
                	lojas.setValor(0, " ");
                	lojas.setValor(1, "Total Loja " + Funcoes.format(LojaAnt, "0000") + " --->");
					lojas.setValor(2, Funcoes.format(STotalCupons, "###,###,##0"));
					lojas.setValor(3, Funcoes.format(STotalVenda, "###,###,###,##0.00"));
					lojas.setValor(4, Funcoes.format(STotalCuponsImp, "###,###,##0"));
					lojas.setValor(5, Funcoes.format(STotalVendaImp, "###,###,###,##0.00"));
					lojas.setValor(6, Funcoes.format(STotalImposto, "###,###,###,##0.00"));
					lojas.printLine();
					lojas.setValor(0, " ");
					lojas.setValor(1, " ");
					lojas.setValor(2, " ");
					lojas.setValor(3, " ");
					lojas.setValor(4, " ");
					lojas.setValor(5, " ");
					lojas.setValor(6, " ");
					lojas.printLine();
                }
				// Subtotals are reset even for the first store, where nothing was printed.
				STotalVenda= 0;
				STotalImposto = 0;
				STotalCupons= 0;
				STotalVendaImp = 0;
				STotalCuponsImp= 0;
                LojaAnt = rstCupom.getInt("LOJA");
			}
			
			// Control break for grouping 3. It works like the store break, but on the DATA value.
			if ((agrupamento == 3) && (!DataAnt.equals(rstCupom.getDate("DATA")))){
                if (!DataAnt.equals(UtilDate.strToDate("01/01/1980", "dd/MM/yyyy"))){
                	lojas.setValor(0, " ");
                	lojas.setValor(1, "Total Dia " + UtilDate.format(DataAnt, "dd/MM/yy") + " --->");
					lojas.setValor(2, Funcoes.format(STotalCupons, "###,###,##0"));
					lojas.setValor(3, Funcoes.format(STotalVenda, "###,###,###,##0.00"));
					lojas.setValor(4, Funcoes.format(STotalCuponsImp, "###,###,##0"));
					lojas.setValor(5, Funcoes.format(STotalVendaImp, "###,###,###,##0.00"));
					lojas.setValor(6, Funcoes.format(STotalImposto, "###,###,###,##0.00"));
					lojas.printLine();
					lojas.setValor(0, " ");
					lojas.setValor(1, " ");
					lojas.setValor(2, " ");
					lojas.setValor(3, " ");
					lojas.setValor(4, " ");
					lojas.setValor(5, " ");
					lojas.setValor(6, " ");
					lojas.printLine();
                }
				STotalVenda= 0;
				STotalImposto = 0;
				STotalCupons= 0;
				STotalVendaImp = 0;
				STotalCuponsImp= 0;
				DataAnt    = rstCupom.getDate("DATA");
			}
			
			// Date groupings show the date in column 1. The store groupings show the store code
			// and its description, looked up once per row.
			if ((agrupamento == 1) || (agrupamento == 2)){
				lojas.setValor(0, " ");
				lojas.setValor(1, UtilDate.format(rstCupom.getDate("DATA"), "dd/MM/yyyy"));				
			}else{
				lojas.setValor(0, Funcoes.format(rstCupom.getInt("LOJA"), "0000"));
				lojas.setValor(1, aux.getDescLoja(rstCupom.getInt("LOJA")));				
			}
			lojas.setValor(2, Funcoes.format(rstCupom.getInt("CUPONS"), "###,###,##0"));
			lojas.setValor(3, Funcoes.format(rstCupom.getDouble("VALORVENDA"), "###,###,###,##0.00"));
			lojas.setValor(4, Funcoes.format(rstCupom.getInt("CUPONSIMP"), "###,###,##0"));
			lojas.setValor(5, Funcoes.format(rstCupom.getDouble("VALORVENDAIMP"), "###,###,###,##0.00"));
			lojas.setValor(6, Funcoes.format(rstCupom.getDouble("VALORIMPOSTOS"), "###,###,###,##0.00"));
			
			// Every row adds to both the grand totals and the current group's subtotals.
			TotalVenda    += rstCupom.getDouble("VALORVENDA");
			TotalImposto  += rstCupom.getDouble("VALORIMPOSTOS");
			TotalCupons   += rstCupom.getInt("CUPONS");
			TotalVendaImp += rstCupom.getDouble("VALORVENDAIMP");
			TotalCuponsImp+= rstCupom.getInt("CUPONSIMP");

			STotalVenda    += rstCupom.getDouble("VALORVENDA");
			STotalImposto  += rstCupom.getDouble("VALORIMPOSTOS");
			STotalCupons   += rstCupom.getInt("CUPONS");
			STotalVendaImp += rstCupom.getDouble("VALORVENDAIMP");
			STotalCuponsImp+= rstCupom.getInt("CUPONSIMP");
			
			lojas.printLine();
		}
		
		// The last group's subtotal is printed here because no later row triggers its break. There
		// is no blank spacer here, since one follows after the loop.
		if (agrupamento == 2){
        	lojas.setValor(0, " ");
        	lojas.setValor(1, "Total Loja " + Funcoes.format(LojaAnt, "0000") + " --->");
			lojas.setValor(2, Funcoes.format(STotalCupons, "###,###,##0"));
			lojas.setValor(3, Funcoes.format(STotalVenda, "###,###,###,##0.00"));
			lojas.setValor(4, Funcoes.format(STotalCuponsImp, "###,###,##0"));
			lojas.setValor(5, Funcoes.format(STotalVendaImp, "###,###,###,##0.00"));
			lojas.setValor(6, Funcoes.format(STotalImposto, "###,###,###,##0.00"));
			lojas.printLine();
		}

		if (agrupamento == 3){
        	lojas.setValor(0, " ");
        	lojas.setValor(1, "Total Dia " + UtilDate.format(DataAnt, "dd/MM/yy") + " --->");
			lojas.setValor(2, Funcoes.format(STotalCupons, "###,###,##0"));
			lojas.setValor(3, Funcoes.format(STotalVenda, "###,###,###,##0.00"));
			lojas.setValor(4, Funcoes.format(STotalCuponsImp, "###,###,##0"));
			lojas.setValor(5, Funcoes.format(STotalVendaImp, "###,###,###,##0.00"));
			lojas.setValor(6, Funcoes.format(STotalImposto, "###,###,###,##0.00"));
			lojas.printLine();
		}
		
		// The record set is closed once all rows are read. The remaining lines use only the
		// accumulated totals.
		rstCupom.close();
		// A blank line separates the data from the grand total.
		lojas.setValor(0, " ");
		lojas.setValor(1, " ");
		lojas.setValor(2, " ");
		lojas.setValor(3, " ");
		lojas.setValor(4, " ");
		lojas.setValor(5, " ");
		lojas.setValor(6, " ");
		lojas.printLine();
		lojas.setValor(0, " ");
		lojas.setValor(1, "Total Geral --->");
		lojas.setValor(2, Funcoes.format(TotalCupons, "###,###,##0"));
		lojas.setValor(3, Funcoes.format(TotalVenda, "###,###,###,##0.00"));
		lojas.setValor(4, Funcoes.format(TotalCuponsImp, "###,###,##0"));
		lojas.setValor(5, Funcoes.format(TotalVendaImp, "###,###,###,##0.00"));
		lojas.setValor(6, Funcoes.format(TotalImposto, "###,###,###,##0.00"));
		lojas.printLine();
		// The table reaches the document only here, after every line has been printed into it.
		addTable(lojas.datatable);
	}
	
	@Override
	protected void loadDocument(Document document) {
		AutomacaoAuxiliar  aux       = new AutomacaoAuxiliar(Application.getInstance().getConexaoPrincipal());
		
		// The filter list is cleared before this run's lines are added.
		clearFiltros();
		addFiltro("Data de " + UtilDate.format(datainicial, "dd/MM/yyyy") + " a " + UtilDate.format(datafinal, "dd/MM/yyyy"));
		addFiltro("Loja de " + Funcoes.format(lojainicial, "##0000") + " a " + Funcoes.format(lojafinal, "##0000"));
		addFiltro("Pdv de "  + Funcoes.format(pdvinicial, "##000") + " a " + Funcoes.format(pdvfinal, "##000"));
		// The store list line is added only when the user has a store restriction.
		String filtro = aux.getFiltroLojasString(this.usuario);
		if (!filtro.equals("")){
			addFiltro("Lojas do Usu\u00e1rio: " + filtro);
		}
		// Filter lines are printed before the table, so they appear above it in the document.
		printFiltros();
		imprimir();
	}

	/**
	 * Initializes the application, then prints a one-month report grouped by store and date,
	 * covering nearly every store, to a PDF file, and writes a log line.
	 */
	public static void main(String[] args) {
		Application.initialize();
		RelImpostos relatorio = new RelImpostos();
		relatorio.datainicial = UtilDate.strToDate("01/04/2010", "dd/MM/yyyy");
		relatorio.datafinal   = UtilDate.strToDate("30/04/2010", "dd/MM/yyyy");
		relatorio.lojainicial = 1;
		relatorio.lojafinal   = 9999;
		relatorio.agrupamento = 2;
		relatorio.usuario     = 999999;
		relatorio.Imprimir("c:\\lixo\\relatorio.pdf");
		Sistema.log.write("ok");
		
	}

}
