/*
 * Builds a PDF report of cancelled sales for one store and date, read from the log connection and
 * labelled with operator, level and product data from a second connection. loadDocument prints the
 * filter header and then follows one of two grouping modes. In cancellation mode it prints
 * cancelled coupons, cancelled items by section, and per-PDV totals. In ranking mode it walks
 * operators level by level and narrows the operator range to each one before reusing the same
 * sections, then appends per-operator ranking counts. The shared fields totalLinha, nivelOperador,
 * tipoLogin and objPdv carry state between these steps. parametriza must run before printing for
 * identification-based logins to map correctly.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelmod1;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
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
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Report class whose output depends on the filters inherited from RelCancelMod1Data (store, date,
 * PDV, responsible and operator ranges, grouping mode, summary flag).
 */
public class RelCancelMod1 extends RelCancelMod1Data {

	/**
	 * Second connection, used for ACESSO_OPERADORES, PRODUTOS, PARAMETROS_BSP and
	 * NIVEIS_OPERADORES; sales tables go through getConexao(), the log connection.
	 */
	Conexao conDataBsp = new Conexao();
	/**
	 * PDV numbers as strings whose register cancellation totals disagree with their cancelled
	 * items; rebuilt on each verificaCancelamentos call and read by itensCancelPorPdv.
	 */
	List<String> objPdv = new ArrayList<String>();
	/**
	 * 1 means operator fields hold codes; 2 means logins use an identification that getCodOpe maps
	 * back to a code. Only parametriza sets it to 2.
	 */
	byte tipoLogin = 1;
	/**
	 * Counts the section headings printed since the last reset; ranking mode reads it to decide
	 * whether a level printed nothing.
	 */
	int totalLinha = 0;
	/**
	 * Label of the level currently being printed, appended to section headings in ranking mode.
	 */
	String nivelOperador = "";
	/**
	 * Resolved once, when the instance is built, and reused for every empty-section message.
	 */
	private String thereAreNoInformationsTranslation = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey());
	
	public RelCancelMod1 (Conexao conLog, Conexao conDataBsp) {
		super();
		setPageOrientaton(1);
		// The log connection becomes getConexao(), which all ITEM_VENDA, TOTAL_CUPOM and TOTAL_DIA
		// queries use.
		setConexao(conLog);		
		
		this.conDataBsp.setConexao (conDataBsp);

		setTitulo(getTranslated(EKeyLanguageCancelamentoMod1.TITLE.getKey()));
	}
	
	@Override
	protected void loadDocument (Document document) throws RuntimeException {
		try {
			// Imprime o cabeçalho
			gerarCabecalho();			
			
			PdfTable table = null;
			table = new PdfTable(this, 1);
			table.fonte = new com.lowagie.text.Font (Font.NORMAL, 8, Font.NORMAL, new Color (0, 0, 0));
		
			table.setHeader((byte)0, " ", 370, 0);
			table.setHeader((byte)0, getTranslated(EKeyLanguage.POS.getKey())+"     "+"Resp." + "    " + getTranslated(EKeyLanguage.HOUR.getKey()) + "    " +  getTranslated(EKeyLanguage.OBSERVATION.getKey()) + Funcoes.getSpace(70) + ".", 530, 0);		
			table.printHeader();
			
			table.setAlinhamento((byte) 1); 

			// Summary mode prints a single block and returns early, so printTable must be called
			// in those branches too.
			if (getTipoagrupamento() == TIPO_AGRUPAMENTO_CANCELAMENTO) {
				
				totalLinha = 0;
				if (isUsaresumo()){
					itensCancelPorPdv(table);
					table.printTable();
					return;
				}
				cuponsCanc(table);
				itensCanc(table);
				itensCancelPorPdv(table);
				
			} else {
				
				int nivel = 0;
				totalLinha = 0;	
				if (isUsaresumo()){
					resumoRanking(table);
					table.printTable();
					return;
				}
				
				// Lists every operator whose code falls in the requested range, sorted by NIVEL so
				// that operators of one level arrive together and each level heading prints once.
				SQLCreator sql = new SQLCreator("ACESSO_OPERADORES");
				sql.addCampo("CODIGO");
				sql.addCampo("NIVEL");
				sql.addCampo("IDENTIFICACAO");
				sql.addCampo("CODIGO", getConexao().toString(String.valueOf(getCodOpe(getOperIni()))), true, ">=");
				sql.addCampo("CODIGO", getConexao().toString(String.valueOf(getCodOpe(getOperFim()))), true, "<=");
				sql.addSort("NIVEL", false);
				IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
				nivel=0;
				while (rst.next()) {
					// Level break: before the new heading, a level that printed nothing gets the
					// no-information line. The nivel > 0 test skips this check before the first
					// heading.
					if (nivel != rst.getByte("NIVEL")) {
						if (totalLinha == 0 && nivel > 0){
							table.setValor (0, "\t- "+ thereAreNoInformationsTranslation);
							table.printLine();
							table.setValor (0, " ");
							table.printLine();
						}
						table.fonte.setStyle(Font.BOLD);
						table.setValor(0, getNivel(rst.getInt("NIVEL")));
				        table.printLine();
						// Changes the style away from BOLD once the heading line is printed, so
						// the bold setting covers only the level heading.
						table.fonte.setStyle(-1);
						nivelOperador = getNivel(rst.getInt("NIVEL"));
						totalLinha = 0;
					}
					nivel = rst.getInt("NIVEL");												
					// Narrows the operator range to this single operator, so the three section
					// methods below filter on them alone. With tipoLogin 2 the identification is
					// stored, because those methods pass it through getCodOpe to get back the
					// code. The range stays narrowed after the report.
					setOperIni(tipoLogin == 2 ? rst.getLong("IDENTIFICACAO") : rst.getLong("CODIGO"));
					setOperFim(tipoLogin == 2 ? rst.getLong("IDENTIFICACAO") : rst.getLong("CODIGO"));	
					
					cuponsCanc(table);
					itensCanc(table);
					itensCancelPorPdv(table);				
					
				}
				// Covers the last level, which has no following level break to trigger this check.
				if (totalLinha == 0){
					table.setValor (0, "\t- "+ thereAreNoInformationsTranslation);
					table.printLine();
					table.setValor (0, " ");
					table.printLine();
				}
				rst.close();				
				// The ranking summary filters only by store and date, so the operator narrowing
				// above does not affect it.
				resumoRanking(table);				
			}
			
			table.printTable();
			
		} catch(Exception e) {
			// Any exception from queries, number parsing or the PDF table reaches the caller only
			// as this fixed message, without the cause.
			throw new RuntimeException("Erro ao gerar relat\u00f3rio.");
		}
	}
	
	/**
	 * Prints each cancelled coupon on two lines (PDV, responsible, time, value, coupon, operator
	 * code; then responsible and operator names), followed by a count and value total.
	 */
	private void cuponsCanc (PdfTable table) {
		long qtdeTotal = 0;
		double precoTotal = 0;
		int pdv = 0;
		long resp = 0;

		String linha = "";
		
		// Counted before querying, so this heading counts even when no coupon is found.
		totalLinha ++;		
		
		String cancelledCoupons = getTranslated(EKeyLanguage.CANCELLED_COUPONS.getKey());
		
		if (getTipoagrupamento() == TIPO_AGRUPAMENTO_RANKING) {		
			table.setValor(0, cancelledCoupons + " : " + nivelOperador); 
			table.printLine();
		} else {
			table.setValor(0, cancelledCoupons + " : ");
			table.printLine();					
		}
		IRecordSet rst = getRstCupomCancel();
		// Probes for a first row to choose the empty message, then rewinds; this relies on the
		// scrollable record set requested in getRstCupomCancel.
		if(!rst.next()){
			table.setValor (0, "\t- "+ thereAreNoInformationsTranslation);
			table.printLine();
			table.setValor (0, " ");
			table.printLine();
			rst.close();
			return;
		} else {
			rst.beforeFirst();	
		}
		while(rst.next()) {
			// Rows are sorted by PDV, so a row with the same PDV and responsible as the previous
			// one replaces the prefix with 18 spaces, the prefix's width. For PDV 5 and
			// responsible 12 the prefix is "005    0000012    " (3+4+7+4). The pdv and resp
			// trackers start at 0.
			if (pdv == rst.getInt("NUM_PDV") &&
				resp == Long.parseLong(rst.getString("RESPONSAVEL"))) {
				linha = Funcoes.getSpace(18);
			} else {
				linha = Funcoes.format(rst.getInt   ("NUM_PDV"		),"000") + "    " + 
						Funcoes.format(Long.parseLong(rst.getString ("RESPONSAVEL")),"0000000") + "    ";
			}
			linha += UtilDate.format(rst.getDate("HORA"),"HH:mm:ss");
			linha += "   " + getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()) + " :" + Funcoes.fill(Funcoes.format(rst.getDouble("VENDA"),"###,##0.00" ),  " ", 11 );		
			linha += " ".concat(getTranslated(EKeyLanguage.COUPON.getKey())) + ": " + Funcoes.format(rst.getLong("NUM_CUPOM"),"000000");
			linha += Funcoes.getSpace (03) + getTranslated(EKeyLanguage.OPERATOR.getKey()) + " : " + Funcoes.format(getCodOpe(Long.parseLong(rst.getString ("OPERADOR"))),"0000000");

			qtdeTotal++;
			precoTotal	+= rst.getDouble("VENDA"		);
			table.setValor(0, linha);

			table.printLine();
			
			// The responsible name is shown cut to 20 characters, but the padding below is
			// computed from the 25-character cut.
			String linhaResp = Funcoes.fill(" ", " ", 26) + "  Resp.: " + getUsuario(Long.parseLong(rst.getString ("RESPONSAVEL")), 20);
			if (getUsuario(Long.parseLong(rst.getString ("RESPONSAVEL")),25).length() < 25){
				// Pads the responsible name out to a fixed column before the operator name. A
				// 3-character name gets 5 + (25 - 3) = 27 spaces.
				linhaResp += Funcoes.getSpace (05 + (25 - getUsuario(Long.parseLong(rst.getString ("RESPONSAVEL")),25).length()));
			    table.setValor(0, linhaResp + Funcoes.getSpace (03) + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + getUsuario(Long.parseLong(rst.getString ("OPERADOR")),25));
			} else {
				linhaResp += Funcoes.getSpace (05);
				table.setValor(0, linhaResp + Funcoes.getSpace (03) + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + getUsuario(Long.parseLong(rst.getString ("OPERADOR")),25));									
			}

			pdv  = rst.getInt ("NUM_PDV");
			resp = Long.parseLong(rst.getString ("RESPONSAVEL"));
			table.printLine();
		}
		rst.close();
		
		table.setValor(0, " ");
		table.printLine();
		
		linha  = Funcoes.fill(Funcoes.getSpace (05) + getTranslated(EKeyLanguage.COUPONS_QUANTITY.getKey()) + ":" + Funcoes.fill(Funcoes.format(qtdeTotal,  "#####0"       ),  " ", 6), " ", 43);		
  	    linha +=  Funcoes.getSpace (12) + getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + " :" + Funcoes.fill(Funcoes.format(precoTotal,  "####,##0.00" ),  " ", 11);

		table.setValor(0, linha);
		table.printLine();

		table.setValor(0, " ");
		table.printLine();		
	}	

	/**
	 * Prints cancelled items grouped by the MERCADOLOGICO1/MERCADOLOGICO2 section pair, with
	 * section subtotals, overall totals and a legend for the cancellation-type abbreviations. It
	 * prints nothing at all when no item matches.
	 */
	private void itensCanc (PdfTable table) {
		int mercadologico1	= 0;
		int mercadologico2	= 0;

		String linha 		= "";

		double qtdeTotalSec = 0;
		double precoTotalSec = 0;
		double qtdeTotal 	= 0;
		double precoTotal 	= 0;

		IRecordSet rst = getRstItensCancel();
				
		if (rst.next()) {		

			// Seeds the section trackers from the first row, so the first row read after the
			// rewind does not trigger a section break.
			mercadologico1 = rst.getInt("MERCADOLOGICO1");
			mercadologico2 = rst.getInt("MERCADOLOGICO2");

			totalLinha ++;
			if(getTipoagrupamento() == TIPO_AGRUPAMENTO_RANKING){
				table.setValor(0, getTranslated(EKeyLanguage.CANCELLED_ITEMS.getKey()) + ": " + nivelOperador);
				table.printLine();
			} else {
				table.setValor(0, getTranslated(EKeyLanguage.CANCELLED_ITEMS.getKey()) + ":");
				table.printLine();				
			}
			rst.beforeFirst();	

			while(rst.next()) {

				// Control break. Rows arrive sorted by the section pair, so a change means the
				// previous section is complete, and its subtotal is printed before the
				// accumulators reset.
				if(mercadologico1 != rst.getInt("MERCADOLOGICO1") || mercadologico2 != rst.getInt("MERCADOLOGICO2")) {

					linha = "      " + getTranslated(EKeyLanguage.SECTION.getKey()) + " " + Funcoes.format(mercadologico1,"000") + "." + Funcoes.format(mercadologico2,"000") + Funcoes.getSpace (8) +
							getTranslated(EKeyLanguage.TOTAL_QUANTITY.getKey()) + ":" + Funcoes.fill(Funcoes.format(qtdeTotalSec, "#####0.000"), " ", 10) + Funcoes.getSpace (3) +
							getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ":" + Funcoes.fill(Funcoes.format(precoTotalSec, "####,##0.00"), " ", 11);
					
					table.setValor(0, linha);
					table.printLine();
					table.setValores(" "); 
					table.printLine();

					qtdeTotalSec   = 0;
					precoTotalSec  = 0;

					mercadologico1 = rst.getInt("MERCADOLOGICO1");
					mercadologico2 = rst.getInt("MERCADOLOGICO2");
				}

				SQLCreator sql = new SQLCreator("PRODUTOS");
				sql.addCampo("DESCRICAO_COMPLETA");
				sql.addCampo("DIGITO_ID");
				// One product lookup per item row, on the second connection, keyed by COD_INTERNO.
				sql.addCampo("PRODUTO_ID", conDataBsp.toString(rst.getLong("COD_INTERNO")), true);
				IRecordSet rstProd = conDataBsp.getRecordSet(sql.getSelect());

				linha  = Funcoes.format(rst.getInt	(    "NUM_PDV"	), 	 "000") + "    "; 
				
				linha += Funcoes.format(getCodOpe(Long.parseLong(rst.getString ("RESPONSAVEL"))),"0000000") + "    ";
				linha += UtilDate.format (rst.getDate("HORA"), "HH:mm:ss");
				linha += "   Prod.: ";				

				if (rstProd.next()) {
					// Shows the internal code followed directly by its check digit. Code 1234 with
					// digit 5 gives "12345-" plus the description. Unknown products get "X" in
					// place of the digit.
					linha += rst.getLong("COD_INTERNO") + "" + rstProd.getByte("DIGITO_ID") + "-" + rstProd.getString("DESCRICAO_COMPLETA");
				} else {
					String notRegistred = getTranslated(EKeyLanguage.NOT_REGISTRED.getKey());
					linha += (rst.getLong("COD_INTERNO") + "X-" +  notRegistred);				
				}
				
 				table.setValor(0, linha);
				table.printLine();
				
				linha =    Funcoes.fill(" ", " ", 26);
				linha += "  " + getTranslated(EKeyLanguage.QUANTITY.getKey()) + ":  " 
						+ Funcoes.fill(Funcoes.format(rst.getDouble	 ("QUANTIDADE"		 ), "####0.000"	),  " ", 9) + Funcoes.getSpace(3)
						+ getTranslated(EKeyLanguage.PRICE.getKey()) + ":" + Funcoes.fill(Funcoes.format(rst.getDouble	 ("PRECO_TOTAL"	 ), "###,##0.00"  ), " ", 8) + Funcoes.getSpace(3)
						+ getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + Funcoes.format(getCodOpe(Long.parseLong(rst.getString ("OPERADOR"))),"0000000") + Funcoes.getSpace(3) 
						+ getTranslated(EKeyLanguage.COUPON.getKey()) + ": " + rst.getInt("NUM_CUPOM") 
						+ getTipoCanc(rst.getByte("CANCELADO"));

				qtdeTotal		+= rst.getDouble("QUANTIDADE"		);
				precoTotal		+= rst.getDouble("PRECO_TOTAL"	);

				qtdeTotalSec	+= rst.getDouble("QUANTIDADE"		);
				precoTotalSec	+= rst.getDouble("PRECO_TOTAL"	);
				table.setValor(0, linha);

				table.printLine();
				String linhaOp = Funcoes.fill(" ", " ", 26) + "  Resp.: " + getUsuario(Long.parseLong(rst.getString ("RESPONSAVEL")), 25);
				if (getUsuario(Long.parseLong(rst.getString ("RESPONSAVEL")),25).length() < 25){
					linhaOp += Funcoes.getSpace (25 - getUsuario(Long.parseLong(rst.getString ("RESPONSAVEL")),25).length());
				    table.setValor(0, linhaOp + Funcoes.getSpace (10) + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + getUsuario(Long.parseLong(rst.getString ("OPERADOR")),25));
				} else {
					table.setValor(0, linhaOp + Funcoes.getSpace (10) + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + getUsuario(Long.parseLong(rst.getString ("OPERADOR")),25));					
				}				
				table.printLine();

				rstProd.close();
			}
			rst.close();
			
			// The last section never sees a break inside the loop, so its subtotal is printed
			// here.
			linha =  	Funcoes.getSpace(6) + getTranslated(EKeyLanguage.SECTION.getKey()) + " " + Funcoes.format(mercadologico1,"000") + "." + Funcoes.format(mercadologico2,"000") + " " + Funcoes.getSpace(7) + "  "+ 
						getTranslated(EKeyLanguage.ITEMS_QUANTITY.getKey()) + ": " + Funcoes.getSpace(4) + Funcoes.format(qtdeTotalSec	,"#####0.000"  ) + Funcoes.getSpace(9)+ 
						getTranslated(EKeyLanguage.SECTION_TOTAL.getKey()) + ": " + Funcoes.fill(Funcoes.format(precoTotalSec	,"####,##0.00")  	, " ", 11);
			table.setValor(0, linha);
			table.printLine();

			table.setValor(0, " ");
			table.printLine();

			linha =  Funcoes.fill(" ", " ", 5) +  Funcoes.getSpace(21) +"  " +getTranslated(EKeyLanguage.TOTAL_QUANTITY.getKey()) + ":" + Funcoes.fill(Funcoes.format(qtdeTotal,"#####0.000"), " ", 10) + Funcoes.getSpace(7) + 
			         getTranslated(EKeyLanguage.CANCELLED_TOTAL.getKey())+ ":" + Funcoes.fill(Funcoes.format(precoTotal,"####,##0.00"), " ", 12);

			table.setValor(0, linha);
			table.printLine();

			table.setValor(0, " ");
			table.printLine();
			
			// Legend for the suffixes that getTipoCanc appends to each item line.
			table.setValor(0, getTranslated(EKeyLanguage.CAPTIONS.getKey()) +":" + getTranslated(EKeyLanguage.CANCELLED_ITEM_ABBREVIATION.getKey()) + "-" + getTranslated(EKeyLanguage.CANCELLED_ITEM.getKey()));
			table.printLine();
			table.setValor(0, Funcoes.getSpace(10) + getTranslated(EKeyLanguage.CANCELLED_COUPON_ABBREVIATION.getKey()) + "-" + getTranslated(EKeyLanguage.CANCELLED_COUPON.getKey()));
			table.printLine();
			table.setValor(0, Funcoes.getSpace(10) + getTranslated(EKeyLanguage.CANCELLED_ITEM_AND_COUPON_ABBREVIATION.getKey()) + "-" + getTranslated(EKeyLanguage.CANCELLED_ITEM_AND_COUPON.getKey()));
			table.printLine();
		}				
	}

	/**
	 * Prints the total value of cancelled items per PDV and a grand total. When the register
	 * totals disagree, the divergence message is appended to the PDVs in objPdv. It prints nothing
	 * when no PDV has cancelled items.
	 */
	private void itensCancelPorPdv(PdfTable table){

		double precototal = 0;
		String linha = "";
		String mensCanc = "";
		boolean msgCanc = false;

		IRecordSet rst = getRstItensCancelPorPdv();
		if (!rst.next()) {
			return;
		}
		totalLinha ++;		
		table.setValor(0, " ");
		table.printLine();
		
		String posCancellationsOverview = getTranslated(EKeyLanguageCancelamentoMod1.POS_CANCELLATIONS_OVERVIEW.getKey());		
		if (getTipoagrupamento() == TIPO_AGRUPAMENTO_RANKING) {	
			table.setValor(0, posCancellationsOverview + ": " + nivelOperador);
			table.printLine();
		} else {
			table.setValor(0, posCancellationsOverview + ":");
			table.printLine();

		}

		// Must run before the loop, because it also rebuilds objPdv, which the loop searches.
		if (!verificaCancelamentos()){
			msgCanc = true;
		}
		rst.beforeFirst();
		
		if(rst.next()){
			
			rst.beforeFirst();
			
			while (rst.next()){
				String totalValueTranslation = getTranslated(EKeyLanguage.TOTAL_VALUE.getKey());
				mensCanc = "";
				if (msgCanc){
					for (int x = 0; x < objPdv.size(); x++){
						// PDV numbers are compared as trimmed strings, matching the String.valueOf
						// form stored by verificaCancelamentos.
						if (objPdv.get(x).trim().equals(String.valueOf(rst.getInt("NUM_PDV")).trim())){
							mensCanc = getTranslated(EKeyLanguageCancelamentoMod1.APPLY_DIVERGENCE_X_PRINTER.getKey());
							break;
						}		
					}
					String posTranslation = getTranslated(EKeyLanguage.POS.getKey());
					linha = Funcoes.getSpace(07) + posTranslation+":" 
							+ Funcoes.format(rst.getInt ("NUM_PDV")					     ,   "000") + 
							"  "+ totalValueTranslation + ": " + Funcoes.fill(Funcoes.format(rst.getDouble("TOTAL")   ,	"###,###,##0.00"), " ", 14) + " " + mensCanc;							
				}else{
					linha = Funcoes.getSpace(07) + "Pdv:" 
							+ Funcoes.format(rst.getInt ("NUM_PDV")					     ,   "000") + 
							"  "+ totalValueTranslation + ": " + Funcoes.fill(Funcoes.format(rst.getDouble("TOTAL")   ,	"###,###,##0.00"), " ", 14);
				}
				table.setValor(0, linha);
				table.printLine();
				// Every listed PDV adds to the grand total, whether or not it is flagged.
				precototal += rst.getDouble("TOTAL");
			}
		}else{
			table.setValor(0, "\t- "+ thereAreNoInformationsTranslation);
			table.printLine();
		}
		
		table.setValor(0, Funcoes.getSpace(23)+"--------------------"); table.printLine();
		String totalTranslation = getTranslated(EKeyLanguage.TOTAL.getKey()); 
		linha = Funcoes.fill(" ", " ", 21) + totalTranslation + ":  "+ Funcoes.fill(Funcoes.format(precototal,"###,###,##0.00"), " ", 13);
		table.setValor(0, linha);
		table.printLine();
		table.setValor(0, " ");
		table.printLine();
		
		rst.close();
	}

	/**
	 * Prints two per-operator rankings for the store and date, ignoring the PDV, responsible and
	 * operator ranges. The first covers CANCELADO = 1 rows and the second CANCELADO > 1 rows, each
	 * sorted by row count. A grand total value across both follows.
	 */
	private void resumoRanking (PdfTable table) {
		String linha 	= "";
		String linhaValorTotal = "";
		double valorTotal = 0;
		
		SQLCreator sql = new SQLCreator("ITEM_VENDA");
		// count(QUANTIDADE) counts item rows, not units, so one cancelled line of quantity 3
		// counts once.
		sql.addCampo("count(QUANTIDADE)", "TOTALITEM");
		sql.addCampo("OPERADOR");
		sql.addCampo("sum(PRECO_TOTAL)", "PRECO_TOTAL");
		sql.addCampo("DATA", getConexao().toString(getData()), true);
		sql.addCampo("LOJA", getConexao().toString(getLoja()), true);
		sql.addCampo("CANCELADO", getConexao().toString(1), true);
		sql.addGroupBy("OPERADOR");
		sql.addSort("count(QUANTIDADE)", false);
		
		IRecordSet rst = getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		
		// Adds a spacer only in the full ranking report, where this block follows the per-level
		// sections.
		if (!isUsaresumo() && getTipoagrupamento() == TIPO_AGRUPAMENTO_RANKING ){
			table.setValor(0, " ");
			table.printLine();			
		}
		EKeyLanguageCancelamentoMod1.ITEMS_RANKING_CANCELLATIONS_OVERVIEW.getKey();
		table.setValor(0, getTranslated (EKeyLanguageCancelamentoMod1.ITEMS_RANKING_CANCELLATIONS_OVERVIEW.getKey()));
		table.printLine();
		
		if (rst.next()) {
						
			rst.beforeFirst();
			while(rst.next()) {
								
				linha = "    " +getTranslated(EKeyLanguage.OPERATOR.getKey())+ ": " + Funcoes.format(Long.parseLong(rst.getString ("OPERADOR")), "000000") + " - "+ getUsuario(Long.parseLong(rst.getString ("OPERADOR")), 21) 
						+ Funcoes.fill("", " ", 5) + getTranslated(EKeyLanguage.QUANTITY.getKey())+ ": " + Funcoes.fill(Funcoes.format(rst.getDouble("TOTALITEM"), "###,###,##0"), " ", 6) + "    "
						+ getTranslated(EKeyLanguage.VALUE.getKey())+ ": " + Funcoes.fill(Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,###,##0.00"), " ", 14);
				
				// Keeps the row text without its value part; only its length is used, to indent
				// the grand total below.
				linhaValorTotal = "    " + getTranslated(EKeyLanguage.OPERATOR.getKey())+ ": " + Funcoes.format(Long.parseLong(rst.getString ("OPERADOR")), "000000") + " - "+ getUsuario(Long.parseLong(rst.getString ("OPERADOR")), 21) 
						+ Funcoes.fill("", " ", 5) + getTranslated(EKeyLanguage.QUANTITY.getKey())+ ": " + Funcoes.fill(Funcoes.format(rst.getDouble("TOTALITEM"), "###,###,##0"), " ", 6) + "    ";						
				valorTotal += rst.getDouble("PRECO_TOTAL");
				table.setValor(0, linha);
				table.printLine();
			}
			
		} else {
			table.setValor (0, "\t- "+ thereAreNoInformationsTranslation);  
			table.printLine();
		}
		
		table.setValor(0, " ");
		table.printLine();
		rst.close();
		
		
		sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("count(QUANTIDADE)", "TOTALCUPOM");
		sql.addCampo("OPERADOR");
		sql.addCampo("DATA", getConexao().toString(getData()), true);
		sql.addCampo("LOJA", getConexao().toString(getLoja()), true);
		sql.addCampo("sum(PRECO_TOTAL)", "PRECO_TOTAL");
		// CANCELADO values above 1 are the coupon (2) and item-and-coupon (3) cases from
		// getTipoCanc.
		sql.addCampo("CANCELADO", getConexao().toString(1), true, ">");
		sql.addGroupBy("OPERADOR");
		sql.addSort("count(QUANTIDADE)", false);

		rst = getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		table.setValor(0, getTranslated(EKeyLanguageCancelamentoMod1.COUPONS_RANKING_CANCELLATIONS_OVERVIEW.getKey()) + ":");
		table.printLine();
		
		if (rst.next()) {
			
			rst.beforeFirst();
			while(rst.next()) {
				
				linha = "    " +getTranslated(EKeyLanguage.OPERATOR.getKey())+ ": " + Funcoes.format(Long.parseLong(rst.getString ("OPERADOR")), "000000") + " - "+ getUsuario(Long.parseLong(rst.getString ("OPERADOR")), 21) 
						+ Funcoes.fill("", " ", 5) + getTranslated(EKeyLanguage.QUANTITY.getKey())+ ": " + Funcoes.fill(Funcoes.format(rst.getDouble("TOTALCUPOM"), "###,###,##0"), " ", 6) + "    "
						+ getTranslated(EKeyLanguage.VALUE.getKey())+ ": " + Funcoes.fill(Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,###,##0.00"), " ", 14);
				
				linhaValorTotal = "    " + getTranslated(EKeyLanguage.OPERATOR.getKey())+ ": " + Funcoes.format(Long.parseLong(rst.getString ("OPERADOR")), "000000") + " - "+ getUsuario(Long.parseLong(rst.getString ("OPERADOR")), 21) 
						+ Funcoes.fill("", " ", 5) + getTranslated(EKeyLanguage.QUANTITY.getKey())+ ": " + Funcoes.fill(Funcoes.format(rst.getDouble("TOTALCUPOM"), "###,###,##0"), " ", 6) + "    ";						
				valorTotal += rst.getDouble("PRECO_TOTAL");
				table.setValor(0, linha);
				table.printLine();
			}
			
		} else {
			table.setValor (0, "\t- "+ thereAreNoInformationsTranslation);  
			table.printLine();
		}
		table.setValor(0, " ");
		table.printLine();
		// Indents the grand total by the length of the last row's prefix, from the second ranking
		// or else the first. With no rows in either, the total starts at column 0.
		table.setValor(0, Funcoes.fill("", " ", linhaValorTotal.length()) + getTranslated(EKeyLanguage.TOTAL.getKey()) + ": " + Funcoes.fill(Funcoes.format(valorTotal, "###,###,##0.00"), " ", 14));
		table.printLine();
		table.setValor(0, " ");
		table.printLine();
		rst.close();

	}
	
	/**
	 * Looks up the operator name on the second connection through a new AutomacaoAuxiliar on each
	 * call. An empty name yields the not-registered text; otherwise the name goes through
	 * Funcoes.mid from position 0 with the given width.
	 */
	private String getUsuario (long usuario, int mid) {
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conDataBsp);
		String nome = aux.getOperadorNome(usuario);
		if (nome.equals(""))
			return getTranslated(EKeyLanguage.NOT_REGISTRED.getKey());
		else
			return Funcoes.mid(nome, 0, mid);
	}
	
	/**
	 * Maps the CANCELADO code to a suffix: 1 gives the item abbreviation, 2 the coupon one, 3
	 * both, and any other value a single space.
	 */
	private String getTipoCanc(byte cancelado){
				
		if (cancelado == 1){
			return  " ".concat(getTranslated(EKeyLanguage.CANCELLED_ITEM_ABBREVIATION.getKey()));
		}else if (cancelado == 2){
			return " ".concat(getTranslated(EKeyLanguage.CANCELLED_COUPON_ABBREVIATION.getKey()));
		}else if (cancelado == 3){
			return  " ".concat(getTranslated(EKeyLanguage.CANCELLED_ITEM_AND_COUPON_ABBREVIATION.getKey()));
		}
		return " ";
	}

	private IRecordSet getRstItensCancel(){
		// Expressions from formatarNumero replace the bare RESPONSAVEL and OPERADOR columns in the
		// range filters below.
		String castInResponsavel = AutomacaoAuxiliar.formatarNumero("RESPONSAVEL");
		String castInOperador = AutomacaoAuxiliar.formatarNumero("OPERADOR");

		SQLCreator sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("NUM_CUPOM");
		sql.addCampo("HORA");
		sql.addCampo("OPERADOR");
		sql.addCampo("COD_AUTOMACAO");
		sql.addCampo("DIG_AUTOMACAO");
		sql.addCampo("COD_INTERNO");
		sql.addCampo("CANCELADO");
		sql.addCampo("QUANTIDADE");
		sql.addCampo("PRECO_TOTAL");
		sql.addCampo("RESPONSAVEL");
		sql.addCampo("MERCADOLOGICO1");
		sql.addCampo("MERCADOLOGICO2");
		sql.addCampo("DATA", getConexao().toString(getData()), true);
		sql.addCampo("LOJA", getConexao().toString(getLoja()), true);
		sql.addCampo("NUM_PDV", getConexao().toString(getPdvIni()), true, ">=");
		sql.addCampo("NUM_PDV", getConexao().toString(getPdvFim()), true, "<=");
		sql.addCampo(castInResponsavel, getConexao().toString(String.valueOf(getRespIni())), true, ">=");
		sql.addCampo(castInResponsavel, getConexao().toString(String.valueOf(getRespFim())), true, "<=");
		sql.addCampo(castInOperador, getConexao().toString(String.valueOf(getCodOpe(getOperIni()))), true, ">=");
		sql.addCampo(castInOperador, getConexao().toString(String.valueOf(getCodOpe(getOperFim()))), true, "<=");
		// Any positive CANCELADO counts as cancelled, so all three types from getTipoCanc are
		// included.
		sql.addCampo("CANCELADO", getConexao().toString(0), true, ">");
		// This ordering is what the section control break in itensCanc depends on.
		sql.addSort("MERCADOLOGICO1, MERCADOLOGICO2, NUM_PDV, NUM_CUPOM, HORA", true);

		return getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);	
	}

	private IRecordSet getRstCupomCancel(){
		String castInResponsavel = AutomacaoAuxiliar.formatarNumero("RESPONSAVEL");
		String castInOperador = AutomacaoAuxiliar.formatarNumero("OPERADOR");

		SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
		sql.addCampo("NUM_PDV");
		sql.addCampo("NUM_CUPOM");
		sql.addCampo("HORA");
		sql.addCampo("OPERADOR");
		// Net coupon value: gross 100.00 with 10.00 cancelled and 5.00 discount yields 85.00.
		sql.addCampo("(VENDA_BRUTA-CANCELAMENTOS-DESCONTOS)", "VENDA");
		sql.addCampo("RESPONSAVEL");
		sql.addCampo("LOJA", getConexao().toString(getLoja()), true);
		sql.addCampo("DATA", getConexao().toString(getData()), true);
		sql.addCampo("NUM_PDV", getConexao().toString(getPdvIni()), true, ">=");
		sql.addCampo("NUM_PDV", getConexao().toString(getPdvFim()), true, "<=");
		sql.addCampo(castInOperador, getConexao().toString(String.valueOf(getCodOpe(getOperIni()))), true, ">=");
		sql.addCampo(castInOperador, getConexao().toString(String.valueOf(getCodOpe(getOperFim()))), true, "<=");
		sql.addCampo(castInResponsavel, getConexao().toString(getRespIni()), true, ">=");
		sql.addCampo(castInResponsavel, getConexao().toString(getRespFim()), true, "<=");
		// Cancelled coupons in TOTAL_CUPOM are marked with -1, unlike the positive codes used in
		// ITEM_VENDA.
		sql.addCampo("CANCELADO", getConexao().toString(-1), true);
		// Sorting by PDV is what lets cuponsCanc blank repeated PDV/responsible prefixes.
		sql.addSort("NUM_PDV, NUM_CUPOM, HORA", true);
		
		return getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);	
	}

	private IRecordSet getRstItensCancelPorPdv(){
		String castInResponsavel = AutomacaoAuxiliar.formatarNumero("RESPONSAVEL");
		String castInOperador = AutomacaoAuxiliar.formatarNumero("OPERADOR");

		SQLCreator sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("sum(PRECO_TOTAL)", "TOTAL");
		sql.addCampo("LOJA", getConexao().toString(getLoja()), true);
		sql.addCampo("DATA", getConexao().toString(getData()), true);
		sql.addCampo("NUM_PDV", getConexao().toString(getPdvIni()), true, ">=");
		sql.addCampo("NUM_PDV", getConexao().toString(getPdvFim()), true, "<=");
		sql.addCampo(castInResponsavel, getConexao().toString(getRespIni()), true, ">=");
		sql.addCampo(castInResponsavel, getConexao().toString(getRespFim()), true, "<=");
		sql.addCampo(castInOperador, getConexao().toString(String.valueOf(getCodOpe(getOperIni()))), true, ">=");
		sql.addCampo(castInOperador, getConexao().toString(String.valueOf(getCodOpe(getOperFim()))), true, "<=");
		sql.addCampo("CANCELADO", getConexao().toString(0), true, ">");
		sql.addGroupBy("NUM_PDV");
		sql.addSort("NUM_PDV", true);
		return getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);	
	}

	/**
	 * Exceptions while building the header are only printed to the stack trace, so the report body
	 * still runs. The operator range is shown as given, without getCodOpe mapping.
	 */
	public void gerarCabecalho() {
		try {
			super.clearFiltros();
			super.addFiltro (lblLoja + Funcoes.format (getLoja(), "0000"));
			super.addFiltro (lblData + UtilDate.format (getData(),"dd/MM/yyyy"));
			
			super.addFiltro (lblResp + Funcoes.format (getRespIni(), "000000") + lblSeparador + Funcoes.format(getRespFim(),"000000"));			
			super.addFiltro (lblOper + Funcoes.format (getOperIni(), "000000") + lblSeparador + Funcoes.format(getOperFim(),"000000"));
			super.addFiltro (lblPdv + Funcoes.format (getPdvIni(), "000") + lblSeparador + Funcoes.format(getPdvFim(),"000"));			

			super.printFiltros();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Checks the coupon query first, and runs the item query only when no coupon matched. The
	 * per-PDV and ranking sections draw on the same data, so a false result means those would be
	 * empty too.
	 */
	public boolean existeDados() {
		IRecordSet rst = getRstCupomCancel();
		boolean existe = (rst.next());

		if(!existe){
			rst = getRstItensCancel();
			existe = (rst.next());
		}

		rst.close();
		return existe;
	}

	/**
	 * Reads parameter 100 from PARAMETROS_BSP and sets tipoLogin to 2 only when its value parses
	 * to 2; a missing row leaves it at 1. A non-numeric value throws NumberFormatException.
	 */
	public void parametriza(){					
		SQLCreator sql = new SQLCreator("PARAMETROS_BSP");
		sql.addCampo("ID");
		sql.addCampo("PARAMETRO");
		sql.addCampo("ID", "100",true);
		IRecordSet rst =  conDataBsp.getRecordSet(sql.getSelect());
		tipoLogin = 1;
		//Parametro == 2 ; loga com senha e identificacao !!
		if( rst.next() && Integer.parseInt(rst.getString("PARAMETRO")) == 2){
			tipoLogin = 2;
		}					
		rst.close();			
				
	}
	//busca codigo pela identificacao. funciona sempre que o login for por identificacao
	private long getCodOpe (long cod){
		// Returns 0 when no operator has the given identification, which makes range filters built
		// from it start or end at 0. With tipoLogin 1, the input is returned unchanged.
		long codigo = 0;
		if (tipoLogin == 2){	
			SQLCreator sql = new SQLCreator("ACESSO_OPERADORES");
			sql.addCampo("CODIGO");
			sql.addCampo("IDENTIFICACAO" , conDataBsp.toString(cod) , true, "=");		
			IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
			if (rst.next()){			
				codigo =  rst.getLong("CODIGO");
			}
			rst.close();
		}else{		
			codigo = cod;
		}
		return codigo;		
	}
	/**
	 * Returns true only when, for the store and date, every PDV's register cancellation total in
	 * TOTAL_DIA equals the sum of its cancelled items in ITEM_VENDA. Each disagreeing PDV is
	 * collected in objPdv. For example, if TOTAL_DIA holds 12.50 for PDV 3 and its items sum to
	 * 10.00, "3" is added and the result is false.
	 */
	private boolean verificaCancelamentos(){
		
		int contador = 0;
		boolean verifica = true;
		objPdv.clear();
		SQLCreator sql = new SQLCreator("TOTAL_DIA");		
		sql.addCampo("LOJA");
		sql.addCampo("DATA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("sum(CANCELAMENTOS)", "VALORCANC");
		sql.addCampo("LOJA", getConexao().toString(getLoja()),true);
		sql.addCampo("DATA", getConexao().toString(getData()),true);
		sql.addGroupBy("LOJA, DATA, NUM_PDV");
		sql.addSort("LOJA, DATA, NUM_PDV",true);  
		
		IRecordSet rst = getConexao().getRecordSet(sql.getSelect());
		
		// First pass: starts from the register totals and compares each PDV with its cancelled
		// items, using exact double comparison.
		while (rst.next()){
			
			sql = new SQLCreator("ITEM_VENDA");
			sql.addCampo("sum(PRECO_TOTAL)", "VALORCANC");
			sql.addCampo("LOJA", getConexao().toString(rst.getInt("LOJA")),true);
			sql.addCampo("DATA", getConexao().toString(rst.getDate("DATA")),true);
			sql.addCampo("NUM_PDV", getConexao().toString(rst.getInt("NUM_PDV")), true);
			sql.addCampo("CANCELADO", getConexao().toString(0), true, ">");
			IRecordSet rstItem = getConexao().getRecordSet(sql.getSelect());
		
			if (rstItem.next()){
			
				if (rst.getDouble("VALORCANC") != rstItem.getDouble("VALORCANC")
				    || (rst.getDouble("VALORCANC") > 0   && rstItem.getDouble("VALORCANC") == 0)
					){
					objPdv.add(contador, String.valueOf(rst.getInt("NUM_PDV")));
					verifica = false;
					contador++;					
				}
				
			} else if (rst.getDouble("VALORCANC") > 0) {
				
				objPdv.add(contador, String.valueOf(rst.getInt("NUM_PDV")));
				verifica = false;
				contador++;		
			}
			rstItem.close();		
		}
		rst.close();
		
		// Second pass: starts from the items, flagging PDVs that have cancelled items but no
		// register row or a zero register total. A PDV flagged in both passes appears twice in
		// objPdv.
		sql = new SQLCreator("ITEM_VENDA");
		sql.addCampo("LOJA");
		sql.addCampo("DATA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("sum(PRECO_TOTAL)", "VALORCANC");
		sql.addCampo("LOJA", getConexao().toString(getLoja()), true);
		sql.addCampo("DATA", getConexao().toString(getData()), true);
		sql.addCampo("CANCELADO", getConexao().toString(0), true, ">");
		sql.addGroupBy("LOJA, DATA, NUM_PDV");
		sql.addSort("LOJA, DATA, NUM_PDV", true);
		rst = getConexao().getRecordSet(sql.getSelect());
		
		while (rst.next()){
			sql = new SQLCreator("TOTAL_DIA");
			sql.addCampo("sum(CANCELAMENTOS) as VALORCANC");
			sql.addCampo("DATA", getConexao().toString(rst.getDate("DATA")), true);
			sql.addCampo("LOJA", getConexao().toString(rst.getInt("LOJA")), true);
			sql.addCampo("NUM_PDV", getConexao().toString(rst.getInt("NUM_PDV")), true);
			IRecordSet rstCancRed = getConexao().getRecordSet(sql.getSelect());
			
			if (rstCancRed.next()){
				if (rstCancRed.getDouble("VALORCANC") == 0){
					objPdv.add(contador, String.valueOf(rst.getInt("NUM_PDV")));
					verifica = false;
					contador++;					
				}					
			} else {
				objPdv.add(contador, String.valueOf(rst.getInt("NUM_PDV")));
				verifica = false;
				contador++;				
			}
			rstCancRed.close();
		}
		rst.close();
		return verifica;
	}
	/**
	 * Builds a level label such as the LEVEL text followed by "002 - SUPERVISOR", with the
	 * description upper-cased. An unknown level gets the not-registered text in its place.
	 */
	private String getNivel(int nivel){
		String retorno = "";
		SQLCreator sql = new SQLCreator("NIVEIS_OPERADORES");
		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", conDataBsp.toString(nivel), true);
		IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
		if (rst.next()){
			retorno = getTranslated(EKeyLanguage.LEVEL.getKey()).concat(" ") + Funcoes.format(nivel,"000") + " - " + rst.getString("DESCRICAO").toUpperCase();
		} else {
			retorno = getTranslated(EKeyLanguage.LEVEL.getKey()) + " " + Funcoes.format(nivel,"000") + " - " + getTranslated(EKeyLanguage.NOT_REGISTRED.getKey());
		}
		rst.close();
		return retorno;
		
	}
	
	/**
	 * Manual run: it configures the application, prints the cancellation summary for store 1 on a
	 * fixed date to a PDF file when data exists, and never calls parametriza, so tipoLogin stays
	 * 1.
	 */
	public static void main (String args[]) {
		
		Application.ArquivoConf = "C:/java/eclipse/vm_visualstore_adm.conf";
				
		Application.initialize();	

		RelCancelMod1 relatorio = new RelCancelMod1 (
				Application.getInstance().getConexaoLog(),
				Application.getInstance().getConexaoPrincipal()
				);
		
		relatorio.setLoja(1);
		relatorio.setData(UtilDate.strToDate("23/05/2011", "dd/MM/yyyy"));

		relatorio.usuario = 999999;
		relatorio.setTipoagrupamento(TIPO_AGRUPAMENTO_CANCELAMENTO);
		relatorio.setUsaresumo(true);

		if (relatorio.existeDados()) {
			relatorio.Imprimir ("c:/teste.pdf");
		} else {
			Sistema.log.write("N\u00e3o Possui dados");
		}
	}
}
