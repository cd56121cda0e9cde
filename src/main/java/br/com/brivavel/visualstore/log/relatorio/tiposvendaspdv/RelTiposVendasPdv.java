/*
 * Produces a per-store sales report from total_cupom rows with CANCELADO = 0, splitting each
 * store's rows into two groups by comparing their sale type with the configured one. loadDocument
 * writes it into a PDF document and gerarExcel writes it as semicolon-separated text. Both read
 * the grouped query from getRst(0), print one row per store with count, value, average and share
 * of the store total for each group, and keep running sums for a closing TOTAL row. The CSV detail
 * mode calls getItens and getFinaliz, which hand back their output through the shared lista field,
 * so each must run right before lista is read. existeDados runs the same summary query only to
 * test for rows.
 */
package br.com.brivavel.visualstore.log.relatorio.tiposvendaspdv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

public class RelTiposVendasPdv extends RelTiposVendasPdvData {

	/**
	 * Holds the single CSV fragment built by getItens or getFinaliz; the detail loop reads it
	 * right after each call and then sets it back to null.
	 */
	private Vector<String> lista;
	/**
	 * Built once from the report connection and used to turn store, product and finalizadora codes
	 * into descriptions.
	 */
	AutomacaoAuxiliar aux;
	/**
	 * Appended to the caption of the second header band in the PDF; it stays empty unless a caller
	 * assigns it before the document is built.
	 */
	public String descTipoVenda = "";

	/**
	 * The orientation, connection and title are set before aux is created, because aux is built
	 * from getConexao() and needs the connection already in place.
	 */
	public RelTiposVendasPdv(Conexao conLog) {
		super.setPageOrientaton(1);
		super.setConexao(conLog);
		super.setTitulo(EKeyLanguageRelTiposVendasPDV.TITLE.getKey());
		aux = new AutomacaoAuxiliar(getConexao());

	}

