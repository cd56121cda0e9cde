/*
 * Builds a flash-promotion sales report from non-cancelled sale items with price type 5, within a
 * date range and a store range. The output is either a PDF table or a semicolon-separated CSV
 * written to an HTTP response. getRst builds one grouped query that both outputs share; it runs on
 * the log connection and joins product and store tables qualified by VM_DATABSP. For the PDF,
 * loadDocument prints the filter header and the column headers, then imprimir walks the rows.
 * imprimir prints a bold heading and a subtotal for each store, then a grand total, and relies on
 * the rows arriving sorted by store.
 */
package br.com.brivavel.visualstore.log.relatorio.promocaorelampago;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Font;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletResponse;

//####################################################################################################
/**
 * Relatorio de Promocao Relampago
 */
public class PromocaoRelampago extends PromocaoRelampagoData {
	/**
	 * Holds the second connection given to the constructor; getRst reads only its database type,
	 * to pick the separator in the qualified table names.
	 */
	Conexao conBsp = new Conexao();

	// --------------------------------------------------------------------------------------------
	public PromocaoRelampago(Conexao conLog, Conexao conbsp) {
		setPageOrientaton(0);
		setConexao(conLog);
		setTitulo(EKeyLanguageRelPromocaoRelampago.TITLE.getKey());
		conBsp.setConexao(conbsp);
	}

