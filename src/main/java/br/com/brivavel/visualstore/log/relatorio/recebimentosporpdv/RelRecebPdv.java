/*
 * Builds a report of receipts per PDV, store and day, broken down by each finalizadora, as a PDF
 * table or as a semicolon-separated CSV. carregaRecebimentos queries the database and fills two
 * parallel lists, one entry per component, finalizadora and day. imprimir (PDF) and populaCSV
 * (CSV) then walk those lists and group them by store, PDV and date. Each group gets a header
 * line, a supplies line, one line per finalizadora, four day-total lines and a subtotal. A
 * grand-total section follows. The lists and the Geral* accumulators are shared fields: loading
 * resets them, printing fills the grand totals, so the period, ranges and user must be set before
 * loadDocument or gerarExcel runs.
 */
package br.com.brivavel.visualstore.log.relatorio.recebimentosporpdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.jna.VBDate;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Font;

import java.awt.Color;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * Period, store range, PDV range and user come from the inherited getters; this class only turns
 * them into queries and report lines.
 */
public class RelRecebPdv extends RelRecebPdvData {
	/**
	 * Wraps the first constructor connection; in the code shown it is used only for the
	 * FINALIZADORAS queries, while every other table is read through the base-class connection.
	 */
	Conexao conBsp = new Conexao();
	/**
	 * Set by carregaRecebimentos when a required table is empty; loadDocument skips printing when
	 * it is set, and only parametrizaFinaliz reinitializes it.
	 */
	public Erros erro = new Erros();
	/**
	 * Detail entries in load order: day, then component by LOJA and CODIGO, then finalizadora by
	 * CODIGO; each component-day yields one entry per finalizadora.
	 */
	List<TotaisFinalizPdv> totalporpdv = new ArrayList<TotaisFinalizPdv>();
	/**
	 * Working entry; carregaRecebimentos assigns a new instance for every component and
	 * finalizadora pair before filling it.
	 */
	TotaisFinalizPdv obj = new TotaisFinalizPdv();
	/**
	 * Kept in step with totalporpdv: both lists are appended together, so index i in one describes
	 * the same component, finalizadora and day as index i in the other.
	 */
	List<TotaisFinaliz> totalfinaliz = new ArrayList<TotaisFinaliz>();
	TotaisFinaliz objtotalfinaliz = new TotaisFinaliz();
	
	/**
	 * Grand totals. The first three are summed from each group's subtotal by imprimir and
	 * populaCSV; the last three are added by the day-total writers when called with tipo 1.
	 * carregaRecebimentos zeroes all six.
	 */
	double GeralTotalRecto = 0;
	double GeralTotalRetirada = 0;
	double GeralSaldoFinal = 0;
	double GeralVendaBruta = 0;
	double GeralTotalDesc = 0;
	double GeralTotalCanc = 0;
	
	/**
	 * conLog becomes the base-class connection used for most queries, and conbsp is wrapped into
	 * conBsp for the finalizadora table.
	 */
	public RelRecebPdv (Conexao conbsp, Conexao conLog){
		
		super.setPageOrientaton(1);
		super.setConexao(conLog);
		conBsp.setConexao(conbsp);
		super.setTitulo(EKeyLanguageRelRecebimentosPDV.TITLE.getKey());
		
	
	}
	