	/**
	 * Writes the filter block, then a four-column band that groups the columns, then the
	 * eleven-column per-store table ending in a TOTAL row. Any failure is rethrown as a
	 * RuntimeException that carries only the report-error message key, so the original exception
	 * is not passed on.
	 */
	protected void loadDocument(Document document) {
		try {
			this.gerarCabecalho();

			IRecordSet rst;
			PdfTable p = null;

			// Running sums over all stores; the totals row recomputes averages and percentages
			// from these sums rather than averaging the per-store figures.
			int totalQtd = 0, totalQtdNormal = 0, totalQtdDelivery = 0;
			double totalVenda = 0, totalVendaNormal = 0, totalVendaDelivery = 0;

			// CABECALHOS

			p = new PdfTable(this, 4);
			p.setAlinhamento(1);
			// Band widths line up with the table below: 250 for the store column, 40+65+55+50 =
			// 210 for each of the two four-column groups, and 40+65 = 105 for the store total.
			p.setHeader(0, "", 250, 1);
			p.setHeader(1, getTranslated(EKeyLanguage.OTHERS_SALE.getKey()), 210, 1);
			p.setHeader(2, getTranslated(EKeyLanguage.SALE.getKey()) + " " + descTipoVenda, 210, 1);
			p.setHeader(3, getTranslated(EKeyLanguage.STORE_TOTAL.getKey()), 105, 1);
			p.printHeader();
			p.printTable();

			// TABELA

			p = new PdfTable(this, 11);
			// Columns 1-4 cover the rows whose sale type differs from the configured one, columns
			// 5-8 the rows equal to it, and columns 9-10 the whole store.
			p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 250, 0);

			p.setHeader(1, getTranslated(EKeyLanguage.QUANTITY_ABBREVIATION.getKey()) + "\r\n" + getTranslated(EKeyLanguage.SALE.getKey()), 40, 1);
			p.setHeader(2, getTranslated(EKeyLanguage.SALE_VALUE.getKey()) + " ", 65, 2);
			p.setHeader(3, getTranslated(EKeyLanguage.AVERAGE_SALE.getKey()), 55, 2);
			p.setHeader(4, "%", 50, 2);

			p.setHeader(5, getTranslated(EKeyLanguage.QUANTITY_ABBREVIATION.getKey()) + "\r\n" + getTranslated(EKeyLanguage.SALE.getKey()), 40, 1);
			p.setHeader(6, getTranslated(EKeyLanguage.SALE_VALUE.getKey()) + " ", 65, 2);
			p.setHeader(7, getTranslated(EKeyLanguage.AVERAGE_SALE.getKey()), 55, 2);
			p.setHeader(8, "%", 50, 2);

			p.setHeader(9, getTranslated(EKeyLanguage.QUANTITY_ABBREVIATION.getKey()) + "\r\n" + getTranslated(EKeyLanguage.SALE.getKey()), 40, 1);
			p.setHeader(10, getTranslated(EKeyLanguage.SALE_VALUE.getKey()) + " ", 65, 2);

			p.printHeader();
			p.setAlinhamento(1);
			rst = getRst(0);
			while (rst.next()) {
				// A fresh helper is built for every row and hides the field of the same name
				// inside the loop.
				AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
				p.setValor(0, aux.getDescLoja(rst.getLong("LOJA")));

				p.setValor(1, Funcoes.format(rst.getInt("QtdNormal"), "#000"));
				p.setValor(2, Funcoes.format(rst.getDouble("Venda_Normal"), "###,###,##0.00"));
				// The query returns 0 as the average when either of its sums is zero, so zero is
				// shown as n/a instead of 0.000.
				if (rst.getDouble("Media_Normal") == 0)
					p.setValor(3, "n/a");
				else
					p.setValor(3, Funcoes.format(rst.getDouble("Media_Normal"), "###,##0.000"));

				// Share of the store total: for example, Venda_Normal 300 and Venda 400 give 300 /
				// 400 * 100 = 75.00%. A zero on either side prints n/a and avoids dividing by
				// zero.
				if (rst.getDouble("Venda_Normal") == 0 || rst.getDouble("Venda") == 0)
					p.setValor(4, "n/a");
				else
					p.setValor(4, Funcoes.format((rst.getDouble("Venda_Normal") / rst.getDouble("Venda")) * (double) 100, "##0.00") + "%");

				p.setValor(5, Funcoes.format(rst.getInt("QtdDelivery"), "#000"));
				p.setValor(6, Funcoes.format(rst.getDouble("Venda_Delivery"), "###,###,##0.00"));
				if (rst.getDouble("Media_Delivery") == 0)
					p.setValor(7, "n/a");
				else
					p.setValor(7, Funcoes.format(rst.getDouble("Media_Delivery"), "###,##0.000"));

				if (rst.getDouble("Venda_Delivery") == 0 || rst.getDouble("Venda") == 0)
					p.setValor(8, "n/a");
				else
					p.setValor(8, Funcoes.format((rst.getDouble("Venda_Delivery") / rst.getDouble("Venda")) * (double) 100, "##0.00") + "%");

				p.setValor(9, Funcoes.format(rst.getInt("Qtd"), "#000"));
				p.setValor(10, Funcoes.format(rst.getDouble("Venda"), "###,###,##0.00"));

				p.printLine();

				// Counts are summed as int and values as double after each line is printed, so the
				// totals cover exactly the printed stores.
				totalQtd += rst.getInt("Qtd");
				totalQtdNormal += rst.getInt("QtdNormal");
				totalQtdDelivery += rst.getInt("QtdDelivery");
				totalVenda += rst.getDouble("Venda");
				totalVendaNormal += rst.getDouble("Venda_Normal");
				totalVendaDelivery += rst.getDouble("Venda_Delivery");
			}

			// Changes the font style for the spacer and TOTAL rows; it is set back to -1 before
			// the table is flushed.
			p.fonte.setStyle(1);

			// Fills every cell with a space, which prints an empty spacer row between the stores
			// and the totals.
			p.setValores(" ");
			p.printLine();
			p.setValor(0, "TOTAL");
			p.setValor(1, Funcoes.format(totalQtdNormal, "#000"));
			p.setValor(2, Funcoes.format(totalVendaNormal, "###,###,##0.00"));
			// The average per sale is derived from the sums: for example, 300.00 over 4 sales
			// gives 75.000. Either sum at zero prints n/a, the same rule the query applies per
			// store.
			if (totalQtdNormal == 0 || totalVendaNormal == 0)
				p.setValor(3, "n/a");
			else
				p.setValor(3, Funcoes.format((totalVendaNormal / (double) totalQtdNormal), "###,##0.000"));
			if (totalVendaNormal == 0 || totalVenda == 0)
				p.setValor(4, "n/a");
			else
				p.setValor(4, Funcoes.format((totalVendaNormal / totalVenda) * (double) 100, "##0.00") + "%");
			p.setValor(5, Funcoes.format(totalQtdDelivery, "#000"));
			p.setValor(6, Funcoes.format(totalVendaDelivery, "###,###,##0.00"));
			if (totalQtdDelivery == 0 || totalVendaDelivery == 0)
				p.setValor(7, "n/a");
			else
				p.setValor(7, Funcoes.format((totalVendaDelivery / (double) totalQtdDelivery), "###,##0.000"));
			if (totalVendaDelivery == 0 || totalVenda == 0)
				p.setValor(8, "n/a");
			else
				p.setValor(8, Funcoes.format((totalVendaDelivery / totalVenda) * (double) 100, "##0.00") + "%");

			p.setValor(9, Funcoes.format(totalQtd, "#000"));
			p.setValor(10, Funcoes.format(totalVenda, "###,###,##0.00"));

			p.printLine();
			p.fonte.setStyle(-1);
			p.printTable();

			rst.close();
		} catch (Exception e) {
			throw new RuntimeException(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey());
		}
	}

	/**
	 * Builds the SQL for kind 0 and runs it on the report connection, returning the open record
	 * set for the caller to read.
	 */
	private IRecordSet getRst(int tipo) {

		String sql = "";

		switch (tipo) {
		case 0:
			// The inner select gives each row in the store and date range, bounds inclusive, a net
			// value of VENDA_BRUTA minus cancellations, discounts and item discounts. It then puts
			// the row in one of two groups by comparing tipo_venda with getTipoVenda(). The outer
			// select sums per store and guards both averages with a case that yields 0 when either
			// sum is zero. Filter values are turned into text through the connection's toString.
			sql = " select LOJA, COUNT(*) as Qtd, SUM(Valor_Venda) as Venda, "
					+ " SUM(Qtd_VendaNormal) as QtdNormal, SUM(Valor_vendaNormal) as Venda_Normal, "
					+ "case when SUM(Valor_vendaNormal) = 0 OR SUM(Qtd_VendaNormal) = 0 then 0\t\t"
					+ "else SUM(Valor_vendaNormal) / SUM(Qtd_VendaNormal) end as Media_Normal, "
					+ " SUM(Qtd_VendaDelivery) as QtdDelivery, SUM(Valor_vendaDelivery) as Venda_Delivery, "
					+ "case when SUM(Valor_vendaDelivery) = 0 or SUM(Qtd_VendaDelivery) = 0 then 0\t\t"
					+ "else SUM(Valor_vendaDelivery) / SUM(Qtd_VendaDelivery) end as Media_Delivery "
					+ " from ( "
					+ " select loja, " + "VENDA_BRUTA - (CANCELAMENTOS + DESCONTOS + DESCONTOITEM) as Valor_Venda," + "   case when tipo_venda <> " + getConexao().toString(getTipoVenda()) + " \t" + "then 1 else 0 end as Qtd_VendaNormal,   case when tipo_venda <> " + getConexao().toString(getTipoVenda()) + " \t" + "then VENDA_BRUTA - (CANCELAMENTOS + DESCONTOS + DESCONTOITEM) else 0 end as Valor_vendaNormal,  "
					+ " case when tipo_venda = " + getConexao().toString(getTipoVenda()) + " \t" + "then 1 else 0 end as Qtd_VendaDelivery,   case when tipo_venda = " + getConexao().toString(getTipoVenda()) + " \t" + "then VENDA_BRUTA - (CANCELAMENTOS + DESCONTOS + DESCONTOITEM) else 0 end as Valor_vendaDelivery "
					+ "  from total_cupom  where LOJA >= " + this.getConexao().toString(this.getLojaIni()) + " and LOJA <= " + this.getConexao().toString(this.getLojaFim())
					+ " and DATA >= " + this.getConexao().toString(this.getDataIni()) + " and DATA <= " + this.getConexao().toString(this.getDataFim()) + " and CANCELADO = "
					+ 0 + ") f group by LOJA ";
			break;
		}
		return super.getConexao().getRecordSet(sql);
	}

	/**
	 * Streams the report to the HTTP response as semicolon-separated lines ending in CRLF. In
	 * detail mode it writes a per-record listing; otherwise it writes the same per-store summary
	 * as the PDF. Errors are only printed, so whatever was already written stays in the response.
	 */
	public void gerarExcel(HttpServletResponse response) {
		try {
			// Resetting drops any buffered output and headers before the CSV content type is set
			// and the file name is built from the current date and time.
			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition", "filename=RelTiposVendasPDV_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_"
					+ UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
			PrintWriter saida = response.getWriter();
			String linha = "";
			int tipo = 0;

			int loja = 0;
			int totalQtd = 0, totalQtdNormal = 0, totalQtdDelivery = 0;
			double totalVenda = 0, totalVendaNormal = 0, totalVendaDelivery = 0;

			// Detail mode writes, for each record, a store caption when the store changes, then
			// the receipt headers and values, then the item block and the finalizadora block.
			if (isDetalhe()) {
				tipo = 1;

				IRecordSet rst;
				rst = getRst(tipo);

				while (rst.next()) {
					// The current record's keys are stored in the report state before getItens and
					// getFinaliz run for that record.
					setLoja(rst.getInt("LOJA"));
					setNumPdv(rst.getInt("NUM_PDV"));
					setEvtCupom(rst.getInt("EVENTO_CUPOM"));
					setEvtNsu(rst.getInt("EVENTO_NSU"));
					setData(rst.getDate("DATA"));

					linha = "";

					// loja starts at 0 and is updated at the end of each pass. So the caption is
					// written for the first record and each time the store number differs from the
					// previous record.
					if (loja != rst.getInt("LOJA")) {
						linha += aux.getDescLoja(rst.getLong("LOJA")) + ";";
						linha += "\r\n";
					}

					linha += getTranslated(EKeyLanguage.DATE.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.STORE.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.POS.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.COUPON.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.COUPON_VALUE.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.VALUE_DISCOUNT.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.CANCELLATIONS.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.NET_VALUE.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.CHANGE.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.CANCELLED.getKey()) + ";";
					linha += "\r\n";

					linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
					linha += Funcoes.format(rst.getInt("LOJA"), "0000") + ";";
					linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
					linha += Funcoes.format(rst.getInt("EVENTO_CUPOM"), "000000") + ";";
					linha += Funcoes.format(rst.getDouble("VENDA_BRUTA"), "###,###,##0.00") + ";";
					linha += Funcoes.format(rst.getDouble("DESCONTOS"), "###,###,##0.00") + ";";
					linha += Funcoes.format(rst.getDouble("Cancelamentos"), "###,###,##0.00") + ";";
					// This net value subtracts only discounts and cancellations: for example,
					// 100.00 - (5.00 + 10.00) = 85.00.
					linha += Funcoes.format(rst.getDouble("VENDA_BRUTA") - (rst.getDouble("DESCONTOS") + rst.getDouble("Cancelamentos")), "###,###,##0.00") + ";";
					linha += Funcoes.format(rst.getDouble("TROCO"), "###,###,##0.00") + ";";
					linha += (rst.getInt("CANCELADO") == 0) ? "Não;" : "Sim;";
					linha += "\r\n";

					linha += getTranslated(EKeyLanguage.PRODUCT_ID.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.PROD_DESC.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.UNIT_PRICE.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.PRODUCT_QUANTITY.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.TOTAL_PRICE.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.DESCOUNT.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.NET_PRICE.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.CANCELLED.getKey()) + ";";
					linha += "\r\n";

					// QUERY DOS ITENS

					this.getItens();
					// getItens leaves one string that holds all item lines, so this loop appends
					// that single entry. lista is then cleared until the next call fills it again.
					for (int i = 0; i < lista.size(); i++) {
						linha += lista.get(i);
					}
					lista = null;

					linha += getTranslated(EKeyLanguage.FINALIZADORA_ID.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.FINALIZADORA_DESCRIPTION.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.VALUE.getKey()) + ";";
					linha += getTranslated(EKeyLanguage.CANCELLED.getKey()) + ";";
					linha += "\r\n";

					// QUERY DAS FINALIZADORAS

					this.getFinaliz();
					// Appends the finalizadora fragment in the same way as the item block, before
					// lista is cleared again.
					for (int i = 0; i < lista.size(); i++) {
						linha += lista.get(i);
					}
					lista = null;
					// Three bare separators and a CRLF close the record's block with an empty row.
					linha += ";";
					linha += ";";
					linha += ";";
					linha += "\r\n";

					saida.print(linha);
					// Remembered so the next record can tell whether its store changed and needs a
					// new caption.
					loja = rst.getInt("LOJA");
				}

			} else {

				tipo = 0;

				IRecordSet rst;
				rst = getRst(tipo);

				// CABECALHOS

				linha += getTranslated(EKeyLanguage.STORE.getKey()) + ";";
				// The summary headers mirror the PDF columns: count, value, average and share for
				// each group, then count and value for the whole store.
				linha += getTranslated(EKeyLanguage.SALE_QUANTITY.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.SALE_PRICE.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.AVERAGE_SALE.getKey()) + ";";
				linha += "%;";
				linha += getTranslated(EKeyLanguage.SALE_QUANTITY.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.SALE_VALUE.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.AVERAGE_SALE.getKey()) + ";";
				linha += "%;";
				linha += getTranslated(EKeyLanguage.SALE_QUANTITY.getKey()) + ";";
				linha += getTranslated(EKeyLanguage.SALE_VALUE.getKey()) + ";";
				linha += "\r\n";
				saida.print(linha);

				// TABELA

				while (rst.next()) {
					// Uses the same values and n/a rules as the PDF rows, with a semicolon after
					// each cell.
					linha = aux.getDescLoja(rst.getLong("LOJA")) + ";";

					linha += Funcoes.format(rst.getInt("QtdNormal"), "#000") + ";";
					linha += Funcoes.format(rst.getDouble("Venda_Normal"), "###,###,##0.00") + ";";
					if (rst.getDouble("Media_Normal") == 0)
						linha += "n/a;";
					else
						linha += Funcoes.format(rst.getDouble("Media_Normal"), "###,##0.000") + ";";

					if (rst.getDouble("Venda_Normal") == 0 || rst.getDouble("Venda") == 0)
						linha += "n/a;";
					else
						linha += Funcoes.format((rst.getDouble("Venda_Normal") / rst.getDouble("Venda")) * (double) 100, "##0.00") + "%;";

					linha += Funcoes.format(rst.getInt("QtdDelivery"), "#000") + ";";
					linha += Funcoes.format(rst.getDouble("Venda_Delivery"), "###,###,##0.00") + ";";
					if (rst.getDouble("Media_Delivery") == 0)
						linha += "n/a;";
					else
						linha += Funcoes.format(rst.getDouble("Media_Delivery"), "###,##0.000") + ";";

					if (rst.getDouble("Venda_Delivery") == 0 || rst.getDouble("Venda") == 0)
						linha += "n/a;";
					else
						linha += Funcoes.format((rst.getDouble("Venda_Delivery") / rst.getDouble("Venda")) * (double) 100, "##0.00") + "%;";

					linha += Funcoes.format(rst.getInt("Qtd"), "#000") + ";";
					linha += Funcoes.format(rst.getDouble("Venda"), "###,###,##0.00") + ";";
					linha += "\r\n";
					saida.print(linha);

					// Accumulated after the row is written, exactly as in loadDocument, so the
					// TOTAL line matches the PDF totals.
					totalQtd += rst.getInt("Qtd");
					totalQtdNormal += rst.getInt("QtdNormal");
					totalQtdDelivery += rst.getInt("QtdDelivery");
					totalVenda += rst.getDouble("Venda");
					totalVendaNormal += rst.getDouble("Venda_Normal");
					totalVendaDelivery += rst.getDouble("Venda_Delivery");
				}

				linha = ";" + "\r\n";
				// The TOTAL row starts a new string and uses the same derivations and n/a guards
				// as the PDF totals.
				linha = "TOTAL" + ";";
				linha += Funcoes.format(totalQtdNormal, "#000") + ";";
				linha += Funcoes.format(totalVendaNormal, "###,###,##0.00") + ";";
				if (totalQtdNormal == 0 || totalVendaNormal == 0)
					linha += "n/a;";
				else
					linha += Funcoes.format((totalVendaNormal / (double) totalQtdNormal), "###,##0.000") + ";";
				if (totalVendaNormal == 0 || totalVenda == 0)
					linha += "n/a;";
				else
					linha += Funcoes.format((totalVendaNormal / totalVenda) * (double) 100, "##0.00") + "%;";
				linha += Funcoes.format(totalQtdDelivery, "#000") + ";";
				linha += Funcoes.format(totalVendaDelivery, "###,###,##0.00") + ";";
				if (totalQtdDelivery == 0 || totalVendaDelivery == 0)
					linha += "n/a;";
				else
					linha += Funcoes.format((totalVendaDelivery / (double) totalQtdDelivery), "###,##0.000") + ";";
				if (totalVendaDelivery == 0 || totalVenda == 0)
					linha += "n/a;";
				else
					linha += Funcoes.format((totalVendaDelivery / totalVenda) * (double) 100, "##0.00") + "%;";

				linha += Funcoes.format(totalQtd, "#000") + ";";
				linha += Funcoes.format(totalVenda, "###,###,##0.00") + ";";

				linha += "\r\n";

				saida.print(linha);

			}

			// Closing the writer ends the response body for both modes.
			saida.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads item rows from getRst(2) and joins them into one CSV fragment: the code padded to
	 * eight digits, the short description, price, quantity, total, discount, a net value (total
	 * minus discount, e.g. 50.00 - 5.00 = 45.00) and a cancellation label. The result replaces
	 * lista as its only element.
	 */
	private void getItens() {
		StringBuilder str = new StringBuilder();
		IRecordSet rst = getRst(2);
		while (rst.next()) {
			str.append(Funcoes.format(rst.getLong("Cod_Interno"), "00000000") + ";");
			str.append(aux.getDescProdutoRed(rst.getLong("Cod_Interno")) + ";");
			str.append(Funcoes.format(rst.getDouble("PRECO_VENDA"), "###,###,##0.00") + ";");
			str.append(Funcoes.format(rst.getDouble("quantidade"), "###,##0.000") + ";");
			str.append(Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,###,##0.00") + ";");
			str.append(Funcoes.format(rst.getDouble("DESCONTO"), "###,###,##0.00") + ";");
			str.append(Funcoes.format(rst.getDouble("PRECO_TOTAL") - rst.getDouble("DESCONTO"), "###,###,##0.00") + ";");

			// CANCELADO values 0 to 3 map to fixed Portuguese labels; any other value adds no
			// cell, so that row has one column fewer.
			switch (rst.getInt("CANCELADO")) {
			case 0:
				str.append("Não;");
				break;
			case 1:
				str.append("Item Cancelado;");
				break;
			case 2:
				str.append("Cupom Cancelado;");
				break;
			case 3:
				str.append("Item Cancelado de Cupom Cancelado;");
				break;
			}

			str.append("\r\n");
		}
		// A new Vector is built on every call, so content from an earlier record never carries
		// over.
		lista = new Vector<String>();
		lista.add(str.toString());
	}

	/**
	 * Follows the same pattern as getItens for rows from getRst(3): the code padded to three
	 * digits, its description, the value and a Sim/Não cancelled flag, all collected into lista as
	 * one string.
	 */
	private void getFinaliz() {
		StringBuilder str = new StringBuilder();
		IRecordSet rst = getRst(3);
		while (rst.next()) {
			str.append(Funcoes.format(rst.getInt("Cod_Finaliz"), "000") + ";");
			str.append(aux.getDescFinalizadora(rst.getInt("Cod_Finaliz")) + ";");
			str.append(Funcoes.format(rst.getDouble("VALOR"), "###,###,##0.00") + ";");
			str.append((rst.getInt("CANCELADO") == 0) ? "Não;" : "Sim;");
			str.append("\r\n");
		}
		lista = new Vector<String>();
		lista.add(str.toString());
	}

	/**
	 * Runs the summary query only to learn whether at least one store row exists, and closes the
	 * record set before returning.
	 */
	public boolean existeDados() {

		IRecordSet rst = this.getRst(0);
		boolean existe = rst.next();
		rst.close();
		return existe;
	}

	/**
	 * Rebuilds the printed filter list, with the store bounds padded to four digits and the dates
	 * as dd/MM/yyyy. Clearing first keeps repeated calls from stacking filters. Errors are printed
	 * and ignored, so the caller goes on without the filter block.
	 */
	public void gerarCabecalho() {
		try {
			super.clearFiltros();
			super.addFiltro(getTranslated(EKeyLanguage.INITIAL_STORE.getKey()) + ": " + Funcoes.format(this.getLojaIni(), "0000"));
			super.addFiltro(getTranslated(EKeyLanguage.FINAL_STORE.getKey()) + ": " + Funcoes.format(this.getLojaFim(), "0000"));
			super.addFiltro(getTranslated(EKeyLanguage.INITIAL_DATE.getKey()) + ": " + UtilDate.format(this.getDataIni(), "dd/MM/yyyy"));
			super.addFiltro(getTranslated(EKeyLanguage.FINAL_DATE.getKey()) + ": " + UtilDate.format(this.getDataFim(), "dd/MM/yyyy"));
			super.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
