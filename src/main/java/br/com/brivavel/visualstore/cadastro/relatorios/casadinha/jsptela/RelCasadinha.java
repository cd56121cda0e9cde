/*
 * Builds a report of casadinha records and their products, either as a PDF through the BaseRelPdf
 * pipeline or as semicolon-separated text. Callers fill the RelCasadinhaData criteria (a code
 * range and a date range). They call criticar to validate them, which collects messages in the
 * Erros object, and then print. Both outputs run one joined query that returns one row per
 * product, ordered by code, and walk it while tracking the current code. When the code changes,
 * the record's header block is emitted, and every row then adds a product line.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.casadinha.jsptela;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the error list and the filter criteria for its whole life; each check or print call
 * rebuilds the query from whatever the criteria object holds at that moment.
 */
public class RelCasadinha extends BaseRelPdf {

	/**
	 * Collects validation messages; criticar resets it at the start of each call, so only the
	 * result of the latest check is present.
	 */
	private Erros erros;

	private RelCasadinhaData data;

	/**
	 * Width passed for the record header's id-and-description text; the description part is cut to
	 * this minus the three-character "-  " label, that is 769 characters.
	 */
	private static int sizeOfPage = 772;
	/**
	 * Chooses the gap appended after every item: " | " when true, two spaces otherwise; nothing in
	 * this class changes it from false.
	 */
	private static boolean enableFieldSeparator = false;

	/**
	 * Stores the connection in the base class, sets the page orientation and title key, and
	 * creates an empty error list and criteria object, which callers fill through getData before
	 * checking or printing.
	 */
	public RelCasadinha(Conexao conDataBsp) {
		super.setConexao(conDataBsp);
		super.setPageOrientaton(1);
		super.setTitulo(EKeyLanguageRelCasadinha.TITLE.getKey());
		erros = new Erros();
		data = new RelCasadinhaData();
	}

	/**
	 * Looks the font up by name through FontFactory and fixes it at size 8 for every line of the
	 * one-column table.
	 */
	private void formatReport(PdfTable pdf) {
		pdf.fonte = FontFactory.getFont("CONSOLA");
		pdf.fonte.setSize(8);
	}

	/**
	 * Checks run in a fixed order, and each failure adds one message and returns, so at most one
	 * message is produced per call. For example, codes 10 to 5 stop at the first check even if the
	 * dates are also wrong.
	 */
	public void criticar() {
		erros.inicializar();

		int codIni = data.getCodigoInicio();
		int codFim = data.getCodigoFim();

		Date dateIni = data.getDataInicio();
		Date dateFim = data.getDataFim();

		if (codIni > codFim) {
			StringBuilder text = new StringBuilder();
			// Message keys are translated into the current language before the two codes are
			// embedded in parentheses.
			text.append(getTranslated(EKeyLanguage.START_ID.getKey())).append(" (")
					.append(codIni).append(") ")
					.append(getTranslated(EKeyLanguageRelCasadinha.CANNOT_BE_GREATER_THAN_END.getKey())).append(" (")
					.append(codFim).append(").");
			erros.gerarErro(text.toString());
			return;
		}

		// Calendar.set leaves seconds and milliseconds at the current time, and day 0 of January
		// rolls back under the default lenient calendar to the last day of the previous year; that
		// is the limit both compared and shown in the message.
		Calendar dateMin = Calendar.getInstance();
		dateMin.set(1980, 0, 0, 0, 0);

		// Both dates are dereferenced here, so the criteria must have a start and end date set
		// before calling.
		if (dateIni.before(dateMin.getTime())
				|| dateFim.before(dateMin.getTime())) {
			StringBuilder text = new StringBuilder();
			text.append(getTranslated(EKeyLanguageRelCasadinha.DATES_MAY_NOT_BE_LESS_THAN.getKey()))
					.append(" ").append(UtilDate.format(dateMin.getTime(), "dd/MM/yyyy"));
			erros.gerarErro(text.toString());
			return;
		}

		if (dateIni.after(dateFim)) {
			StringBuilder text = new StringBuilder();
			text.append(getTranslated(EKeyLanguage.START_DATE.getKey())).append(" (")
					.append(UtilDate.format(dateIni, "dd/MM/yyyy")).append(") ")
					.append(getTranslated(EKeyLanguageRelCasadinha.CANNOT_BE_GREATER_THAN_END_DATE.getKey())).append(" (")
					.append(UtilDate.format(dateFim, "dd/MM/yyyy")).append(").");
			erros.gerarErro(text.toString());
			return;
		}

		// Runs the full report query only to see whether it returns any row, so a valid range with
		// no matching records still produces an error.
		if (!existData(CasadinhaEnum.CAPA)) {
			erros.gerarErro(getTranslated(EnmMsgSysi18n.THERE_IS_NO_INFORMATION_TO_GENERATE_THE_REPORT.getKey()));
			return;
		}

	}