	// --------------------------------------------------------------------------------------------
	public void loadDocument(Document Arq) {
		// Any failure while building the table, including a query error, is replaced by a
		// RuntimeException carrying only a translated generic message.
		try {

			// The filter lines are printed before the table is built, so they appear above the
			// column headers.
			gerarCabecalho();
			// instancia o objeto relatorio com o numero de colunas
			PdfTable p = new PdfTable(this, 8);
			// cabecalho
			p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 130, 0);
			// Each setHeader takes column index, label, width and an alignment code; code columns
			// and numeric columns use 2, while store and description use 0. The eight indices must
			// match the ones imprimir fills.
			p.setHeader(1, getTranslated(EKeyLanguage.AUTOMATION.getKey()), 70, 2);
			p.setHeader(2, getTranslated(EKeyLanguage.INTERNAL.getKey()), 40, 2);
			p.setHeader(3, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 100, 0);
			p.setHeader(4, getTranslated(EKeyLanguage.QUANTITY.getKey()), 58, 2);
			p.setHeader(5, getTranslated(EKeyLanguage.NORMAL_PRICE.getKey()), 63, 2);
			p.setHeader(6, getTranslated(EKeyLanguage.PROMOTION_PRICE.getKey()), 63, 2);
			p.setHeader(7, getTranslated(EKeyLanguage.TOTAL.getKey()), 63, 2);
			p.printHeader();

			// Alignment 1 is set after the header is printed, so it applies to the data rows.
			p.setAlinhamento(1);
			imprimir(p);

			// fim tabela
			p.printTable();

		} catch (Exception e) {
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}

	}

	// --------------------------------------------------------------------------------------------
	private IRecordSet getRst() {
		String link = ".";

		// For SQL Server the names become VM_DATABSP.dbo.TABLE; other databases use
		// VM_DATABSP.TABLE.
		if (conBsp.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) { link = ".dbo."; }

		// Left joins keep sale items whose product or store is not registered; their null
		// descriptions are replaced by the placeholder texts below.
		SQLCreator sql = new SQLCreator("ITEM_VENDA i LEFT JOIN VM_DATABSP"+link+"PRODUTOS p  ON i.COD_INTERNO = p.PRODUTO_ID "+
										" LEFT JOIN VM_DATABSP"+link+"LOJAS l  ON i.LOJA = l.CODIGO");

		sql.addCampo("i.COD_AUTOMACAO");
		sql.addCampo("i.COD_INTERNO");
		sql.addCampo("CASE WHEN min(p.DESCRICAO_COMPLETA) IS NULL THEN 'Não Cadastrado' ELSE min(p.DESCRICAO_COMPLETA) END AS DESCRICAO_COMPLETA");
		sql.addCampo("CASE WHEN p.DIGITO_ID IS NULL THEN 0 ELSE p.DIGITO_ID END AS DIGITO_ID");
		sql.addCampo("i.SEQUENCIA");
		sql.addCampo("i.PRECO_VENDA");
		sql.addCampo("i.PRECO_CADASTRO");
		sql.addCampo("i.LOJA");
		sql.addCampo("CASE WHEN min(l.DESCRICAO) IS NULL THEN 'Não Cadastrada' ELSE min(l.DESCRICAO) END AS DESCRICAO_LOJA");
		sql.addCampo("MIN(i.DIG_AUTOMACAO) AS DIG");
		// Quantity counts units: each line's quantity times its package size, summed over the
		// group.
		sql.addCampo("SUM(i.QUANTIDADE * i.QTD_EMBALAGEM) AS QTD");
		sql.addCampo("SUM(i.PRECO_TOTAL) AS PRCTOT");
		// The four-argument addCampo calls add WHERE conditions with the given operator. Both date
		// bounds and both store bounds are inclusive, and values are formatted by the log
		// connection.
		sql.addCampo("i.DATA", getConexao().toString(getPeriodoIni()), true, ">=");
		sql.addCampo("i.DATA", getConexao().toString(getPeriodoFim()), true, "<=");
		sql.addCampo("i.LOJA", getConexao().toString(getLojaIni()), true, ">=");
		sql.addCampo("i.LOJA", getConexao().toString(getLojaFim()), true, "<=");
		sql.addCampo("i.CANCELADO", "0", true, "=");
		sql.addCampo("i.TIPOPRECO", "5", true, "=");

		// Both prices and the sequence are in the group key, so one product sold at different
		// prices or sequences yields separate rows.
		sql.addGroupBy("i.COD_AUTOMACAO, i.COD_INTERNO, i.SEQUENCIA, i.PRECO_VENDA, i.PRECO_CADASTRO, i.LOJA, p.DESCRICAO_COMPLETA, p.DIGITO_ID, l.CODIGO, l.DESCRICAO");
		// Sorting by store first is what lets imprimir start a new section each time the store
		// number changes.
		sql.addSort("i.LOJA", true);
		sql.addSort("i.COD_AUTOMACAO", true);
		sql.addSort("i.COD_INTERNO", true);
		sql.addSort("p.DESCRICAO_COMPLETA", true);

		// The per-user store filter is added only when it is non-empty; it goes in with an empty
		// value and operator, so its text is the whole condition.
		String Filtro = AutomacaoAuxiliar.getInstance().getFiltroLoja("LOJA", getUsuario());
		if (!Filtro.equals("")) { 
			sql.addCampo(Filtro, "", true,"");
		}

		return getConexao().getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
	}

	// --------------------------------------------------------------------------------------------
	public void gerarCabecalho() {
		try {

			// limpar o vetor de filtros
			clearFiltros();
			// popular o array de filtros com todos os filtros existentes
			addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
			addFiltro(lblLoja + Funcoes.format(getLojaIni(),"0000") + lblSeparador + Funcoes.format(getLojaFim(),"0000"));
			// enviar as informacoes para imprimir o cabecalho e filtros
			printFiltros();
			// try
		} catch (Exception e) { e.printStackTrace();} // catch
	}

	// --------------------------------------------------------------------------------------------
	public void imprimir(PdfTable p) {

		String linha = "";
		double totalVlrTotal = 0.0;
		double totalGeralVlrTotal = 0.0;
		int LojaAtual=0;

		IRecordSet rst = getRst();
		// On an empty result, one line with a "no information" message in the first column is
		// printed, and no totals are printed.
		if (!rst.next()) {
			p.setValores(" ");
			p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()));
			p.printLine();
			rst.close();
			return;
		} 
		
		// The first row, already fetched, seeds the store tracking and its heading, which is why
		// the loop is a do-while.
		LojaAtual = rst.getInt("LOJA");

		printQuebra(p,LojaAtual,rst.getString("DESCRICAO_LOJA"));
		
		do {
			
			// On a store change, the previous store's subtotal is printed and added to the grand
			// total before the accumulator is reset; then a blank line and the new heading follow.
			if (LojaAtual != rst.getInt("LOJA")) {
				
				LojaAtual = rst.getInt("LOJA");
				printTotal(p, totalVlrTotal, "Total",false);
				totalGeralVlrTotal += totalVlrTotal;

				totalVlrTotal = 0.0;
				
				p.setValores(" ");
				p.printLine();
				
				printQuebra(p,LojaAtual,rst.getString("DESCRICAO_LOJA"));
			}

			// The store column stays empty on detail rows, since the store appears in the section
			// heading.
			p.setValor(0, "");

			// Twelve-digit padded automation code followed by its digit: code 789 with DIG 1
			// prints "0000000007891".
			linha = Funcoes.format(rst.getInt("COD_AUTOMACAO"), "000000000000") + rst.getInt("DIG");
			p.setValor(1, linha);

			// Five-digit zero-padded internal code followed by its check digit: code 12 with
			// DIGITO_ID 3 prints "000123".
			linha = Funcoes.format(rst.getInt("COD_INTERNO"), "00000") + rst.getInt("DIGITO_ID");
			p.setValor(2, linha);
			
			p.setValor(3, rst.getString("DESCRICAO_COMPLETA"));
			p.setValor(4, Funcoes.format(rst.getDouble("QTD"),"##,##0.000"));
			p.setValor(5, Funcoes.format(rst.getDouble("PRECO_VENDA"), "#,##0.00"));
			p.setValor(6, Funcoes.format(rst.getDouble("PRECO_CADASTRO"), "#,##0.00"));
			p.setValor(7, Funcoes.format(rst.getDouble("PRCTOT"), "###,###,###,##0.00"));
			totalVlrTotal += rst.getDouble("PRCTOT");
			p.printLine();

		} while (rst.next());

		rst.close();
		printTotal(p, totalVlrTotal, "Total",false);

		// The last store's subtotal was never added inside the loop, so it is added here; for a
		// single store the grand total equals that store's total.
		printTotal(p, totalGeralVlrTotal+totalVlrTotal,"Total Geral",true);
	}

	// ------------------------------------------------------------------
	private void printTotal(PdfTable p, double total, String texto,boolean geral) {
		// Bold applies only to this row; setStyle(-1) restores the detail style afterwards. The
		// grand total also gets an extra blank line before it.
		p.fonte.setStyle(Font.BOLD);
		p.setValores(" ");
		if (geral) { p.printLine(); }		
		p.setValor(3, texto);
		p.setValor(7, Funcoes.format(total,"###,###,###,##0.00"));
		p.printLine();
		p.fonte.setStyle(-1);
	}

	/**
	 * Prints the bold store heading, e.g. store 12 "Centro" gives "0012 - Centro".
	 */
	private void printQuebra(PdfTable p,int Loja, String Descricao) {
		p.fonte.setStyle(Font.BOLD);
		p.setValores(" ");
		p.setValor(0,Funcoes.format(Loja,"0000")+" - "+Descricao);
		p.printLine();
		p.fonte.setStyle(-1);
	}
	
	// --------------------------------------------------------------------------------------------
	public void gerarExcel(HttpServletResponse response) {

		String linha		= "";
		PrintWriter saida 	= null;

		// The reset drops any buffered output and headers before the CSV content type and file
		// name are set.
		response.reset();

		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=RelLogOper_"+UtilDate.format(getPeriodoIni(),"ddMMyyyy")+"_"+ UtilDate.format(getPeriodoFim(),"ddMMyyyy") + ".csv;");

		// If the writer can't be obtained, the error is printed and nothing is written.
		try { saida = response.getWriter();} 
		catch (IOException e) {	e.printStackTrace(); return;	}

		// The header row uses the same labels as the PDF columns; every field, the last one
		// included, ends with a semicolon, and lines end with CRLF.
		linha = getTranslated(EKeyLanguage.STORE.getKey())+";"+
				getTranslated(EKeyLanguage.AUTOMATION.getKey())+";"+
				getTranslated(EKeyLanguage.INTERNAL.getKey())+";"+
				getTranslated(EKeyLanguage.DESCRIPTION.getKey())+";"+
				getTranslated(EKeyLanguage.QUANTITY.getKey())+";"+
				getTranslated(EKeyLanguage.NORMAL_PRICE.getKey())+";"+
				getTranslated(EKeyLanguage.PROMOTION_PRICE.getKey())+";"+
				getTranslated(EKeyLanguage.TOTAL.getKey())+";";

		saida.print(linha + "\r\n");

		IRecordSet rst = getRst();

		// Unlike the PDF, the CSV writes one plain line per row, with the store number in the
		// first column and no headings or totals.
		while (rst.next()) {
			
			linha = Funcoes.format(rst.getInt("LOJA"), "0000") + ";";
			linha += Funcoes.format(rst.getInt("COD_AUTOMACAO"), "000000000000") + rst.getInt("DIG") + ";";
			linha += Funcoes.format(rst.getInt("COD_INTERNO"), "00000") + rst.getInt("DIGITO_ID") + ";";
			linha += rst.getString("DESCRICAO_COMPLETA")+ ";";
			linha += Funcoes.format(rst.getDouble("QTD"),"##,##0.000") + ";";
			linha += Funcoes.format(rst.getDouble("PRECO_VENDA"), "#,##0.00") + ";";
			linha += Funcoes.format(rst.getDouble("PRECO_CADASTRO"), "#,##0.00") + ";";
			linha += Funcoes.format(rst.getDouble("PRCTOT"), "###,###,###,##0.00") + ";";

			saida.print(linha + "\r\n");
		}

		rst.close();

	}

}
// -----------------------------------------------------------------------------------------------
