/*
 * Builds a PDF of gross sales, discounts and cancellations per store and PDV from the TOTAL_DIA
 * table on the log connection, with store names and the user's store filter coming from the second
 * connection. loadDocument prints the filter header and defines seven columns. imprimir then walks
 * the rows from getRst, printing a name row when the store changes, one line per PDV, a subtotal
 * after each store and a grand total. getRst reads the period and store bounds on each call, so
 * they must be set before loadDocument or existeDados.
 */
package br.com.brivavel.visualstore.log.relatorio.descan;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Font;

import java.awt.Color;
import java.sql.ResultSet;

public class RelDesCan extends RelDesCanData {
	/**
	 * Wraps the second connection passed to the constructor; each AutomacaoAuxiliar here is built
	 * on it for the store filter and store names.
	 */
	Conexao conBsp = new Conexao();

	public RelDesCan(Conexao conLog, Conexao conbsp)
	{
		super.setPageOrientaton(0);
		super.setConexao(conLog);
		conBsp.setConexao(conbsp);
		super.setTitulo(getTranslated(EKeyLanguageRelCancelPorPDV.TITLE.getKey()));
	}
	
	/**
	 * Steps run in order: filter header, column definitions, header row, data rows, then
	 * printTable. Any exception becomes a RuntimeException with a fixed message, and the original
	 * cause is not attached.
	 */
	public  void loadDocument(Document document)
	{
		try
        {
			gerarCabecalho();
			PdfTable p = null;
			
			p = new PdfTable(this,7);  
			
			p.fonte = new Font(Font.COURIER,7, Font.NORMAL,new Color(0,0,0)); 
			// The seven column widths are 115, 40, 70, 60, 40, 60 and 40, which sum to 425.
			p.setHeader(0,getTranslated(EKeyLanguage.STORE.getKey()),115,0);
			p.setHeader(1,getTranslated(EKeyLanguage.POS.getKey()),40 ,1);
			p.setHeader(2,getTranslated(EKeyLanguage.GROSS_SALE.getKey()),70 ,1);
			p.setHeader(3,getTranslated(EKeyLanguage.DISCOUNTS.getKey()),60 ,1);
			p.setHeader(4,getTranslated(EKeyLanguage.DISCOUNT_FORMATED.getKey()),40 ,1);
			p.setHeader(5,getTranslated(EKeyLanguage.CANCELLATIONS.getKey()),60 ,2);
			p.setHeader(6,"%Canc.",40 ,1);	
	
			p.printHeader();
			
			imprimir(p); 
			
			p.printTable();  
			
        }      
        catch(Exception e)
        {
        	throw new RuntimeException("Erro ao gerar relat\u00f3rio"); 
        }
		
	}      
	
	@SuppressWarnings("deprecation")
	private IRecordSet getRst ()
	{
	    SQLCreator sql = new SQLCreator();
		Conexao con = super.getConexao();
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conBsp);
		
		sql = new SQLCreator("TOTAL_DIA");
		
		sql.addCampo("LOJA");
		sql.addCampo("NUM_PDV");
		sql.addCampo("SUM(VENDA_BRUTA) AS VENDA_BRUTA");
		sql.addCampo("SUM(DESCONTOS)AS DESCONTOS");
		sql.addCampo("SUM(CANCELAMENTOS) AS CANCELAMENTOS");
		// Percentages are computed per store and PDV group in SQL, with zero returned when gross
		// sale is zero so there is no division by zero. Example: gross 2000 and discounts 50 give
		// 2.5.
		sql.addCampo("case when SUM(VENDA_BRUTA) = 0 then sum(0) else (SUM(DESCONTOS))/(SUM(VENDA_BRUTA))*100 end as DESC_PER");
		sql.addCampo("case when SUM(VENDA_BRUTA) = 0 then sum(0) else (SUM(CANCELAMENTOS))/(SUM(VENDA_BRUTA))*100 end as CANC_PER");
		
		// Each bound is turned into SQL text by con.toString, and the paired conditions restrict
		// both date and store to the configured range.
		sql.addCampo("data", con.toString(getPeriodoIni()), true, ">=");
		sql.addCampo("data", con.toString(getPeriodoFim()), true, "<=");
		sql.addCampo("loja", con.toString(getLojaIni()), true, ">=");
		sql.addCampo("loja", con.toString(getLojaFim()), true, "<=");

