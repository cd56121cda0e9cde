/*
 * Lists intervention log entries from LOG_COMPONENTES_INTERVENCAO for a store range, a PDV range,
 * a date range and optionally one user, either as a PDF or as a CSV download. getRst builds the
 * shared query from the ranges held by RelIntervencaoData and from the user held by the base
 * report. loadDocument binds each PDF column to a query column and lets PdfTable print the record
 * set, while gerarExcel formats each row itself. Every label is translated through getTranslated.
 */
package br.com.brivavel.visualstore.log.relatorio.intervencao;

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

public class RelIntervencao extends RelIntervencaoData {

	public RelIntervencao(Conexao conexao, Conexao conDataBsp) {

		this.setTitulo(EKeyLanguageRelComponentesIntervencao.TITLE.getKey());
		this.setPageOrientaton(1);
		this.setConexao(conexao);
	}

	@Override
	protected void loadDocument(Document document) {

		try { 

			this.gerarCabecalho();
			PdfTable p = new PdfTable(this, 7);
			// Each header names the query column it prints and its format, so store 7 shows as
			// 0007 and PDV 5 as 005. Renaming an alias in getRst means changing it here too.
			p.setHeader(0, this.getTranslated(EKeyLanguage.STORE.getKey()), 37, 2, "LOJA", "0000", (byte) 4);
			p.setHeader(1, this.getTranslated(EKeyLanguage.DATE.getKey()), 80, 1, "DATA", "dd/MM/yyyy", (byte) 5);
			p.setHeader(2, this.getTranslated(EKeyLanguage.PDV_NUMBER.getKey()), 40, 2, "PDV", "000", (byte) 4);
			p.setHeader(3, this.getTranslated(EKeyLanguage.ID.getKey()), 40, 2, "USUARIO", "000", (byte) 4);
			p.setHeader(4, this.getTranslated(EKeyLanguage.USER.getKey()), 95, 0, "LOG_NOMEUSUARIO", "", (byte) 6);
			p.setHeader(5, this.getTranslated(EKeyLanguage.REASON.getKey()), 120, 0, "DESCMOTIVOS", "", (byte) 6);
			p.setHeader(6, this.getTranslated(EKeyLanguage.NOTE.getKey()), 360, 0, "OBSERVACAO", "", (byte) 6);
			IRecordSet rst = this.getRst();
			p.setAlinhamento(1);
			p.printRecordset(rst);
			rst.close();
			return;
		} catch (Exception e) {
			// Any failure surfaces as a RuntimeException whose message is the
			// ERROR_GENERATING_REPORT key.
			throw new RuntimeException(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey());
		}
	}

	public void gerarCabecalho() {
		try {
			this.clearFiltros();
			this.addFiltro(this.getTranslated(EKeyLanguage.STORE.getKey()) + ": " + Funcoes.format(this.getLojaInicio(), "0000") + " "
					+ this.getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + Funcoes.format(this.getLojaFim(), "0000"));
			this.addFiltro(this.getTranslated(EKeyLanguage.PDV_NUMBER.getKey()) + ": " + Funcoes.format(this.getPdvInicio(), "000") + " "
					+ this.getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + Funcoes.format(this.getPdvFim(), "000"));
			this.addFiltro(this.getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(this.getDataIni(), "dd/MM/yyyy") + " "
					+ this.getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(this.getDataFim(), "dd/MM/yyyy"));
			// User codes 9999 and 999999 mean no user filter, so the header shows the all-users
			// label, matching the check in getRst.
			this.addFiltro(this.getTranslated(EKeyLanguage.USER.getKey()) + ": "
					+ ((this.getUsuario() != 9999 && this.getUsuario() != 999999) ? this.getUsuario() : this.getTranslated(EKeyLanguage.ALL_USERS.getKey())));
			this.printFiltros();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private IRecordSet getRst() {
	    // MOTIVO codes 0 to 2 become their text here, and any other code gives a null DESCMOTIVOS.
	    // The store range goes through AutomacaoAuxiliar.getLojasPermitidas, whose result fills
	    // the IN list, while the PDV and date limits are inclusive on both ends.
	    String sql = "SELECT LOJA,DATA,PDV,CASE   WHEN MOTIVO = 0 THEN 'Retorno de Manutenção'"
	    		   + "  WHEN MOTIVO = 1 THEN 'Pdv Quebrado'"
	    		   + "  WHEN MOTIVO = 2 THEN 'Sem Venda'"
	    		   + "  END AS DESCMOTIVOS,"
	    		   + "  USUARIO, LOG_NOMEUSUARIO, OBSERVACAO"
	    		   + "  FROM LOG_COMPONENTES_INTERVENCAO"
	    		   + "  WHERE LOJA in (" + AutomacaoAuxiliar.getLojasPermitidas(this.getConexao(), this.getLojaInicio(), this.getLojaFim()) + ") AND PDV >= " + this.getConexao().toString(this.getPdvInicio())
	    		   + " AND PDV <= " + this.getConexao().toString(this.getPdvFim())
	    		   + " AND DATA >= " + this.getConexao().toString(this.getDataIni())
	    		   + " AND DATA <= " + this.getConexao().toString(this.getDataFim());

	   	    if (this.getUsuario() != 999999 && this.getUsuario() != 9999) {
			sql += " AND USUARIO = " + this.getConexao().toString(this.getUsuario());
	   	    }
			// Ordering by store, date, PDV and user keeps each store's entries together in both
			// outputs.
			sql += " ORDER BY LOJA, DATA, PDV, USUARIO";
			return this.getConexao().getRecordSet(sql);
	}

	/**
	 * Writes one semicolon-separated line per entry with CRLF endings. The CSV puts the reason
	 * before the user ID and name, unlike the PDF column order, and data lines lack the trailing
	 * separator that the header line has.
	 */
	public void gerarExcel(HttpServletResponse response) {
		String linha = "";
		PrintWriter saida = null;

		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition",
				"filename=RelIntervencao" + UtilDate.format(this.getDataIni(), "ddMMyyyy") + "-" + UtilDate.format(this.getDataFim(), "ddMMyyyy") + ".csv;");

		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		linha = this.getTranslated(EKeyLanguage.STORE.getKey())   + ";" + this.getTranslated(EKeyLanguage.DATE.getKey())   + ";" + this.getTranslated(EKeyLanguage.PDV_NUMBER.getKey())  + ";" +
				this.getTranslated(EKeyLanguage.REASON.getKey())  + ";" + this.getTranslated(EKeyLanguage.ID.getKey())       + ";" + this.getTranslated(EKeyLanguage.USER.getKey())       + ";" + this.getTranslated(EKeyLanguage.OBSERVATION.getKey()) + ";";

		saida.print(linha + "\r\n");
		IRecordSet rst = this.getRst();
		// With no rows, only the translated no-items message follows the header, without a line
		// ending.
		if (!rst.next()) {
			saida.print(this.getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_TO_LIST.getKey()));
			rst.close();
			return;
		}

		do {
			linha = Funcoes.format(rst.getLong("LOJA"), "0000") + ";";
			linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
			linha += Funcoes.format(rst.getLong("PDV"), "000") + ";";
			linha += rst.getString("DESCMOTIVOS") + ";";
			linha += rst.getInt("USUARIO") + ";";
			linha += rst.getString("LOG_NOMEUSUARIO") + ";";
			linha += rst.getString("OBSERVACAO");

			saida.print(linha + "\r\n");
		} while (rst.next());

		rst.close();
	}

}
