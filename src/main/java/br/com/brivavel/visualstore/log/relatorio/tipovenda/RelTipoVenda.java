/*
 * Produces a sales-by-type report in three layouts chosen by tipoRelatorio: 0 lists coupon items,
 * 1 totals coupons per sale type, and any other value titles the report by finisher, with layout 2
 * listing the finisher payments per coupon. The constructor fixes the title and orientation, and
 * getRst builds one SQL query per layout against the log connection, filtered by store list,
 * period and optional sale type. loadDocument writes the filter header, then builds the PDF
 * columns in criarHeader, then streams the query result into them; gerarExcel runs the same query
 * and writes it as semicolon-separated CSV to the servlet response. The column aliases in getRst
 * must match the field names used by criarHeader and gerarExcel.
 */
package br.com.brivavel.visualstore.log.relatorio.tipovenda;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelTipoVenda extends RelTipoVendaData {
	/**
	 * Read only to learn the database type for the cross-database table prefix; the queries
	 * themselves run on getConexao(), the log connection.
	 */
	private Conexao conDataBsp;
	/**
	 * Null until criarHeader runs, so it must be called before printRecordset.
	 */
	PdfTable pdfTable;
	
	public RelTipoVenda(Conexao conLog, Conexao conDataBsp, byte tipoRelatorio) {
		setConexao(conLog);
		this.conDataBsp = conDataBsp;
		setTipoRelatorio(tipoRelatorio);
		// Values 0 and 1 use orientation 1; every other value, including 2, gets the finisher
		// title and orientation 0.
		switch (getTipoRelatorio()) {
			case 0://Analítico
				setPageOrientaton(1);
				this.setTitulo(getTranslated(EKeyLanguageRelTipoVenda.TITLE_ANALYTICAL.getKey()));
				break;
			case 1://Sintético
				setPageOrientaton(1);
				this.setTitulo(getTranslated(EKeyLanguageRelTipoVenda.TITLE_SYNTHETIC.getKey()));
				break;
			default:
				this.setTitulo(getTranslated(EKeyLanguageRelTipoVenda.TITLE_FINISHER.getKey()));
				setPageOrientaton(0);
				break;
		}
	}
	
	@Override
	protected void loadDocument(Document document) {
		// The order matters: criarHeader creates pdfTable, which the printRecordset call needs.
		try {
			gerarCabecalho();
			criarHeader();
			
			IRecordSet rst = getRst();

			pdfTable.printRecordset(rst);
			rst.close();
		} catch (Exception e){
			// Any failure is replaced by a translated generic message, and the original exception
			// is not passed on.
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}
	
	private IRecordSet getRst() {
		SQLCreator sql = new SQLCreator();
		// On SQL Server the prefix becomes ".dbo.", so the join reads VM_DATABSP.dbo.PRODUTOS; on
		// other types it is VM_DATABSP.PRODUTOS.
		String prefixo = ".";
		if (EnmBancoDadosTipo.MSSQLSERVER.getTipo() == conDataBsp.getConexao().getTipoConexao()) 
			prefixo += "dbo" + prefixo;
				
		switch (getTipoRelatorio()) {
			case 0://Analítico
				// Item rows come from item_venda through a LEFT JOIN, so a coupon with no items
				// still yields a row with null item columns.
				sql = new SQLCreator("total_cupom a LEFT JOIN item_venda b ON(a.loja =b.loja and a.data = b.data "
						+ " and  a.NUM_PDV = b.NUM_PDV and a.num_cupom = b.NUM_CUPOM) "
						+ "LEFT JOIN VM_DATABSP"+prefixo+"PRODUTOS c ON(b.COD_INTERNO = c.PRODUTO_ID)");
				sql.addCampo("b.LOJA");
				sql.addCampo("b.data");
				sql.addCampo("b.NUM_PDV");
				sql.addCampo("b.NUM_CUPOM");
				sql.addCampo("b.COD_INTERNO");
				sql.addCampo("b.COD_AUTOMACAO");
				sql.addCampo("b.DIG_AUTOMACAO");
				sql.addCampo("c.DESCRICAO_COMPLETA");
				sql.addCampo("b.quantidade");
				sql.addCampo("b.preco_total-b.DESCONTO","PrecoVenda");
				// Adds the filter b.cancelado = 0 to keep only items that are not cancelled; the
				// coupon-level filters are added after the switch.
				sql.addCampo("b.cancelado", getConexao().toString(0),true);
					
			break;
			case 1://Sintético
				// The table has no alias here, so this case applies its own unprefixed filters and
				// returns early, skipping the shared "a." filters and the sort.
				sql = new SQLCreator("total_cupom");
					
				// Turns the numeric sale type into a label: 0 and 1 get their own names and any
				// other value becomes 'Evento'.
				sql.addCampo("(case when TIPO_VENDA = 0 then 'Auto Serviço' else (case when TIPO_VENDA = 1 then 'Delivery' else 'Evento' end) end)", "TIPO_VENDA");
				sql.addCampo("sum(VENDA_BRUTA)", "VENDABRUTA");
				sql.addCampo("sum(DESCONTOS)", "DESCONTOS");
				sql.addCampo("sum(CANCELAMENTOS)", "CANCELAMENTOS");
				sql.addCampo("sum(ACRESCIMO)", "ACRESCIMOS");
				sql.addCampo("sum(VALORIMPOSTO)", "VALORIMPOSTO");
				// Net sale is gross minus discounts, cancellations and item discounts, with
				// additions not counted; for example 100 - 5 - 10 - 2 = 83.
				sql.addCampo("sum(VENDA_BRUTA)-sum(DESCONTOS)-sum(CANCELAMENTOS)-sum(DESCONTOITEM) ", "VENDALIQUIDA");

				// The " in(" operator with the store list plus ")" gives a condition such as loja
				// in(1,3).
				sql.addCampo("loja",getLojasSQL()+")",true," in(");
				sql.addCampo("CANCELADO", getConexao().toString(0),true);
				sql.addCampo("DATA",getConexao().toString(getPeriodoIni()),true,">=");
				sql.addCampo("DATA",getConexao().toString(getPeriodoFim()),true,"<=");
				// A sale type of -1 means no sale-type filter.
				if(getTipoVenda()!= -1)				
					sql.addCampo("TIPO_VENDA", getConexao().toString(getTipoVenda()),true);
				
				sql.addGroupBy("tipo_venda");
				return getConexao().getRecordSet(sql.getSelect());					
				
			case 2://Finalizadora
				sql = new SQLCreator("total_cupom a LEFT JOIN finalizadora_det b ON(a.loja =b.loja and a.data = b.data "
						+ " and  a.NUM_PDV = b.NUM_PDV and a.num_cupom = b.NUM_CUPOM) "
						+ "LEFT JOIN VM_DATABSP"+prefixo+"FINALIZADORAS c ON(b.COD_FINALIZ = c.codigo)");
				sql.addCampo("a.LOJA");
				sql.addCampo("a.data");
				sql.addCampo("a.NUM_PDV");
				sql.addCampo("a.NUM_CUPOM");
				sql.addCampo("(a.venda_bruta - a.DESCONTOS - a.CANCELAMENTOS)", "VENDALIQUIDA");
				// For finalizer code 1 the change (troco) is taken out of the amount; for example
				// valor 50 with troco 7.5 gives 42.5, while other codes keep valor.
				sql.addCampo("(case when b.COD_FINALIZ = 1 then b.valor-a.troco else b.valor end)", "VALOR_RECEBIDO");
				sql.addCampo("b.COD_FINALIZ");
				sql.addCampo("c.DESCRICAO");
				
				break;
		}
		
		// Shared filters for layouts 0 and 2, which both alias total_cupom as "a": store list,
		// coupons not cancelled, inclusive period and optional sale type.
		sql.addCampo("a.loja",getLojasSQL()+")",true," in(");
		sql.addCampo("a.cancelado", getConexao().toString(0),true);
		sql.addCampo("a.DATA",getConexao().toString(getPeriodoIni()),true,">=");
		sql.addCampo("a.DATA",getConexao().toString(getPeriodoFim()),true,"<=");
		if(getTipoVenda()!= -1)				
			sql.addCampo("a.tipo_venda", getConexao().toString(getTipoVenda()),true);
			
		// The sort column and direction come from the inherited settings and are inserted into the
		// SQL as given.
		sql.addSort(getOrdenarBySQL(),isAsc());
		return getConexao().getRecordSet(sql.getSelect());
	}
	
	private String getLojasSQL() {
		StringBuilder lojas = new StringBuilder();
		// The store value is turned into text and split on commas; each part is trimmed and parsed
		// as a long, so " 1, 3" becomes "1,3". A part that is not numeric throws
		// NumberFormatException, so only numbers reach the IN list.
		for (String loja : (""+getLoja()).split(",")) {
			if (lojas.length() > 0)
				lojas.append(",");
			lojas.append(Long.parseLong(loja.trim()));
		}
		return lojas.toString();
	}
	
	public void gerarExcel(HttpServletResponse response) {
		String linha = "";
		PrintWriter saida = null;
		// The reset clears any buffered output and headers before the CSV content type and
		// filename are set.
		response.reset();
		response.setContentType("application/csv");
		
		try {
			// If the writer cannot be obtained, the error is printed and nothing is written.
			saida = response.getWriter();
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		}
		
		switch (getTipoRelatorio()) {
		case 0:{ //Analítico
			response.addHeader("Content-Disposition",
					"filename=RelTipoVendaAnalitico_"+UtilDate.format(UtilDate.now(), "ddMMyyyyHHmmss")+".csv;");
			linha = getTranslated(EKeyLanguage.STORE.getKey())+";"+getTranslated(EKeyLanguage.DATE.getKey())+";"
					+ getTranslated(EKeyLanguage.POS.getKey())+";"+getTranslated(EKeyLanguage.COUPON.getKey())+";"
					+ getTranslated(EKeyLanguage.INTERNAL_ID.getKey())+";"+getTranslated(EKeyLanguage.AUTOMATION_ID.getKey())+";"
					+ getTranslated(EKeyLanguage.DIG_AUT.getKey())+";"+getTranslated(EKeyLanguage.COMPLETE_DESCRIPTION.getKey())+";"
					+ getTranslated(EKeyLanguage.QUANTITY.getKey())+";"+getTranslated(EKeyLanguage.SALE_PRICE.getKey())+";";
		
			// Every row, the header included, ends with a trailing ";" and CRLF.
			saida.print(linha+"\r\n");
			
			IRecordSet rst = getRst();

			while (rst.next()) {
				linha = rst.getInt("LOJA") + ";"; 
				linha += UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy")+";"; 
				// Zero-padded masks make fixed-width codes; for example PDV 7 becomes "007".
				linha += Funcoes.format(rst.getInt("NUM_PDV"),"000")+";";
				linha += Funcoes.format(rst.getLong("NUM_CUPOM"),"000000")+";";
				linha += Funcoes.format(rst.getLong("COD_INTERNO"),"0000000")+";";
				linha += Funcoes.format(rst.getLong("COD_AUTOMACAO"),"0000000000000")+";";
				linha += Funcoes.format(rst.getDouble("DIG_AUTOMACAO"),"0")+";";
				linha += rst.getString("DESCRICAO_COMPLETA")+";";
				linha += Funcoes.format(rst.getDouble("QUANTIDADE"),"###,###,##0.000")+";";
				linha += Funcoes.format(rst.getDouble("PRECOVENDA"),"###,###,##0.000")+";";
				
				
				saida.print(linha+"\r\n");
			}
			rst.close();
			
			break;
		}
		case 1:{ //Sintético
			response.addHeader("Content-Disposition",
					"filename=RelTipoVendaSintetico_"+UtilDate.format(UtilDate.now(), "ddMMyyyyHHmmss")+".csv;");
			linha = getTranslated(EKeyLanguage.SALE_TYPE.getKey())+";"+getTranslated(EKeyLanguage.GROSS_SALE.getKey())+";"
					+ getTranslated(EKeyLanguage.DISCOUNTS.getKey())+";"+getTranslated(EKeyLanguage.CANCELLATIONS.getKey())+";"
					+ getTranslated(EKeyLanguage.ADDITION.getKey())+";"+getTranslated(EKeyLanguage.TAX.getKey())+";"
					+ getTranslated(EKeyLanguage.NET_SALE.getKey())+";";
			saida.print(linha+"\r\n");
			
			IRecordSet rst = getRst();

			while (rst.next()) {
				// Already the text label from the CASE expression in getRst, so it is read as a
				// string.
				linha = rst.getString("TIPO_VENDA") + ";"; 
				linha += Funcoes.format(rst.getDouble("VENDABRUTA"),"###,###,##0.000")+";";
				linha += Funcoes.format(rst.getDouble("DESCONTOS"),"###,###,##0.000")+";";
				linha += Funcoes.format(rst.getDouble("CANCELAMENTOS"),"###,###,##0.000")+";";
				linha += Funcoes.format(rst.getDouble("ACRESCIMOS"),"###,###,##0.000")+";";
				linha += Funcoes.format(rst.getDouble("VALORIMPOSTO"),"###,###,##0.000")+";";
				linha += Funcoes.format(rst.getDouble("VENDALIQUIDA"),"###,###,##0.000")+";";
		
				saida.print(linha+"\r\n");
			}
			rst.close();
			break;
		}
		case 2:{ //Finalizadora
			response.addHeader("Content-Disposition",
					"filename=RelTipoVendaFinaliz_"+UtilDate.format(UtilDate.now(), "ddMMyyyyHHmmss")+".csv;");
			linha = getTranslated(EKeyLanguage.STORE.getKey())+";"+getTranslated(EKeyLanguage.DATE.getKey())+";"
					+ getTranslated(EKeyLanguage.POS.getKey())+";"+getTranslated(EKeyLanguage.COUPON.getKey())+";"
					+ getTranslated(EKeyLanguage.NET_SALE.getKey())+";"+getTranslated(EKeyLanguage.AMOUNT_RECEIVED.getKey())+";"
					+ getTranslated(EKeyLanguage.FINISHER.getKey())+";"+getTranslated(EKeyLanguage.DESCRIPTION.getKey())+";";
		
			saida.print(linha+"\r\n");
			
			IRecordSet rst = getRst();

			while (rst.next()) {
				linha = rst.getInt("LOJA") + ";"; 
				linha += UtilDate.format(rst.getDate("DATA"),"dd/MM/yyyy")+";"; 
				linha += Funcoes.format(rst.getInt("NUM_PDV"),"000")+";";
				linha += Funcoes.format(rst.getLong("NUM_CUPOM"),"0000000")+";";
				linha += Funcoes.format(rst.getDouble("VENDALIQUIDA"),"###,###,##0.000")+";";
				linha += Funcoes.format(rst.getDouble("VALOR_RECEBIDO"),"###,###,##0.000")+";";
				linha += Funcoes.format(rst.getInt("COD_FINALIZ"),"00")+";";
				linha += rst.getString("DESCRICAO")+";";
				
				saida.print(linha+"\r\n");
			}
			rst.close();
			break;
				}
			} 
	}
	
	private void criarHeader() {
		switch (getTipoRelatorio()) {
		case 0://Analitico
			// Each setHeader call receives a column index, a translated caption, the field name,
			// which must equal a column alias from getRst, and a format mask such as
			// "###,###,##0.00".
			pdfTable = new PdfTable(this, 10);
			pdfTable.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 25, 1, "LOJA", "0000", (byte) 4);
			pdfTable.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
			pdfTable.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 25, 1, "NUM_PDV", "000", (byte) 2);
			pdfTable.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()), 45, 1, "NUM_CUPOM", "000000", (byte) 2);
			pdfTable.setHeader(4, getTranslated(EKeyLanguage.INTERNAL_ID.getKey()), 70, 2, "COD_INTERNO", "00000000", (byte) 2);
			pdfTable.setHeader(5, getTranslated(EKeyLanguage.AUTOMATION_ID.getKey()), 80, 1, "COD_AUTOMACAO", "0000000000000", (byte) 4);
			pdfTable.setHeader(6, getTranslated(EKeyLanguage.DIG_AUT.getKey()), 30, 2, "DIG_AUTOMACAO", "0", (byte) 2);
			pdfTable.setHeader(7, getTranslated(EKeyLanguage.COMPLETE_DESCRIPTION.getKey()), 275, 0, "DESCRICAO_COMPLETA", "", (byte) 6);
			pdfTable.setHeader(8, getTranslated(EKeyLanguage.QUANTITY.getKey()), 70, 2, "QUANTIDADE", "###,###,##0.000", (byte) 3);
			pdfTable.setHeader(9, getTranslated(EKeyLanguage.SALE_PRICE.getKey()), 100, 2, "PRECOVENDA", "###,###,##0.00", (byte) 3);
	
			break;
		case 1://Sintetico
			pdfTable = new PdfTable(this, 7);
			pdfTable.setHeader(0, getTranslated(EKeyLanguage.SALE_TYPE.getKey()), 170, 0, "TIPO_VENDA", "", (byte) 6);
			pdfTable.setHeader(1, getTranslated(EKeyLanguage.GROSS_SALE.getKey()), 100, 2, "VENDABRUTA", "###,###,##0.00", (byte) 3);
			pdfTable.setHeader(2, getTranslated(EKeyLanguage.DISCOUNTS.getKey()), 100, 2, "DESCONTOS", "###,###,##0.00", (byte) 3);
			pdfTable.setHeader(3, getTranslated(EKeyLanguage.CANCELLATIONS.getKey()), 100, 2, "CANCELAMENTOS", "###,###,##0.00", (byte) 3);
			pdfTable.setHeader(4, getTranslated(EKeyLanguage.ADDITION.getKey()), 100, 2, "ACRESCIMOS", "###,###,##0.00", (byte) 3);
			pdfTable.setHeader(5, getTranslated(EKeyLanguage.TAX.getKey()), 100, 2, "VALORIMPOSTO", "###,###,##0.00", (byte) 3);
			pdfTable.setHeader(6, getTranslated(EKeyLanguage.NET_SALE.getKey()), 100, 2, "VENDALIQUIDA", "###,###,##0.00", (byte) 3);
		
			break;
		case 2://Finalizadora
			// This case returns instead of breaking, so setAlinhamento(1) below applies only to
			// layouts 0 and 1.
			pdfTable = new PdfTable(this, 8);
			pdfTable.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 25, 1, "LOJA", "0000", (byte) 4);
			pdfTable.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
			pdfTable.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 25, 1, "NUM_PDV", "000", (byte) 2);
			pdfTable.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()), 45, 1, "NUM_CUPOM", "0000000", (byte) 2);
			pdfTable.setHeader(4, getTranslated(EKeyLanguage.NET_SALE.getKey()), 100, 2, "VENDALIQUIDA", "###,###,##0.000", (byte) 3);
			pdfTable.setHeader(5, getTranslated(EKeyLanguage.AMOUNT_RECEIVED.getKey()), 100, 2, "VALOR_RECEBIDO", "###,###,##0.00", (byte) 3);
			pdfTable.setHeader(6, getTranslated(EKeyLanguage.FINISHER.getKey()), 55, 2, "COD_FINALIZ", "00", (byte) 2);
			pdfTable.setHeader(7, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 192, 0, "DESCRICAO", "", (byte) 6);
			return;
		}
		pdfTable.setAlinhamento(1);
		
		}
	
	public void gerarCabecalho() {
		try{
			// Clears the filters first so that repeated generations do not pile up earlier filter
			// lines.
			clearFiltros();
			this.addFiltro(lblLoja +""+ getLoja());
			this.addFiltro(lblPeriodo+UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + 
				lblSeparador+UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
			// The sale-type label is looked up in getMapTipoVenda by the current value, -1
			// included.
			this.addFiltro(getTranslated(EKeyLanguage.SALE_TYPE.getKey())+": "+getTranslated(this.getMapTipoVenda().get(getTipoVenda())));
			this.addFiltro(getTranslated(EKeyLanguage.REPORT_TYPE.getKey())+": "+getTranslated(this.getDescTipoRelatorio(getTipoRelatorio())));
			
			String ordenado = getTranslated(EKeyLanguage.ORDER.getKey())+" ";
			ordenado += isAsc()?getTranslated(EKeyLanguage.ASCENDING.getKey())+" "+getTranslated(EKeyLanguage.BY.getKey())
				+": "+this.getTranslated(getOrdenarBy()):this.getTranslated(EKeyLanguage.DESCENDING.getKey())+" "+getTranslated(EKeyLanguage.BY.getKey())
				+": "+this.getTranslated(getOrdenarBy());
			this.addFiltro(ordenado);
			this.printFiltros();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Development entry point: loads a configuration file, builds a synthetic report (type 1) for
	 * store "1", sorted descending by TIPO_VENDA, and prints it to a PDF file.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "C:/Java/Eclipse/VM_VisualStore_Adm.conf";
		RelTipoVenda relatorio = new RelTipoVenda(Application.getInstance().getConexaoLog(),Application.getInstance().getConexaoPrincipal(), (byte) 1);
		relatorio.setAsc(false);
		relatorio.setPeriodoIni(UtilDate.strToDate("9/9/2014", "dd/MM/yyyy"));
		relatorio.setPeriodoFim(UtilDate.strToDate("9/9/2014", "dd/MM/yyyy"));
		relatorio.setTipoVenda((byte) 0);
		relatorio.setOrdenarBy("Tipo Venda");
		relatorio.setOrdenarBySQL("TIPO_VENDA");
		relatorio.setLoja("1");
		relatorio.Imprimir("C:/teste1.pdf");
		
		Sistema.log.write("Finish");
	}
}