		// Grouping and sorting by store then PDV keep all rows of one store together, which
		// imprimir's store-change detection relies on.
		sql.addGroupBy("loja , num_pdv");
		sql.addSort("loja , num_pdv", true);
		
		// An empty filter adds nothing. Otherwise the text is added as a condition with no value
		// or operator.
		String filtro = aux.getFiltroLoja("LOJA",getUsuario());
		if (!filtro.equals("")){
			sql.addCampo(filtro,"",true,"");		
		}
		
		return con.getRecordSet(sql.getSelect(),ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
	
	/**
	 * The variable teste stays true until the first row is printed, so no subtotal comes before
	 * the first store. Subtotal percentages are recomputed from summed amounts, not averaged.
	 * Example: PDVs with 1000 gross and 10 discount and with 3000 gross and 90 discount give
	 * 100/4000 = 2.50, not 2.00.
	 */
	private void imprimir(PdfTable p){
		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(conBsp);
		
		
		int loja = 0;
		double subtotalVenda_Bruta=0;
		double subtotalDescontos=0;
		double subtotalCancelamentos=0;
		double subtotalDesc_Venda=0;
		double subtotalCanc_Venda=0;
		
		double totalVenda_Bruta=0;
		double totalDescontos=0;
		double totalCancelamentos=0;
		double totalDesc_Venda=0;
		double totalCanc_Venda=0;
		// Counts result rows, that is, store and PDV pairs, and is shown in the PDV column of the
		// grand total.
		int totalPdv=0;
		
		boolean teste = true;
		
		IRecordSet rst = getRst();
		
		while (rst.next())
		{
			if (loja!=rst.getInt("LOJA"))
			{
				// The finished store's amounts move into the grand totals here, before the
				// subtotals are reset.
				if (!teste){
					loja=rst.getInt("LOJA");
					// percentages are zero when there is no gross sale, as in the query
					subtotalDesc_Venda = subtotalVenda_Bruta == 0 ? 0 : subtotalDescontos/subtotalVenda_Bruta * 100;
					subtotalCanc_Venda = subtotalVenda_Bruta == 0 ? 0 : subtotalCancelamentos/subtotalVenda_Bruta * 100 ;
					totalVenda_Bruta += subtotalVenda_Bruta;
					totalDescontos   += subtotalDescontos;
					totalCancelamentos += subtotalCancelamentos;
					
					p.setValor(0,"Total");
					p.setValor(1,"");
					p.setValor(2,Funcoes.format(subtotalVenda_Bruta,"###,###,###,##0.00"));
					p.setValor(3,Funcoes.format(subtotalDescontos,"###,###,###,##0.00"));
					p.setValor(4,Funcoes.format(subtotalDesc_Venda,"0.00"));
					p.setValor(5,Funcoes.format(subtotalCancelamentos,"###,###,###,##0.00"));
					p.setValor(6,Funcoes.format(subtotalCanc_Venda,"0.00"));
					p.printLine();
					
					p.setValor(0,"");
					p.setValor(1,"");
					p.setValor(2,"");
					p.setValor(3,"");
					p.setValor(4,"");
					p.setValor(5,"");
					p.setValor(6,"");
					p.printLine();
				}
				
					
				// The store's name row comes before its PDV lines.
				p.setValor(0,aux.getNomeLoja(rst.getInt("LOJA")));
				p.setValor(1,"");
				p.setValor(2,"");
				p.setValor(3,"");
				p.setValor(4,"");
				p.setValor(5,"");
				p.setValor(6,"");
				p.printLine();
				
				subtotalVenda_Bruta=0;
				subtotalDescontos=0;
				subtotalCancelamentos=0;
			}
			
			loja = rst.getInt("LOJA");
			
			p.setValor(0,"");
			p.setValor(1,Funcoes.format(rst.getInt("NUM_PDV"),"000"));
			p.setValor(2,Funcoes.format(rst.getDouble("VENDA_BRUTA"),"###,###,###,##0.00"));
			p.setValor(3,Funcoes.format(rst.getDouble("DESCONTOS"),"###,###,###,##0.00"));
			p.setValor(4,Funcoes.format(rst.getDouble("DESC_PER"),"0.00"));
			p.setValor(5,Funcoes.format(rst.getDouble("CANCELAMENTOS"),"###,###,###,##0.00"));
			p.setValor(6,Funcoes.format(rst.getDouble("CANC_PER"),"0.00"));
			p.printLine();
			
			// Amounts are read again from the current row and added to the store subtotal.
			subtotalVenda_Bruta += rst.getDouble("VENDA_BRUTA");
			subtotalDescontos   += rst.getDouble("DESCONTOS");
			subtotalCancelamentos += rst.getDouble("CANCELAMENTOS");
			totalPdv++;
			teste = false;
		}
		
		// Prints the last store's subtotal after the loop. With no rows, this and the grand total
		// show zeros and a PDV count of 000.
		subtotalDesc_Venda = subtotalVenda_Bruta == 0 ? 0 : subtotalDescontos/subtotalVenda_Bruta * 100;
		subtotalCanc_Venda = subtotalVenda_Bruta == 0 ? 0 : subtotalCancelamentos/subtotalVenda_Bruta * 100 ;
		
		p.setValor(0,getTranslated(EKeyLanguage.TOTAL.getKey()));
		p.setValor(1,"");
		p.setValor(2,Funcoes.format(subtotalVenda_Bruta,"###,###,###,##0.00"));
		p.setValor(3,Funcoes.format(subtotalDescontos,"###,###,###,##0.00"));
		p.setValor(4,Funcoes.format(subtotalDesc_Venda,"0.00"));
		p.setValor(5,Funcoes.format(subtotalCancelamentos,"###,###,###,##0.00"));
		p.setValor(6,Funcoes.format(subtotalCanc_Venda,"0.00"));
		p.printLine();
		
		p.setValor(0,"");
		p.setValor(1,"");
		p.setValor(2,"");
		p.setValor(3,"");
		p.setValor(4,"");
		p.setValor(5,"");
		p.setValor(6,"");
		p.printLine();
		
		// The last store is added to the totals here, because inside the loop totals grow only on
		// a store change.
		totalVenda_Bruta += subtotalVenda_Bruta;
		totalDescontos   += subtotalDescontos;
		totalCancelamentos += subtotalCancelamentos;
		totalDesc_Venda = totalVenda_Bruta == 0 ? 0 : totalDescontos/totalVenda_Bruta * 100;
		totalCanc_Venda = totalVenda_Bruta == 0 ? 0 : totalCancelamentos/totalVenda_Bruta * 100 ;
		
		p.setValor(0,getTranslated(EKeyLanguage.GENERAL_TOTAL.getKey()));
		p.setValor(1,Funcoes.format(totalPdv,"000"));
		p.setValor(2,Funcoes.format(totalVenda_Bruta,"###,###,###,##0.00"));
		p.setValor(3,Funcoes.format(totalDescontos,"###,###,###,##0.00"));
		p.setValor(4,Funcoes.format(totalDesc_Venda,"0.00"));
		p.setValor(5,Funcoes.format(totalCancelamentos,"###,###,###,##0.00"));
		p.setValor(6,Funcoes.format(totalCanc_Venda,"0.00"));
		p.printLine();
		
		rst.close();
	}
	
	/**
	 * Runs the full query again and reports whether it returns at least one row.
	 */
	public boolean existeDados()
	{
		IRecordSet rst = getRst();
		boolean existe = rst.next();
		rst.close();
		return existe;
	}

	/**
	 * Replaces any earlier filter lines with the period, as dd/MM/yyyy, and the store range,
	 * padded to six digits (9999 prints as 009999). Exceptions are only printed, so the report
	 * continues without the header.
	 */
	@SuppressWarnings("deprecation")
	public void gerarCabecalho() 
	{        
		try
	 	{
			super.clearFiltros();
			super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(),"dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(),"dd/MM/yyyy"));
			super.addFiltro(lblLoja    + Funcoes.format(getLojaIni(),"000000") + lblSeparador + Funcoes.format(getLojaFim(),"000000"));
			super.printFiltros(); 
	 	}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}   
	
	/**
	 * Standalone run: initializes Application from a configuration file, builds the report on the
	 * log and main connections, sets a fixed period and all stores, and writes the PDF through
	 * Imprimir.
	 */
	public static void main(String[] args) {

		Application.ArquivoConf = "C:/Java/Eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();
		
		RelDesCan relatorio = new RelDesCan(Application.getInstance().getConexaoLog(),Application.getInstance().getConexaoPrincipal());
		relatorio.setPeriodoIni(UtilDate.strToDate("01/01/2011", "dd/MM/yyyy"));
		relatorio.setPeriodoFim(UtilDate.strToDate("20/07/2011", "dd/MM/yyyy"));
		relatorio.setLojaIni(0);
		relatorio.setLojaFim(9999);
		
		relatorio.Imprimir("c:/teste.pdf");
	}
}