	/**
	 * Called by the base class while the PDF is built: prints the filter header first, then fills
	 * a one-column table with alignment 0 with all records, and outputs it with printTable. Any
	 * failure is rethrown unchecked.
	 */
	@Override
	protected void loadDocument(Document document) {
		try {

			gerarCabecalho();

			PdfTable table = new PdfTable(this, 1);
			formatReport(table);
			table.setAlinhamento(0);
			printReportPdf(table);
			table.printTable();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Monta e busca dados necessários para produzir o relatório.
	 */
	private void printReportPdf(PdfTable table) {

		IRecordSet rst = getRstCasadinha();

		// With no rows, the record set is closed and nothing is added to the table.
		if (!rst.next()) {
			rst.close();
			return;
		}

		// -1 forces the header on the first row, which works as long as no record has code -1;
		// because rows are ordered by code, each change of CODIGO marks the start of a new record.
		int currentId = -1;

		do {

			if (currentId != rst.getInt("CODIGO")) {
				currentId = rst.getInt("CODIGO");

				// A blank line separates consecutive records.
				table.setValor(0, " ");
				table.printLine();

				// The header text is the translated label, the code formatted with the "000000"
				// pattern, and the description cut to sizeOfPage minus three characters.
				table.setHeader(
						0,
						combineIdAndDesc(
								getTranslated(EKeyLanguage.COMBINED_SALE.getKey()) + " ",
								rst.getInt("CODIGO"),
								rst.getString("DESCRICAO"), sizeOfPage, true),
						sizeOfPage, 0);

				table.printHeader();

				produceCapa(table, rst);
			}

			// Every row, including the one that started the record, contributes one product line;
			// with the LEFT JOIN, a record with no products still passes through here once.
			produceProdutos(table, rst);

		} while (rst.next());
		rst.close();

	}

	/**
	 * Writes the same data as semicolon-separated lines to the given writer. For each new code it
	 * writes three lines: the record's column titles, the record's values and the product column
	 * titles. Every row then adds one product line, and each line ends with a trailing semicolon.
	 * The writer is flushed but not closed, so the caller keeps ownership of it.
	 */
	public void printReportCsv(PrintWriter output) {

		IRecordSet rst = getRstCasadinha();

		if (!rst.next()) {
			rst.close();
			return;
		}

		try {
			// One builder is reused for every line; it is emptied with setLength(0) after each
			// println so no text carries into the next line.
			StringBuilder line = new StringBuilder();
			int currentId = -1;

			do {

				if (currentId != rst.getInt("CODIGO")) {
					currentId = rst.getInt("CODIGO");

					line.append(getTranslated(EKeyLanguage.ID.getKey()) + ";"
									+ getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";"
									+ getTranslated(EKeyLanguage.SITUATION.getKey()) + ";");
					line.append(getTranslated(EKeyLanguage.START_DATE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.END_DATE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.CUPONAGEM.getKey()) + ";");
					line.append(getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";"
									+ getTranslated(EKeyLanguage.MAX_QUANTITY.getKey()) + ";"
									+ getTranslated(EKeyLanguage.PROMOTED_QUANTITY.getKey()) + ";");
					line.append(getTranslated(EKeyLanguage.FINALIZADORA.getKey()) + ";"
									+ getTranslated(EKeyLanguage.TYPE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.PROMOTED_TYPE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.DISCOUNT_TYPE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.ORIGIN_PRODUCT.getKey()) + ";");
					line.append(getTranslated(EKeyLanguage.UNIT_OF_MEASURE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.ID_INTEGRATION.getKey()) + ";"
									+ getTranslated(EKeyLanguage.MESSAGE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.PRIORITY.getKey()) + ";");

					output.println(line.toString());

					line.setLength(0);

					line.append(rst.getInt("CODIGO")).append(";");
					line.append(rst.getString("DESCRICAO")).append(";");
					line.append(rst.getString("SITUACAO")).append(";");
					// Dates use the dd/MM/yyyy pattern, while numbers in this method are appended
					// with StringBuilder's default text rather than the zero-padded patterns used
					// in the PDF.
					line.append(UtilDate.format(rst.getDate("DATAINICIAL"), "dd/MM/yyyy")).append(";");
					line.append(UtilDate.format(rst.getDate("DATAFINAL"), "dd/MM/yyyy")).append(";");
					line.append(rst.getString("CUPONAGEM")).append(";");
					line.append(rst.getInt("QUANTIDADE")).append(";");
					line.append(rst.getInt("QUANTIDADEMAXIMA")).append(";");
					line.append(rst.getInt("QUANTIDADEPROMOVIDA")).append(";");
					line.append(rst.getString("FINALIZADORA")).append(";");
					line.append(rst.getString("TIPO")).append(";");
					line.append(rst.getString("TIPOPROMOVIDO")).append(";");
					line.append(rst.getString("TIPODESCONTO")).append(";");
					line.append(rst.getInt("PRODUTOORIGEM")).append(";");
					line.append(rst.getString("UNIDADEMEDIDA")).append(";");
					line.append(rst.getInt("CODIGOINTEGRACAO")).append(";");
					line.append(rst.getString("MENSAGEM")).append(";");
					line.append(rst.getInt("PRIORIDADE")).append(";");

					output.println(line.toString());

					line.setLength(0);

					line.append(getTranslated(EKeyLanguage.ID.getKey()) + ";"
									+ getTranslated(EKeyLanguage.REDUCED_DESCRIPTION.getKey()) + ";"
									+ getTranslated(EKeyLanguage.PRICE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.QUANTITY.getKey()) + ";"
									+ getTranslated(EKeyLanguage.PERCENTAGE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.SEQUENCE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.PARENT_SEQUENCE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.PARENT_PRODUCT.getKey()) + ";"
									+ getTranslated(EKeyLanguage.DISCOUNT_TYPE.getKey()) + ";"
									+ getTranslated(EKeyLanguage.TYPE.getKey()) + ";");

					output.println(line.toString());
				}

				line.setLength(0);

				line.append(rst.getInt("CODIGOPRODUTO")).append(";");
				line.append(rst.getString("DESCRICAO_REDUZIDA")).append(";");
				// VALOR and PERCENTUAL come from getDouble and are written as Java double text, so
				// 2.5 appears as "2.5", with a dot and no fixed decimals.
				line.append(rst.getDouble("VALOR")).append(";");
				line.append(rst.getInt("CPQUANTIDADE")).append(";");
				line.append(rst.getDouble("PERCENTUAL")).append(";");
				line.append(rst.getInt("SEQUENCIA")).append(";");
				line.append(rst.getInt("SEQUENCIAPAI")).append(";");
				line.append(rst.getInt("PRODUTOPAI")).append(";");
				line.append(rst.getString("CPTIPODESCONTO")).append(";");
				line.append(rst.getString("CPTIPO")).append(";");

				output.println(line.toString());

				line.setLength(0);

			} while (rst.next());
			output.flush();

		} finally {
			// Runs whether the loop ends normally or throws; any error from close is discarded so
			// the exception from the loop, if any, is the one that propagates.
			try {
				if (rst != null)
					rst.close();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Prints the record header as three table lines. The first holds status, dates, coupon flag
	 * and quantities; the second the finalizadora, types, origin product and unit; the third the
	 * integration code, message and priority. Each item is label, value and gap, so the widths
	 * given here decide how items line up.
	 */
	private void produceCapa(PdfTable capa, IRecordSet rst) {

		StringBuilder line = new StringBuilder();

		// String values are cut so that label plus value spans the given width; width 16 with a
		// 10-character label leaves at most 6 characters of status.
		line.append(produceItem(
								getTranslated(EKeyLanguage.SITUATION.getKey())+ ": ",
								rst.getString("SITUACAO"), " ", 16, true));

		line.append(produceItem(
				getTranslated(EKeyLanguage.START_DATE.getKey())+ ": ",
				rst.getDate("DATAINICIAL"), " ", true));

		line.append(produceItem(getTranslated(EKeyLanguage.END_DATE.getKey())+ ": ",
				rst.getDate("DATAFINAL"), " ", true));

		line.append(produceItem(getTranslated(EKeyLanguage.CUPONAGEM.getKey())+ ": ",
				rst.getString("CUPONAGEM"), " ", 25, true));

		// Integer quantities use the "000000" pattern and the four-argument int overload, which
		// takes the label's own length as the width, so no truncation happens.
		line.append(produceItem(getTranslated(EKeyLanguage.QUANTITY.getKey())+ ": ",
				rst.getInt("QUANTIDADE"), "000000", true));

		line.append(produceItem(getTranslated(EKeyLanguage.MAX_QUANTITY.getKey())+ ": ",
				rst.getInt("QUANTIDADEMAXIMA"), "000000", true));

		line.append(produceItem(getTranslated(EKeyLanguage.PROMOTED_QUANTITY.getKey())+ ": ",
				rst.getInt("QUANTIDADEPROMOVIDA"), "000000", true));

		capa.setValor(0, line.toString());
		capa.printLine();
		line.setLength(0);

		line.append(produceItem(getTranslated(EKeyLanguage.FINALIZADORA.getKey())+ ": ",
				rst.getString("FINALIZADORA"), " ", 24, true));

		line.append(produceItem(getTranslated(EKeyLanguage.TYPE.getKey())+ ": ",
				rst.getString("TIPO"), " ", 20, true));

		line.append(produceItem(getTranslated(EKeyLanguage.PROMOTED_TYPE.getKey())+ ": ",
				rst.getString("TIPOPROMOVIDO"), " ", 30, true));

		line.append(produceItem(getTranslated(EKeyLanguage.DISCOUNT_TYPE.getKey())+ ": ",
				rst.getString("TIPODESCONTO"), " ", 35, true));

		line.append(produceItem(getTranslated(EKeyLanguage.ORIGIN_PRODUCT.getKey())+ ": ",
				rst.getInt("PRODUTOORIGEM"), " ", 25, true));

		line.append(produceItem(getTranslated(EKeyLanguage.UNIT_OF_MEASURE.getKey())+ ": ",
				rst.getString("UNIDADEMEDIDA"), " ", 25, true));

		capa.setValor(0, line.toString());
		capa.printLine();
		line.setLength(0);

		line.append(produceItem(getTranslated(EKeyLanguage.ID_INTEGRATION.getKey())+ ": ",
				rst.getInt("CODIGOINTEGRACAO"), "000000", true));

		line.append(produceItem(getTranslated(EKeyLanguage.MESSAGE.getKey())+ ": ",
				rst.getString("MENSAGEM"), " ", 60, true));

		line.append(produceItem(getTranslated(EKeyLanguage.PRIORITY.getKey())+":",
				rst.getInt("PRIORIDADE"), " ", true));

		capa.setValor(0, line.toString());
		capa.printLine();
		line.setLength(0);

	}

	/**
	 * Builds one line for the current row's product. It holds the code and short description
	 * (description cut to 17 characters by the width of 20), then the price grouped with two
	 * decimals and padded to 14. The quantity, percentage padded to 6, both sequences, parent
	 * product and the two type texts follow.
	 */
	private void produceProdutos(PdfTable produto, IRecordSet rst) {

		StringBuilder line = new StringBuilder();

		line.append(combineIdAndDesc(
				" > " + getTranslated(EKeyLanguage.PRODUCT.getKey()) + ":",
				rst.getInt("CODIGOPRODUTO"),
				rst.getString("DESCRICAO_REDUZIDA"), 20, true));


		line.append(produceItem(getTranslated(EKeyLanguage.PRICE.getKey())+ ":",
				rst.getDouble("VALOR"), "###,###,##0.00", 14, true));

		line.append(produceItem(getTranslated(EKeyLanguage.QUANTITY.getKey())+ ":",
				rst.getInt("CPQUANTIDADE"), "000000", true));

		line.append(produceItem(getTranslated(EKeyLanguage.PERCENTAGE.getKey())+ ":",
				rst.getDouble("PERCENTUAL"), "##0.00", 6, true));

		line.append(produceItem(getTranslated(EKeyLanguage.SEQUENCE.getKey())+ ":",
				rst.getInt("SEQUENCIA"), "00000", true));

		line.append(produceItem(getTranslated(EKeyLanguage.PARENT_SEQUENCE.getKey())+ ":",
				rst.getInt("SEQUENCIAPAI"), "00000", true));

		line.append(produceItem(getTranslated(EKeyLanguage.PARENT_PRODUCT.getKey())+ ":",
				rst.getInt("PRODUTOPAI"), " ", 5, true));

		line.append(produceItem(getTranslated(EKeyLanguage.DISCOUNT_TYPE.getKey())+ ":",
				rst.getString("CPTIPODESCONTO"), " ", 15, true));

		line.append(produceItem(getTranslated(EKeyLanguage.TYPE.getKey())+ ": ",
				rst.getString("CPTIPO"), " ", 15, true));

		produto.setValor(0, line.toString());
		produto.printLine();

	}

	/**
	 * Builds and runs the single query that both outputs and existData use. CASADINHA is
	 * left-joined to its products, their PRODUTOS rows and the FINALIZADORAS row, so each record
	 * yields one row per product, or one row with empty product columns. Coded columns are turned
	 * into display text by CASE expressions, with '-' for any other code. Filter values are
	 * written into the SQL text through the connection's toString.
	 */
	private IRecordSet getRstCasadinha() {

		StringBuilder query = new StringBuilder();

		query.append("SELECT ")
				.append(" c.codigo, c.descricao, c.cuponagem, c.quantidade, c.datainicial, c.datafinal, ")
				.append(" c.mensagem, c.quantidadepromovida, c.quantidademaxima, c.codigointegracao,")
			  .append(" c.produtoorigem, c.prioridade, c.quantidadepromovida,")
				.append(" CASE c.tipo ").append(" WHEN 1 THEN 'Origem ou origem' ")
				.append(" WHEN 2 THEN 'Origem e origem' ")
				.append(" WHEN 3 THEN 'Qtd. do origem' ")
				.append(" WHEN 4 THEN 'Qtd. do origem obrig.' ")
				.append(" ELSE '-' ")
				.append(" END as tipo,")
				.append(" CASE c.tipopromovido ")
				.append(" WHEN 1 THEN 'Desconto em item único' ")
				.append(" WHEN 2 THEN 'Desconto em todos os itens' ")
				.append(" WHEN 3 THEN 'Desconto tipo partir de' ")
				.append(" ELSE '-' END as tipopromovido,")
				.append(" CASE c.tipodesconto ")
				.append(" WHEN 1 THEN 'Desconto no item' ")
				.append(" WHEN 2 THEN 'Desconto no total do cupom' ")
				.append(" WHEN 3 THEN 'Recebimento em finalizadora' ")
				.append(" ELSE '-' END as tipodesconto,")
				.append(" CASE c.situacao ")
				.append(" WHEN 0 THEN 'ATIVO' ")
				.append(" WHEN 1 THEN 'DESATIVO'")
				.append(" ELSE '-'")
				.append(" END as situacao,")
				.append(" CASE c.unidademedida ")
				.append(" WHEN 0 THEN ' Qtd Produto' ")
				.append(" WHEN 1 THEN 'Massa(Kg)'")
				.append(" ELSE '-'")
				.append(" END as unidademedida,")
				.append(" f.descricao as finalizadora,")
				.append(" p.DESCRICAO_REDUZIDA, cp.CODIGOPRODUTO, cp.SEQUENCIA,")
				.append(" cp.SEQUENCIAPAI, cp.PERCENTUAL, cp.QUANTIDADE as CPQUANTIDADE, ")
				.append(" cp.VALOR, cp.FATOR, cp.PRODUTOPAI,")
				.append(" CASE cp.TIPODESCONTO ")
				.append(" WHEN 0 THEN 'VD' ")
				.append(" WHEN 1 THEN 'PD' ")
				.append(" WHEN 2 THEN 'PV' ")
				.append(" ELSE '-'")
				.append(" END as CPTIPODESCONTO,")
				.append(" CASE cp.tipo ")
				.append(" WHEN 1 THEN 'Origem' ")
				.append(" WHEN 2 THEN 'Promovido' ")
				.append(" ELSE '-'")
				.append(" END as CPTIPO")
				.append(" FROM CASADINHA c")
				.append(" LEFT JOIN CASADINHA_PRODUTOS cp")
				.append(" ON c.CODIGO = cp.CODIGOCASADINHA")
				.append(" LEFT JOIN PRODUTOS p")
				.append(" ON p.PRODUTO_ID = cp.CODIGOPRODUTO")
				.append(" LEFT JOIN FINALIZADORAS f")
				.append(" ON c.FINALIZADORA = f.CODIGO")
				.append(" WHERE ")
				.append(" c.codigo >= ")
				.append(getConexao().toString(data.getCodigoInicio()))
				.append(" and ")
				.append(" c.codigo <= ")
				.append(getConexao().toString(data.getCodigoFim()))
				.append(" and (")
				.append(" c.DATAINICIAL >=")
				.append(getConexao().toString(data.getDataInicio()))
				.append(" AND")
				.append(" c.DATAINICIAL <=")
				.append(getConexao().toString(data.getDataFim()))
				.append(" OR")
				.append(" c.DATAFINAL >=")
				.append(getConexao().toString(data.getDataInicio()))
				.append(" AND")
				.append(" c.DATAFINAL <=")
				.append(getConexao().toString(data.getDataFim()))
				.append(" OR")
				.append(" c.DATAINICIAL <")
				.append(getConexao().toString(data.getDataInicio()))
				.append(" AND")
				.append(" c.DATAFINAL >")
				.append(getConexao().toString(data.getDataFim()))
				.append(") order by codigo, cp.TIPO, cp.sequencia");

		// The date condition keeps a record whose start date falls in the range, whose end date
		// falls in the range, or which starts before and ends after the range. AND binds tighter
		// than OR, so the three pairs stay separate inside the parentheses. Ordering by code keeps
		// each record's rows together, which the grouping loops depend on, and within a record
		// products sort by product type, then sequence.
		return super.getConexao().getRecordSet(query.toString());

	}

	/**
	 * Single place that turns enableFieldSeparator into the gap text for the string, int and
	 * double item builders.
	 */
	private String obtainSeparator() {
		return enableFieldSeparator ? " | " : "  ";
	}

	/**
	 * Appends the label, the date in dd/MM/yyyy and the same gap obtainSeparator gives, with no
	 * padding or truncation.
	 */
	private String produceItem(String nameField, Date valueField,
			String format, boolean alignToRight) {
		StringBuilder item = new StringBuilder();

		item.append(nameField);
		item.append(UtilDate.format(valueField, "dd/MM/yyyy"));
		item.append(enableFieldSeparator ? " | " : "  ");

		return item.toString();
	}

	/**
	 * Pads the value through Funcoes.fill, using the format as fill text. When the width exceeds
	 * the label, the value is cut to width minus label length, so label and value together take
	 * the width. Example: width 25 and a 12-character label keep the first 13 value characters.
	 * When the width is not larger than the label, the filled value is used as returned.
	 */
	private String produceItem(String nameField, String valueField,
			String format, int length, boolean alignToRight) {
		StringBuilder item = new StringBuilder();

		valueField = Funcoes.fill(valueField, format, length, alignToRight);

		if (length > nameField.length())
			valueField = valueField.substring(0, length - nameField.length());

		item.append(nameField);
		item.append(valueField);
		item.append(obtainSeparator());

		return item.toString();
	}

	/**
	 * Joins the id, formatted with the "000000" pattern, to a "-  " label plus the description cut
	 * to lengthDesc minus 3 characters.
	 */
	private String combineIdAndDesc(String nameField, int valueId,
			String valueDesc, int lengthDesc, boolean alignToRight) {
		String item = "";
		item = produceItem(nameField, valueId, "000000", alignToRight);
		item += produceItem("-  ", valueDesc, " ", lengthDesc, alignToRight);

		return item;
	}

	/**
	 * Uses the label's own length as the width for the five-argument overload.
	 */
	private String produceItem(String nameField, int valueField, String format,
			boolean alignToRight) {
		return produceItem(nameField, valueField, format, nameField.length(),
				alignToRight);
	}

	/**
	 * The label goes through Funcoes.fill at its own length and the number is rendered by
	 * Funcoes.format with the pattern, so the item's width comes from those two texts.
	 */
	private String produceItem(String nameField, int valueField, String format,
			int length, boolean alignToRight) {
		StringBuilder item = new StringBuilder();

		item.append(Funcoes.fill(nameField, " ", nameField.length(),
				alignToRight));
		item.append(Funcoes.format(valueField, format));
		item.append(obtainSeparator());

		return item.toString();

	}

	/**
	 * With a positive length the formatted number is passed through fill to that width (price uses
	 * 14, percentage 6); with zero or less it is appended exactly as formatted.
	 */
	private String produceItem(String nameField, double valueField,
			String format, int length, boolean alignToRight) {
		StringBuilder item = new StringBuilder();

		item.append(Funcoes.fill(nameField, " ", nameField.length(),
				alignToRight));

		if (length > 0)
			item.append(Funcoes
					.fill(Funcoes.format(valueField, format), " ", length));
		else
			item.append(Funcoes.format(valueField, format));

		item.append(obtainSeparator());

		return item.toString();

	}

	/**
	 * Replaces the base class's filter lines with two: the code range in the "000000" pattern and
	 * the date range in dd/MM/yyyy, then prints them. Errors are printed to standard error and not
	 * rethrown, so loadDocument goes on to the table.
	 */
	private void gerarCabecalho() {
		StringBuilder filter = new StringBuilder();

		try {
			clearFiltros();

			filter.append(getTranslated(EKeyLanguage.COMBINED_SALE.getKey()) + " ")
				 .append(Funcoes.format(data.getCodigoInicio(), "000000"))
				 .append(" " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ")
				 .append(Funcoes.format(data.getCodigoFim(), "000000"));

			addFiltro(filter.toString());

			filter.setLength(0);

			filter.append(getTranslated(EKeyLanguage.PERIOD.getKey()) + " ")
						.append(UtilDate.format(data.getDataInicio(),
								"dd/MM/yyyy"))
						.append(" "+getTranslated(EKeyLanguage.UNTIL.getKey()) + " ")
						.append(UtilDate.format(data.getDataFim(),
								"dd/MM/yyyy"));
				addFiltro(filter.toString());

			printFiltros();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Its only constant is the one criticar passes to existData.
	 */
	public static enum CasadinhaEnum {
		CAPA
	}

	/**
	 * Runs the full report query and returns whether it yields at least one row, closing the set
	 * before returning.
	 */
	public boolean existData(CasadinhaEnum casadinha) {
		IRecordSet rst = getRstCasadinha();
		boolean existe = rst.next();
		rst.close();
		return existe;
	}

	// ====== GET's and SET's =====================================

	public Erros getErros() {
		return erros;
	}

	public void setErros(Erros erros) {
		this.erros = erros;
	}

	/**
	 * The criteria object is read on every call to getRstCasadinha and gerarCabecalho, so changes
	 * made through it take effect on the next check or print.
	 */
	public RelCasadinhaData getData() {
		return data;
	}

	/**
	 * Replacing it changes the filters for all later queries and headers.
	 */
	public void setData(RelCasadinhaData data) {
		this.data = data;
	}

	/**
	 * Stand-alone runner: loads the application configuration and builds the report on the main
	 * connection, setting only the date range. The isPdf flag chooses between a timestamped PDF
	 * written through Imprimir and a CSV file written through printReportCsv; criticar is not
	 * called on this path.
	 */
	public static void main(String[] args) throws FileNotFoundException {

		Application.ArquivoConf = "VM_VisualStore_Adm.conf";
		Application.initialize();

		RelCasadinha rel = new RelCasadinha(Application.getInstance()
				.getConexaoPrincipal());

		boolean isPdf = true;

		rel.data.setDataInicio(UtilDate.strToDate("30/01/2017", "dd/MM/yyyy"));
		rel.data.setDataFim(UtilDate.strToDate("1/11/2018", "dd/MM/yyyy"));

		if (isPdf)
			rel.Imprimir("C:/Users/devuser/Desktop/docs/pdfs/casadinha-TIMESTAMP-"
					+ Calendar.getInstance().getTime().getTime() + ".pdf");
		else {
			File file = new File(
					"C:/Users/devuser/Desktop/docs/csv/casadinha-TIMESTAMP"
							+ Calendar.getInstance().getTime().getTime()
							+ ".csv");
			// Creates missing parent folders so the PrintWriter can open the file.
			file.getParentFile().mkdirs();
			PrintWriter output = new PrintWriter(file);
			rel.printReportCsv(output);
		}

	}
}
