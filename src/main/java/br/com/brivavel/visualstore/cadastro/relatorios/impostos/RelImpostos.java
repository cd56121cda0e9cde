/*
 * Lists tax data per store and product, either as a PDF through loadDocument or as a CSV download
 * through gerarExcel. Both walk the query from getRst, whose ordering keeps rows with equal
 * CODIGO_QUEBRA together. Each prints a group heading whenever that value changes. With
 * agrupamento 0, rows are grouped by store with products as details; with 1, they are grouped by
 * product with stores as details. The store range, product and five mercadologico levels narrow
 * the query, and gerarCabecalho echoes them in the header.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.impostos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelImpostos extends RelImpostosData {
	
	/**
	 * Used by gerarCabecalho to look up store, product and mercadologico descriptions.
	 */
	AutomacaoAuxiliar aux;

	public RelImpostos(Conexao conDataBsp) {
		super.setPageOrientaton(1);
		super.setConexao(conDataBsp);
		super.setTitulo(EKeyLanguageRelImpostos.TITLE_RELATORIO_IMPOSTOS.getKey());				
		aux = new AutomacaoAuxiliar(conDataBsp);
	}
	
	// produto: codigo = produto * 1000 + sequencia, exibido como "produto/sequencia"
	private String formataCodigo(long codigo, boolean produto){
		String ret = "";
		
		// For example, 123456007 gives "123456/007" through long division and remainder. With
		// produto false, 42 gives "0042".
		if(produto) {
			ret = Funcoes.format(codigo / 1000, "000000");
			
			ret += "/" + Funcoes.format((codigo%1000),"000");
		} else {
			ret = Funcoes.format(codigo, "0000");	
		}
		
		return ret;
	}
	
	@Override
	protected void loadDocument(Document document) {
		try {
			// Starts at -999999, so the first row opens a group unless its break code equals that
			// value.
			long codigoQuebra = -999999;
			
			gerarCabecalho();

			PdfTable p = new PdfTable(this, 11);
			p.setAlinhamento(1);
			p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 67, 2);
			p.setHeader(1, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 250, 0);			
			p.setHeader(2, getTranslated(EKeyLanguage.NCM_ID.getKey()), 67, 2);
			p.setHeader(3, getTranslated(EKeyLanguage.ICMS.getKey()), 45, 2);
			p.setHeader(4, getTranslated(EKeyLanguage.PIS.getKey()), 60, 1);
			p.setHeader(5, getTranslated(EKeyLanguage.CONFINS.getKey()), 45, 1);
			p.setHeader(6, getTranslated(EKeyLanguage.FEDERAL_TAX.getKey()), 40, 2);			
			p.setHeader(7, getTranslated(EKeyLanguage.STATE_TAX.getKey()), 40, 2);	
			p.setHeader(8, getTranslated(EKeyLanguage.CITY_TAX.getKey()), 43, 2);
			p.setHeader(9, getTranslated(EKeyLanguage.TAX_SITUATION.getKey()), 45, 1);
			p.setHeader(10, getTranslated(EKeyLanguage.TOTAL_TAX.getKey()), 50, 2);
			p.printHeader();

			IRecordSet rst = getRst();
			
			while (rst.next()) {
				// On a new break code, a blank line separates groups. A heading row then shows
				// 'Produto' or 'Loja' with the group's code and description.
				if (codigoQuebra != rst.getLong("CODIGO_QUEBRA")) {
					p.setValores(" ");
					p.printLine();
					p.setValores("");
					p.setValor(0,(getAgrupamento() == 1 ? "Produto" : "Loja"));					
					p.setValor(1, formataCodigo(rst.getLong("CODIGO_QUEBRA"),getAgrupamento() == 1) + "-" + rst.getString("DESCRICAO_QUEBRA"));
					p.printLine();
					codigoQuebra = rst.getLong("CODIGO_QUEBRA");
				}

				p.setValores("");
				// Detail codes use the opposite format from the heading: four-digit store codes
				// under a product, and product/sequence codes under a store.
				p.setValor(0, formataCodigo(rst.getLong("CODIGO"),getAgrupamento() != 1));
				p.setValor(1, rst.getString("DESCRICAO"));				
				p.setValor(2, Funcoes.format(rst.getLong("CODIGONCM"), "######00000000"));
				// Joins the trimmed rate type, a space and the rate, so a rate of 18 shows as the
				// type followed by " 18.00".
				p.setValor(3, rst.getString("TIPO_ALIQUOTA").trim() + ' ' + Funcoes.format(rst.getDouble("ALIQUOTA"), "#00.00"));
				p.setValor(4, Funcoes.format(rst.getDouble("PERC_PIS"), "#00.00"));
				p.setValor(5, Funcoes.format(rst.getDouble("PERC_COFINS"), "#00.00"));
				p.setValor(6, Funcoes.format(rst.getDouble("IMP_FEDERAL"),"#####,###,##0.00"));
				p.setValor(7, Funcoes.format(rst.getDouble("IMP_ESTADUAL"),"#####,###,##0.00"));
				p.setValor(8, Funcoes.format(rst.getDouble("IMP_MUNICIPAL"),"#####,###,##0.00"));
				p.setValor(9, rst.getString("SITUACAOTRIBUTARIA"));
				p.setValor(10, Funcoes.format(rst.getDouble("IMPOSTOTOTAL"),"#####,###,##0.00"));
				p.printLine();
			}
			
			rst.close();
			
			if (p != null)
				p.printTable();
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are printed and then rethrown as a RuntimeException carrying the
			// report-error message key.
			throw new RuntimeException(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey());
		}
	}
	
	/**
	 * With agrupamento 0, the store is the break column and PRODUTO_ID*1000+SEQUENCIA is the
	 * detail code; otherwise the two are swapped. Product 123456 with sequence 7 gives 123456007,
	 * the form formataCodigo expects.
	 */
	private IRecordSet getRst() {
		String sql;
		
		sql  = "SELECT ";
		 if (getAgrupamento() == 0) {
			sql += " il.LOJA AS CODIGO_QUEBRA, l.DESCRICAO AS DESCRICAO_QUEBRA,";
			sql += " (il.PRODUTO_ID * 1000)  + il.SEQUENCIA AS CODIGO, (p.DESCRICAO_COMPLETA)AS DESCRICAO ";
		 } else {
			sql += " (il.PRODUTO_ID * 1000) + il.SEQUENCIA AS CODIGO_QUEBRA, (p.DESCRICAO_COMPLETA)AS DESCRICAO_QUEBRA,";
			sql += " il.LOJA AS CODIGO, l.DESCRICAO AS DESCRICAO";			 
		 } 
		
		// The inner join with EMBALAGEM_LOJA keeps only tax rows whose product, sequence and store
		// also exist there. The store range is inclusive at both ends.
		sql += ",p.codigoncm , il.TIPO_ALIQUOTA,il.ALIQUOTA,il.SITUACAOTRIBUTARIA,il.IMPOSTOTOTAL, p.ST_PIS, p.PERC_PIS, p.ST_COFINS,p.PERC_COFINS, " + 
			   " il.IMP_FEDERAL, il.IMP_ESTADUAL, il.IMP_MUNICIPAL " +
			   " FROM IMPOSTO_LOJA il " +
			   " JOIN EMBALAGEM_LOJA el ON (il.PRODUTO_ID = el.PRODUTO_ID AND il.SEQUENCIA = el.SEQUENCIA AND il.LOJA = el.LOJA) " +
			   "  JOIN PRODUTOS p ON(il.PRODUTO_ID = p.PRODUTO_ID)" +
			   "JOIN LOJAS l ON(il.LOJA = l.CODIGO) " + 
			   "WHERE il.LOJA >= " + getConexao().toString(getLojaIni()) + " AND il.LOJA <= " + getConexao().toString(getLojaFim());
		
		// A chosen product overrides the mercadologico levels; each level is applied only when
		// above 0.
		if(getProdutoId() > 0)
			sql +=  " AND il.PRODUTO_ID = "  + getConexao().toString(getProdutoId());
		else
		{
			if (getMerc1() > 0)
				sql += " AND MERCADOLOGICO1 = " + getMerc1();
			if (getMerc2() > 0)
				sql += " AND MERCADOLOGICO2 = " + getMerc2();
			if (getMerc3() > 0)
				sql += " AND MERCADOLOGICO3 = " + getMerc3();
			if (getMerc4() > 0)
				sql += " AND MERCADOLOGICO4 = " + getMerc4();
			if (getMerc5() > 0)
				sql += " AND MERCADOLOGICO5 = " + getMerc5();
		}			
			   
			// The sort puts the break column first, so each group's rows are contiguous, as the
			// break checks in loadDocument and gerarExcel require.
			if (getAgrupamento() == 0) 
				sql += " order by il.LOJA,il.PRODUTO_ID, il.SEQUENCIA ASC";
			else
				sql += " order by il.PRODUTO_ID, il.SEQUENCIA, il.LOJA ASC";
			
		
		return getConexao().getRecordSet(sql);
	}
	
	/**
	 * Always reports data, so the report is produced even when the query returns no rows.
	 */
	@Override
	public boolean existeDados() {		
		return true;
	} 
	
	public void gerarCabecalho() {
		String loja = "";
		try {
			super.clearFiltros();
			loja = aux.getDescLoja(getLojaIni());
			
			// When the helper returns an empty description, the numeric store code is shown
			// instead.
			if(loja.equals(""))
				super.addFiltro(getTranslated(EKeyLanguage.INITIAL_STORE.getKey()) + "..........: " + getLojaIni());
			else
				super.addFiltro(getTranslated(EKeyLanguage.INITIAL_STORE.getKey()) + "..........: " + loja.trim());
			
			loja = aux.getDescLoja(getLojaFim());
			
			if(loja.equals(""))
				super.addFiltro(getTranslated(EKeyLanguage.FINAL_STORE.getKey()) + "...........: " + getLojaFim());
			else
				super.addFiltro(getTranslated(EKeyLanguage.FINAL_STORE.getKey()) + "...........: " + loja.trim());			
						
			if(getProdutoId() > 0)
				super.addFiltro(getTranslated(EKeyLanguage.PRODUCT.getKey()) + "..............: " + getProdutoId()+"-"+aux.getDescProduto(getProdutoId()));
			 else 
			 {
				String merc = "";
				// i ends at the deepest level above 0 from 2 to 5, and otherwise stays 1. For
				// example, levels 3 and 12 give "00003.00012" with i 2, which is passed to the
				// description lookup.
				int i = 1;
				
			 	if(getMerc1() > 0)
			 		merc = Funcoes.format(getMerc1(), "00000");
			 	
			 	if(getMerc2() > 0){
			 		merc += "." + Funcoes.format(getMerc2(), "00000");
			 		i = 2;
			 	}
			 	
			 	if(getMerc3() > 0){
			 		merc += "." + Funcoes.format(getMerc3(), "00000");
			 		i = 3;
			 	}
			 	
			 	if(getMerc4() > 0){
			 		merc += "." + Funcoes.format(getMerc4(), "00000");
			 		i = 4;
			 	}
			 		
			 	if(getMerc5() > 0){
			 		merc += "." + Funcoes.format(getMerc5(), "00000");
			 		i = 5;
			 	}

			 	super.addFiltro(getTranslated(EKeyLanguage.LOGICAL_MARKET.getKey()) + "...: " + merc+"-"+aux.getDescMercadoLogicos(i, getMerc1(), getMerc2(), getMerc3(), getMerc4(), getMerc5()));				
			 }
			
			super.printFiltros();
		} catch (Exception e) {
			// Errors are printed and not rethrown, so the report continues with whatever filter
			// lines were added.
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the same listing as semicolon-separated text straight into the HTTP response. The
	 * file is named with the current date and time, as in RelImpostos_ddMMyyyy_HHmmss.csv. reset
	 * clears any buffered output and headers before the new ones are set.
	 */
	public void gerarExcel(HttpServletResponse response) {
		try {
			long codigoQuebra = -999999;
			
			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=RelImpostos_"+UtilDate.format(UtilDate.now(),"ddMMyyyy")+"_"+UtilDate.format(UtilDate.now(), "HHmmss")+".csv;");
			
			PrintWriter saida = response.getWriter();
			
			String linha = "";
			
			linha = getTranslated(EKeyLanguage.ID.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.NCM_ID.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.ICMS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PIS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.CONFINS.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.FEDERAL_TAX.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.STATE_TAX.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.CITY_TAX.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.TAX_SITUATION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.TOTAL_TAX.getKey()) + ";";
			
			// Every line, including the header, ends with a semicolon and CRLF.
			saida.print(linha + "\r\n");
			
			IRecordSet rst = getRst();
			
			while (rst.next()) {
				// Same break logic as the PDF: an empty line, then a heading line with 'Produto'
				// or 'Loja', code and description.
				if (codigoQuebra != rst.getLong("CODIGO_QUEBRA")) {
					linha = "";					
					saida.print(linha + "\r\n");					
					linha = (getAgrupamento() == 1 ? "Produto;" : "Loja;");
					linha += formataCodigo(rst.getLong("CODIGO_QUEBRA"),getAgrupamento() == 1) + "-" + rst.getString("DESCRICAO_QUEBRA") + ";";
					saida.print(linha + "\r\n");
					codigoQuebra = rst.getLong("CODIGO_QUEBRA");
				}

				linha = formataCodigo(rst.getLong("CODIGO"),getAgrupamento() != 1) + ";";
				linha += rst.getString("DESCRICAO") + ";";				
				linha += Funcoes.format(rst.getLong("CODIGONCM"), "####00000000") + ";";
				linha += rst.getString("TIPO_ALIQUOTA").trim() + ' ' + Funcoes.format(rst.getDouble("ALIQUOTA"), "#00.00") + ";";
				linha += Funcoes.format(rst.getDouble("PERC_PIS"), "#00.00") + ";";
				linha += Funcoes.format(rst.getDouble("PERC_COFINS"), "#00.00") + ";";
				linha += Funcoes.format(rst.getDouble("IMP_FEDERAL"),"#0.00") + ";";
				linha += Funcoes.format(rst.getDouble("IMP_ESTADUAL"),"#0.00") + ";";
				linha += Funcoes.format(rst.getDouble("IMP_MUNICIPAL"),"#0.00") + ";";
				linha += rst.getString("SITUACAOTRIBUTARIA") + ";";
				linha += Funcoes.format(rst.getDouble("IMPOSTOTOTAL"),"#####,###,##0.00") + ";";
				
				saida.print(linha + "\r\n");
			}
			
			rst.close();
			
			// Closing the writer ends the response body. Exceptions are only printed, so the
			// client may receive a partial file.
			saida.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the report stand-alone with the default filters and writes the PDF to a local file.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "c:/WIndows/system32/VM_VisualStore_Adm.conf";
		Application.initialize();
		
		RelImpostos rel = new RelImpostos(Application.getInstance().getConexaoPrincipal());
		rel.Imprimir("c:/ver.pdf");
	}

}
