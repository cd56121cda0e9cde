/*
 * Builds a sales-by-salesperson report for a period, store and supplier, either as a PDF through
 * loadDocument or as a semicolon-separated CSV through gerarExcel. Both outputs first read getRst,
 * which sums items that are not cancelled and have a salesperson code above 0, grouped by
 * salesperson, product and store and ordered by salesperson. They then read getRstX, which sums
 * items with salesperson code 0. The period, store and supplier come from the inherited fields of
 * RelVendasVendedorData and must be set before either output is generated. getSqlFornec supplies
 * the supplier subselect used by both queries.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidosvendedor;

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
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelVendasVendedor extends RelVendasVendedorData {

	/**
	 * Wraps the second connection passed to the constructor; aux reads the store and supplier
	 * descriptions for the header filters through it.
	 */
	Conexao conDataBsp =new Conexao();
	AutomacaoAuxiliar aux;

	public RelVendasVendedor(Conexao conLog,Conexao conDataBsp) {
		// Orientation, log connection and title are set on the base report; getRst, getRstX and
		// getSqlFornec all query the log connection, not conDataBsp.
		super.setPageOrientaton(0);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);

		
		this.aux = new AutomacaoAuxiliar(this.conDataBsp);
		
		
		super.setTitulo(getTranslated(EKeyLanguageRelVendasVendedorEFornecedor.TITLE.getKey()));
	}

	//*** monta o documento
	@Override
	protected void loadDocument(Document document) {

		try {
			// vendedor starts at -1, so the first row always counts as a salesperson change
			// because getRst only returns codes above 0. The running totals also start at -1, so
			// the subtotal check fails on that first change.
			int vendedor = -1;
			double vendatotal = -1;
			double comissaototal = -1;
			double qtdetotal = -1;

			// Grand totals across all salespeople; the unattributed sales from getRstX are added
			// to them later, and only the final total includes those sales.
			double vendageral = 0;
			double comissaogeral = 0;
			double qtdegeral = 0;

			this.gerarCabecalho();

			PdfTable p = null;

			//cabeçalho	    
			p = new PdfTable(this, 5);

			p.setHeader(0, getTranslated(EKeyLanguage.PRODUCT.getKey()), 70, Element.ALIGN_RIGHT ); 
			p.setHeader(1, getTranslated(EKeyLanguage.PRODUCT_DESCRIPTION.getKey()), 230, Element.ALIGN_LEFT );
			p.setHeader(2, getTranslated(EKeyLanguage.SOLD_VALUE.getKey()), 85, Element.ALIGN_RIGHT );
			p.setHeader(3, getTranslated(EKeyLanguage.SOLD_QUANTITY.getKey()), 80, Element.ALIGN_RIGHT );
			p.setHeader(4, getTranslated(EKeyLanguage.COMMISSION_VALUE.getKey()), 85, Element.ALIGN_RIGHT );
			p.printHeader();

			//corpo
			IRecordSet rst = getRst();
			// Rows arrive ordered by salesperson, so each salesperson's rows are contiguous and
			// one change check per row is enough to group them.
			while (rst.next()) {

				//MUDANCA DE VENDEDOR
				if ( vendedor != rst.getInt("vendedor" ) ) {
					//ANTES DE MUDAR O VENDEDOR E NÃO FOR A PRIMEIRA VEZ
					if (vendatotal > 0) {
						p.fonte.setStyle(Font.BOLD);
						p.setValor( 0," ");
						p.setValor( 1,getTranslated(EKeyLanguage.SALESPERSON_TOTAL.getKey())+" " + Funcoes.format(vendedor,"000000") + " (" + getTranslated(EKeyLanguage.COMMISSION.getKey())+": " + Funcoes.format(comissaototal / vendatotal * 100,"##0.00") + "%)");
						p.setValor( 2,Funcoes.format(vendatotal,"#####,###,##0.00") );
						p.setValor( 3,Funcoes.format(qtdetotal,"####,##0.000") );
						p.setValor( 4,Funcoes.format(Funcoes.doubleRound(comissaototal,6),"#####,###,##0.000000") );
						p.setAlinhamento(Element.ALIGN_CENTER); p.printLine();

						p.setValor( 0," ");
						p.setValor( 1," ");
						p.setValor( 2," ");
						p.setValor( 3," ");
						p.setValor( 4," ");
						p.setAlinhamento(Element.ALIGN_CENTER); p.printLine();
					}  

					// Prints the new salesperson's heading, with the code padded to six digits and
					// the name cut by Funcoes.mid. It then resets the running totals so they hold
					// only this salesperson's rows.
					vendedor = rst.getInt("vendedor" );
					p.fonte.setStyle(Font.BOLD);
					p.setValor( 0,getTranslated(EKeyLanguage.SALESPERSON.getKey())+":");
					p.setValor( 1,Funcoes.format(rst.getInt("vendedor"), "000000") + "-" + Funcoes.mid(rst.getString("nome"),0,50) );
					p.setValor( 2,"" );
					p.setValor( 3,"" );
					p.setValor( 4,"" );
					p.setAlinhamento(Element.ALIGN_CENTER); p.printLine();
					// Style goes back to regular so the product rows that follow are not bold.
					p.fonte.setStyle(Font.UNDEFINED);

					vendatotal = 0;
					comissaototal = 0;
					qtdetotal = 0;
				}

				p.setValor( 0,Funcoes.format(rst.getLong("cod_interno"),"0") );
				p.setValor( 1,rst.getString("descricao_completa") );
				p.setValor( 2,Funcoes.format(rst.getDouble("venda"),"#####,###,##0.00") );
				p.setValor( 3,Funcoes.format(rst.getDouble("qtde"), "####,##0.000") );
				p.setValor( 4,Funcoes.format(rst.getDouble("comissao"), "#####,###,##0.000000") );

				// Each row adds to both the current salesperson's totals and the grand totals.
				vendatotal += rst.getDouble("venda");
				comissaototal += rst.getDouble("comissao");
				qtdetotal += rst.getDouble("qtde");

				vendageral += rst.getDouble("venda");
				comissaogeral += rst.getDouble("comissao");
				qtdegeral += rst.getDouble("qtde");

				p.setAlinhamento(Element.ALIGN_CENTER); p.printLine();      
			}

			//*** imprime o total para o vendedor
			if (vendatotal > 0) {
				p.fonte.setStyle(Font.BOLD);
				p.setValor( 0," ");	
				p.setValor( 1,getTranslated(EKeyLanguage.SALESPERSON_TOTAL.getKey())+" " + Funcoes.format(vendedor,"000000") + " ("+getTranslated(EKeyLanguage.COMISSION.getKey())+": " + Funcoes.format(comissaototal / vendatotal * 100,"##0.00") + "%)");
				p.setValor( 2,Funcoes.format(vendatotal,"#####,###,##0.00") );
				p.setValor( 3,Funcoes.format(qtdetotal,"####,##0.000") );
				p.setValor( 4,Funcoes.format(Funcoes.doubleRound(comissaototal,6),"#####,###,##0.000000") );
				p.setAlinhamento(Element.ALIGN_CENTER); p.printLine();      
			}    
			rst.close();
			//*****TOTAL DAS VENDAS COMISSIONADAS ***************************************************
			if (vendageral > 0) {
				p.setValor( 0," ");
				p.setValor( 1," ");
				p.setValor( 2," ");
				p.setValor( 3," ");
				p.setValor( 4," ");
				p.setAlinhamento(Element.ALIGN_CENTER); p.printLine();      

				p.fonte.setStyle(Font.BOLD);
				p.setValor( 0," ");
				p.setValor( 1,getTranslated(EKeyLanguage.COMMISSIONED_SALES_TOTAL.getKey()) + "("+getTranslated(EKeyLanguage.COMMISSION.getKey())+": " + Funcoes.format(comissaogeral / vendageral * 100,"##0.00") + "%)");
				p.setValor( 2,Funcoes.format(vendageral,"#####,###,##0.00") );
				p.setValor( 3,Funcoes.format(qtdegeral,"####,##0.000") );
				p.setValor( 4,Funcoes.format(Funcoes.doubleRound(comissaogeral,6),"#####,###,##0.000000") );
				p.setAlinhamento(Element.ALIGN_CENTER); p.printLine();      
			}  

			//*****VENDAS SEM VENDEDOR ***************************************************
			rst = getRstX();
			// getRstX groups by store, so with no store filter it can return one row per store;
			// only the first row is printed here and added to the grand totals.
			if ( rst.next() ) {
			
				p.fonte.setStyle(Font.BOLD);
				p.setValor( 0,"");
				p.setValor( 1,getTranslated(EKeyLanguageRelVendasVendedorEFornecedor.NO_COMMISSIONED_SALES_TOTAL_WITHOUT_SALESPERSON.getKey()));
				p.setValor( 2,Funcoes.format(rst.getDouble("venda"),"#####,###,##0.00") );
				p.setValor( 3,Funcoes.format(rst.getDouble("qtde"), "####,##0.000") );
				p.setValor( 4,Funcoes.format(rst.getDouble("comissao"), "#####,###,##0.000000") );

				p.setAlinhamento(Element.ALIGN_CENTER); p.printLine();	
				
				// These sales join the grand totals after the commissioned total was printed, so
				// only the general total below includes them.
				vendageral += rst.getDouble("venda");
				comissaogeral += rst.getDouble("comissao");
				qtdegeral += rst.getDouble("qtde");				
				
			}
			rst.close();


			//***TOTAL GERAL **********************************************************************
			if (vendageral > 0) {
				p.fonte.setStyle(Font.BOLD);
				p.setValor( 0," ");
				p.setValor( 1,getTranslated(EKeyLanguage.GENERAL_SALES_TOTAL.getKey())+" (" + getTranslated(EKeyLanguage.COMMISSION.getKey())+": " + Funcoes.format(comissaogeral / vendageral * 100,"##0.00") + "%)");
				p.setValor( 2,Funcoes.format(vendageral,"#####,###,##0.00") );
				p.setValor( 3,Funcoes.format(qtdegeral,"####,##0.000") );
				p.setValor( 4,Funcoes.format(Funcoes.doubleRound(comissaogeral,6),"#####,###,##0.000000") );
				p.setAlinhamento(Element.ALIGN_CENTER); p.printLine();      
			}
		
			
			p.printTable();
		
		} catch (Exception e) {
			// Any failure, including one from the queries, reaches the caller as an unchecked
			// exception with a fixed message.
			throw new RuntimeException("Erro ao gerar relatório.");
		}

	}

	public void gerarExcel(HttpServletResponse response) {

		String linha = "";
		PrintWriter saida = null;
		// reset clears any buffered output and headers before the CSV content type is set. The
		// file name carries the period start and end as ddMMyyyy.
		response.reset();

		response.setContentType("application/csv");   
		response.addHeader("Content-Disposition", "filename=RelVendasFornec_"+UtilDate.format(getPeriodoIni(), "ddMMyyyy")+"_" + UtilDate.format(getPeriodoFim(), "ddMMyyyy")+".csv;");  

		// Without a writer nothing can be sent, so the method returns after printing the stack
		// trace.
		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		//cabeçalho
		linha = getTranslated(EKeyLanguage.SALESPERSON.getKey())+";"
				+ getTranslated(EKeyLanguage.PRODUCT_ID.getKey())+";"
				+ getTranslated(EKeyLanguage.DESCRIPTION.getKey())+";"
				+ getTranslated(EKeyLanguage.VALUE.getKey())+";"
				+ getTranslated(EKeyLanguage.QUANTITY.getKey())+";"
				+ getTranslated(EKeyLanguage.COMMISSION.getKey())+";";		

		saida.print(linha + "\r\n");

		IRecordSet rst = getRst();
		// Writes one line per grouped row of getRst in salesperson order, with no subtotals or
		// totals.
		while (rst.next()) {
			linha = Funcoes.format(rst.getInt("vendedor" ),"000000") + ";";				
			linha = linha + Funcoes.format(rst.getLong("cod_interno"),"0") + ";";							
			linha = linha + rst.getString("descricao_completa") + ";";
			linha = linha + Funcoes.format(rst.getDouble("venda"),"#####,###,##0.00") + ";";
			linha = linha + Funcoes.format(rst.getDouble("qtde"), "####,##0.000") + ";";
			linha = linha + Funcoes.format(rst.getDouble("comissao"), "#####,###,##0.000000") + ";";

			saida.print(linha + "\r\n");

		}
		rst.close();		

		// VENDAS SEM VENDEDOR IDENTIFICADO *****************
		rst = getRstX();
		// Unlike the PDF, every row of getRstX is written. Each line has salesperson 000000,
		// product 0 and a translated label in place of the description.
		while ( rst.next() ) {
			
			linha = Funcoes.format(0,"000000") + ";";
			linha = linha + Funcoes.format(0,"0") + ";";
			linha = linha + getTranslated(EKeyLanguageRelVendasVendedorEFornecedor.SALES_WITH_NO_IDENTIFIED_SALESPERSON.getKey()) + ";";
			linha = linha + Funcoes.format(rst.getDouble("venda"),"#####,###,##0.00")+";";
			linha = linha +Funcoes.format(rst.getDouble("qtde"), "####,##0.000")+";";
			linha = linha + Funcoes.format(rst.getDouble("comissao"), "#####,###,##0.000000") +";";
			
			saida.print(linha + "\r\n");
		}
		rst.close();
	}	

	/**
	 * Net sales are price total minus the item discount and the joined discount, with a null
	 * joined discount counting as 0; for example, 100 with discounts 5 and 3 gives 92. Commission
	 * multiplies the summed net by the salesperson's rate over 100, and a null rate gives 0; net
	 * 200 at rate 5 gives 10. Quantity multiplies by package size, with a size of 0 or less
	 * counting as 1, so 3 units of 12 give 36.
	 */
	public IRecordSet getRst() {
		Conexao con = super.getConexao();

		String tabela = 
				" item_venda i "+
						" left join VW_ITEM_DESCONTO d on "+
						"  i.data = d.data and i.loja = d.loja and i.num_pdv = d.num_pdv and "+
						"  i.num_cupom = d.num_cupom and 89 = d.transacao and i.sequencial = d.sequencial "+
						" left join acesso_operadores u on i.vendedor = u.codigo "+
						" left join produtos p on i.cod_interno = p.produto_id ";

		SQLCreator sql = new SQLCreator(tabela);

		sql.addCampo("i.vendedor");
		sql.addCampo("i.cod_interno");
		sql.addCampo("p.descricao_completa");
		sql.addCampo("i.loja");		
		sql.addCampo("min(u.nome) as nome");
		sql.addCampo("sum(i.preco_total- (i.desconto + case when d.desconto is null then 0 else d.desconto end) ) as venda");
		sql.addCampo("sum(i.quantidade * case when i.qtd_embalagem <= 0 then 1 else i.qtd_embalagem end) as qtde");
		sql.addCampo("sum(i.preco_total- (i.desconto + case when d.desconto is null then 0 else d.desconto end) ) * min(case when u.comissao is null then 0 else u.comissao / 100 end) as comissao");		

		// Both date bounds are inclusive. Only salesperson codes above 0 and rows with cancelado 0
		// are taken, and products are limited to the supplier subselect.
		sql.addCampo("i.data",con.toString(getPeriodoIni()),true,">=");
		sql.addCampo("i.data",con.toString(getPeriodoFim()),true,"<=");
		sql.addCampo("i.vendedor",con.toString(0),true,">");
		// The store filter applies only for a store above 0; 0 or less covers all stores.
		if ( this.getLoja() > 0 ) sql.addCampo("i.loja",con.toString(this.getLoja() ),true);
		sql.addCampo("i.cod_interno", "("+getSqlFornec(this.getFornecedor())+")",true, " in ");
		sql.addCampo("i.cancelado",con.toString(0),true);

		// Store is part of the grouping, so the same salesperson and product can come back on
		// several rows, one per store, and each prints as its own line.
		sql.addGroupBy("i.vendedor");
		sql.addGroupBy("i.cod_interno");
		sql.addGroupBy("i.loja");		
		sql.addGroupBy("p.descricao_completa");

		sql.addSort("i.vendedor",true);

		IRecordSet rs=con.getRecordSet(sql.getSelect());

		return rs;
	}

	/**
	 * Uses the same sums as getRst but for salesperson code 0. It groups by salesperson and store
	 * only, so it yields at most one row per store and no product detail.
	 */
	public IRecordSet getRstX() {
		Conexao con = super.getConexao();

		String tabela = 
				" item_venda i "+
						" left join item_desconto d on "+
						"  i.data = d.data and i.loja = d.loja and i.num_pdv = d.num_pdv and "+
						"  i.num_cupom = d.num_cupom and 89 = d.transacao and i.sequencial = d.sequencial "+
						" left join acesso_operadores u on i.vendedor = u.codigo "+
						" left join produtos p on i.cod_interno = p.produto_id ";

		SQLCreator sql = new SQLCreator(tabela);

		sql.addCampo("i.vendedor");
		sql.addCampo("i.loja");		
		sql.addCampo("min(u.nome) as nome");
		sql.addCampo("sum(i.preco_total- (i.desconto + case when d.desconto is null then 0 else d.desconto end) ) as venda");
		sql.addCampo("sum(i.quantidade * case when i.qtd_embalagem <= 0 then 1 else i.qtd_embalagem end) as qtde");
		sql.addCampo("sum(i.preco_total- (i.desconto + case when d.desconto is null then 0 else d.desconto end) ) * min(case when u.comissao is null then 0 else u.comissao / 100 end) as comissao");		

		sql.addCampo("i.data",con.toString(getPeriodoIni()),true,">=");
		sql.addCampo("i.data",con.toString(getPeriodoFim()),true,"<=");
		sql.addCampo("i.vendedor",con.toString(0),true,"=");
		if ( this.getLoja() > 0 ) sql.addCampo("i.loja",con.toString(this.getLoja() ),true);
		sql.addCampo("i.cod_interno", "("+getSqlFornec(this.getFornecedor())+")",true, " in ");
		sql.addCampo("i.cancelado",con.toString(0),true);

		sql.addGroupBy("i.vendedor");
		sql.addGroupBy("i.loja");		

		IRecordSet rs=con.getRecordSet(sql.getSelect());

		return rs;
	}
	
	@Override
	public boolean critica() {
		return true;
	}

	/**
	 * Returns a SELECT of produto_id for the supplier, used as an IN subselect. The filter is
	 * applied only for a supplier above 0; 0 or less lists all products.
	 */
	public String getSqlFornec(long fornec) {
		Conexao con = super.getConexao();

		SQLCreator sql = new SQLCreator("produtos");

		sql.addCampo("produto_id");
		if ( fornec > 0 ) sql.addCampo("fornecedor",con.toString(fornec),true);

		return sql.getSelect();
	}

	@Override
	public boolean existeDados() {
		return true;
	}	

	/**
	 * Clears the filters first, so calling it again does not duplicate them. It then adds the
	 * period, the store description or the all-stores label, and the supplier or the all-providers
	 * label. A failure is printed and not rethrown, so the report goes on without the header
	 * filters.
	 */
	public void gerarCabecalho() {
		try {
			super.clearFiltros();
			super.addFiltro(lblPeriodo+UtilDate.format(getPeriodoIni(),"dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(),"dd/MM/yyyy"));

			if ( getLoja() > 0 ) {
				super.addFiltro(lblLoja+ aux.getDescLoja( getLoja() ));				
			} else {
				super.addFiltro(lblLoja+ getTranslated(EKeyLanguage.ALL_STORES.getKey()));				
			}

			if ( getFornecedor() > 0 ) {
				super.addFiltro(lblFornecedor+ aux.getFornecedorRse(getFornecedor()) );		
			} else {
				super.addFiltro(lblFornecedor+ getTranslated(EKeyLanguage.ALL_PROVIDERS.getKey()) );
			}
			
			
			super.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Reads the connections from the configuration file, which must be assigned before initialize.
	 * It then writes a PDF to a fixed path for store 2 and one supplier over a fixed period.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "c:\\java\\eclipse\\VM_VisualStore_Adm.conf";
		Application.initialize();

		RelVendasVendedor rel = new RelVendasVendedor(Application.getInstance().getConexaoLog(),Application.getInstance().getConexaoPrincipal());
		rel.setLoja(2);
		rel.setFornecedor(55891);
		rel.setPeriodoIni(UtilDate.strToDate("01/07/2013", "dd/MM/yyyy"));
		rel.setPeriodoFim(UtilDate.strToDate("30/07/2013", "dd/MM/yyyy"));

		rel.Imprimir("c:\\ver.pdf");

	}

}
