/*
 * Builds a price-change log report for store packaging from one filtered database query, and
 * renders it either as a 23-column PDF table or as a semicolon-separated CSV download. The
 * constructor wraps the given connection and sets the title, orientation and A3 page size. The
 * filter values inherited from RelLojaEmbalagemLojaData (period, store range and product) feed two
 * places: gerarCabecalho uses them for the header lines and getRst uses them for the WHERE clause.
 * loadDocument, gerarExcel and existeDados each call getRst to run a fresh query, so the filters
 * must be set before any of them is called.
 */
package br.com.brivavel.visualstore.log.relatorio.log.embalagemloja;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelLogEmabalagemLoja extends RelLojaEmbalagemLojaData  {
	
/**
 * Connection wrapper built in the constructor. getRst uses it both to render filter values as SQL
 * literals and to run the query.
 */
Conexao conexao;
	
	public RelLogEmabalagemLoja(Conexao conDataBsp) {
		// A new Conexao wraps the caller's connection rather than storing it directly, and every
		// query in this class goes through this wrapper.
		conexao = new Conexao();
		conexao.setConexao(conDataBsp);
		super.setTitulo(EKeyLanguageTelaLogEmbalagemLoja.TITLE.getKey());
		super.setPageOrientaton(1);
		super.setPagesize(PageSize.A3);		
	}
	
	protected void loadDocument(Document document) {
		try {
			gerarCabecalho();
			PdfTable p = null;
			// The column count of 23 must match the setHeader indexes 0 to 22 below and the
			// setValor indexes written per row. A label and its row value share the same index.
			p = new PdfTable(this, 23); 
			p.setHeader(0, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1); 
			p.setHeader(1, getTranslated(EKeyLanguage.STORE.getKey()), 35, 1); 
			p.setHeader(2, getTranslated(EKeyLanguage.PRODUCT_ID.getKey()), 50, 1);
			p.setHeader(3, getTranslated(EKeyLanguage.PRODUCT_DESCRIPTION.getKey()), 145, 1);
			p.setHeader(4, getTranslated(EKeyLanguage.UNIT_OF_MEASURE.getKey()), 35, 1);
			p.setHeader(5, getTranslated(EKeyLanguage.PREVIOUS_PRICE.getKey()), 40, 1);
			p.setHeader(6, getTranslated(EKeyLanguage.CURRENT_PRICE.getKey()), 40, 1);
			p.setHeader(7, getTranslated(EKeyLanguage.PREVIOUS_PROM.getKey()), 45, 1);
			p.setHeader(8, getTranslated(EKeyLanguage.BEGINNING_PREVIOUS_TERM.getKey()), 50, 1);
			p.setHeader(9, getTranslated(EKeyLanguage.END_PREVIOUS_TERM.getKey()), 50, 1);
			p.setHeader(10, getTranslated(EKeyLanguage.CURRENT_PROM.getKey()), 45, 1);
			p.setHeader(11, getTranslated(EKeyLanguage.BEGINNING_CURRENT_TERM.getKey()), 50, 1);
			p.setHeader(12, getTranslated(EKeyLanguage.END_CURRENT_TERM.getKey()), 50, 1);
			p.setHeader(13, getTranslated(EKeyLanguage.PREVIOUS_CLUB.getKey()), 40, 1);
			p.setHeader(14, getTranslated(EKeyLanguage.BEGINNING_PREVIOUS_TERM.getKey()), 50, 0);
			p.setHeader(15, getTranslated(EKeyLanguage.END_PREVIOUS_TERM.getKey()), 50, 1);
			p.setHeader(16, getTranslated(EKeyLanguage.CURRENT_CLUB.getKey()), 40, 1);
			p.setHeader(17, getTranslated(EKeyLanguage.BEGINNING_CURRENT_TERM.getKey()), 50, 2);
			p.setHeader(18, getTranslated(EKeyLanguage.END_CURRENT_TERM.getKey()), 50, 2);
			p.setHeader(19, getTranslated(EKeyLanguage.USER_COD.getKey()), 40, 2);
			p.setHeader(20, getTranslated(EKeyLanguage.USER_NAME_CHANGE.getKey()), 50, 2);
			p.setHeader(21, getTranslated(EKeyLanguage.OCCURRENCE.getKey()), 60, 2);
			p.setHeader(22, getTranslated(EKeyLanguage.TYPE_OF_CHANGE.getKey()), 60, 2);

			// Headers are printed once before the loop, and each row is filled by index and
			// emitted with printLine. printTable writes the finished table only after the record
			// set is closed.
			IRecordSet rst = getRst();	
			p.printHeader();
			while (rst.next()) {
				p.setValor(0, UtilDate.format(rst.getDate("LOG_DATA"),"dd/MM/yyyy"));
				p.setValor(1, Funcoes.formatatexto(rst.getString("LOJA"),4));
				p.setValor(2, Funcoes.format(rst.getLong("PRODUTO_ID"),"000000000").trim());
				p.setValor(3, rst.getString("DESCRICAO_COMPLETA").trim());
				p.setValor(4, rst.getString("DESCRICAO").trim());
				// A tiny amount is added before truncating to two decimals. A price stored in
				// binary as slightly under a two-decimal value is lifted back onto it before being
				// cut. Each price column below repeats this step.
				p.setValor(5, Funcoes.format(Funcoes.doubleTruncation((rst.getDouble("LOG_PRECO_ANTERIOR")+0.000000000001),2),"##,###,#00.00"));
				p.setValor(6, Funcoes.format(Funcoes.doubleTruncation((rst.getDouble("PRECO_VENDA")+0.000000000001),2),"##,###,#00.00"));
				p.setValor(7, Funcoes.format(Funcoes.doubleTruncation((rst.getDouble("LOG_PRECO_PROMO_ANT")+0.000000000001),2),"##,###,#00.00"));
				p.setValor(8, UtilDate.format(rst.getDate("LOG_DATA_PROMO_INICIO_ANT"),"dd/MM/yyyy"));
				p.setValor(9, UtilDate.format(rst.getDate("LOG_DATA_PROMO_FINAL_ANT"),"dd/MM/yyyy"));
				p.setValor(10, Funcoes.format(Funcoes.doubleTruncation((rst.getDouble("PRECO_PROMOCAO")+0.000000000001),2),"##,###,#00.00"));
				p.setValor(11, UtilDate.format(rst.getDate("DATA_INICIO_PROM"),"dd/MM/yyyy"));
				p.setValor(12, UtilDate.format(rst.getDate("DATA_FIM_PROM"),"dd/MM/yyyy"));
				p.setValor(13, Funcoes.format(Funcoes.doubleTruncation((rst.getDouble("LOG_PRECO_CLUBE_ANT")+0.000000000001),2),"##,###,#00.00"));
				p.setValor(14, UtilDate.format(rst.getDate("LOG_DATA_CLUBE_INICIO_ANT"),"dd/MM/yyyy"));
				p.setValor(15, UtilDate.format(rst.getDate("LOG_DATA_CLUBE_FINAL_ANT"),"dd/MM/yyyy"));
				p.setValor(16, Funcoes.format(Funcoes.doubleTruncation((rst.getDouble("PRECO_CLUBE")+0.000000000001),2),"##,###,#00.00"));
				p.setValor(17, UtilDate.format(rst.getDate("DATA_INICIO_CLUBE"),"dd/MM/yyyy"));
				p.setValor(18, UtilDate.format(rst.getDate("DATA_FIM_CLUBE"),"dd/MM/yyyy"));
				p.setValor(19, Funcoes.format(rst.getLong("LOG_CODUSUARIO"),"000000").trim());
				p.setValor(20, rst.getString("LOG_NOMEUSUARIO").trim());
				p.setValor(21, Funcoes.formatatexto(rst.getString("LOG_NUMERO_CHAMADO"), 11).trim());
				// Origin code 1 gets the in-app label, and any other value, including 0, is
				// reported as integration.
				if(rst.getInt("ORIGEM_ALTERACAO") == 1){
					p.setValor(22, "Visual Store");
				}else{
					p.setValor(22, "Integração");
				}
				p.printLine();						
			}
			rst.close();
			p.printTable();			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey());
		}
	}

	/**
	 * Rebuilds the filter lines shown above the table from the current filter values, and clearing
	 * first stops repeated calls from stacking duplicate lines. For example, stores 1 to 25 render
	 * as 0001 and 0025 joined by the translated separator, and a product id of 0 shows the
	 * translated all label.
	 */
	public void gerarCabecalho() {
		try {
			super.clearFiltros();
			super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy")  + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
			super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + lblSeparador + Funcoes.format(getLojaFim(), "0000"));
			super.addFiltro(lblProdutoId + (getProdutoId() == 0 ? lblTodos : getProdutoId()));
			super.printFiltros();
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}

	/**
	 * Builds and runs the report query from the inherited filters and returns the open record set,
	 * which the caller must close.
	 */
	private IRecordSet getRst() {
		
		// Left joins keep every log row even when no matching product or packaging row exists.
		// Packaging is matched on both product id and sequence.
		SQLCreator sql = new SQLCreator("CSTLOG_EMBALAGEM_LOJA LEL LEFT JOIN PRODUTOS P ON LEL.PRODUTO_ID = P.PRODUTO_ID " +
									  "LEFT JOIN EMBALAGEM E ON LEL.PRODUTO_ID = E.PRODUTO_ID AND LEL.SEQUENCIA = E.SEQUENCIA ");

		sql.addCampo("LEL.LOJA");
		sql.addCampo("LEL.LOG_DATA");
		sql.addCampo("LEL.PRODUTO_ID");
		sql.addCampo("P.DESCRICAO_COMPLETA");
		sql.addCampo("E.DESCRICAO");
		sql.addCampo("LEL.PRECO_VENDA");
		sql.addCampo("LEL.LOG_PRECO_ANTERIOR");
		sql.addCampo("LEL.LOG_PRECO_PROMO_ANT");
		sql.addCampo("LEL.LOG_DATA_PROMO_INICIO_ANT");
		sql.addCampo("LEL.LOG_DATA_PROMO_FINAL_ANT");
		sql.addCampo("LEL.PRECO_PROMOCAO");
		sql.addCampo("LEL.DATA_INICIO_PROM");
		sql.addCampo("LEL.DATA_FIM_PROM");
		sql.addCampo("LEL.LOG_PRECO_CLUBE_ANT");
		sql.addCampo("LEL.LOG_DATA_CLUBE_INICIO_ANT");
		sql.addCampo("LEL.LOG_DATA_CLUBE_FINAL_ANT");
		sql.addCampo("LEL.PRECO_CLUBE");
		sql.addCampo("LEL.DATA_INICIO_CLUBE");
		sql.addCampo("LEL.DATA_FIM_CLUBE");
		sql.addCampo("LEL.LOG_CODUSUARIO");
		sql.addCampo("LEL.LOG_NOMEUSUARIO");
		sql.addCampo("LEL.LOG_NUMERO_CHAMADO");
		sql.addCampo("LEL.ORIGEM_ALTERACAO");
			
		// Store bounds are inclusive at both ends, so the default range of 0 to 9999 admits every
		// four-digit store number.
		sql.addCampo("LEL.LOJA", conexao.toString(getLojaIni()), true,">=");
		sql.addCampo("LEL.LOJA", conexao.toString(getLojaFim()), true,"<=");		
		sql.addCampo("LEL.LOG_DATA", conexao.toString(getPeriodoIni()), true,">=");
		// One day is added to the end date because LOG_DATA can carry a time of day. With an end
		// of the 31st, the bound becomes the 1st of the next month, so entries logged at any time
		// on the 31st still pass the <= test.
		sql.addCampo("LEL.LOG_DATA", conexao.toString(UtilDate.addDiasData(getPeriodoFim(), 1)), true,"<=");
		
		// A product id of 0 means no product filter is added.
		if (getProdutoId() != 0){			
			sql.addCampo("LEL.PRODUTO_ID", conexao.toString(getProdutoId()), true);
		}
		// Only a positive value filters by origin code, and 0 or a negative value keeps rows from
		// all origins.
		if(getUsuario()>0){
			sql.addCampo("LEL.ORIGEM_ALTERACAO", conexao.toString(getUsuario()), true);
		}
		sql.addSort("LOG_DATA,LOJA,PRODUTO_ID", true);

		return conexao.getRecordSet(sql.getSelect());
	}

	/**
	 * Streams the same query as CSV straight into the HTTP response, with semicolons between
	 * fields and CRLF line ends. The header row uses the same translated labels in the same order
	 * as the PDF columns. Errors are only logged, so the response may already hold part of the
	 * output when one occurs.
	 */
	public void gerarExcel(HttpServletResponse response) {
		try {
			// reset clears any buffered content and headers before the CSV headers are set, and
			// the file name carries the current date and time.
			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=RelItensVendidos_"+UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") +".csv;");

			PrintWriter saida = response.getWriter();
			String linha = "";

			linha = getTranslated(EKeyLanguage.DATE.getKey())  + ";";
			linha += getTranslated(EKeyLanguage.STORE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PRODUCT_ID.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PRODUCT_DESCRIPTION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.UNIT_OF_MEASURE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PREVIOUS_PRICE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.CURRENT_PRICE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PREVIOUS_PROM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.BEGINNING_PREVIOUS_TERM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.END_PREVIOUS_TERM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.CURRENT_PROM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.BEGINNING_CURRENT_TERM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.END_CURRENT_TERM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.PREVIOUS_CLUB.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.BEGINNING_PREVIOUS_TERM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.END_PREVIOUS_TERM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.CURRENT_CLUB.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.BEGINNING_CURRENT_TERM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.END_CURRENT_TERM.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.USER_COD.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.USER_NAME_CHANGE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.OCCURRENCE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.TYPE_OF_CHANGE.getKey()) + "\r\n";

			saida.print(linha);

			IRecordSet rst = getRst();
			// Unlike the PDF, prices here are formatted without the truncation nudge, and product
			// ids are padded to twelve digits instead of nine.
			while (rst.next()) {
				linha = "";
				linha += UtilDate.format(rst.getDate("LOG_DATA"), "dd/MM/yyyy") + ";";
				linha += Funcoes.format(rst.getInt("LOJA"), "0000") + ";";
				linha += Funcoes.format(rst.getLong("PRODUTO_ID"), "000000000000")  + ";";
				linha += rst.getString("DESCRICAO_COMPLETA").trim() + ";";
				linha += rst.getString("DESCRICAO").trim() + ";";
				linha += Funcoes.format(rst.getDouble("LOG_PRECO_ANTERIOR"), "#####,###,##0.00") + ";";
				linha += Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00") + ";";
				linha += Funcoes.format(rst.getDouble("LOG_PRECO_PROMO_ANT"), "#####,###,##0.00") + ";";
				linha += UtilDate.format(rst.getDate("LOG_DATA_PROMO_INICIO_ANT"), "dd/MM/yyyy") + ";";
				linha += UtilDate.format(rst.getDate("LOG_DATA_PROMO_FINAL_ANT"), "dd/MM/yyyy") + ";";
				linha += Funcoes.format(rst.getDouble("PRECO_PROMOCAO"), "#####,###,##0.00") + ";";
				linha += UtilDate.format(rst.getDate("DATA_INICIO_PROM"), "dd/MM/yyyy") + ";";
				linha += UtilDate.format(rst.getDate("DATA_FIM_PROM"), "dd/MM/yyyy") + ";";
				linha += Funcoes.format(rst.getDouble("LOG_PRECO_CLUBE_ANT"), "#####,###,##0.00") + ";";
				linha += UtilDate.format(rst.getDate("LOG_DATA_CLUBE_INICIO_ANT"), "dd/MM/yyyy") + ";";
				linha += UtilDate.format(rst.getDate("LOG_DATA_CLUBE_FINAL_ANT"), "dd/MM/yyyy") + ";";
				linha += Funcoes.format(rst.getDouble("PRECO_CLUBE"), "#####,###,##0.00") + ";";
				linha += UtilDate.format(rst.getDate("DATA_INICIO_CLUBE"), "dd/MM/yyyy") + ";";
				linha += UtilDate.format(rst.getDate("DATA_FIM_CLUBE"), "dd/MM/yyyy") + ";";
				linha += Funcoes.format(rst.getLong("LOG_CODUSUARIO"), "000000") + ";";
				linha += rst.getString("LOG_NOMEUSUARIO").trim() + ";";
				linha += Funcoes.format(rst.getString("LOG_NUMERO_CHAMADO"), "000000") + ";";
				if(rst.getInt("ORIGEM_ALTERACAO") == 1){
					linha += "Visual Store;";
				}else{
					linha += "Integração;";
				}
				linha += "\r\n";
				saida.print(linha);
			}
			rst.close();
			saida.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the full report query only to check whether it yields a first row, which lets callers
	 * avoid producing an empty report.
	 */
	public boolean existeDados() {
		boolean existe = false;
		IRecordSet rst = getRst();
		existe = rst.next();
		rst.close();
		return existe;
	}
	
}
