/*
 * Builds a discount report over the CSTREL_DESCTCASADINHA sales rows, totalled per store, per day
 * or per product, and renders it either as a PDF table or as a semicolon-separated CSV written to
 * an HTTP response. Filters come from a RelCasadinhaData holder: date and store ranges, an
 * optional list of casadinha codes and a supplier name. Each output path calls setWhereCasadinha
 * and then getRst, which turns the accumulated code list into an IN filter and then resets it, so
 * the two calls must stay paired. existeDados runs the same query first; when no codes were chosen
 * it also groups by code and writes the codes it found back into the holder for later runs.
 */
package br.com.brivavel.visualstore.log.relatorio.casadinha;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.relatorio.descontocasadinha.EKeyLanguageRelDescCasadinha;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public class RelCasadinha extends BaseRelPdf {

	/**
	 * Comma list of casadinha codes for the IN filter, with "-1" as the empty marker;
	 * setWhereCasadinha appends to it and getRst consumes it, so codes 5 and 7 give "-1,5,7".
	 */
	private String whereCasadinha = "-1";

	/**
	 * Set only by existeDados when no codes are chosen, making getRst also select and group by
	 * cod_casadinha; getRst clears it after one query.
	 */
	private boolean incluiCasadinha = false;

	/**
	 * Values compared against data.getAgrupamento(); getRst builds the product grouping for the
	 * value 3.
	 */
	public static final byte TIPO_AGRUPAMENTO_LOJA = 1;
	public static final byte TIPO_AGRUPAMENTO_DIA = 2;

	protected double qtdePromovido = 0;
	protected double totalDesconto = 0;

	protected RelCasadinhaData data;

	/**
	 * Holds the second constructor connection; getLoja uses it for store names.
	 */
	protected Conexao conDataBsp = new Conexao();

	/**
	 * Reset by each getRst call, then set to the first-column label of the chosen grouping, such
	 * as "Loja;".
	 */
	protected String cabecalhoCSV = "";

	/**
	 * conLog becomes the base report connection used by getRst and getInfoproduto; conBsp is
	 * passed to conDataBsp.
	 */
	public RelCasadinha(Conexao conBsp, Conexao conLog) {
		// ini os dados
		super();

		this.data = new RelCasadinhaData();

		// pdf
		super.setPageOrientaton(0);
		super.setPageSizeCentimetros(20, 29);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conBsp);

		super.setTitulo(getTranslated(EKeyLanguageRelDescCasadinha.TITLE
				.getKey()));

	}

	/**
	 * Lays out five columns, a label column chosen by grouping plus quantity, original value,
	 * discount and final value, and prints one line per result row. Any failure is rethrown as a
	 * RuntimeException carrying only the translated report error message.
	 */
	protected void loadDocument(Document document) {

		String linha;
		try {
			PdfTable p = null;
			// The filter summary goes out before the table is built.
			gerarCabecalho();

			p = new PdfTable(this, 5);
			p.setAlinhamento(1);

			if (data.getAgrupamento() == TIPO_AGRUPAMENTO_LOJA) {
				p.setHeader(0, "Filial", 140, 0, "Filial",
						"", (byte) 6);
			} else if (data.getAgrupamento() == TIPO_AGRUPAMENTO_DIA) {
				p.setHeader(0, getTranslated(EKeyLanguage.PERIOD.getKey()),
						150, 0, "Periodo", "dd/MM/yyyy",
						(byte) 2);
			} else {
				p.setHeader(0, getTranslated(EKeyLanguage.PRODUCT.getKey()),
						150, 0, "Produto", "",
						(byte) 6);
			}
			p.setHeader(1,
					getTranslated(EKeyLanguage.QUANTITY_ABBREVIATION.getKey()),
					100, 1, "QTD", "", (byte) 2);
			p.setHeader(2, getTranslated(EKeyLanguage.VALUE.getKey()), 100,
					1, "Valor Original", "",
					(byte) 3);
			p.setHeader(3, getTranslated(EKeyLanguage.DESCOUNT.getKey()), 100,
					1, "Desconto", "", (byte) 3);
			p.setHeader(4,
					getTranslated(EKeyLanguage.FINAL_VALUE.getKey()), 100,
					1, "Valor Final", "", (byte) 3);

			p.printHeader();

			// Must run right before getRst, which reads and clears the codes loaded into
			// whereCasadinha.
			setWhereCasadinha();

			IRecordSet rst = getRst();

			while (rst.next()) {
				if (data.getAgrupamento() == TIPO_AGRUPAMENTO_LOJA)
					p.setValor(0, rst.getString("razaoSocial"));
				else if (data.getAgrupamento() == TIPO_AGRUPAMENTO_DIA)
					p.setValor(0, UtilDate.format(rst.getDate("DATA"),
							"dd/MM/yyyy"));
				else {
					// One extra query per product row; only its first row supplies the short
					// description, and a product without one shows "Não Cadastrado" after the code
					// and " - ".
					IRecordSet rstAux = this.getInfoproduto(rst
							.getInt("COD_INTERNO"));
					linha = Funcoes.format(rst.getInt("COD_INTERNO"), "#####")
							+ " - "
							+ (rstAux.next() ? rstAux
									.getString("descricao_reduzida")
									: "Não Cadastrado");
					rstAux.close();
					p.setValor(0, linha);
				}

				// PRECO_DESCONTO is the sum of PRECO_TOTAL minus DESCONTO, so per group the last
				// column equals the value minus the discount: 150.00 and 30.00 give 120.00.
				p.setValor(1, Funcoes.format(rst.getInt("QUANTIDADE"), ""));
				p.setValor(2, Funcoes.format(
						rst.getDouble("PRECO_TOTAL"), "###,###,##0.00"));
				p.setValor(3, Funcoes.format(rst.getDouble("DESCONTO"),
						"###,###,##0.00"));
				p.setValor(4, Funcoes.format(
						rst.getDouble("PRECO_DESCONTO"), "###,###,##0.00"));

				p.printLine();

			}
			p.printTable();
			rst.close();
		} catch (Exception e) {
			throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT
					.getKey()));
		}
	}

	/**
	 * Replaces the filter lines above the table: store range, date range, then either the single
	 * chosen casadinha or the supplier. The casadinha line needs exactly one code, a description
	 * at index 0 and an empty supplier; the supplier line needs a supplier and at least one code.
	 * Errors are only printed, so the report still renders.
	 */
	private void gerarCabecalho() {

		String linha;
		try {
			super.clearFiltros();
			linha = getTranslated(EKeyLanguage.INITIAL_STORE.getKey()) + ": "
					+ data.getLojaIni();
			addFiltro(linha);

			linha = getTranslated(EKeyLanguage.FINAL_STORE.getKey()) + ": "
					+ data.getLojaFim();
			addFiltro(linha);

			linha = getTranslated(EKeyLanguage.INITIAL_DATE.getKey()) + ": "
					+ UtilDate.format(data.getPeriodoIni(), "dd/MM/yyyy");
			addFiltro(linha);

			linha = getTranslated(EKeyLanguage.FINAL_DATE.getKey()) + ": "
					+ UtilDate.format(data.getPeriodoFim(), "dd/MM/yyyy");
			addFiltro(linha);

			if (data.getListaCasadinha().size() == 1
					&& data.getForncedor().equals("")) {
				linha = getTranslated(EKeyLanguage.CASADINHA.getKey()) + ": "
						+ data.getListaCasadinha().get(0) + " - "
						+ data.getListaDescricaoCasadinha().get(0);
				addFiltro(linha);
			}
			if (!data.getForncedor().equals("")
					&& data.getListaCasadinha().size() > 0) {

				addFiltro(getTranslated(EKeyLanguage.PROVIDER.getKey()) + ": " + data.getForncedor());
			}
			super.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same query as a CSV download whose name carries the current date (ddMMyyyy) and
	 * time (HHmmss). The whole file is built in one string before printing; errors are only
	 * printed to standard error.
	 */
	public void gerarExcel(HttpServletResponse response) {

		IRecordSet rst = null;
		try {
			// Clears headers and buffered output already set so the CSV headers below take effect.
			response.reset();
			response.setContentType("application/csv");
			response.addHeader("Content-Disposition",
					"filename=Relatorio_Desconto_Casadinha"
							+ UtilDate.format(UtilDate.now(), "ddMMyyyy")
							+ "_"
							+ UtilDate.format(UtilDate.now(), "HHmmss")
							+ ".csv;");

			PrintWriter saida = response.getWriter();

			String linha = "";
			setWhereCasadinha();
			rst = getRst();

			// Header row has one label per column, each ending with ';', then CRLF; data rows
			// follow the same layout.
			if (data.getAgrupamento() == TIPO_AGRUPAMENTO_LOJA) {
				linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
			} else if (data.getAgrupamento() == TIPO_AGRUPAMENTO_DIA) {
				linha = getTranslated(EKeyLanguage.DATE.getKey()) + ";";
			} else {
				linha = getTranslated(EKeyLanguage.PRODUCT.getKey()) + ";";
			}

			linha += getTranslated(EKeyLanguage.QUANTITY_ABBREVIATION.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.VALUE.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.DESCOUNT.getKey()) + ";";
			linha += getTranslated(EKeyLanguage.FINAL_VALUE.getKey()) + ";";
			linha += "\r\n";

			while (rst.next()) {
				if (data.getAgrupamento() == TIPO_AGRUPAMENTO_LOJA)
					linha += rst.getString("razaoSocial") + ";";
				else if (data.getAgrupamento() == TIPO_AGRUPAMENTO_DIA)
					linha += UtilDate.format(rst.getDate("DATA"),
							"dd/MM/yyyy")
							+ ";";
				else {
					IRecordSet rstAux = this.getInfoproduto(rst
							.getInt("COD_INTERNO"));
					// Unlike the PDF, the raw code and description are joined with "-" and no
					// spaces.
					linha += rst.getString("COD_INTERNO")
							+ "-"
							+ (rstAux.next() ? rstAux
									.getString("descricao_reduzida")
									: "Não Cadastrado") + ";";
					rstAux.close();
				}

				linha += Funcoes.format(rst.getInt("QUANTIDADE"), "") + ";";
				linha += Funcoes.format(rst.getDouble("PRECO_TOTAL"),
						"###,###,##0.00")
						+ ";";
				linha += Funcoes.format(rst.getDouble("DESCONTO"),
						"###,###,##0.00")
						+ ";";
				linha += Funcoes.format(rst.getDouble("PRECO_DESCONTO"),
						"###,###,##0.00")
						+ ";";

				linha += "\r\n";

			}

			saida.print(linha);
			rst.close();
			saida.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the report query once to tell whether any row matches. With chosen codes it only checks
	 * for a first row; with none, it also groups by code, collects each distinct cod_casadinha,
	 * stores them as the holder's code list and sets limpaLista, so later runs filter to those
	 * codes. Returned codes 3, 3, 8 give the list [3, 8].
	 */
	public boolean existeDados() {

		this.setWhereCasadinha();
		// Must be set before getRst, which reads and clears it.
		this.incluiCasadinha = data.getListaCasadinha() == null
				|| data.getListaCasadinha().size() == 0;
		IRecordSet rst = getRst();
		boolean existe = false;

		if (data.getListaCasadinha() != null
				&& data.getListaCasadinha().size() != 0) {
			existe = rst.next();
		} else {
			List<Integer> casadinhas = new ArrayList<Integer>();
			while (rst.next()) {
				existe = true;
				if (!casadinhas.contains(rst.getInt("cod_casadinha")))
					casadinhas.add(rst.getInt("cod_casadinha"));
			}

			if (existe) {
				data.setListaCasadinha(casadinhas);
				data.setLimpaLista(true);
			}
		}
		rst.close();

		return existe;
	}

	/**
	 * Store number padded to four digits plus its name, so 5 gives "0005 - " followed by the name.
	 */
	protected String getLoja(int loja) {
		AutomacaoAuxiliar obj = new AutomacaoAuxiliar(this.conDataBsp);
		return Funcoes.format(loja, "0000") + " - " + obj.getNomeLoja(loja);
	}

	/**
	 * Maps codes 1 to 3 to translated labels; any other code is echoed, so 7 gives "7-" plus the
	 * not-identified text.
	 */
	protected String getTipo(int tipo) {
		if (tipo == 1) {
			return getTranslated(EKeyLanguageRelDescCasadinha.ON_THE_ITEM
					.getKey());
		} else if (tipo == 2) {
			return getTranslated(EKeyLanguageRelDescCasadinha.ON_THE_TOTAL
					.getKey());
		} else if (tipo == 3) {
			return getTranslated(EKeyLanguageRelDescCasadinha.ON_THE_FINISHER
					.getKey());
		} else {
			return tipo
					+ "-"
					+ getTranslated(EKeyLanguage.NOT_IDENTIFIED
							.getKey());
		}
	}

	/**
	 * Looks up the CASADINHA row whose CODIGO equals the argument on the application's main
	 * connection; 12 gives "00012-" plus its description, or plus the not-registered text when no
	 * row matches.
	 */
	public String getCasadinha(int tipo) {
		Conexao conexaoPrincipal = Application.getInstance()
				.getConexaoPrincipal();

		SQLCreator sql = new SQLCreator("CASADINHA");

		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", conexaoPrincipal.toString(tipo), true);

		IRecordSet rst = conexaoPrincipal.getRecordSet(sql.getSelect());
		String retorno = "";

		if (rst.next()) {
			retorno = Funcoes.format(tipo, "00000") + "-"
					+ rst.getString("DESCRICAO");
		} else {
			retorno = Funcoes.format(tipo, "00000")
					+ "-"
					+ getTranslated(EKeyLanguage.NOT_REGISTRED
							.getKey());
		}

		rst.close();

		return retorno;
	}

	/**
	 * Same lookup as getCasadinha, but returns only the description or the not-registered text.
	 */
	public String getDescCasadinha(int codCasadinha) {

		Conexao conexaoPrincipal = Application.getInstance()
				.getConexaoPrincipal();

		SQLCreator sql = new SQLCreator("CASADINHA");

		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", conexaoPrincipal.toString(codCasadinha), true);

		IRecordSet rst = conexaoPrincipal.getRecordSet(sql.getSelect());
		String retorno = "";

		if (rst.next()) {
			retorno = rst.getString("DESCRICAO");
		} else {
			retorno = getTranslated(EKeyLanguage.NOT_REGISTRED
					.getKey());
		}

		rst.close();

		return retorno;
	}
	
	/**
	 * Same as getDescCasadinha but reads CSTCASADINHA_FORNECEDOR.
	 */
	public String getDescCasadinhaForncedor(int codCasadinha) {

		Conexao conexaoPrincipal = Application.getInstance()
				.getConexaoPrincipal();

		SQLCreator sql = new SQLCreator("CSTCASADINHA_FORNECEDOR");

		sql.addCampo("DESCRICAO");
		sql.addCampo("CODIGO", conexaoPrincipal.toString(codCasadinha), true);

		IRecordSet rst = conexaoPrincipal.getRecordSet(sql.getSelect());
		String retorno = "";

		if (rst.next()) {
			retorno = rst.getString("DESCRICAO");
		} else {
			retorno = getTranslated(EKeyLanguage.NOT_REGISTRED
					.getKey());
		}

		rst.close();

		return retorno;
	}
	

	/**
	 * Appends each chosen code to whereCasadinha; a null or empty list leaves "-1", so getRst adds
	 * no code filter. Calling it twice without getRst in between repeats the codes.
	 */
	protected void setWhereCasadinha() {
		if (data.getListaCasadinha() != null) {
			for (Integer casadinha : data.getListaCasadinha()) {
				whereCasadinha += ",";

				whereCasadinha += String.valueOf(casadinha);
			}
		}
	}

	/**
	 * Builds and runs the aggregate query on the report connection, joined to lojas for the
	 * company name. The grouping picks the key column; the date and store ranges are inclusive at
	 * both ends.
	 */
	protected IRecordSet getRst() {
		this.cabecalhoCSV = "";

		SQLCreator sql = new SQLCreator("CSTREL_DESCTCASADINHA rel inner join lojas l on l.codigo = rel.loja");

		AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());

		if (data.getAgrupamento() == TIPO_AGRUPAMENTO_DIA) {
			sql.addCampo("data");
			// The same Quantidade alias, the sum of the items' quantities, is used in all three
			// groupings.
			sql.addCampo("sum(quantidade) as Quantidade");
			sql.addCampo("sum(desconto) as desconto");
			sql.addCampo("sum(PRECO_TOTAL - DESCONTO) as PRECO_DESCONTO");
			sql.addCampo("SUM(Preco_Total) as preco_total");
			sql.addGroupBy("data");
			sql.addSort("data", true);

			this.cabecalhoCSV = "Data;";

		}

		if (data.getAgrupamento() == TIPO_AGRUPAMENTO_LOJA) {
			sql.addCampo("loja");
			sql.addCampo("l.razaoSocial");
			sql.addCampo("sum(quantidade) as Quantidade");
			sql.addCampo("sum(desconto) as desconto");
			sql.addCampo("sum(PRECO_TOTAL - DESCONTO) as PRECO_DESCONTO");
			sql.addCampo("SUM(Preco_Total) as preco_total");
			sql.addGroupBy("loja");
			sql.addGroupBy("l.razaoSocial");

			sql.addSort("loja", true);

			this.cabecalhoCSV = "Loja;";
		}

		if (data.getAgrupamento() == 3) {
			sql.addCampo("COD_INTERNO");
			sql.addCampo("sum(quantidade) as Quantidade");
			sql.addCampo("sum(desconto) as desconto");
			sql.addCampo("sum(PRECO_TOTAL - DESCONTO) as PRECO_DESCONTO");
			sql.addCampo("SUM(Preco_Total) as preco_total");
			sql.addGroupBy("COD_INTERNO");

			sql.addSort("COD_INTERNO", true);

			this.cabecalhoCSV = "Produto;";

		}

		// Cleared right after so the extra code grouping applies to one query only.
		if (incluiCasadinha) {
			sql.addCampo("cod_casadinha");
			sql.addGroupBy("cod_casadinha");
		}
		incluiCasadinha = false;

		sql.addCampo("data", this.getConexao().toString(data.getPeriodoIni()),
				true, ">=");
		sql.addCampo("data", this.getConexao().toString(data.getPeriodoFim()),
				true, "<=");

		sql.addCampo("loja", this.getConexao().toString(data.getLojaIni()),
				true, ">=");
		sql.addCampo("loja", this.getConexao().toString(data.getLojaFim()),
				true, "<=");

		// With codes 5 and 7 the condition becomes cod_casadinha in (-1,5,7).
		if (!whereCasadinha.equals("-1"))
			sql.addCampo("cod_casadinha", "(" + whereCasadinha + ")", true,
					" in ");

		// Back to the empty marker so the next setWhereCasadinha starts over.
		whereCasadinha = "-1";

		// Adds the user's store restriction as a raw condition when one exists.
		String filtro = aux.getFiltroLoja("loja", this.getUsuario());
		if (!filtro.equals("")) {
			sql.addCampo(filtro, "", true, "");
		}

		return this.getConexao().getRecordSet(sql.getSelect());
	}

	/**
	 * Returns every report row for the product joined to its product record; callers read only the
	 * first row's descricao_reduzida and must close the set.
	 */
	public IRecordSet getInfoproduto(int codInterno) {
		SQLCreator sqlAux = new SQLCreator("CSTREL_DESCTCASADINHA rel inner join PRODUTOS P ON REL.COD_INTERNO = P.PRODUTO_ID");
		sqlAux.addCampo("COD_INTERNO");
		sqlAux.addCampo("cod_casadinha");
		sqlAux.addCampo("produto_id");
		sqlAux.addCampo("descricao_reduzida");
		sqlAux.addCampo("fornecedor ");

		sqlAux.addCampo("COD_INTERNO", this.getConexao().toString(codInterno),
				true);

		return this.getConexao().getRecordSet(sqlAux.getSelect());
	}

	public double getQtdePromovido() {
		return qtdePromovido;
	}

	public void setQtdePromovido(double qtdePromovido) {
		this.qtdePromovido = qtdePromovido;
	}

	public double getTotalDesconto() {
		return totalDesconto;
	}

	public void setTotalDesconto(double totalDesconto) {
		this.totalDesconto = totalDesconto;
	}

	public Conexao getConDataBsp() {
		return conDataBsp;
	}

	public void setConDataBsp(Conexao conDataBsp) {
		this.conDataBsp = conDataBsp;
	}

	public String getCabecalhoCSV() {
		return cabecalhoCSV;
	}

	public void setCabecalhoCSV(String cabecalhoCSV) {
		this.cabecalhoCSV = cabecalhoCSV;
	}

	public RelCasadinhaData getData() {
		return data;
	}

	public void setData(RelCasadinhaData data) {
		this.data = data;
	}


}
