/*
 * Produces a product report that lists each product and packaging sequence with its situation, as
 * a PDF through loadDocument or as CSV through gerarExcel. Both outputs read their rows from
 * getRstProduto. It builds SQL from the filter fields inherited from RelProdutosSituacaoData and
 * runs it on the connection given to the constructor. The PDF path first prints the active filters
 * through gerarCabecalho, then a three-column table; the CSV path writes a header line and one
 * line per row.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.produtosituacao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelProdutosSituacao extends RelProdutosSituacaoData  {

	/**
	 * The constructor replaces this default with the caller's connection, and every query in the
	 * class runs through it.
	 */
	Conexao conDataBsp = new Conexao();

	public RelProdutosSituacao(Conexao con) {

		setPageOrientaton(1);
		
		this.conDataBsp = con;
		
		setTitulo(EKeyLanguageRelProdutosSituacao.TITLE.getKey());
				
	}

	@Override
	protected void loadDocument(Document document)  {
		 
		 try {
		 
		 gerarCabecalho();		

		 // Three columns with widths 80, 613 and 80: ID, description and situation.
		 PdfTable p = new PdfTable( this, 3);
		 p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 80, 0);
		 p.setHeader(1, getTranslated(EKeyLanguage.PROD_DESC.getKey()), 613, 0);
		 p.setHeader(2, getTranslated(EKeyLanguage.SITUATION.getKey()), 80, 0);
		 p.printHeader();
		 
		 p.setAlinhamento(1);
		 
		 IRecordSet rst = getRstProduto();
		 // The if and do-while pair treats an empty result separately, printing one row with the
		 // no-items message in the description column.
		 if (rst.next()) {
			 do {
				 // The ID joins the product id, formatted with pattern 000000000, and the
				 // sequence, formatted with pattern 000, using a slash.
				 p.setValor(0, Funcoes.format(rst.getLong("PRODUTO_ID"), "000000000")+"/"+Funcoes.format(rst.getInt("sequencia"), "000"));
				 p.setValor(1, rst.getString("descricao"));
				 p.setValor(2, EnmSituacao.getDescricao(rst.getString("SITUACAO")));
				 p.printLine();				 
			 }				 
			 while (rst.next());
		 }
		 else
		 {
			p.setValor(1, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_TO_LIST.getKey()));
			p.printLine();
		 }

		 // The record set is closed before the table is printed, so all rows must already be in
		 // the table.
		 rst.close();			 

		 p.printTable();	
		 
		 } catch (Exception e) {
		    throw new RuntimeException(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey());
		 }
		
	}
	
	public void gerarExcel(HttpServletResponse response ) {
		 
		 PrintWriter saida = null; 
		 // Reset clears any buffered output and headers before the content type and file name are
		 // set.
		 response.reset();
		 response.setContentType( "application/csv" );//formato
		 // The file name gets the date as ddMMyyyy and the time as HHmmss, each taken from its own
		 // now() call.
		 response.addHeader("Content-Disposition", "filename=" 
				 + "RelProdSituacao_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss")+".csv;");
            		 
		 
		 try {
		      saida = response.getWriter();
		      
		    } catch (IOException e) {
		      e.printStackTrace();
		      return;
		    }
						
			saida.print(
					getTranslated(EKeyLanguage.ID.getKey()) + ";" +
					getTranslated(EKeyLanguage.PROD_DESC.getKey()) + ";" +
					getTranslated(EKeyLanguage.SITUATION.getKey()) + ";\r\n");			
			
			
			 // Uses the same query as the PDF, but an empty result writes only the header line.
			 IRecordSet rst = getRstProduto();
			 
			 while (rst.next()) {
				 
				
				saida.print( Funcoes.format(rst.getLong("PRODUTO_ID"), "000000000")+"/"+Funcoes.format(rst.getInt("sequencia"), "000") 
						+ ";" + rst.getString("descricao") + ";" +
						EnmSituacao.getDescricao(rst.getString("SITUACAO")) +";\r\n");
					 
			}
	
			 rst.close();			 
				 	 	    
	}

	private IRecordSet getRstProduto() {
		
		String select =	"select e.produto_id, e.sequencia, min(p.descricao_completa) as descricao, p.situacao from embalagem_loja e "
				+ " inner join produtos p on e.produto_id = p.produto_id ";
		
		if ( (getMercadologico1() != 0) || ("A".equals(getSituacao())) || ("D".equals(getSituacao())) || ("E".equals(getSituacao())) || ("R".equals(getSituacao()))) {
			select += " where ";
		}
		
		// mercadologico1 uses 0 for no market filter; levels 2 to 5 below use -1 and are always
		// joined with and.
		if (getMercadologico1() != 0) {
			select += "P.MERCADOLOGICO1 = " + conDataBsp.toString(getMercadologico1());
		}
		
		if (getMercadologico2() != -1) {
			select += " and P.MERCADOLOGICO2 = " + conDataBsp.toString(getMercadologico2());
		}

		if (getMercadologico3() != -1) {
			select += " and P.MERCADOLOGICO3 = " + conDataBsp.toString(getMercadologico3());
		}

		if (getMercadologico4() != -1) {
			select += " and P.MERCADOLOGICO4 = " + conDataBsp.toString(getMercadologico4());
		}

		if (getMercadologico5() != -1) {
			select += " and P.MERCADOLOGICO5 = " + conDataBsp.toString(getMercadologico5());
		}
		
		// The situation condition gets an "and" prefix only when the mercadologico1 condition
		// comes before it.
		if (getMercadologico1() == 0 ) {
		
				if ( ("A".equals(getSituacao())) || ("D".equals(getSituacao())) || ("E".equals(getSituacao())) || ("R".equals(getSituacao())) ) {
					select += " P.SITUACAO = " + conDataBsp.toString(getSituacao());
				}
		}
		else {
			if ( ("A".equals(getSituacao())) || ("D".equals(getSituacao())) || ("E".equals(getSituacao())) || ("R".equals(getSituacao())) ) {
				select += " and P.SITUACAO = " + conDataBsp.toString(getSituacao());
			}
		}
		
		select += " group by e.produto_id, e.sequencia, p.situacao order by " + getOrdenarBySQLCampo() 
						+ " " + (isAsc() ? " asc " : " desc ");
		
		return conDataBsp.getRecordSet(select);
		
		
	}

	private void gerarCabecalho() {		
		// Clears the filter list, adds lines for situation, markets and ordering, then prints
		// them. With mercadologico1 at 0 the market line reads "0-" followed by the translated
		// word for all.
		String descMerc = "";
		
		clearFiltros();
		if (getMercadologico1() != 0) {
			 descMerc = getTranslated(EKeyLanguage.LOGICAL_MARKETS.getKey()) + ": "
				+ AutomacaoAuxiliar.getInstance().getDescMercadoLogicos(
				5, getMercadologico1(), getMercadologico2(), getMercadologico3(), getMercadologico4(),
				getMercadologico5(), true);
		}
		else
		{
				descMerc = getTranslated(EKeyLanguage.LOGICAL_MARKETS.getKey()) + ": 0-" + getTranslated(EKeyLanguage.ALL.getKey()); 
		}
		addFiltro(getTranslated(EKeyLanguage.SITUATION.getKey()) + ": " + EnmSituacao.getDescricao(getSituacao()));
		addFiltro(descMerc); //"Mercadológicos: "+ codigo - descricao
		
		String ordenado =  getTranslated(EKeyLanguage.IN_ORDER.getKey()) + " ";
		// The ordering line joins the translated words for order, the direction and by, then the
		// display name from getOrdenarByCampo.
		ordenado += (isAsc() ? getTranslated(EKeyLanguage.ASCENDING.getKey()) : getTranslated(EKeyLanguage.DESCENDING.getKey()) ) + " " + getTranslated(EKeyLanguage.BY.getKey()) + " ";
		
		super.addFiltro( ordenado + getOrdenarByCampo() );
		
		printFiltros();
		
	}

}
