/*
 * Builds a price-listing report for a range of store codes. It either lays it out as a PDF table
 * through loadDocument or streams it as semicolon-separated text into a servlet response through
 * gerarExcel. Both paths walk the codes from getLojaIni to getLojaFim and skip codes that
 * existeLoja rejects. For each remaining store they run one query joining products, per-store
 * packaging, per-store tax and stores, narrowed by the filters held in ListagemPrecoData. The
 * getDesc* lookups only produce the filter lines printed above the PDF table. Every query goes
 * through the connection that the constructor stores in conDataBsp.
 */
package br.com.brivavel.visualstore.log.listagempreco;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class ListagemPreco extends ListagemPrecoData {
	
	public Erros objerro = new Erros();
	/**
	 * Wraps the caller's connection; all queries, and the conversion of filter values into SQL
	 * literals through toString, go through it.
	 */
	Conexao conDataBsp = new Conexao();
    public String pathExcel;

	/**
	 * Stores the given connection in conDataBsp so every later lookup reuses it, and hands
	 * orientation code 1 and the title to the base report before any document is loaded.
	 */
	public ListagemPreco(Conexao con) {
		super.setPageOrientaton(1);
		this.conDataBsp.setConexao(con);
		
		super.setTitulo("Relatório de Listagem de Preço");
	}

	/**
	 * Carrega os elementos do documento a ser exibido.
	 */
	protected void loadDocument(Document doc) {
		// Any exception from the filters, queries or table is replaced by a RuntimeException with
		// a fixed message; the original exception's message and cause are not carried over.
		try {
			// Filtros
			super.clearFiltros();
			// Store codes are zero-padded to four digits, e.g. a range of 3 to 12 prints "Loja:
			// 0003 a 0012".
			super.addFiltro("Loja: " + Funcoes.format(getLojaIni(), "0000") +" a "+Funcoes.format(getLojaFim(), "0000"));
			// The same flag-and-positive-code test guards the supplier condition in the query
			// below, so the printed filter matches the SQL.
			if(isFiltroFornecedor() && getFornecedor() > 0) {				
				super.addFiltro("Fornecedor: " + getDescFornecedor(getFornecedor()));
			}
			if(getMercadologico1()!=-1){
				super.addFiltro("Mercadológico 1: "+getDescMercadologico1());
			}else{
				super.addFiltro("Mercadológico 1: 0-Todos");
			}
			if(getMercadologico2()!=-1){
				super.addFiltro("Mercadológico 2: "+getDescMercadologico2());
			}
			if(getMercadologico3()!=-1){
				super.addFiltro("Mercadológico 3: "+getDescMercadologico3());
			}
			if(getMercadologico4()!=-1){
				super.addFiltro("Mercadológico 4: "+getDescMercadologico4());
			}
			if(getMercadologico5()!=-1){
				super.addFiltro("Mercadológico 5: "+getDescMercadologico5());
			}
			if(isFiltroImposto()){
				if(getPorcAliq()==0){
						if(getDescAliquota().equals("F")) 
						  super.addFiltro("Imposto: FONTE");

						if(getDescAliquota().equals("I")) 
						  super.addFiltro("Imposto: ISENTO");
						if(getDescAliquota().equals("N")) 
						  super.addFiltro("Imposto: NAO TRIBUTADO");
				}else{
					super.addFiltro("Imposto: "+getDescAliquota()+"-"+getPorcAliq()+"%");
				}
			}
			if(isFiltroFaixaPreco()){
				super.addFiltro("Faixa de Preço: "+Funcoes.format(getFaixaPrecoIni(), "#####,###,##0.00") 
												  +" a "+Funcoes.format(getFaixaPrecoFim(), "#####,###,##0.00"));
			}
			// getDescricaoSituacao maps -1, 0 and 1 to labels, and any other code leaves the text
			// after the colon empty.
			super.addFiltro("Situação Produtos: "+getDescricaoSituacao(getSituacao()));
			
			// Imprime os filtros
			super.printFiltros();
			
			//Cria o objeto Tabela (PdfTable) e a ordem de alinhamento da coluna
			PdfTable p = null;
			// Nine columns, indexes 0 to 8; the setValor calls in the row loop must use the same
			// indexes.
			p = new PdfTable(this, 9);
						
			// Cabeçalho
			p.setHeader(0, "Loja", 30, 1);
			p.setHeader(1, "Produto S/Dígito", 75, 2);
			p.setHeader(2, "Descrição", 300, 0);			
			p.setHeader(3, "Custo S/ICMS", 62, 2);
			p.setHeader(4, "Preço Venda", 60, 2);
			p.setHeader(5, "Preço Promoção", 75, 2);
			p.setHeader(6, "% ICMS", 40, 2);
			p.setHeader(7, "   % PIS", 40, 2);
			p.setHeader(8, "% COFINS", 50, 2);

			// Imprime o cabeçalho
			p.printHeader();

			// Setando o alinhamento dos valores do conjunto na tabela
			p.setAlinhamento(1);
			
			// Cria o select
			SQLCreator sql = new SQLCreator();
			
			// Inclusive range, queried one store at a time; if the start is above the end, the
			// table is printed with no rows.
			for(int loja = getLojaIni(); loja<=getLojaFim(); loja++){
			    
			    // Codes with no active row in LOJAS are skipped without any output.
			    if(existeLoja(loja)){
			    	// One builder is reused for every store and reinitialized at the top of each
			    	// pass.
			    	sql.initialize();
			    	
			    	// The situation test sits in the LEFT JOIN's ON clause, and only packaging
			    	// sequence 1 is joined. The INNER JOIN to LOJAS on EL.LOJA and the store
			    	// condition below then drop products whose packaging row did not match.
			    	sql.setTabela("PRODUTOS P LEFT JOIN EMBALAGEM_LOJA EL ON P.PRODUTO_ID = EL.PRODUTO_ID AND EL.SEQUENCIA = 1 "
			        		     + (getSituacao()!=-1? " AND EL.SITUACAO = " + conDataBsp.toString(getSituacao()) + " " : " ")
			                     + " LEFT JOIN IMPOSTO_LOJA IL ON EL.PRODUTO_ID = IL.PRODUTO_ID AND EL.SEQUENCIA = IL.SEQUENCIA  AND EL.LOJA = IL.LOJA INNER JOIN LOJAS L ON EL.LOJA = L.CODIGO");
	
				   sql.addCampo("EL.LOJA AS LOJA");
				   sql.addCampo("EL.CUSTO_ULTIMA_ENTRADA_SEM_ICMS AS CUSTOSEMICMS");
				   sql.addCampo("P.PRODUTO_ID AS MATERIAL");
				   sql.addCampo("DESCRICAO_COMPLETA AS DESCRICAO");
				   sql.addCampo("EL.PRECO_VENDA AS PRECO");
				   sql.addCampo("EL.PRECO_PROMOCAO AS PROMOCAO");
				   sql.addCampo("P.PERC_PIS AS PIS");
				   sql.addCampo("P.PERC_COFINS AS COFINS");
				   sql.addCampo("IL.ALIQUOTA AS ICMS");
				   sql.addCampo("IL.TIPO_ALIQUOTA AS TIPO");
				   // Calls with the true flag add a WHERE condition instead of a selected column;
				   // this one pins the rows to the store of the current pass.
				   sql.addCampo("EL.LOJA", conDataBsp.toString(loja), true);
				   if(!"TODOS".equals(getUf())) 
				     sql.addCampo("L.UF", "\'"+String.valueOf(getUf()).replace("'", "''")+"\'", true);
				   if(isFiltroFornecedor() && getFornecedor() > 0) {				
					   sql.addCampo("P.FORNECEDOR", conDataBsp.toString(getFornecedor()), true);				
				   }
				   if(getMercadologico1()!=-1) 
					  sql.addCampo("P.MERCADOLOGICO1", conDataBsp.toString(getMercadologico1()), true);
				   if(getMercadologico2()!=-1) 
					  sql.addCampo("P.MERCADOLOGICO2", conDataBsp.toString(getMercadologico2()), true);
				   if(getMercadologico3()!=-1) 
					  sql.addCampo("P.MERCADOLOGICO3", conDataBsp.toString(getMercadologico3()), true);
				   if(getMercadologico4()!=-1) 
					  sql.addCampo("P.MERCADOLOGICO4", conDataBsp.toString(getMercadologico4()), true);
				   if(getMercadologico5()!=-1) 
					  sql.addCampo("P.MERCADOLOGICO5", conDataBsp.toString(getMercadologico5()), true);
				   // Both the tax type and the rate must match exactly; the rate is an int, so
				   // only whole percentages can be selected.
				   if(isFiltroImposto()){	
					   sql.addCampo("IL.TIPO_ALIQUOTA", conDataBsp.toString(getDescAliquota()), true);					
				       sql.addCampo("IL.ALIQUOTA", conDataBsp.toString(getPorcAliq()), true);
				   }
				   if(isFiltroFaixaPreco()){
					   // Two conditions on the same column give an inclusive price range.
					   sql.addCampo("EL.PRECO_VENDA", conDataBsp.toString(getFaixaPrecoIni()), true, ">=");
					   sql.addCampo("EL.PRECO_VENDA", conDataBsp.toString(getFaixaPrecoFim()), true , "<=");				   
				   }
				   // Each query covers a single store, so within one result set only the product
				   // sort changes the order.
				   sql.addSort("P.PRODUTO_ID", true);
				   sql.addSort("EL.LOJA", true);

				  IRecordSet  rst = conDataBsp.getRecordSet(sql.getSelect());
		
		          //Inicializa os valores do conjunto;
		          while(rst.next()) {
					 // The store column comes from the loop variable, not the LOJA column, padded
					 // to four digits.
					 p.setValor(0, Funcoes.format(loja, "0000"));
					 p.setValor(1, String.valueOf(rst.getLong("MATERIAL")));
					 p.setValor(2, rst.getString("DESCRICAO"));
					 p.setValor(3, Funcoes.format(rst.getDouble("CUSTOSEMICMS"),"#####,###,##0.00"));				 				 
					 p.setValor(4, Funcoes.format(rst.getDouble("PRECO"),"#####,###,##0.00"));
					 p.setValor(5, Funcoes.format(rst.getDouble("PROMOCAO"),"#####,###,##0.00"));
					 p.setValor(6, Funcoes.format(rst.getDouble("ICMS"),"#####,###,##0.00"));
					 // PIS and COFINS are rounded to two places before formatting; the other
					 // amounts are only formatted.
					 p.setValor(7, Funcoes.format(Funcoes.doubleRound(rst.getDouble("PIS"),2),"#####,###,##0.00"));
					 p.setValor(8, Funcoes.format(Funcoes.doubleRound(rst.getDouble("COFINS"),2),"#####,###,##0.00"));
					 p.printLine();
		          }
		
		          // Fecha o objeto ResultSet
		          rst.close();
			    }
			}
			
			// Imprime a tabela
			p.printTable();
		}
		catch (Exception e) {
			throw new RuntimeException("Erro ao gerar o relatório.");
		}
	}
	

	/**
	 * True only when LOJAS has a row with this CODIGO and ATIVO = 1; it runs one query per store
	 * code in the range.
	 */
	public boolean existeLoja(int codigo) {
    	SQLCreator sql = new SQLCreator("LOJAS");
    	sql.addCampo("*");
    	sql.addCampo("CODIGO", this.conDataBsp.toString(codigo), true);
    	sql.addCampo("ATIVO", this.conDataBsp.toString(1), true);
    	
		return sql.getExiste(conDataBsp.getConexao());
	}
	
	/**
	 * Writes the listing straight into the response as CSV. reset discards headers and any
	 * buffered output first, so it has to run before the response is committed. Any failure,
	 * including reset on a committed response, is only printed, and the client keeps whatever was
	 * already written.
	 */
	public void gerarExcel(HttpServletResponse response) {
		String linha = "";
		
		try{
		    // Reseta o buffer de saída
		    response.reset();
		
		    // Define o tipo de arquivo
		    response.setContentType("application/csv");
		
		    // define o nome do arquivo
		    response.addHeader("Content-Disposition","filename=ListagemPreco_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
		
		    // Captura a saída do servlet
		    PrintWriter saida = response.getWriter();
		    
		    // *******
		    // Montando relatório
		    // *******
			//Cabeçalho
			
			linha = "Loja;";
			// The header has nine semicolon-separated captions ending in CRLF, while each data row
			// below ends with ";" before CRLF, one separator more than the header.
			linha = linha + "Produto S/ Dígito;";
			linha = linha + "Descrição;";
			linha = linha + "Custo S/ICMS;";
			linha = linha + "Preço Venda;";
			linha = linha + "Preço Promoção;";
			linha = linha + "% ICMS;";
			linha = linha + "% PIS;";
			linha = linha + "% COFINS\r\n";	
				
		    // Imprime uma linha
		    saida.print(linha);	
			
		    // The same inclusive store loop and active-store check as the PDF path.
		    for(int loja = getLojaIni(); loja<=getLojaFim(); loja++){
		    	linha = "";
			    if(existeLoja(loja)){
				   // A new builder is created for each store here, instead of being reinitialized.
				   SQLCreator sql = new SQLCreator("PRODUTOS P LEFT JOIN EMBALAGEM_LOJA EL ON P.PRODUTO_ID = EL.PRODUTO_ID AND EL.SEQUENCIA = 1 "
		        		   + (getSituacao()!=-1? " AND EL.SITUACAO = " + conDataBsp.toString(getSituacao()) + " " : " ")
		                   + " LEFT JOIN IMPOSTO_LOJA IL ON EL.PRODUTO_ID = IL.PRODUTO_ID AND EL.SEQUENCIA = IL.SEQUENCIA  AND EL.LOJA = IL.LOJA INNER JOIN LOJAS L ON EL.LOJA = L.CODIGO");
			
				   sql.addCampo("EL.LOJA AS LOJA");
				   sql.addCampo("EL.CUSTO_ULTIMA_ENTRADA_SEM_ICMS AS CUSTOSEMICMS");
				   sql.addCampo("P.PRODUTO_ID AS MATERIAL");
				   sql.addCampo("DESCRICAO_COMPLETA AS DESCRICAO");
				   sql.addCampo("EL.PRECO_VENDA AS PRECO");
				   sql.addCampo("EL.PRECO_PROMOCAO AS PROMOCAO");
				   sql.addCampo("P.PERC_PIS AS PIS");
				   sql.addCampo("P.PERC_COFINS AS COFINS");
				   sql.addCampo("IL.ALIQUOTA AS ICMS");
				   sql.addCampo("IL.TIPO_ALIQUOTA AS TIPO");
				   sql.addCampo("EL.LOJA", conDataBsp.toString(loja), true);
				   // Here the supplier condition depends only on the flag, so the flag with
				   // supplier 0 restricts rows to P.FORNECEDOR = 0, while the PDF path skips that
				   // case.
				   if(isFiltroFornecedor()) 
				      sql.addCampo("P.FORNECEDOR", conDataBsp.toString(getFornecedor()), true);
				   if(getMercadologico1()!=-1) 
					  sql.addCampo("P.MERCADOLOGICO1", conDataBsp.toString(getMercadologico1()), true);
				   if(getMercadologico2()!=-1) 
					  sql.addCampo("P.MERCADOLOGICO2", conDataBsp.toString(getMercadologico2()), true);
				   if(getMercadologico3()!=-1) 
					  sql.addCampo("P.MERCADOLOGICO3", conDataBsp.toString(getMercadologico3()), true);
				   if(getMercadologico4()!=-1) 
					  sql.addCampo("P.MERCADOLOGICO4", conDataBsp.toString(getMercadologico4()), true);
				   if(getMercadologico5()!=-1) 
					  sql.addCampo("P.MERCADOLOGICO5", conDataBsp.toString(getMercadologico5()), true);
				   if(isFiltroImposto()){	
					   sql.addCampo("IL.TIPO_ALIQUOTA", conDataBsp.toString(getDescAliquota()), true);					
				       sql.addCampo("IL.ALIQUOTA", conDataBsp.toString(getPorcAliq()), true);
				   }
				   if(isFiltroFaixaPreco()){
					   sql.addCampo("EL.PRECO_VENDA", conDataBsp.toString(getFaixaPrecoIni()), true, ">=");
					   sql.addCampo("EL.PRECO_VENDA", conDataBsp.toString(getFaixaPrecoFim()), true , "<=");				   
				   }
				   sql.addSort("P.PRODUTO_ID", true);
				   sql.addSort("EL.LOJA", true);
				   // The state condition is added after the sorts; the resulting filter is the
				   // same as in the PDF path.
				   if(!"TODOS".equals(getUf())) 
					  sql.addCampo("L.UF", "\'"+String.valueOf(getUf()).replace("'", "''")+"\'", true);
				   IRecordSet  rst = conDataBsp.getRecordSet(sql.getSelect());
		
		           while(rst.next()) {
		        	  linha = "";
					  // The store is padded to six digits here, e.g. 12 becomes "000012", against
					  // four digits in the PDF.
					  linha = linha + Funcoes.format(loja,"000000") + ";";
					  linha = linha + rst.getLong("MATERIAL") + ";";
					  linha = linha + rst.getString("DESCRICAO") + ";";		
					  linha = linha + Funcoes.format(rst.getDouble("CUSTOSEMICMS"),"#####,###,##0.00") + ";";
					  linha = linha + Funcoes.format(rst.getDouble("PRECO"),"#####,###,##0.00") + ";";
					  linha = linha + Funcoes.format(rst.getDouble("PROMOCAO"),"#####,###,##0.00") + ";";
					  linha = linha + Funcoes.format(rst.getDouble("ICMS"),"#####,###,##0.00") + ";";
					  linha = linha + Funcoes.format(Funcoes.doubleRound(rst.getDouble("PIS"),2),"#####,###,##0.00") + ";";
					  linha = linha + Funcoes.format(Funcoes.doubleRound(rst.getDouble("COFINS"),2),"#####,###,##0.00") + ";";
					  linha = linha + "\r\n";
					  
					  //Imprimi linha
					  saida.print(linha);
				   }
		
				   // Fecha o objeto ResultSet
				   rst.close();
				   sql = null;
			   }
		   }
		      
		   // Fecha a Saída		
		   saida.close();
		}catch(Exception e){
		  e.printStackTrace();
		}
	}
	
	/**
	 * Reads the supplier code from getFornecedor() and returns it padded to four digits with the
	 * company name, e.g. "0007 - <RAZAOSOCIAL>", or an empty string when no row matches.
	 */
	public String getDescFornecedor(int codigo) {		
		
		String descricao = "";		   
		SQLCreator sql = new SQLCreator("CSTFORNECEDORES");
	   
		sql.addCampo("*");
		sql.addCampo("CODIGO", conDataBsp.toString(getFornecedor()), true);
	   
		IRecordSet  rst = conDataBsp.getRecordSet(sql.getSelect());	
	   
		if (rst.next()){
		   descricao = Funcoes.format(getFornecedor(), "0000") + " - " + rst.getString("RAZAOSOCIAL");
		}
		rst.close();
		return descricao;
	}
	
	 /**
	  * A category node is identified by its own level's code with zeros in all deeper levels; e.g.
	  * level 1 = 5 matches the row (5,0,0,0,0) and returns "5-" plus its description, or an empty
	  * string if none.
	  */
	 public String getDescMercadologico1(){
		String descricao = "";
	
	    SQLCreator sql = new SQLCreator("MERCADOLOGICOS");
	   
	    sql.addCampo("DESCRICAO");
	   
	    sql.addCampo("MERCADOLOGICO1",conDataBsp.toString(getMercadologico1()), true);
	    sql.addCampo("MERCADOLOGICO2",conDataBsp.toString(0), true);
	    sql.addCampo("MERCADOLOGICO3",conDataBsp.toString(0), true);
	    sql.addCampo("MERCADOLOGICO4",conDataBsp.toString(0), true);
	    sql.addCampo("MERCADOLOGICO5",conDataBsp.toString(0), true);
	 
	    IRecordSet  rst = conDataBsp.getRecordSet(sql.getSelect());	
	   
	    if (rst.next()){
	 	    descricao = getMercadologico1() + "-" + rst.getString("DESCRICAO");
	    }
	    rst.close();
	
	    return descricao;
	 }
	
	 /**
	  * Level 2 is looked up under the current level 1 code, so the result depends on both
	  * settings.
	  */
	 public String getDescMercadologico2(){
	    String descricao = "";
	
	    SQLCreator sql = new SQLCreator("MERCADOLOGICOS");
	   
	    sql.addCampo("DESCRICAO");
	   
	    sql.addCampo("MERCADOLOGICO1",conDataBsp.toString(getMercadologico1()), true);
	    sql.addCampo("MERCADOLOGICO2",conDataBsp.toString(getMercadologico2()), true);
	    sql.addCampo("MERCADOLOGICO3",conDataBsp.toString(0), true);
	    sql.addCampo("MERCADOLOGICO4",conDataBsp.toString(0), true);
	    sql.addCampo("MERCADOLOGICO5",conDataBsp.toString(0), true);
	 
	    IRecordSet  rst = conDataBsp.getRecordSet(sql.getSelect());	
	   
	    if (rst.next()){
	 	    descricao = getMercadologico2() + "-" + rst.getString("DESCRICAO");
	    }
	    rst.close();
	
	    return descricao;
	 }
	 
	 /**
	  * Same lookup one level deeper, keyed on levels 1 to 3 with zeros for 4 and 5.
	  */
	 public String getDescMercadologico3(){
	    String descricao = "";
	
	    SQLCreator sql = new SQLCreator("MERCADOLOGICOS");
	   
	    sql.addCampo("DESCRICAO");
	   
	    sql.addCampo("MERCADOLOGICO1",conDataBsp.toString(getMercadologico1()), true);
	    sql.addCampo("MERCADOLOGICO2",conDataBsp.toString(getMercadologico2()), true);
	    sql.addCampo("MERCADOLOGICO3",conDataBsp.toString(getMercadologico3()), true);
	    sql.addCampo("MERCADOLOGICO4",conDataBsp.toString(0), true);
	    sql.addCampo("MERCADOLOGICO5",conDataBsp.toString(0), true);
	 
	    IRecordSet  rst = conDataBsp.getRecordSet(sql.getSelect());	
	   
	    if (rst.next()){
	 	    descricao = getMercadologico3() + "-" + rst.getString("DESCRICAO");
	    }
	    rst.close();
	
	    return descricao;
	 }
	 
	 /**
	  * Keyed on levels 1 to 4 with zero for level 5.
	  */
	 public String getDescMercadologico4(){
	    String descricao = "";
	
	    SQLCreator sql = new SQLCreator("MERCADOLOGICOS");
	   
	    sql.addCampo("DESCRICAO");
	   
	    sql.addCampo("MERCADOLOGICO1",conDataBsp.toString(getMercadologico1()), true);
	    sql.addCampo("MERCADOLOGICO2",conDataBsp.toString(getMercadologico2()), true);
	    sql.addCampo("MERCADOLOGICO3",conDataBsp.toString(getMercadologico3()), true);
	    sql.addCampo("MERCADOLOGICO4",conDataBsp.toString(getMercadologico4()), true);
	    sql.addCampo("MERCADOLOGICO5",conDataBsp.toString(0), true);
	 
	    IRecordSet  rst = conDataBsp.getRecordSet(sql.getSelect());	
	   
	    if (rst.next()){
	 	    descricao = getMercadologico4() + "-" + rst.getString("DESCRICAO");
	    }
	    rst.close();
	
	    return descricao;
	 }
	 
	 /**
	  * Keyed on all five levels, with no zero padding.
	  */
	 public String getDescMercadologico5(){
	    String descricao = "";
	
	    SQLCreator sql = new SQLCreator("MERCADOLOGICOS");
	   
	    sql.addCampo("DESCRICAO");
	   
	    sql.addCampo("MERCADOLOGICO1",conDataBsp.toString(getMercadologico1()), true);
	    sql.addCampo("MERCADOLOGICO2",conDataBsp.toString(getMercadologico2()), true);
	    sql.addCampo("MERCADOLOGICO3",conDataBsp.toString(getMercadologico3()), true);
	    sql.addCampo("MERCADOLOGICO4",conDataBsp.toString(getMercadologico4()), true);
	    sql.addCampo("MERCADOLOGICO5",conDataBsp.toString(getMercadologico5()), true);
	 
	    IRecordSet  rst = conDataBsp.getRecordSet(sql.getSelect());	
	   
	    if (rst.next()){
	 	    descricao = getMercadologico5() + "-" + rst.getString("DESCRICAO");
	    }
	    rst.close();
	
	    return descricao;
	 }
	
}
