/*
 * Builds the TEF card sales report from the store, POS and date ranges held in the inherited data
 * fields, and outputs it either as a PDF table or as a semicolon-separated CSV. Callers must set
 * those ranges before generating, because both outputs print them and use them in the SQL.
 * loadDocument and gerarExcel run the same query through getRst. Each checks the first next(),
 * walks the rest with a do-while and closes the record set itself. The PDF path prints the filter
 * header first, through gerarCabecalho.
 */
package br.com.brivavel.visualstore.log.relatorio.vendastef;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Document;
import com.lowagie.text.Element;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class VendasTef extends VendasTefData {

	public VendasTef(Conexao conexao) {
		this.setTitulo(EKeyLanguageRelVendasTEF.TITLE.getKey());
		// 1 = paisagem
		this.setPageOrientaton(1);
		this.setConexao(conexao);
	}

	@Override
	protected void loadDocument(Document document) {

		try {
			// The filter lines are printed before the table is built, so they appear above it.
			this.gerarCabecalho();

			// Eleven columns; indexes 0 to 10 here must match the setValor indexes in the row
			// loop.
			PdfTable p = new PdfTable(this, 11);
			p.setHeader(0, this.getTranslated(EKeyLanguage.STORE.getKey()), 200, Element.ALIGN_LEFT);
			p.setHeader(1, this.getTranslated(EKeyLanguage.DATE.getKey()), 50, Element.ALIGN_CENTER);
			p.setHeader(2, this.getTranslated(EKeyLanguage.POS.getKey()), 30, Element.ALIGN_RIGHT);
			p.setHeader(3, this.getTranslated(EKeyLanguage.COUPON.getKey()), 50, Element.ALIGN_RIGHT);
			p.setHeader(4, this.getTranslated(EKeyLanguage.NETWORK.getKey()), 125, Element.ALIGN_LEFT);
			p.setHeader(5, this.getTranslated(EKeyLanguage.FLAG.getKey()), 80, Element.ALIGN_LEFT);
			p.setHeader(6, this.getTranslated(EKeyLanguage.BIN.getKey()), 40, Element.ALIGN_RIGHT);
			p.setHeader(7, this.getTranslated(EKeyLanguage.NETWORK_NSU.getKey()), 55, Element.ALIGN_RIGHT);
			p.setHeader(8, this.getTranslated(EKeyLanguage.NSU_SITEF.getKey()), 45, Element.ALIGN_RIGHT);
			p.setHeader(9, this.getTranslated(EKeyLanguage.INSTALLMENTS.getKey()), 40, Element.ALIGN_RIGHT);
			p.setHeader(10, this.getTranslated(EKeyLanguage.VALUE.getKey()), 55, Element.ALIGN_RIGHT);
			p.printHeader();

			IRecordSet rst = this.getRst();

			p.setAlinhamento(Element.ALIGN_CENTER);

			// An empty result still produces a table. The translated no-data message goes in the
			// store column, the table is printed and the method returns.
			if (!rst.next()) {
				rst.close();
				p.setValor(0, this.getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()));
				p.printLine();
				p.printTable();
				return;
			}

			// A do-while is used because the check above already moved to the first row, and a
			// plain while would skip it.
			do {

				// The store cell joins the code formatted with mask 0000 to the store description
				// with " - ". The other numeric cells use their own masks, and VALOR uses a
				// grouped two-decimal mask.
				p.setValor(0, Funcoes.format(rst.getLong("LOJA"), "0000") + " - " + rst.getString("DESCRICAO"));
				p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
				p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
				p.setValor(3, Funcoes.format(rst.getInt("NUM_CUPOM"), "00000"));
				p.setValor(4, rst.getString("REDESDESC"));
				p.setValor(5, rst.getString("BANDEIRASDESC"));
				// NROCARTAO is printed as stored text under the BIN header.
				p.setValor(6, rst.getString("NROCARTAO"));
				p.setValor(7, Funcoes.format(rst.getInt("NRODOCTO"), "0000"));
				p.setValor(8, Funcoes.format(rst.getInt("NROAUTORIZ"), "0000"));
				p.setValor(9, Funcoes.format(rst.getInt("PARCELAS"), "00"));
				p.setValor(10, Funcoes.format(rst.getDouble("VALOR"), "###,###,###,##0.00"));
				p.printLine();

			} while (rst.next());

			rst.close();

			p.printTable();

		} catch (Exception e) {
			// Any failure in the header, query or rows surfaces as a RuntimeException carrying
			// only the translated error message.
			throw new RuntimeException(this.getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}

	/**
	 * Prints the store, POS and period ranges as header lines. Clearing first keeps repeated calls
	 * from piling up filters. Exceptions are printed and swallowed, so the report still renders
	 * without them.
	 */
	public void gerarCabecalho() {
		try {

			this.clearFiltros();

			this.addFiltro(this.getTranslated(EKeyLanguage.STORE.getKey()) + ": "
					+ Funcoes.format(this.getLojaInicio(), "0000") + " "
					+ this.getTranslated(EKeyLanguage.UNTIL.getKey()) + " "
					+ Funcoes.format(this.getLojaFim(), "0000"));
			this.addFiltro(this.getTranslated(EKeyLanguage.POS.getKey()) + ": "
					+ Funcoes.format(this.getPdvInicio(), "000") + " " + this.getTranslated(EKeyLanguage.UNTIL.getKey())
					+ " " + Funcoes.format(this.getPdvFim(), "000"));
			this.addFiltro(this.getTranslated(EKeyLanguage.PERIOD.getKey()) + ": "
					+ UtilDate.format(this.getDataIni(), "dd/MM/yyyy") + " "
					+ this.getTranslated(EKeyLanguage.UNTIL.getKey()) + " "
					+ UtilDate.format(this.getDataFim(), "dd/MM/yyyy"));
			this.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private IRecordSet getRst() {

		// The separator used in cross-database table names: SQL Server gets ".dbo.", giving
		// VM_DATABSP.dbo.SITEFREDES, and other databases get VM_DATABSP.SITEFREDES.
		String link = ".";
		if (this.getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
			link = ".dbo.";
		}

		// The LEFT JOINs keep transactions that have no matching network, flag or store. Network
		// and flag then read 'Não Cadastrado'. All bounds are inclusive, rows with DOCTOCANCELADO
		// other than 0 are excluded, and rows come ordered by store, date and POS. Dates and POS
		// bounds pass through the connection's toString, while store bounds are concatenated as
		// plain ints.
		String sql = "SELECT t.LOJA, l.DESCRICAO, t.DATA, t.NUM_PDV,  t.NUM_CUPOM, CASE WHEN r.DESCRICAO IS NULL THEN 'Não Cadastrado' ELSE r.DESCRICAO END AS REDESDESC,  CASE WHEN b.DESCRICAO IS NULL THEN 'Não Cadastrado' ELSE b.DESCRICAO END AS BANDEIRASDESC, t.NROCARTAO AS NROCARTAO, t.NRODOCTO AS NRODOCTO,  t.NROAUTORIZ AS NROAUTORIZ, t.PARCELAS AS PARCELAS, t.VALOR AS VALOR FROM TEF t LEFT JOIN VM_DATABSP" + link
				+ "SITEFREDES r on (r.CODIGO = t.CODIGOREDE) LEFT JOIN VM_DATABSP" + link
				+ "SITEFBANDEIRAS b on (b.CODIGO = t.CODIGOBANDEIRA) LEFT JOIN LOJAS l on (l.CODIGO = t.LOJA) WHERE t.LOJA >= "
				+ this.getLojaInicio() + " AND t.LOJA <= " + this.getLojaFim() + " AND DATA >= "
				+ this.getConexao().toString(this.getDataIni()) + " AND DATA    <= "
				+ this.getConexao().toString(this.getDataFim()) + " AND NUM_PDV >= "
				+ this.getConexao().toString(this.getPdvInicio()) + " AND NUM_PDV <= "
				+ this.getConexao().toString(this.getPdvFim()) + " AND DOCTOCANCELADO = 0 ORDER BY t.LOJA, t.DATA, t.NUM_PDV";

		return this.getConexao().getRecordSet(sql);
	}

	/**
	 * Writes the getRst result as CSV straight into the HTTP response. Fields are separated by ";"
	 * and lines end with CRLF.
	 */
	public void gerarExcel(HttpServletResponse response) {

		String linha = "";
		PrintWriter saida = null;

		// reset clears any buffered output and headers before the CSV content type and file name
		// are set.
		response.reset();
		response.setContentType("application/csv");
		// The file name is VendasTEF followed by the start and end dates in ddMMyyyy, joined by
		// "-".
		response.addHeader("Content-Disposition", "filename=VendasTEF" + UtilDate.format(this.getDataIni(), "ddMMyyyy")
				+ "-" + UtilDate.format(this.getDataFim(), "ddMMyyyy") + ".csv;");

		try {
			// If the writer cannot be obtained, the error is printed and nothing is written.
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// The header uses the same eleven translated labels as the PDF, each followed by ";". So
		// it ends with a separator that the data rows lack.
		linha = this.getTranslated(EKeyLanguage.STORE.getKey()) + ";" + this.getTranslated(EKeyLanguage.DATE.getKey())
				+ ";" + this.getTranslated(EKeyLanguage.POS.getKey()) + ";"
				+ this.getTranslated(EKeyLanguage.COUPON.getKey()) + ";"
				+ this.getTranslated(EKeyLanguage.NETWORK.getKey()) + ";"
				+ this.getTranslated(EKeyLanguage.FLAG.getKey()) + ";" + this.getTranslated(EKeyLanguage.BIN.getKey())
				+ ";" + this.getTranslated(EKeyLanguage.NETWORK_NSU.getKey()) + ";"
				+ this.getTranslated(EKeyLanguage.NSU_SITEF.getKey()) + ";"
				+ this.getTranslated(EKeyLanguage.INSTALLMENTS.getKey()) + ";"
				+ this.getTranslated(EKeyLanguage.VALUE.getKey()) + ";";

		saida.print(linha + "\r\n");

		IRecordSet rst = this.getRst();

		if (!rst.next()) {
			saida.print(this.getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()) + ";\r\n");
			rst.close();
			return;
		}

		do {
			// Unlike the PDF, the store is the bare code without its description, and the coupon
			// uses a six-digit mask instead of five.
			linha = rst.getLong("LOJA") + ";";

			linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
			linha += Funcoes.format(rst.getLong("NUM_PDV"), "000") + ";";
			linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000") + ";";
			linha += rst.getString("REDESDESC") + ";";
			linha += rst.getString("BANDEIRASDESC") + ";";
			linha += rst.getString("NROCARTAO") + ";";
			linha += Funcoes.format(rst.getInt("NRODOCTO"), "0000") + ";";
			linha += Funcoes.format(rst.getLong("NROAUTORIZ"), "0000") + ";";
			linha += Funcoes.format(rst.getInt("PARCELAS"), "00") + ";";
			linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,###,##0.00");

			saida.print(linha + "\r\n");

		} while (rst.next());

		rst.close();
	}

}