	@Override
	protected void loadDocument(Document document) {
		try{
			
			gerarCabecalho();
			PdfTable p = null;
			p = new PdfTable( this, 9 );
			p.fonte = new Font(Font.NORMAL, 7, Font.NORMAL, new Color(0, 0, 0));

			// Alinhamentos: 0 = esquerda, 1 = centro, 2 = direita
			p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()),30,1);
			p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()),50, 1);
			p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()),30,1);
			// Column 3 is the widest because, besides the opening hour, it carries the gross-sale,
			// discount, cancellation and accounting-value labels written by MostrarTotalDia.
			p.setHeader(3, getTranslated(EKeyLanguage.OPENING_HOUR.getKey()),150,0);
			p.setHeader(4, getTranslated(EKeyLanguage.CLOSING_TIME.getKey()),60,1);
			p.setHeader(5, getTranslated(EKeyLanguage.FINISHERS.getKey()),90,0);
			p.setHeader(6, getTranslated(EKeyLanguage.RECEIPTS.getKey()),80,2);
			p.setHeader(7, getTranslated(EKeyLanguage.WITHDRAWAL.getKey()),80,2);
			p.setHeader(8, getTranslated(EKeyLanguage.FINAL_BALANCE.getKey()),80,2);
			p.printHeader();
			
			// May set erro and return early, leaving both lists empty.
			carregaRecebimentos(p);
			
			if ( ! erro.getErro() ) {
			
				// Rows are queued through printLine here, and printTable then emits the table.
				imprimir(p);

				p.printTable();
			}
		
		} catch ( Exception e ) {
			Sistema.log.write(e.getMessage());
			throw new RuntimeException( getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()) );
		}
	}

	private void imprimir(PdfTable p) {
		
		// contador starts at 1, so the first group start prints no subtotal for a previous group.
		int QuebraPdv = 0;
		int contador = 1;
		int cont = 0;
		double TotalRecto = 0;
		double TotalRetirada = 0;
		double SaldoFinal = 0;
		double valorvendabruta = 0;
		double valordesconto = 0;
		double valorcancel = 0;
		int pdvAnt = 0;
		int loja = 0;
		Date data = UtilDate.strToDate("01/01/1980","dd/MM/yyyy");
		
		for (TotaisFinalizPdv c : totalporpdv) {
			// The date is compared by Date reference. Every entry built in one day pass of
			// carregaRecebimentos holds the same dataAux object, so entries from the same pass
			// match.
			if ((QuebraPdv == c.pdv) && ((loja == c.loja)) && (data == c.data)){
				p.setValor(0, "");
				p.setValor(1, "");
				p.setValor(2, "");
				p.setValor(3, "");
				p.setValor(4, "");
				p.setValor(5, c.descfinaliz);
				// cont is at least 1 here, because each group's first entry takes the else branch
				// and cont++ runs before the next entry. Entries past the fourth get no day-total
				// text.
				if (cont <= 4) MostrarTotalDia(p, (byte) 1, cont, c.valorvendabruta, c.valordesconto,c.valorcancel);	
				// Shown receipts are the received amount minus the change recorded in TOTAL_CUPOM
				// for this finalizadora.
				p.setValor(6, Funcoes.format((c.valorrecto - c.valortroco),"###,###,##0.00"));
				p.setValor(7, Funcoes.format(c.valorretirada,"###,###,##0.00"));
				// For finalizadora 1 the balance also includes supplies. With recto 500, troco 20,
				// suprimentos 100 and retirada 300, code 1 shows 480+100-300 = 280; any other code
				// shows 480-300 = 180.
				if (c.finaliz == 1) { 
					p.setValor(8, Funcoes.format(((c.valorrecto - c.valortroco) + c.valorsuprimentos - c.valorretirada),"###,###,##0.00"));
				}else{
					p.setValor(8, Funcoes.format(((c.valorrecto - c.valortroco) - c.valorretirada),"###,###,##0.00"));
				}
				p.printLine();
			}else{
				// A group break closes the previous group before the new header is printed.
				QuebraPdv = c.pdv;
				// contador becomes 2 at every group start and is reset to 1 at every close, so
				// this test is true only while a group is open.
				if (contador > 1){
					// Pads the closing group with blank finalizadora columns, so day-total lines
					// up to number 4 still appear when it had fewer than five entries.
					if (cont < 5){
						for (int i = cont; i < 5; i++) {
							incluirLinha(p);
							MostrarTotalDia(p, (byte) 1, i, valorvendabruta, valordesconto,valorcancel);	
							p.printLine();
						}
						
					}
					// Sums the closing group's totals. pdvAnt, loja and data still hold that
					// group's key here; QuebraPdv has already moved on, which is why pdvAnt is
					// used instead.
					TotalRecto = 0;
					TotalRetirada = 0;
					SaldoFinal = 0;
					for (TotaisFinaliz t : totalfinaliz) {
						if ((t.pdv == pdvAnt) && ((t.loja == loja)) && (t.data == data)){
							TotalRecto           += t.totalReceb; 
							TotalRetirada        += t.totalRetirada;
							SaldoFinal           += t.SaldoFinal;
						}
					}
					// The group's subtotal is added to the grand totals only once, at its close.
					GeralTotalRecto    += TotalRecto;
					GeralTotalRetirada += TotalRetirada;
					GeralSaldoFinal    += SaldoFinal;
					MostrarTotais(p, TotalRecto, TotalRetirada, SaldoFinal);
					contador = 1;
				}
				// The key is updated only after the previous group's subtotal has been computed
				// from the old values.
				pdvAnt = c.pdv;
				loja = c.loja;
				data = c.data;
				contador++;	
				cont = 0;
				p.setValor(0, Funcoes.format(c.loja,"000"));
				p.setValor(1, UtilDate.format(c.data,"dd/MM/yyyy"));
				p.setValor(2, Funcoes.format(c.pdv,"000"));
				p.setValor(3, c.horaabertura);
				p.setValor(4, c.horafechamento);
				p.setValor(5, "");
				p.setValor(6, "");
				p.setValor(7, "");
				p.setValor(8, "");
				p.printLine();
				
				// The supplies amount comes from the group's first entry. carregaRecebimentos
				// stores the same ENT_OPER_TROCO sum on every entry of a PDV-day, so any entry
				// would give the same value.
				p.setValor(0, "");
				p.setValor(1, "");
				p.setValor(2, "");
				p.setValor(3, ""); 
				p.setValor(4, "");
				p.setValor(5, getTranslated(EKeyLanguage.SUPPLIES.getKey()));
				p.setValor(6, Funcoes.format(c.valorsuprimentos,"###,###,##0.00"));
				p.setValor(7, "");
				p.setValor(8, "");
				p.printLine();
				
				p.setValor(0, "");
				p.setValor(1, "");
				p.setValor(2, "");
				p.setValor(3, ""); 
				p.setValor(4, "");
				p.setValor(5, c.descfinaliz);
				p.setValor(6, Funcoes.format((c.valorrecto - c.valortroco),"###,###,##0.00"));
				p.setValor(7, Funcoes.format(c.valorretirada,"###,###,##0.00"));
				if (c.finaliz == 1) {
					p.setValor(8, Funcoes.format(((c.valorrecto - c.valortroco) + c.valorsuprimentos - c.valorretirada),"###,###,##0.00"));
				}else{
					p.setValor(8, Funcoes.format(((c.valorrecto - c.valortroco) - c.valorretirada),"###,###,##0.00"));
				}
				// TOTAL_DIA values are the same for every entry of a PDV-day; they are kept so the
				// padding at the group's close can print them.
				valorvendabruta = c.valorvendabruta; 
				valordesconto   = c.valordesconto;
				valorcancel     = c.valorcancel;	
				p.printLine();
			}
			// cont counts the entries printed in the current group and selects which day-total
			// line the next entry carries.
			cont++;
		} 
		// Closes the last group, which no later group break will close. When totalporpdv is empty,
		// these sums stay zero and zero totals are printed.
		TotalRecto = 0;
		TotalRetirada = 0;
		SaldoFinal = 0;
		for (TotaisFinaliz t : totalfinaliz) {
			if ((t.pdv == pdvAnt) && ((t.loja == loja)) && (t.data == data)){
				TotalRecto           += t.totalReceb; 
				TotalRetirada        += t.totalRetirada;
				SaldoFinal           += t.SaldoFinal;
			}
		}
		if (cont < 5){
			for (int i = cont; i < 5; i++) {
				// MostrarTotalDia fills columns 0-3 and incluirLinha fills columns 4-8, so their
				// order here does not change the printed line.
				MostrarTotalDia(p, (byte) 1, i, valorvendabruta, valordesconto,valorcancel);	
				incluirLinha(p);
				p.printLine();
				cont++;
			}
		}
		MostrarTotais(p,TotalRecto,TotalRetirada,SaldoFinal);
		GeralTotalRecto    += TotalRecto;
		GeralTotalRetirada += TotalRetirada;
		GeralSaldoFinal    += SaldoFinal;
		
		// Needs every group already added into Geral*, since the last line printed after it shows
		// those accumulated totals.
		MostrarTotalGeral(p);
		MostrarTotais(p, GeralTotalRecto, GeralTotalRetirada, GeralSaldoFinal);
		
	}

	/**
	 * Clears the lists and grand totals, then reads the finalizadora table and the type-P
	 * components in the store and PDV ranges. For each day of the period that has FINALIZADORA_DET
	 * rows, it creates one entry per component and finalizadora, using six queries per entry. With
	 * 3 PDVs, 5 finalizadoras and 2 days holding data, that gives 30 entries and 180 queries.
	 */
	private void carregaRecebimentos(PdfTable p) {
		

		SQLCreator sql = new SQLCreator();
		boolean pvez = true; 
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
		
		// Clearing makes a second call rebuild the report instead of appending duplicate entries.
		totalfinaliz.clear();
		totalporpdv.clear();
		
		GeralTotalRecto = 0;
		GeralTotalRetirada = 0;
		GeralSaldoFinal = 0;
		GeralVendaBruta = 0;
		GeralTotalDesc = 0;
		GeralTotalCanc = 0;
		
		sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("*");
		sql.addSort("CODIGO", true);
		
		// Scroll-insensitive, because it is rewound with beforeFirst for every component.
		IRecordSet rstFinaliz = conBsp.getRecordSet(sql.getSelect(),ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// An empty finalizadora table stops loading with an error message and no entries.
		if (! rstFinaliz.next() ) {
			erro.gerarErro( getTranslated(EnmMsgSysi18n.FINISHER_TABLE_IS_EMPTY_CHECK.getKey()) + " !!!" );
			return;
		}
		
		sql = new SQLCreator("COMPONENTES"); 
		sql.addCampo("CODIGO");
		sql.addCampo("LOJA");
		sql.addCampo( "LOJA"  , getConexao().toString( getLojaIni()), true, ">="  );
		sql.addCampo( "LOJA" , getConexao().toString( getLojaFim() ), true, "<="  );
		sql.addCampo("CODIGO" , getConexao().toString( getPdvIni() ), true, ">=" );
		sql.addCampo("CODIGO", getConexao().toString( getPdvFim() ), true, "<=" );
		// Only components included on or before the last day of the period are listed.
		sql.addCampo("DATAINCLUSAO", getConexao().toString( getPeriodoFim() ), true, "<=" );
		sql.addCampo( "TIPO", getConexao().toString( "P" ), true );
		
		// Adds the user's store restriction as a raw condition, with no value or operator of its
		// own, when it is non-empty.
		String filtro = aux.getFiltroLoja("LOJA", getUsuario());
		if (!filtro.equals("")) {
			sql.addCampo( filtro , "", true, "" );
		}
		sql.addSort("LOJA, CODIGO", true);
		IRecordSet rstComponentes = getConexao().getRecordSet( sql.getSelect(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
		// next() only tests for emptiness; beforeFirst then rewinds the cursor so the day loop
		// sees every component.
		if (! rstComponentes.next() ) {
			rstComponentes.close();
			erro.gerarErro( getTranslated(EnmMsgSysi18n.COMPONENT_TABLE_IS_EMPTY_CHECK.getKey()) + " !!!" );
			return;
		}
		rstComponentes.beforeFirst();

		int pdv = 0;
		
		Date dataAux = getPeriodoIni();
		// Dates are compared as VBDate doubles and the end day is included, so a period whose
		// start equals its end runs exactly one pass.
		while ( VBDate.datetodouble( getPeriodoFim() ) >= VBDate.datetodouble(dataAux) ) {
			
			sql = new SQLCreator("FINALIZADORA_DET");
			sql.addCampo("*");
			sql.addCampo("LOJA", getConexao().toString( getLojaIni() ), true, ">=");
			sql.addCampo("LOJA", getConexao().toString( getLojaFim() ), true, "<=");
			sql.addCampo("NUM_PDV", getConexao().toString( getPdvIni() ), true, ">=");
			sql.addCampo("NUM_PDV", getConexao().toString( getPdvFim() ), true, "<=");
			sql.addCampo("DATA", getConexao().toString( dataAux ), true);
			filtro = aux.getFiltroLoja("LOJA", getUsuario());
			if (!filtro.equals("")) {
				sql.addCampo( filtro , "", true, "" );
			}
			sql.addSort("NUM_PDV", true);
			// This result set is only tested for a first row: a day with no FINALIZADORA_DET rows
			// in the ranges produces no entries for any component.
			IRecordSet rstRecFinaliz = getConexao().getRecordSet( sql.getSelect() );
			
			if (rstRecFinaliz.next()){
			
				// Loop de componentes (PDVs)
				rstComponentes.beforeFirst();
				while ( rstComponentes.next() ) {
					
					rstFinaliz.beforeFirst();
								
					// Loop de finalizadoras por componente
					pdv = rstComponentes.getInt( "CODIGO" );
					// Marks the component's first finalizadora, so its supplies enter the running
					// totals once per component-day.
					pvez = true;
					while ( rstFinaliz.next() ) {
							obj = new TotaisFinalizPdv();
							
							obj.loja = rstComponentes.getInt( "LOJA" );
							obj.pdv  = rstComponentes.getInt( "CODIGO" );
							obj.data = dataAux;
							
							/*********************************************************************
							 * Valor do Troco de acordo com a finalizadora - Total_Pagamentos
							 ********************************************************************/
							sql = new SQLCreator("TOTAL_PAGAMENTOS");
							sql.addCampo("NUM_PDV");
							sql.addCampo("SUM(TROCO) AS VALORTROCO");
							sql.addCampo("FINALIZADORATROCO");
							sql.addCampo( "LOJA", getConexao().toString( rstComponentes.getInt("LOJA") ), true );
							sql.addCampo( "NUM_PDV", getConexao().toString( pdv ), true );
							sql.addCampo( "DATA", getConexao().toString( dataAux ), true );
							sql.addCampo( "FINALIZADORATROCO", getConexao().toString( rstFinaliz.getByte("CODIGO") ), true );
							sql.addGroupBy("LOJA, DATA, NUM_PDV, FINALIZADORATROCO" );
							IRecordSet RstTrocoPagamentos = getConexao().getRecordSet(sql.getSelect());
							if ( RstTrocoPagamentos.next() ) {
								obj.totalPagamentosTroco = RstTrocoPagamentos.getDouble("VALORTROCO");	
						    }else{
						    	obj.totalPagamentosTroco = 0;	
						    }
							RstTrocoPagamentos.close();
							
							/*********************************************************************
							 * Soma de recebimentos por finalizadora - Finalizadora_Det
							 ********************************************************************/
							sql = new SQLCreator("FINALIZADORA_DET");
							sql.addCampo("NUM_PDV");
							sql.addCampo("COD_FINALIZ");
							sql.addCampo("SUM(VALOR) AS ValorRecebimentos");
							sql.addCampo("NUM_PDV");
							sql.addCampo( "LOJA", getConexao().toString( rstComponentes.getInt("LOJA") ), true );
							sql.addCampo( "NUM_PDV", getConexao().toString( pdv ), true );
							sql.addCampo( "DATA", getConexao().toString( dataAux ), true );
							sql.addCampo( "COD_FINALIZ", getConexao().toString(rstFinaliz.getByte("CODIGO")), true );
							sql.addCampo("CANCELADO", getConexao().toString(0), true);
							sql.addGroupBy("LOJA, DATA, NUM_PDV, COD_FINALIZ, CANCELADO");
							IRecordSet rstRecebFin = getConexao().getRecordSet(sql.getSelect());
							if (rstRecebFin.next() ) {
								// For finalizadora 1, the payment change is deducted. A sum of
								// 1000 with 50 of change gives valorrecto 950; other codes keep
								// the plain sum.
								if (rstRecebFin.getInt("COD_FINALIZ") == 1) {
									obj.valorrecto = rstRecebFin.getDouble("VALORRECEBIMENTOS") - obj.totalPagamentosTroco;
								}else{
									obj.valorrecto = rstRecebFin.getDouble("VALORRECEBIMENTOS");
								}
							}else{
								obj.valorrecto = 0;
							}
							rstRecebFin.close();
							
							
							/********************************************************************
							 * Pega a hora que o PDV foi aberto - Tabela Abertura
							 ********************************************************************/
							
							sql = new SQLCreator("ABERTURA");
							sql.addCampo("HORA");
							sql.addCampo( "LOJA", getConexao().toString( rstComponentes.getInt("LOJA") ), true );
							sql.addCampo( "NUM_PDV", getConexao().toString( pdv ), true );
							sql.addCampo( "DATA", getConexao().toString( dataAux ), true );
							IRecordSet rstAbertura = getConexao().getRecordSet(sql.getSelect());
							if (rstAbertura.next() ) {
								obj.horaabertura = UtilDate.format(rstAbertura.getDate("HORA"), "HH:mm:ss");
							}else{
								obj.horaabertura = "00:00:00";
							}
							rstAbertura.close();
							
							
							/********************************************************************
							 * Valores no TOTAL_DIA
							 ********************************************************************/
							
							sql = new SQLCreator("TOTAL_DIA");
							sql.addCampo("VENDA_BRUTA");
							sql.addCampo("DESCONTOS");
							sql.addCampo("CANCELAMENTOS");
							sql.addCampo("HORA");
							sql.addCampo( "LOJA", getConexao().toString( rstComponentes.getInt("LOJA") ), true );
							sql.addCampo( "NUM_PDV", getConexao().toString( pdv ), true );
							sql.addCampo( "DATA", getConexao().toString( dataAux ), true );
							IRecordSet RstTotalDia = getConexao().getRecordSet(sql.getSelect()) ;
							if (RstTotalDia.next() ) {
								obj.valorvendabruta  = RstTotalDia.getDouble("VENDA_BRUTA");
								obj.valordesconto    = RstTotalDia.getDouble("DESCONTOS");
								obj.valorcancel      = RstTotalDia.getDouble("CANCELAMENTOS");
								obj.horafechamento   = UtilDate.format(RstTotalDia.getDate("HORA"), "HH:mm:ss");
							}else{
								obj.valorvendabruta  = 0;
								obj.valordesconto    = 0;
								obj.valorcancel      = 0;
								obj.horafechamento   = "00:00:00";
							}
							RstTotalDia.close();
							
							/********************************************************************
							 * Valor de retirada por finalizadora
							 ********************************************************************/
							
							sql = new SQLCreator("RETIRADA");
							sql.addCampo("NUM_PDV");
							sql.addCampo("COD_FINALIZADORA");
							sql.addCampo("SUM(RETIRADA.VALOR) AS VALORRETIRADA");
							sql.addCampo( "LOJA", getConexao().toString( rstComponentes.getInt("LOJA") ), true );
							sql.addCampo( "NUM_PDV", getConexao().toString( pdv ), true );
							sql.addCampo( "DATA", getConexao().toString( dataAux ), true );
							sql.addCampo("COD_FINALIZADORA", getConexao().toString(rstFinaliz.getByte("CODIGO")), true);
							sql.addGroupBy("LOJA, DATA, NUM_PDV, COD_FINALIZADORA");
							IRecordSet RstRetirada = getConexao().getRecordSet(sql.getSelect()) ;
							if (RstRetirada.next() ) {
								obj.valorretirada = RstRetirada.getDouble("VALORRETIRADA");
							}else{
								obj.valorretirada = 0;
							}
							RstRetirada.close();
				
							
							/********************************************************************
							 * Valor de Suprimentos Tabela ENT_OPER_TROCO
							 ********************************************************************/
							
							sql = new SQLCreator("ENT_OPER_TROCO");
							sql.addCampo("MIN(COD_FINALIZ)");
							sql.addCampo("SUM(FUNDO_TROCO) AS VALORSUPRIMENTOS");
							sql.addCampo( "LOJA", getConexao().toString( rstComponentes.getInt("LOJA") ), true );
							sql.addCampo( "NUM_PDV", getConexao().toString( pdv ), true );
							sql.addCampo( "DATA", getConexao().toString( dataAux ), true );
							sql.addGroupBy("NUM_PDV");
							IRecordSet RstSuprimentos = getConexao().getRecordSet(sql.getSelect()) ;
							if (RstSuprimentos.next() ) {
								obj.valorsuprimentos = RstSuprimentos.getDouble("VALORSUPRIMENTOS");
							}else{
								obj.valorsuprimentos = 0;
							}
							RstSuprimentos.close();
							
							/********************************************************************
							 * Valor do Troco de acordo com a finalizadora - Total_Cupom
							 ********************************************************************/
							sql = new SQLCreator("TOTAL_CUPOM");
							sql.addCampo("NUM_PDV");
							sql.addCampo("SUM(TROCO) AS VALORTROCO");
							sql.addCampo("FINALIZ_TROCO");
							sql.addCampo( "LOJA", getConexao().toString( rstComponentes.getInt("LOJA") ), true );
							sql.addCampo( "NUM_PDV", getConexao().toString( pdv ), true );
							sql.addCampo( "DATA", getConexao().toString( dataAux ), true );
							sql.addCampo("FINALIZ_TROCO", getConexao().toString(rstFinaliz.getByte("CODIGO")), true);
							sql.addCampo("CANCELADO", getConexao().toString(0), true);
							sql.addGroupBy("LOJA, DATA, NUM_PDV, FINALIZ_TROCO, CANCELADO");
							IRecordSet RstTroco = getConexao().getRecordSet(sql.getSelect()) ;
							if (RstTroco.next() ) {
								obj.valortroco = RstTroco.getDouble("VALORTROCO");
							}else{
								obj.valortroco = 0;
							}
							RstTroco.close();
							
							
							// A fresh instance starts with zeroed numeric fields, so each "x = x +
							// ..." below yields just this entry's own values.
							objtotalfinaliz = new TotaisFinaliz();
						  	objtotalfinaliz.pdv = rstComponentes.getInt( "CODIGO" );
						  	objtotalfinaliz.loja = rstComponentes.getInt( "LOJA" );
						  	objtotalfinaliz.data = dataAux;
						  	obj.descfinaliz = rstFinaliz.getString("DESCRICAO").toUpperCase();
						    obj.finaliz = rstFinaliz.getByte("CODIGO");
						    objtotalfinaliz.finaliz = rstFinaliz.getByte("CODIGO");
						    objtotalfinaliz.totalRetirada = objtotalfinaliz.totalRetirada + obj.valorretirada;
						    // First finalizadora: with recto 500, troco 20, suprimentos 100 and
						    // retirada 300, totalReceb is 580 and SaldoFinal is 280. Others: 480
						    // and 180, with totalsuprimentos 0. Display lines add supplies when
						    // the code is 1, whereas these totals add them to the first code in
						    // CODIGO order.
						    if (pvez){
								objtotalfinaliz.totalReceb           = objtotalfinaliz.totalReceb + obj.valorrecto + obj.valorsuprimentos - obj.valortroco;
								objtotalfinaliz.SaldoFinal           = objtotalfinaliz.SaldoFinal + obj.valorrecto - obj.valortroco + obj.valorsuprimentos - obj.valorretirada;
								objtotalfinaliz.totalsuprimentos     = objtotalfinaliz.totalsuprimentos + obj.valorsuprimentos;
							} else {
								objtotalfinaliz.totalReceb           = objtotalfinaliz.totalReceb + obj.valorrecto - obj.valortroco  ;
								objtotalfinaliz.SaldoFinal           = objtotalfinaliz.SaldoFinal + obj.valorrecto - obj.valortroco - obj.valorretirada;
								objtotalfinaliz.totalsuprimentos     = 0;
							}
							
							// Appending to both lists together keeps their indexes aligned.
							totalfinaliz.add(objtotalfinaliz);
							totalporpdv.add(obj);
							// Later finalizadoras of this component take the branch without
							// supplies.
							pvez = false;
					} // Loop Finalizadoras
				} // Loop Componentes
			} // Finalizadoras do Det 
			rstRecFinaliz.close();
		// Advancing one day at a time drives the inclusive loop up to the period end.
		dataAux = UtilDate.addDiasData(dataAux, 1); // Data
				
		}
		
		rstComponentes.close();
		rstFinaliz.close();
		
	}



	/**
	 * Selects FINALIZADORA_DET rows across the whole period, store range, PDV range and user store
	 * filter. Only the presence of a row matters to its caller.
	 */
	private IRecordSet getRst() {
		
		SQLCreator sql = new SQLCreator( "FINALIZADORA_DET" );
		Conexao con = super.getConexao();
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
		
		sql.addCampo("COD_FINALIZ");
		sql.addCampo( "data"  , con.toString( getPeriodoIni( ) ), true, ">=" );
		sql.addCampo( "data"  , con.toString( getPeriodoFim( ) ), true, "<=" );
		sql.addCampo( "loja"  , con.toString( getLojaIni( ) ), true, ">=" );
		sql.addCampo( "loja", con.toString( getLojaFim( ) ), true, "<=" );
		sql.addCampo( "NUM_PDV"  , con.toString( getPdvIni( ) ), true, ">=" );
		sql.addCampo( "NUM_PDV", con.toString( getPdvFim( ) ), true, "<=" );
		String filtro = aux.getFiltroLoja( "LOJA", getUsuario());
		if (! filtro.equals( "" ) ) {
			sql.addCampo( filtro , "", true, "" );
		}
		
		return con.getRecordSet( sql.getSelect() );
	}

	/**
	 * Reports whether any detail row exists, so callers such as main can skip generating an empty
	 * report. The result set is closed before returning.
	 */
	public boolean existeDados() {
		
		IRecordSet rst = getRst();
		
		boolean existe = rst.next();
		rst.close();
		
		return existe;
	} 
	
	/**
	 * Writes the header filter lines: period as dd/MM/yyyy, stores padded to four digits, PDVs to
	 * three, plus the user's store list when one exists. Exceptions are printed and swallowed, so
	 * loadDocument goes on without them.
	 */
	public void gerarCabecalho(){
		try {
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
	
			super.clearFiltros();
			super.addFiltro( lblPeriodo + UtilDate.format( getPeriodoIni() , "dd/MM/yyyy" )
				+ lblSeparador
				+ UtilDate.format( getPeriodoFim() , "dd/MM/yyyy" )
			);
			super.addFiltro( lblLoja + Funcoes.format( getLojaIni() , "0000" )
			    +lblSeparador
				+Funcoes.format( getLojaFim() , "0000" )
	    	);
			super.addFiltro( lblPdv +
					Funcoes.format( getPdvIni() , "000" )
				+ lblSeparador 
				+ Funcoes.format( getPdvFim() , "000" )
			);

			String filtro = aux.getFiltroLojasString(getUsuario());
			if (!filtro.equals(""))  addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) +": " + filtro);
			super.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Blanks columns 4-8 only; callers set columns 0-3 themselves.
	 */
	private void incluirLinha(PdfTable p) {
		p.setValor(4, " ");
		p.setValor(5, " ");
		p.setValor(6, " ");
		p.setValor(7, " ");
		p.setValor(8, " ");
	}	
	
	/**
	 * cont picks the line: 1 gross sale, 2 discounts, 3 cancellations, 4 accounting value (gross
	 * minus discounts minus cancellations, e.g. 1000-50-30 = 920). Other values set nothing. Only
	 * tipo 1 adds to the Geral sales totals; each of cont 1-3 occurs once per group, so each
	 * group's day values are counted once. Numbers pass through Funcoes.fill with a width that
	 * differs per label.
	 */
	private void MostrarTotalDia(PdfTable p, byte tipo, int cont, double vendabruta, double desconto, double cancel){
		if (tipo == 1) {
			switch (cont) {
            case 1:  
		               p.setValor(0, "");
					   p.setValor(1, "");
					   p.setValor(2, "");
					   p.setValor(3, getTranslated(EKeyLanguage.GROSS_SALE.getKey()) + " " + Funcoes.fill(Funcoes.format(vendabruta,"###,##0.00"), " ", 20));
					   GeralVendaBruta += vendabruta;
					   break;
            case 2:  
		               p.setValor(0, "");
					   p.setValor(1, "");
					   p.setValor(2, "");
					   p.setValor(3, getTranslated(EKeyLanguage.DISCOUNTS.getKey()) + " " + Funcoes.fill(Funcoes.format(desconto,"###,##0.00"), " ", 22));
					   GeralTotalDesc += desconto;
					   break;
            case 3:  
		               p.setValor(0, "");
					   p.setValor(1, "");
					   p.setValor(2, "");
					   p.setValor(3, getTranslated(EKeyLanguage.CANCELLATIONS.getKey()) + " " + Funcoes.fill(Funcoes.format(cancel,"###,##0.00"), " ", 18));
					   GeralTotalCanc += cancel;
					   break;
            case 4: 
            	       p.setValor(0, "");
					   p.setValor(1, "");
					   p.setValor(2, "");
					   p.setValor(3, getTranslated(EKeyLanguage.ACCOUNTING_VALUE.getKey()) + " " + Funcoes.fill(Funcoes.format(vendabruta-desconto-cancel,"###,##0.00"), " ", 17));
				       break;	    		
			}			            	
		}else{
	         switch (cont) {
             case 1:  
 	               p.setValor(0, "");
 				   p.setValor(1, "");
 				   p.setValor(2, "");
 				   p.setValor(3, getTranslated(EKeyLanguage.GROSS_SALE.getKey()) + " " + Funcoes.fill(Funcoes.format(vendabruta,"###,##0.00"), " ", 20));
 				   break;
             case 2:  
	               p.setValor(0, "");
				   p.setValor(1, "");
				   p.setValor(2, "");
				   p.setValor(3, getTranslated(EKeyLanguage.DISCOUNTS.getKey()) + " " + Funcoes.fill(Funcoes.format(desconto,"###,##0.00"), " ", 22));
				   break;
             case 3:  
	               p.setValor(0, "");
				   p.setValor(1, "");
				   p.setValor(2, "");
				   p.setValor(3, getTranslated(EKeyLanguage.CANCELLATIONS.getKey()) + " " + Funcoes.fill(Funcoes.format(cancel,"###,##0.00"), " ", 18));
				   break;
             case 4: 
         	       p.setValor(0, "");
				   p.setValor(1, "");
				   p.setValor(2, "");
				   p.setValor(3, getTranslated(EKeyLanguage.ACCOUNTING_VALUE.getKey()) + " " + Funcoes.fill(Funcoes.format(vendabruta-desconto-cancel,"###,##0.00"), " ", 17));
			       break;	    		
			}			         
		}
	}

	/**
	 * CSV form of MostrarTotalDia. It uses print, not println, so the text becomes the start of
	 * the line the caller writes next: three empty fields, the label, then the value. Only tipo 1
	 * accumulates into the Geral sales totals.
	 */
	private void MostrarTotalDiaExcel(PrintWriter saida, byte tipo, int cont, double vendabruta, double desconto, double cancel){
		String linha = "";
		if (tipo == 1) {
			switch (cont) {
            case 1:  
	           linha+=";;;";
	           linha+= getTranslated(EKeyLanguage.GROSS_SALE.getKey())   + ";" + Funcoes.fill(Funcoes.format(vendabruta,"###,##0.00"), " ", 20) + ";";
	           GeralVendaBruta += vendabruta;
	           saida.print(linha);
	           break;
			case 2:  
				linha+=";;;";
				linha+=getTranslated(EKeyLanguage.DISCOUNTS.getKey())   + ";" + Funcoes.fill(Funcoes.format(desconto,"###,##0.00"), " ", 22) + ";";
				GeralTotalDesc += desconto;
				saida.print(linha);
				break;
            case 3:  
				linha+=";;;";
				linha+=getTranslated(EKeyLanguage.CANCELLATIONS.getKey())   + ";" + Funcoes.fill(Funcoes.format(cancel,"###,##0.00"), " ", 18) + ";";
				GeralTotalCanc += cancel;
				saida.print(linha);
				break;
            case 4: 
	            linha+=";;;";
	            linha+=getTranslated(EKeyLanguage.ACCOUNTING_VALUE.getKey()) + ";" + Funcoes.fill(Funcoes.format(vendabruta-desconto-cancel,"###,##0.00"), " ", 17) + ";";
	            saida.print(linha);	        	   
		        break;	    		
			}			            	
		}else{
	         switch (cont) {
             case 1:  
 	           linha+=";;;";
 	          linha+= getTranslated(EKeyLanguage.GROSS_SALE.getKey())   + ";" + Funcoes.fill(Funcoes.format(vendabruta,"###,##0.00"), " ", 20) + ";";
 	           saida.print(linha);
 	           break;
             case 2:  
				linha+=";;;";
				linha+=getTranslated(EKeyLanguage.DISCOUNTS.getKey())   + ";" + Funcoes.fill(Funcoes.format(desconto,"###,##0.00"), " ", 22) + ";";
				saida.print(linha);
				break;
            case 3:  
				linha+=";;;";
				linha+=getTranslated(EKeyLanguage.CANCELLATIONS.getKey())   + ";" + Funcoes.fill(Funcoes.format(cancel,"###,##0.00"), " ", 18) + ";";
				saida.print(linha);
				break;
            case 4: 
	            linha+=";;;";
	            linha+=getTranslated(EKeyLanguage.ACCOUNTING_VALUE.getKey()) + ";" + Funcoes.fill(Funcoes.format(vendabruta-desconto-cancel,"###,##0.00"), " ", 17) + ";";
	            saida.print(linha);	        	   
		        break;	    		
			}			         
		}
	}

	/**
	 * Prints a dash rule and then the three totals in the receipts, withdrawal and final-balance
	 * columns.
	 */
	private void MostrarTotais(PdfTable p, double TotalRecto, double TotalRetirada, double TotalSaldoFinal ){
		p.setValor(0, "");
		p.setValor(1, "");
		p.setValor(2, "");
		p.setValor(3, "");
		p.setValor(4, "");
		p.setValor(5, "");
		p.setValor(6, "--------------");
		p.setValor(7, "--------------");
		p.setValor(8, "--------------");
		p.printLine();
		p.setValor(0, "");
		p.setValor(1, "");
		p.setValor(2, "");
		p.setValor(3, "");
		p.setValor(4, "");
		p.setValor(5, "");
		p.setValor(6, Funcoes.format(TotalRecto,"###,###,##0.00"));
		p.setValor(7, Funcoes.format(TotalRetirada,"###,###,##0.00"));
		p.setValor(8, Funcoes.format(TotalSaldoFinal,"###,###,##0.00"));
		p.printLine();
	}
	
	/**
	 * Seven empty fields put the totals under the receipts, withdrawal and final-balance headings
	 * of the CSV header; a blank line follows.
	 */
	private void MostrarTotaisExcel(PrintWriter saida, double TotalRecto, double TotalRetirada, double TotalSaldoFinal ){
		String linha = "";
		linha+= ";;;;;;;";
		linha+= "----------;";
		linha+= "----------;";
		linha+= "----------;";
		saida.println(linha);
		linha="";
		linha+= ";;;;;;;";
	    linha+= Funcoes.format(TotalRecto,"###,###,##0.00") + ";";
	    linha+= Funcoes.format(TotalRetirada,"###,###,##0.00") + ";";
	    linha+= Funcoes.format(TotalSaldoFinal,"###,###,##0.00") + ";";
		saida.println(linha);	
		saida.println();
	}
	
	private void MostrarTotalGeral(PdfTable p){
		double TotGeralSuprim = 0;
		double TotalRecto = 0;
		double TotalRetirada = 0;
		double TotalSaldoFinal = 0;
		int cont = 1;
		
		for (TotaisFinaliz c : totalfinaliz) { TotGeralSuprim += c.totalsuprimentos;}

		p.setValor(0, " ");
		p.setValor(1, " ");
		p.setValor(2, " ");
		p.setValor(3, getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()));
		p.setValor(4, " ");
		p.setValor(5, " ");
		p.setValor(6, " ");
		p.setValor(7, " ");
		p.setValor(8, " ");
		p.printLine();
		incluirLinha(p); 
		p.setValor(0, " ");
		p.setValor(1, " ");
		p.setValor(2, " ");
		p.setValor(3, " ");
		p.setValor(4, " ");
		p.setValor(5, getTranslated(EKeyLanguage.SUPPLIES.getKey())+" ");
		p.setValor(6, Funcoes.format(TotGeralSuprim,"###,###,##0.00"));
		p.setValor(7, " ");
		p.setValor(8, " ");
		p.printLine();
		
		
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("*");
		sql.addSort("CODIGO", true);
		// Queried again because carregaRecebimentos has already closed its own finalizadora result
		// set.
		IRecordSet rstParam = conBsp.getRecordSet(sql.getSelect(),ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		while (rstParam.next() ) {
			
			for (TotaisFinaliz c : totalfinaliz) {
				if (c.finaliz == rstParam.getByte("CODIGO")){
					TotalRecto += c.totalReceb;
					TotalRetirada += c.totalRetirada;
					TotalSaldoFinal += c.SaldoFinal;
				} 
			}
			p.setValor(0, "");
			p.setValor(1, "");
			p.setValor(2, "");
			p.setValor(3, "");
			p.setValor(4, "");
			p.setValor(5, rstParam.getString("DESCRICAO"));
			p.setValor(6, Funcoes.format(TotalRecto,"###,###,##0.00"));
			p.setValor(7, Funcoes.format(TotalRetirada,"###,###,##0.00"));
			p.setValor(8, Funcoes.format(TotalSaldoFinal,"###,###,##0.00"));
			// tipo 2 only displays the grand sales figures, so they are not added to the
			// accumulators a second time.
			if (cont <= 4 ) MostrarTotalDia(p, (byte) 2, cont, GeralVendaBruta, GeralTotalDesc,GeralTotalCanc);	
			p.printLine();
			cont++;
			// Per-code sums are reset so the next finalizadora starts from zero.
			TotalRecto              = 0;                                                       
			TotalRetirada           = 0;                                                       
			TotalSaldoFinal         = 0;                                                       
		}
		if (cont < 5 ){
			for (int i = cont; i < 5; i++) {
				incluirLinha(p); 
				MostrarTotalDia(p, (byte) 2, i, GeralVendaBruta, GeralTotalDesc,GeralTotalCanc);	
				p.printLine();
			}
		}
		
		rstParam.close();
	}
	
	/**
	 * CSV form of MostrarTotalGeral, using the same per-code sums and the same four grand
	 * day-total lines.
	 */
	private void MostrarTotalGeralExcel(PrintWriter saida){
		String linha="";
		double TotGeralSuprim = 0;
		double TotalRecto = 0;
		double TotalRetirada = 0;
		double TotalSaldoFinal = 0;
		int cont = 1;
		
		for (TotaisFinaliz c : totalfinaliz) { TotGeralSuprim += c.totalsuprimentos;}

		linha+=";;;";
		linha+=getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey())+";";
		linha+=";;;;;";
		saida.println(linha);
		linha="";
		
		linha+= ";;;;;;";
		linha+=getTranslated(EKeyLanguage.SUPPLIES.getKey())+";";
		linha+=Funcoes.format(TotGeralSuprim,"###,###,##0.00")+";";
	    linha+=";";
		saida.println(linha);
		linha="";
		
		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("*");
		sql.addSort("CODIGO", true);
		IRecordSet rstParam = conBsp.getRecordSet(sql.getSelect(),ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		while (rstParam.next() ) {
			
			for (TotaisFinaliz c : totalfinaliz) {
				if (c.finaliz == rstParam.getByte("CODIGO")){
					TotalRecto += c.totalReceb;
					TotalRetirada += c.totalRetirada;
					TotalSaldoFinal += c.SaldoFinal;
				} 
			}
		
			// Lines that carry day-total text get fewer leading separators, so all finalizadora
			// fields start under the same headings.
			if (cont <= 4){
			    linha+=";";
			} else {
				linha+=";";
				linha+=";";
				linha+=";";
				linha+=";";
				linha+=";";
				linha+=";";
			}
			
			linha += rstParam.getString("DESCRICAO")+";";
			linha += Funcoes.format(TotalRecto,"###,###,##0.00")+";";
			linha += Funcoes.format(TotalRetirada,"###,###,##0.00")+";";
			linha += Funcoes.format(TotalSaldoFinal,"###,###,##0.00") + ";";
			
			if (cont <= 4 ) MostrarTotalDiaExcel(saida, (byte) 2, cont, GeralVendaBruta, GeralTotalDesc,GeralTotalCanc);	
			
			saida.println(linha);
			cont++;
			TotalRecto              = 0;                                                       
			TotalRetirada           = 0;                                                       
			TotalSaldoFinal         = 0;   
			linha = "";
		}
		if (cont < 5 ){
			for (int i = cont; i < 5; i++) {
				incluirLinhaExcel(saida); 
				MostrarTotalDiaExcel(saida, (byte) 2, i, GeralVendaBruta, GeralTotalDesc,GeralTotalCanc);	
			}
		}
		
		rstParam.close();
	}
		
	/**
	 * Resets erro and checks that the finalizadora table has at least one row. If it is empty, it
	 * records the error message and returns false.
	 */
	public boolean parametrizaFinaliz() {

		boolean retorno = true;

		erro.inicializar();

		SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("*");
		sql.addSort("CODIGO", true);
		
		IRecordSet rstFinaliz = conBsp.getRecordSet(sql.getSelect());
		if (!rstFinaliz.next() ) {
			erro.gerarErro( getTranslated(EnmMsgSysi18n.FINISHER_TABLE_IS_EMPTY_CHECK.getKey()) + " !!!" );
			retorno = false;
		}
		
		rstFinaliz.close();
		return retorno;		
	}
	
	/**
	 * One detail line of the report: store, PDV and day, opening and closing times, the
	 * finalizadora, and that PDV-day's amounts.
	 */
	private class TotaisFinalizPdv {
		int loja;	
		Date data;	
		int pdv;
		String horaabertura;
		String horafechamento;
		byte finaliz;
		String descfinaliz;
		double valorrecto;
		double valortroco;
		double valorsuprimentos;
		double valorretirada;
		double valorcancel;
		double valordesconto;
		double valorvendabruta;
		double totalPagamentosTroco;
	}
	
	/**
	 * Running totals for one entry, summed per group by the printers and per finalizadora code in
	 * the grand-total section.
	 */
	private class TotaisFinaliz {   
		int pdv;	
		int loja;
		Date data;
		byte finaliz;
		double totalReceb;
		double totalRetirada;
		double SaldoFinal;
		double totalsuprimentos;
	}
	
	 /**
	  * Resets the response and sends CSV with a filename stamped with the current date and time.
	  * It writes the header line, then all rows, then closes the writer. Exceptions are printed
	  * and not rethrown.
	  */
	 public void gerarExcel(HttpServletResponse response) {
			try {
				
				response.reset();
				response.setContentType("application/csv"); 
			    response.addHeader("Content-Disposition", "filename=RelRecebPdv_"+UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

			    PrintWriter saida = response.getWriter();

			    saida.println(gerarCabecalhoExcel());
				
			    populaCSV(saida);
			    
				saida.close();
							
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		}

	/**
	 * Same grouping, padding and totals as imprimir, written as CSV lines. It loads the data
	 * itself, and erro is not consulted: when loading returns early, the lists are empty and only
	 * zero closing totals are written.
	 */
	private void populaCSV(PrintWriter saida) {
		carregaRecebimentos(null);
		int QuebraPdv = 0;
		int contador = 1;
		int cont = 0;
		double TotalRecto = 0;
		double TotalRetirada = 0;
		double SaldoFinal = 0;
		double valorvendabruta = 0;
		double valordesconto = 0;
		double valorcancel = 0;
		int pdvAnt = 0;
		int loja = 0;
		Date data = UtilDate.strToDate("01/01/1980","dd/MM/yyyy");
		String linha = "";
		
		for (TotaisFinalizPdv c : totalporpdv) {
			if ((QuebraPdv == c.pdv) && ((loja == c.loja)) && (data == c.data)){

				// Lines that carry day-total text get fewer leading separators than the others.
				if (cont <= 4){
				    linha+=";";
				} else {
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
					linha += ";";
				}
				
				
				linha+=c.descfinaliz + ";";

				if (cont <= 4) MostrarTotalDiaExcel(saida,(byte) 1, cont, c.valorvendabruta, c.valordesconto,c.valorcancel);	
				
				linha+=Funcoes.format((c.valorrecto - c.valortroco),"###,###,##0.00") + ";";
				linha+=Funcoes.format(c.valorretirada,"###,###,##0.00") + ";";
				if (c.finaliz == 1) { 
					linha+=Funcoes.format(((c.valorrecto - c.valortroco) + c.valorsuprimentos - c.valorretirada),"###,###,##0.00") + ";";
				}else{
					linha+=Funcoes.format(((c.valorrecto - c.valortroco) - c.valorretirada),"###,###,##0.00") + ";";
				}

				saida.println(linha);
				linha="";
			}else{
				QuebraPdv = c.pdv;
				if (contador > 1){
					if (cont < 5){
						for (int i = cont; i < 5; i++) {
							// Five empty fields follow the day-total prefix, leaving the
							// finalizadora columns empty on padding lines.
							linha+=";;;;;";
							MostrarTotalDiaExcel(saida,(byte) 1, i, valorvendabruta, valordesconto,valorcancel);	
							saida.println(linha);
							linha="";
						}
						
					}
					TotalRecto = 0;
					TotalRetirada = 0;
					SaldoFinal = 0;
					for (TotaisFinaliz t : totalfinaliz) {
						if ((t.pdv == pdvAnt) && ((t.loja == loja)) && (t.data == data)){
							TotalRecto           += t.totalReceb; 
							TotalRetirada        += t.totalRetirada;
							SaldoFinal           += t.SaldoFinal;
						}
					}
					GeralTotalRecto    += TotalRecto;
					GeralTotalRetirada += TotalRetirada;
					GeralSaldoFinal    += SaldoFinal;
					MostrarTotaisExcel(saida,TotalRecto, TotalRetirada, SaldoFinal);
					contador = 1;
				}
				pdvAnt = c.pdv;
				loja = c.loja;
				data = c.data;
				contador++;	
				cont = 0;
				
				// The group header row fills the five identity columns: store, date, PDV, opening
				// and closing times.
				linha += Funcoes.format(c.loja,"000") + ";";
				linha += UtilDate.format(c.data,"dd/MM/yyyy") + ";";
				linha += Funcoes.format(c.pdv,"000") + ";";
				linha += c.horaabertura + ";";
				linha += c.horafechamento + ";";
				
				saida.println(linha);
				linha="";
				
				// Six empty fields put the supplies label under the finalizadora heading and its
				// amount under receipts.
				linha+= ";;;;;;";
				linha+= getTranslated(EKeyLanguage.SUPPLIES.getKey()) + ";";
				linha+= Funcoes.format(c.valorsuprimentos,"###,###,##0.00") + ";";
				saida.println(linha);
				linha = "";
				
				
				linha+=";;;;;;";
				linha+=c.descfinaliz + ";";
				linha+=Funcoes.format((c.valorrecto - c.valortroco),"###,###,##0.00") + ";";
				linha+=Funcoes.format(c.valorretirada,"###,###,##0.00") + ";";
				if (c.finaliz == 1) {
					linha+=Funcoes.format(((c.valorrecto - c.valortroco) + c.valorsuprimentos - c.valorretirada),"###,###,##0.00") + ";";
				}else{
					linha+=Funcoes.format(((c.valorrecto - c.valortroco) - c.valorretirada),"###,###,##0.00") + ";";
				}
				valorvendabruta = c.valorvendabruta; 
				valordesconto   = c.valordesconto;
				valorcancel     = c.valorcancel;	
				saida.println(linha);
				linha = "";
				
			}
			cont++;
		} 
		TotalRecto = 0;
		TotalRetirada = 0;
		SaldoFinal = 0;
		for (TotaisFinaliz t : totalfinaliz) {
			if ((t.pdv == pdvAnt) && ((t.loja == loja)) && (t.data == data)){
				TotalRecto           += t.totalReceb; 
				TotalRetirada        += t.totalRetirada;
				SaldoFinal           += t.SaldoFinal;
			}
		}
		// Completes the last group's day-total lines. Each prefix is ended by the separator line
		// that incluirLinhaExcel prints.
		if (cont < 5){
			for (int i = cont; i < 5; i++) {
				MostrarTotalDiaExcel(saida,(byte) 1, i, valorvendabruta, valordesconto,valorcancel);	
				incluirLinhaExcel(saida);
				cont++;
			}
		}
		MostrarTotaisExcel(saida,TotalRecto,TotalRetirada,SaldoFinal);
		GeralTotalRecto    += TotalRecto;
		GeralTotalRetirada += TotalRetirada;
		GeralSaldoFinal    += SaldoFinal;
		
		MostrarTotalGeralExcel(saida);
		MostrarTotaisExcel(saida,GeralTotalRecto, GeralTotalRetirada, GeralSaldoFinal);
		
	}
		
	
	private void incluirLinhaExcel(PrintWriter saida) {
		String linha = "";	
		linha+= ";;;;;";
		saida.println(linha);
	}
	
	
	/**
	 * The empty sixth field matches the column that precedes the finalizadora description in every
	 * data row.
	 */
	private String gerarCabecalhoExcel() {
 		    
		String linha = "";
			
			linha+=getTranslated(EKeyLanguage.STORE.getKey())+";";
			linha+=getTranslated(EKeyLanguage.DATE.getKey())+";";
			linha+=getTranslated(EKeyLanguage.POS.getKey())+";";
			linha+=getTranslated(EKeyLanguage.OPENING_HOUR.getKey())+";";
			linha+=getTranslated(EKeyLanguage.CLOSING_TIME.getKey())+";";
			linha+=";";
			linha+=getTranslated(EKeyLanguage.FINISHERS.getKey())+";";
			linha+=getTranslated(EKeyLanguage.RECEIPTS.getKey())+";";
			linha+=getTranslated(EKeyLanguage.WITHDRAWAL.getKey())+";";
			linha+=getTranslated(EKeyLanguage.FINAL_BALANCE.getKey())+";";
			
			return linha;
	}
	 	

	/**
	 * Manual entry point: it loads the application configuration, builds the report with the main
	 * and log connections, and sets a one-day period, stores 1-2, PDVs 7-22 and a user. It writes
	 * the PDF only when existeDados finds rows, otherwise it logs that there is no data.
	 */
	public static void main(String[] args){
		 Application.ArquivoConf="C:\\java\\eclipse\\vm_visualstore_adm.conf";
		  Application.initialize();
	
		  RelRecebPdv relatorio = new RelRecebPdv(Application.getInstance().getConexaoPrincipal(), Application.getInstance().getConexaoLog());
		  // Preenche o relatorio	
		  relatorio.setPeriodoIni(UtilDate.strToDate("09/04/2011","dd/MM/yyyy"));	
		  relatorio.setPeriodoFim(UtilDate.strToDate("09/04/2011","dd/MM/yyyy"));			
		  relatorio.setLojaIni(1);
		  relatorio.setLojaFim(2);
		  relatorio.setPdvIni((short) 7);
		  relatorio.setPdvFim((short) 22);
		  relatorio.setUsuario(999999);
		  if (relatorio.existeDados()) {
			   // Gera o PDF
			  relatorio.Imprimir("c:\\teste.pdf");
			  
		  }else {
			   Sistema.log.write( "Não Possui dados" );
		  }
	  }



}
