/*
 * Builds an operator action log report from PROCESSO_LOG_OPER, joined to action types and
 * operators, either as a seven-column PDF table or as semicolon-separated CSV streamed to a
 * servlet response. The filters held in the parent data class feed the single query built by
 * getRst. loadDocument, gerarExcel and existeDados each run that query afresh. loadDocument prints
 * the filter header through gerarCabecalho, then the column headers, then one line per row, then
 * the table. A zero store, POS, user or action means no restriction on that column.
 */
package br.com.brivavel.visualstore.log.relatorio.processo.logoper;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelLogOper extends RelLogOperData {

	/**
	 * Binds the connection that every query uses and sets the orientation and the title key.
	 * Filters must be set through the setters before a document or CSV is generated.
	 */
	public RelLogOper(Conexao conDataBsp) {
		super();

		super.setPageOrientaton(0);
		super.setConexao(conDataBsp);
		super.setTitulo(EKeyLanguageRelProcessosLogOperador.TITLE_RELATORIO_PROCESSOS_LOG_OPERADOR.getKey());
	}

	@Override
	protected void loadDocument(Document document) {

		try {

			gerarCabecalho();

			PdfTable p = null;

			// Each header index matches a setValor index in the row loop below, which passes
			// already formatted strings, so keep the indices aligned when adding or moving a
			// column.
			p = new PdfTable(this, 7);
			p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 40, 1, "CODIGO", "", (byte) 4);
			p.setHeader(1, getTranslated(EKeyLanguage.ACTION_TYPE.getKey()), 175, 0, "ID_OPERACO", "",
					(byte) 6);
			p.setHeader(2, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
			p.setHeader(3, getTranslated(EKeyLanguage.STORE.getKey()), 25, 1, "LOJA", "", (byte) 2);
			p.setHeader(4, getTranslated(EKeyLanguage.POS.getKey()), 20, 1, "PDV", "######0", (byte) 2);
			p.setHeader(5, getTranslated(EKeyLanguage.DATE_EXECUTION.getKey()), 105, 1, "DATA", "dd/MM/yyyy",
					(byte) 5);
			p.setHeader(6, getTranslated(EKeyLanguage.ACTION_USER.getKey()), 175, 0, "USUARIO", "###,###,##0.00",
					(byte) 3);
			p.printHeader();

			p.setAlinhamento(1);

			IRecordSet rst = getRst();

			while (rst.next()) {
				// Codes are zero-padded, so CODIGO 42 prints as "00042", and ID_OPERACAO 7 with
				// its description prints as "07 - description".
				p.setValor(0, Funcoes.format(rst.getInt("CODIGO"), "00000"));
				p.setValor(1, Funcoes.format(rst.getInt("ID_OPERACAO"), "00") + " - "
						+ rst.getString("DESCRICAO_OPERACAO"));
				p.setValor(2, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
				p.setValor(3, Funcoes.format(rst.getInt("LOJA"), "000"));
				p.setValor(4, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
				// Column 5 keeps the time to the second, while column 2 shows only the day.
				p.setValor(5, UtilDate.format(rst.getDate("DATA_HORA_ACAO"), "dd/MM/yyyy HH:mm:ss"));
				p.setValor(6, Funcoes.format(rst.getInt("USUARIO_ACAO"), "000000") + " - " + rst.getString("NOME"));
				p.printLine();
			}
			rst.close();

			p.printTable();

		} catch (Exception e) {

			// Any failure in the header, query or rendering surfaces as a RuntimeException that
			// carries only the translated message.
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}

	/**
	 * Each call builds and runs a new query, so calling existeDados before rendering reads the
	 * database twice.
	 */
	private IRecordSet getRst() {

		String sqlFrom = "PROCESSO_LOG_OPER plo "
				+ "LEFT JOIN PROCESSO_LOG_TIPO plt ON(plo.ID_OPERACAO = plt.ID_OPERACAO) "
				+ " LEFT JOIN ACESSO_OPERADORES ao ON(plo.USUARIO_ACAO = ao.CODIGO)";

		SQLCreator sql = new SQLCreator(sqlFrom);

		// A zero filter omits its condition, so 0 means all. A nonzero value is converted through
		// the connection and compared with "=".
		if (getLojaIni() != 0) {

			sql.addCampo("plo.LOJA", getConexao().toString(getLojaIni()), true, "=");
		}

		if (getNumPdv() != 0) {

			sql.addCampo("plo.NUM_PDV", getConexao().toString(getNumPdv()), true, "=");
		}

		if (getUsuario() != 0) {

			sql.addCampo("plo.USUARIO_ACAO", getConexao().toString(getUsuario()), true, "=");
		}

		if (getAcao() != 0) {

			sql.addCampo("plo.ID_OPERACAO", getConexao().toString(getAcao()), true, "=");
		}

		// The period applies to either the movement date DATA or the action timestamp
		// DATA_HORA_ACAO, never to both. Both bounds are inclusive.
		if (isUsaDataMovimento()) {

			sql.addCampo("plo.DATA", getConexao().toString(getPeriodoIni()), true, ">=");
			sql.addCampo("plo.DATA", getConexao().toString(getPeriodoFim()), true, "<=");

		} else {

			sql.addCampo("plo.DATA_HORA_ACAO", getConexao().toString(getPeriodoIni()), true, ">=");
			sql.addCampo("plo.DATA_HORA_ACAO", getConexao().toString(getPeriodoFim()), true, "<=");
		}

		sql.addCampo("plo.CODIGO");
		sql.addCampo("plo.LOJA");
		sql.addCampo("plo.NUM_PDV");
		sql.addCampo("plo.DATA");
		sql.addCampo("plo.ID_OPERACAO");
		// The alias is the name under which both outputs read the type description back.
		sql.addCampo("plt.DESCRICAO", "DESCRICAO_OPERACAO");
		sql.addCampo("plo.DATA_HORA_ACAO");
		sql.addCampo("plo.USUARIO_ACAO");
		sql.addCampo("ao.NOME");

		// Sorting uses the raw SQL field from setOrdenarBySQLCampo. The readable name from
		// getOrdenarByCampo only appears in the header text.
		sql.addSort(getOrdenarBySQLCampo(), isAsc());

		return getConexao().getRecordSet(sql.getSelect());
	}

	/**
	 * Returns true when the filtered query yields at least one row, reading only the first row
	 * before closing.
	 */
	public boolean existeDados() {

		IRecordSet rst = getRst();
		boolean existe = rst.next();
		rst.close();

		return existe;
	}

	/**
	 * Writes a header line and then one line per row. Every value is followed by ";" and every
	 * line ends with CRLF. If the writer cannot be obtained, the stack trace is printed and
	 * nothing is written.
	 */
	public void gerarExcel(HttpServletResponse response) {
		String linha = "";

		PrintWriter saida = null;

		response.reset();
		response.setContentType("application/csv");
		// The file name embeds both period ends as ddMMyyyy, separated by an underscore.
		response.addHeader("Content-Disposition", "filename=RelLogOper_" + UtilDate.format(getPeriodoIni(), "ddMMyyyy")
				+ "_" + UtilDate.format(getPeriodoFim(), "ddMMyyyy") + ".csv;");

		try {

			saida = response.getWriter();

		} catch (IOException e) {

			e.printStackTrace();
			return;
		}

		// This header has nine columns because the CSV splits the action into a code column and a
		// description column, while the PDF joins them in one cell.
		linha = getTranslated(EKeyLanguage.ID.getKey()) + ";"
				+ getTranslated(EKeyLanguage.ACTION_TYPE.getKey()) + ";"
				+ getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";" + getTranslated(EKeyLanguage.DATE.getKey())
				+ ";" + getTranslated(EKeyLanguage.STORE.getKey()) + ";" + getTranslated(EKeyLanguage.POS.getKey())
				+ ";" + getTranslated(EKeyLanguage.DATE_EXECUTION.getKey()) + ";"
				+ getTranslated(EKeyLanguage.ACTION_USER.getKey()) + ";" + getTranslated(EKeyLanguage.NAME.getKey())
				+ ";";

		saida.print(linha + "\r\n");

		IRecordSet rst = getRst();
		while (rst.next()) {

			linha = Funcoes.format(rst.getInt("CODIGO"), "00000") + ";";
			// The action code is padded to three digits here, against two in the PDF.
			linha += Funcoes.format(rst.getInt("ID_OPERACAO"), "000") + ";";
			linha += rst.getString("DESCRICAO_OPERACAO") + ";";
			linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
			linha += Funcoes.format(rst.getInt("LOJA"), "000") + ";";
			linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
			linha += UtilDate.format(rst.getDate("DATA_HORA_ACAO"), "dd/MM/yyyy HH:mm:ss") + ";";
			linha += Funcoes.format(rst.getInt("USUARIO_ACAO"), "000") + ";";
			linha += rst.getString("NOME") + ";";

			saida.print(linha + "\r\n");
		}
		rst.close();
	}

	/**
	 * Rebuilds the filter lines printed above the table: the period and the date column it uses,
	 * store and POS, user, action, and sort order. The list is cleared first so that repeated
	 * calls do not duplicate lines. Exceptions are printed and swallowed, so the report continues
	 * without a header.
	 */
	public void gerarCabecalho() {

		try {

			super.clearFiltros();

			super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador
					+ UtilDate.format(getPeriodoFim(), "dd/MM/yyyy") + " ("
					+ (isUsaDataMovimento() ? getTranslated(EKeyLanguage.MOVEMENT_DATE.getKey())
							: getTranslated(EKeyLanguage.PROCESS_EXECUTION.getKey()))
					+ ")");

			// The store is padded to four digits, so store 0 prints as "0000 - " followed by the
			// "all" label.
			super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + " - "
					+ (getLojaIni() == 0 ? (getTranslated(EKeyLanguage.ALL.getKey()) + " / ") : "")
					+ (getNumPdv() == 0 ? getTranslated(EKeyLanguage.PDV_NUMBER.getKey())
							: getTranslated(EKeyLanguage.ALL.getKey()) + ":"
									+ getTranslated(EKeyLanguage.PDV_NUMBER.getKey()) + ": "
									+ Funcoes.format(getNumPdv(), "000")));

			super.addFiltro(getTranslated(EKeyLanguage.USER.getKey()) + ": "
					+ Funcoes.format(getUsuario(), "000000") + " - " + getNomeUsuario());

			super.addFiltro(getTranslated(EKeyLanguage.ACTION_TYPE.getKey()) + ": " + getAcaoDescricao());

			// Produces the translated "in order", then ascending or descending, then "by",
			// followed by the display name of the sort field.
			String ordenado = getTranslated(EKeyLanguage.IN_ORDER.getKey()) + " ";
			ordenado += (isAsc() ? getTranslated(EKeyLanguage.ASCENDING.getKey())
					: getTranslated(EKeyLanguage.DESCENDING.getKey())) + " "
					+ getTranslated(EKeyLanguage.BY.getKey()) + " ";
			super.addFiltro(ordenado + getOrdenarByCampo());

			super.printFiltros();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
