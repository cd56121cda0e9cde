/*
 * Builds a PDF summarising sales per PIS type and rate for one store over a date range. The
 * constructor stores the log connection as the report connection and wraps a second connection.
 * Loading the document first prints the filter header, then runs one grouped sales query and
 * writes a row per type and rate, followed by an exempt subtotal and a grand total. The header
 * also checks a consistency table for the period and adds a warning line when it does not match.
 */
package br.com.brivavel.visualstore.log.relatorio.pis;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

public class RelPis extends RelPisData{
	
	Conexao conDataBsp = new Conexao();
	AutomacaoAuxiliar aux;
	
	public RelPis(Conexao conLog, Conexao conDataBsp){
		super.setPageOrientaton(0);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);

		aux = new AutomacaoAuxiliar(this.conDataBsp);
		super.setTitulo(EKeyLanguageRelPIS.TITLE.getKey());
	}
	
	@Override 
	protected void loadDocument(Document document)
	{
		try 
		{ 
			// Set on the first result row; without any row the table prints a "no information"
			// line with a zero value instead of the totals.
			boolean temvenda = false;
			double total = 0;
			double totalIsento = 0;
			
			gerarCabecalho();
			
			PdfTable p = null;
			p = new PdfTable(this, 9);
			p.setHeader(0, getTranslated(EKeyLanguage.TYPE_PIS.getKey()) , 118, 0);			
			p.setHeader(1, getTranslated(EKeyLanguage.VALUE.getKey()), 98, 2);
			p.printHeader();
			
			IRecordSet rst = getRst();
			
			p.setValor(0, " ");
			p.setValor(1, " ");
			p.setAlinhamento(1);
			p.printLine();
			
			while (rst.next())
			{
				temvenda = true;
				p.setValor(0, rst.getString("TIPO_PIS")+ " - " + getDescPis(rst.getString("TIPO_PIS"), rst.getDouble("PERC_PIS")));
				p.setValor(1, Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00"));
				total += rst.getDouble("VALOR");
				
								
				// A zero rate counts as exempt; the query maps products without PIS data to rate
				// 0, so their sales also land in the exempt subtotal.
				if(rst.getDouble("PERC_PIS") == 0){
					totalIsento += rst.getDouble("VALOR");
				}
				p.setAlinhamento(1);
				p.printLine();
			}
			if (!temvenda)
			{
				p.setValor(0, getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()));
				p.setValor(1, Funcoes.format(0, "#####,###,##0.00"));
				p.setAlinhamento(1);
				p.printLine();
				p.setValor(0, " ");
				p.setValor(1, " ");
				p.setAlinhamento(1);
				p.printLine();
			}
			else
			{
				p.setValor(0, " ");
				p.setValor(1, "---------------------------");
				p.setAlinhamento(1);
				p.printLine();
				p.setValor(0, getTranslated(EKeyLanguage.TOTAL_EXEMPT_PRODUCTS.getKey()));
				p.setValor(1, Funcoes.format(totalIsento, "#####,###,##0.00"));
				p.setAlinhamento(1);
				p.printLine();
				p.setValor(0, getTranslated(EKeyLanguage.TOTAL_SALE.getKey()));
				p.setValor(1, Funcoes.format(total, "#####,###,##0.00"));
				p.setAlinhamento(1);
				p.printLine();
			}
			p.printTable();
		} catch (Exception e)
		{
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}
	
	/**
	 * A type containing "I" gets the free-tax label and one containing "F" gets the source label,
	 * checked in that order. Any other type, including the 'X' the query uses for missing data,
	 * shows the rate followed by "%".
	 */
	private String getDescPis(String tipo, double perc) 
	{
		String retorno = "";
		
		if(tipo.contains("I")){
			retorno = getTranslated(EKeyLanguage.FREE_TAX.getKey());
		}else if(tipo.contains("F")){
			retorno = getTranslated(EKeyLanguage.SOURCE.getKey());
		}else if(tipo.contains("T")){
			retorno = Funcoes.format(perc,"00.00") + "%";
		}else{
			retorno = Funcoes.format(perc,"00.00") + "%";
		}
		
		return retorno;
	} 

	private IRecordSet getRst(){
		Conexao con = super.getConexao();
		
		// Items are left-joined to discount rows of transaction 89 that share date, store, PDV,
		// receipt and sequence, and also to products, so items with no discount or product record
		// still count.
		String tabela =  "item_venda v left join ITEM_DESCONTO d  "+
						 "on v.data = d.data and v.loja = d.loja and v.num_pdv = d.num_pdv and v.num_cupom = d.num_cupom and 89 = d.transacao and v.sequencial = d.sequencial "+ 
						 "left join produtos p on p.produto_id = v.cod_interno ";
		
		SQLCreator sql = new SQLCreator(tabela);
		sql.addCampo("case when p.tipo_pis is null then 'X' else p.tipo_pis end as tipo_pis");
		sql.addCampo("case when p.perc_pis is null then 0 else p.perc_pis end as perc_pis");
		
		// With desconto at 0, VALOR is the gross total minus the item discounts and the joined
		// discounts, each null sum taken as 0; for example, gross 100, item discount 5 and joined
		// discount 3 give 92. Any other value reports the gross total.
		if (this.getDesconto() == 0)
		{		
		     sql.addCampo("case when sum(v.preco_total)is null then 0 else sum(v.preco_total) end " 
		              + " - (case when sum(v.DESCONTO)is null then 0 else sum(v.DESCONTO) end" 
		              + " + case when sum(d.DESCONTO)is null then 0 else sum(d.DESCONTO) end" 
		              + " ) as VALOR " );
		}
		else
		{
			sql.addCampo("case when sum(v.preco_total)is null then 0 else sum(v.preco_total) end as VALOR " );
		}
		
		sql.addCampo("v.LOJA", con.toString(super.getLoja()), true, " = ");
		sql.addCampo("v.DATA", con.toString(super.getPeriodoIni()), true, " >= ");
		sql.addCampo("v.DATA", con.toString(super.getPeriodoFim()), true, " <= ");
		// Only non-cancelled items in the store and inclusive date range are summed, grouped by
		// the same null-defaulted expressions selected above, so each row is one type-rate pair.
		sql.addCampo("v.cancelado", con.toString(0), true, " = ");
		sql.addGroupBy("case when p.tipo_pis is null then 'X' else p.tipo_pis end");
		sql.addGroupBy("case when p.perc_pis is null then 0 else p.perc_pis end");
		sql.addSort("case when p.perc_pis is null then 0 else p.perc_pis end", false);
		
		return con.getRecordSet(sql.getSelect());
	}
	

	public boolean critica() {
		return true;
	}
	
	public boolean consistido() {
		Conexao con = super.getConexao();
	
		SQLCreator sql = new SQLCreator("DIAS_LOG");
		sql.addCampo("LOJA");
		// DiaCons is the difference computed from the start date to the day after the end date,
		// minus the count of rows marked consistent; a difference of 31 with 31 matching rows
		// gives 0.
		sql.addCampo(UtilDate.getDiferencaEntreDatas(super.getPeriodoIni(),UtilDate.addDiasData(super.getPeriodoFim(),1),(byte)5) +"- count(*) as DiaCons");
		sql.addCampo("LOJA", con.toString(super.getLoja()),true," = ");
		sql.addCampo("DATA", con.toString(super.getPeriodoIni()),true," >= ");
		sql.addCampo("DATA", con.toString(super.getPeriodoFim()),true," <= ");
		sql.addCampo("CONSISTIDO", con.toString(1), true, "=");
		sql.addGroupBy("LOJA");
		
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		// True only when DiaCons is exactly 0; if no row is found, meaning the store has no
		// consistent day in the period, the result is false.
		if (rst.next())
		{
			if (rst.getInt("DiaCons") == 0)
			{
				rst.close();
				return true;
			}
			else
			{
				rst.close();
				return false;
			}
		}
		else
		{
			rst.close();
			return false;
		}

	}
	public boolean existeDados() {
		return true;
	}
	
	public void gerarCabecalho() {
		try 
		{
			AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
			super.clearFiltros();
			super.addFiltro(lblPeriodo + UtilDate.format(super.getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(super.getPeriodoFim(), "dd/MM/yyyy"));
			super.addFiltro(lblLoja + aux.getDescLoja(super.getLoja()));
			
			// Desconto 0 labels the header as with discount, matching the query that subtracts
			// discounts in that case.
			super.addFiltro((getDesconto() == 0) ? getTranslated(EKeyLanguage.DISCOUNT.getKey()): getTranslated(EKeyLanguage.NO_DISCOUNT.getKey()));
			
			String filtro = aux.getFiltroLojasString(getUsuario());
			if (!filtro.equals("")) 
				addFiltro(getTranslated(EKeyLanguage.ALL_STORES.getKey())+": " + filtro);
			
			// Errors anywhere in the header are caught and printed, so the PDF is still produced,
			// possibly without its filter lines.
			if (!consistido())
				addFiltro(getTranslated(EnmMsgSysi18n.LOG_IS_NOT_CONSISTED_FOR_THE_SELECTED_PERIOD.getKey()));
			
			
			super.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		Application.ArquivoConf = "c:\\java\\eclipse\\VM_VisualStore_Adm.conf";
		Application.initialize();
		RelPis rel = new RelPis(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());
		rel.setLoja(1);
		rel.setPeriodoIni(UtilDate.strToDate("01/03/2013", "dd/MM/yyyy"));
		rel.setPeriodoFim(UtilDate.strToDate("31/03/2013", "dd/MM/yyyy"));
		rel.Imprimir("c:\\ver.pdf");
	}
}
