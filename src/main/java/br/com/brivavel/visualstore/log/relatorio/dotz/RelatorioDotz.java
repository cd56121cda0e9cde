/*
 * Produces a per-store report of item and coupon points, either as a PDF through loadDocument or
 * as a semicolon-separated CSV written to an HTTP response through gerarExcel. Both outputs read
 * the same record set from getRst. That query adds up PONTOS from ITEM_VENDA and TOTAL_CUPOM for
 * each store, joins the store names and sorts by the chosen column and direction. Stores, dates
 * and ordering come from RelatorioDotzData and must be set before either output is built; labels
 * pass through getTranslated.
 */
package br.com.brivavel.visualstore.log.relatorio.dotz;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Cell;
import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelatorioDotz extends RelatorioDotzData {

	/**
	 * Every query in this class runs through this wrapper around the connection given to the
	 * constructor.
	 */
	Conexao con = new Conexao();

	public RelatorioDotz(Conexao conDataBsp) {
		super.setPageOrientaton(1);
		con.setConexao(conDataBsp);
		super.setTitulo(EKeyLanguageRelPontosDotz.TITLE.getKey());
	}

	@Override
	protected void loadDocument(Document document) {

		try {
			gerarCabecalho();

			PdfTable p = new PdfTable(this, 4);

			// The headers bind columns to the record set fields CODIGO, RAZAOSOCIAL, ITEM and
			// CUPOM. The last argument sets each footer cell: a "Total" label, a count of stores,
			// and the sums of both point columns.
			p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 30, Cell.ALIGN_RIGHT, "CODIGO", "0000", (byte) 2, Calculo.custom("Total"));
			p.setHeader(1, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 420, 0, "RAZAOSOCIAL", "", (byte) 6, Calculo.count());
			p.setHeader(2, getTranslated(EKeyLanguage.ITEM_POINTS.getKey()), 160, Cell.ALIGN_RIGHT, "ITEM", "####,###,##0.00", (byte) 2, Calculo.sum());
			p.setHeader(3, getTranslated(EKeyLanguage.COUPON_POINTS.getKey()), 160, Cell.ALIGN_RIGHT, "CUPOM", "####,###,##0.00", (byte) 2, Calculo.sum());
			p.setAlinhamento(Cell.ALIGN_CENTER);
			

			IRecordSet rst = getRst();
			
			// Rows are filled straight from the record set through the field names bound in the
			// headers.
			p.printRecordset(rst);
			
			rst.close();
		} catch (Exception e) {
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}

	public void gerarExcel(HttpServletResponse response) {
		PrintWriter saida = null;
		double totalItem = 0, totalCupom = 0;
		int qtdeLoja = 0;

		response.reset();
		response.setContentType("application/csv");

		// The filename joins the current day-month-year and hour-minute-second, for example
		// RelDotz_ddMMyyyy_HHmmss.csv.
		response.addHeader("Content-Disposition", "filename=RelDotz_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			// If no writer can be obtained, the method returns with only the reset response and
			// its headers set.
			return;
		}

		saida.print(getTranslated(EKeyLanguage.STORE.getKey()) + ";" + getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";" + getTranslated(EKeyLanguage.ITEM.getKey()) + ";" + getTranslated(EKeyLanguage.COUPON.getKey()) + ";\r\n");

		IRecordSet rst = getRst();
		while (rst.next()) {
			// Each line ends with a trailing semicolon and CRLF; point values use grouping and two
			// decimals.
			saida.print(Funcoes.format(rst.getLong("CODIGO"), "0000") + ";" + rst.getString("RAZAOSOCIAL") + ";" + Funcoes.format(rst.getDouble("ITEM"), "###,###,##0.00") + ";" + Funcoes.format(rst.getDouble("CUPOM"), "###,###,##0.00") + ";\r\n");
			totalItem += rst.getDouble("ITEM");
			totalCupom += rst.getDouble("CUPOM");
			qtdeLoja++;
		}
		
		// In the totals line the description column holds the number of stores: two stores with 10
		// and 5 item points give a count of 2 and 15.00 item points.
		saida.print(getTranslated(EKeyLanguage.TOTAL.getKey()) + ";" + qtdeLoja + ";" + Funcoes.format(totalItem, "###,###,##0.00") + ";" + Funcoes.format(totalCupom, "###,###,##0.00") + ";\r\n");
		
		rst.close();
	}

	private void gerarCabecalho() {
		clearFiltros();
		addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey())  + ": " + UtilDate.format(getDataInicial(), "dd/MM/yyyy") + " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(getDataFinal(), "dd/MM/yyyy"));
		addFiltro(getTranslated(EKeyLanguage.STORES.getKey())  + ": " + getLojas().toString().replace("]", "").replace("[", ""));
		// The header shows the translated label key, while the query sorts on the separate SQL
		// column name.
		addFiltro(getTranslated(EKeyLanguage.ORDER_BY.getKey()) + " " + (isAsc() ? getTranslated(EKeyLanguage.ASCENDING.getKey()) : getTranslated(EKeyLanguage.DESCENDING.getKey())) + " " + getTranslated(EKeyLanguage.BY.getKey()) + " " + getTranslated(getOrdenarByCampo()));
		super.printFiltros();
	}

	// Sums item and coupon points per store
	private IRecordSet getRst() {
		// Each sub-select fills the other column with zero, so the outer SUM merges them: rows
		// (5,100,0) and (5,0,20) become store 5 with ITEM 100 and CUPOM 20. The LEFT JOIN keeps
		// summed rows even when no LOJAS row matches.
		return con.getRecordSet(" SELECT l.CODIGO, sum(ITEM) as ITEM, SUM(CUPOM) as CUPOM, l.RAZAOSOCIAL from (" + getSQLItemVenda() + " union all " + getSQLTotalCupom() + " ) tab LEFT JOIN LOJAS l ON tab.LOJA = l.CODIGO  group by l.CODIGO, l.RAZAOSOCIAL order by " + getOrderBy());

	}

	private String getSQLItemVenda() {
		return "SELECT LOJA, SUM(PONTOS) as ITEM, SUM(0) as CUPOM FROM ITEM_VENDA  WHERE " + getWhere();
	}

	private String getSQLTotalCupom() {
		return "SELECT LOJA, SUM(0) as ITEM, SUM(PONTOS) as CUPOM FROM TOTAL_CUPOM  WHERE " + getWhere();
	}

	private String getWhere() {
		// The trailing "group by LOJA" is part of this string, so each sub-select returns one row
		// per store; both date bounds are inclusive.
		return " LOJA IN (" + getInLojas() + ") AND  DATA >= " + con.toString(getDataInicial()) + " AND DATA <= " + con.toString(getDataFinal()) + " group by LOJA";
	}

	private String getOrderBy() {
		// Column ITEM with ascending order gives " ITEM  asc ".
		return " " + getOrdenarBySQLCampo() + " " + (isAsc() ? " asc " : " desc ");
	}
}
