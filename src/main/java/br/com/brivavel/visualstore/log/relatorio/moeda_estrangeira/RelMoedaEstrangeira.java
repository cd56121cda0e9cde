/*
 * Builds the foreign-currency report as a PDF table of payment records for one finalizadora, each
 * joined to its coupon total. The layout depends on getTipoAgrupamento: 0 lists single records, 1
 * groups by store and operator, 2 by store, 3 by day and 4 by store and POS. The constructor loads
 * a map of finalizadora codes to descriptions, which the column titles and the header text read.
 * loadDocument resets the running totals, prints the header, builds the columns for the chosen
 * mode and prints the rows of getRst. eventLine then swaps store and operator codes for names and,
 * in mode 0, keeps custom footer totals. The field names given to setHeader must match the columns
 * that getRst selects for the same mode.
 */
package br.com.brivavel.visualstore.log.relatorio.moeda_estrangeira;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementação do Relatório de Moeda Estrangeira.
 */
public class RelMoedaEstrangeira extends RelMoedaEstrangeiraData {

	/**
	 * Wraps the connection passed as conDataBsp; getLoja and getUsuario look up names through it,
	 * while report data comes from the log connection.
	 */
	Conexao conDataBsp = new Conexao();
	/**
	 * Running sums of CONTEUDO01 and CONTEUDO02 over the rows printed in mode 0, set back to zero
	 * at the start of each loadDocument.
	 */
	float conteudo01 = 0;
	float conteudo02 = 0;
	/**
	 * Custom footer cells whose text eventLine rewrites after every row, so the last row leaves
	 * the final values.
	 */
	Calculo calCont01;
	Calculo calCont02;
	/**
	 * Maps a finalizadora code, written as a string, to its description, in query order.
	 */
	private Map<String, String> codFinalizadoras;

	/**
	 * @return the codFinalizadoras
	 */
	public Map<String, String> getCodFinalizadoras() {
		return this.codFinalizadoras;
	}

	/**
	 * Construtor da classe.
	 */
	public RelMoedaEstrangeira(Conexao conLog, Conexao conDataBsp) {

		super.setPageOrientaton(0);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		super.setTitulo(EKeyLanguageRelMoedaEstrangeira.TITLE.getKey());
		// The map is filled during construction, so getDescFinalizadora is ready for the later
		// calls from loadDocument and gerarCabecalho.
		this.carregaMapCodFinaliz();

	}

	@Override
	protected void loadDocument(Document document) {
		try {

			// Resetting here stops a second generation with the same object from carrying over the
			// sums of the first.
			this.conteudo01 = 0;
			this.conteudo02 = 0;

			// New custom calculations are made for each run; eventLine updates their text row by
			// row.
			this.calCont01 = Calculo.custom("");
			this.calCont02 = Calculo.custom("");

			this.gerarCabecalho();
			// p stays null when the grouping is none of 0 to 4; the setAlinhamento call then
			// fails, and the catch turns that into the translated error.
			PdfTable p = null;

			// *****************************
			// Operador Dia
			// *****************************
			if (this.getTipoAgrupamento() == 0) {
				// Mode 0 prints one row per record, and its field names come straight from the
				// joined tables because getRst selects "*" in this mode.
				p = new PdfTable(this, 8);

				p.setHeader(0, this.getTranslated(EKeyLanguage.DATE.getKey()), 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
				p.setHeader(1, this.getTranslated(EKeyLanguage.STORE.getKey()), 35, 1, "LOJA", "0000", (byte) 2);
				p.setHeader(2, this.getTranslated(EKeyLanguage.POS.getKey()), 30, 1, "NUM_PDV", "000", (byte) 2);
				p.setHeader(3, this.getTranslated(EKeyLanguage.COUPON.getKey()), 40, 1, "NUM_CUPOM", "000000",
					(byte) 2);
				p.setHeader(4, this.getTranslated(EKeyLanguage.OPERATOR.getKey()), 50, 1, "OPERADOR", "#####0",
					(byte) 4);

				// TROCA O TÍTULO CONFORME A FINALIZADORA.
				p.setHeader(5, this.getTranslated(EKeyLanguage.VALUE_IN.getKey()) + " " + this.getDescFinalizadora(this.getCodFinaliz()), 80,
					2, "CONTEUDO01", "###,###,##0.00", (byte) 6, this.calCont01);
				p.setHeader(6, this.getTranslated(EKeyLanguage.INDEX.getKey()), 80, 2, "CONTEUDO02", "###,###,##0.00",
					(byte) 6);
				p.setHeader(7, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 80, 2, "VALOR", "###,###,##0.00",
					(byte) 3, Calculo.sum());

				p.addCalculo(6, Calculo.count(this.getTranslated(EKeyLanguage.RECORDS_TOTAL.getKey()) + ": "));

				p.addCalculo(6, this.calCont02);
			}

			// *****************************
			// DIA
			// *****************************
			if (this.getTipoAgrupamento() == 3) {
				// Day mode reads the aliases registros, VLRMOEDA, INDICE and valor from getRst;
				// the index footer averages and the other numeric footers sum.
				p = new PdfTable(this, 5);
				p.setHeader(0, this.getTranslated(EKeyLanguage.DATE.getKey()), 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
				p.setHeader(1, this.getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2, "registros", "#####0",
					(byte) 3, Calculo.sum());
				// TROCA O TÍTULO CONFORME A FINALIZADORA.
				p.setHeader(2, this.getTranslated(EKeyLanguage.VALUE_IN.getKey()) + " " + this.getDescFinalizadora(this.getCodFinaliz()), 80,
					2, "VLRMOEDA", "###,###,##0.00", (byte) 3, Calculo.sum());

				p.setHeader(3, this.getTranslated(EKeyLanguage.INDEX.getKey()), 80, 2, "INDICE", "###,###,##0.00",
					(byte) 3, Calculo.average());
				p.setHeader(4, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 80, 2, "VALOR", "###,###,##0.00",
					(byte) 3, Calculo.sum());
			}

			// *****************************
			// Loja
			// *****************************
			if (this.getTipoAgrupamento() == 2) {
				// The store column is wide because eventLine replaces the code with "code - name".
				p = new PdfTable(this, 5);
				p.setHeader(0, this.getTranslated(EKeyLanguage.STORE.getKey()), 250, 0, "LOJA", "0000", (byte) 2);
				p.setHeader(1, this.getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2, "registros", "######0",
					(byte) 3, Calculo.sum());
				// TROCA O TÍTULO CONFORME A FINALIZADORA.
				p.setHeader(2, this.getTranslated(EKeyLanguage.VALUE_IN.getKey()) + " " + this.getDescFinalizadora(this.getCodFinaliz()), 80,
					2, "VLRMOEDA", "###,###,##0.00", (byte) 3, Calculo.sum());

				p.setHeader(3, this.getTranslated(EKeyLanguage.INDEX.getKey()), 80, 2, "INDICE", "###,###,##0.00",
					(byte) 3, Calculo.average());
				p.setHeader(4, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2, "VALOR", "###,###,##0.00",
					(byte) 3, Calculo.sum());
			}

			// *****************************
			// PDV
			// *****************************
			if (this.getTipoAgrupamento() == 4) {
				// POS mode keeps the store and POS columns; only the store is turned into a name.
				p = new PdfTable(this, 6);
				p.setHeader(0, this.getTranslated(EKeyLanguage.STORE.getKey()), 250, 0, "LOJA", "0000", (byte) 2);
				p.setHeader(1, this.getTranslated(EKeyLanguage.POS.getKey()), 30, 1, "NUM_PDV", "000", (byte) 2);
				p.setHeader(2, this.getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2, "registros", "######0",
					(byte) 3, Calculo.sum());
				// TROCA O TÍTULO CONFORME A FINALIZADORA.
				p.setHeader(3, this.getTranslated(EKeyLanguage.VALUE_IN.getKey()) + " " + this.getDescFinalizadora(this.getCodFinaliz()), 80,
					2, "VLRMOEDA", "###,###,##0.00", (byte) 3, Calculo.sum());

				p.setHeader(4, this.getTranslated(EKeyLanguage.INDEX.getKey()), 80, 2, "INDICE", "###,###,##0.00",
					(byte) 3, Calculo.average());
				p.setHeader(5, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2, "VALOR", "###,###,##0.00",
					(byte) 3, Calculo.sum());
			}

			// *****************************
			// Usuario
			// *****************************
			if (this.getTipoAgrupamento() == 1) {
				// In user mode both the store and the operator columns are replaced by names in
				// eventLine.
				p = new PdfTable(this, 6);
				p.setHeader(0, this.getTranslated(EKeyLanguage.STORE.getKey()), 150, 0, "LOJA", "0000", (byte) 2);
				p.setHeader(1, this.getTranslated(EKeyLanguage.USER.getKey()), 150, 0, "OPERADOR", "#####0", (byte) 4);
				p.setHeader(2, this.getTranslated(EKeyLanguage.QUANTITY.getKey()), 55, 2, "registros", "#####0",
					(byte) 3, Calculo.sum());
				// TROCA O TÍTULO CONFORME A FINALIZADORA.
				p.setHeader(3, this.getTranslated(EKeyLanguage.VALUE_IN.getKey()) + " " + this.getDescFinalizadora(this.getCodFinaliz()), 80,
					2, "VLRMOEDA", "###,###,##0.00", (byte) 3, Calculo.sum());

				p.setHeader(4, this.getTranslated(EKeyLanguage.INDEX.getKey()), 80, 2, "INDICE", "###,###,##0.00",
					(byte) 3, Calculo.average());
				p.setHeader(5, this.getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 70, 2, "VALOR", "###,###,##0.00",
					(byte) 3, Calculo.sum());
			}

			p.setAlinhamento(1);

			// Rows come from the query built for the same grouping, and the record set is closed
			// once printing ends.
			final IRecordSet rst = this.getRst();
			p.printRecordset(rst);
			// fecha o recordset
			rst.close();

		} catch (final Exception e) {
			// Any failure, such as a column missing from the result, ends as a RuntimeException
			// carrying the translated generic message.
			throw new RuntimeException(this.getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
		}
	}

	@Override
	protected void eventLine(@SuppressWarnings("rawtypes") Object e, String className) {
		// p.setValor replaces the shown value of a cell in the current row; the raw value is read
		// first with getValorLinha.
		if (e instanceof PdfTable) {
			final PdfTable p = (PdfTable) e;
			long usuario = 0;

			// *****************************
			// Operador Dia Loja
			// *****************************
			if (this.getTipoAgrupamento() == 0) {
				// In mode 0 the OPERADOR cell arrives as a Long code and is shown as the name from
				// getUsuario.
				usuario = (Long) p.getValorLinha(4);
				p.setValor(4, this.getUsuario(usuario));

				// ************************************************
				// Colocande soma na celula cont01
				// ************************************************
				final String cont01 = ((String) p.getValorLinha(5)).trim();
				// CONTEUDO01 is text; only values accepted by Funcoes.isFloat are reformatted and
				// added, so any other value is shown as it came and leaves the sum unchanged.
				if (Funcoes.isFloat(cont01)) {
					final float recebido = Float.valueOf(cont01);
					p.setValor(5, Funcoes.format(recebido, "###,###,###,###,##0.00"));
					this.conteudo01 += recebido;
				}
				// The footer is rewritten after every row, so rows holding 10.50 and 4.25 leave a
				// footer of 14.75 formatted with two decimals.
				this.calCont01.setCustom(Funcoes.format(this.conteudo01, "###,###,###,###,##0.00"));

				// ************************************************
				// Colocande soma na celula cont02
				// ************************************************
				final String cont02 = ((String) p.getValorLinha(6)).trim();
				if (Funcoes.isFloat(cont02)) {
					final float indice = Float.valueOf(cont02);
					p.setValor(6, Funcoes.format(indice, "###,###,###,###,##0.00"));
					this.conteudo02 += indice;
				}
				// The average index divides the running sum by calCont02.getQuantidade() plus one,
				// and this text is also refreshed on every row.
				this.calCont02.setCustom(this.getTranslated(EKeyLanguage.AVERAGE_INDEX.getKey()) + ": "
						+ Funcoes.format(this.conteudo02 / (this.calCont02.getQuantidade() + 1), "###,###,###,###,##0.00"));
			}

			// *****************************
			// Usuario
			// *****************************
			if (this.getTipoAgrupamento() == 1) {
				// In mode 1, column 1 holds the Long operator code and column 0 the Integer store
				// code, and both become display names.
				usuario = (Long) p.getValorLinha(1);
				p.setValor(1, this.getUsuario(usuario));

				// codigo de loja para nome de loja
				final int loja = (Integer) p.getValorLinha(0);
				p.setValor(0, this.getLoja(loja));
			}

			// *****************************
			// Pdv || Loja
			// *****************************
			if (this.getTipoAgrupamento() == 4 | this.getTipoAgrupamento() == 2) {

				// codigo de loja para nome de loja
				final int loja = (Integer) p.getValorLinha(0);
				// Modes 2 and 4 translate only the store code in column 0.
				p.setValor(0, this.getLoja(loja));
			}
		}
	}

	/**
	 * Busca e retorna o nome da loja.
	 * 
	 * @param loja
	 *            Código da Loja.
	 * @return Nome da loja.
	 */
	private String getLoja(int loja) {
		// A new AutomacaoAuxiliar is built on each call, so once per printed row; store 12 is
		// shown as "0012 - " followed by its name.
		final AutomacaoAuxiliar obj = new AutomacaoAuxiliar(this.conDataBsp);

		return Funcoes.format(loja, "0000") + " - " + obj.getNomeLoja(loja);
	}

	/**
	 * Busca e retorna o nome do usuário.
	 * 
	 * @param usuario
	 *            Código do usuário.
	 * @return Nome do usuário.
	 */
	private String getUsuario(long usuario) {
		final AutomacaoAuxiliar obj = new AutomacaoAuxiliar(this.conDataBsp);
		final String nome = obj.getOperadorNome(usuario);

		// If no name is found, the six-digit code is shown, so 42 becomes 000042; otherwise the
		// name is shortened with Funcoes.mid from position 0 for 25.
		if (nome.equals("")) {
			return Funcoes.format(usuario, "000000");
		} else {
			return Funcoes.mid(nome, 0, 25);
		}
	}

	/**
	 * Busca os dados do relatório.
	 * 
	 * @return {@link IRecordSet} com os dados do relatório.
	 */
	private IRecordSet getRst() {
		// The join matches each payment record to its coupon total on store, date, POS and coupon,
		// which makes TC.OPERADOR available for grouping and filtering.
		final SQLCreator sql = new SQLCreator("FINALIZADORA_DET FD INNER JOIN TOTAL_CUPOM TC ON FD.LOJA = TC.LOJA "
				+ "AND FD.DATA = TC.DATA AND FD.NUM_PDV = TC.NUM_PDV AND FD.NUM_CUPOM = TC.NUM_CUPOM");

		// Report data is read from the log connection, and the type of that connection also picks
		// the toNumber expression.
		Conexao con = super.getConexao();
		final AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());

		// *****************************
		// Dia
		// *****************************
		if (this.getTipoAgrupamento() == 3) {
			// In day mode only the date is grouped; store, POS, coupon, operator and product are
			// selected as the constant zero.
			sql.addCampo("FD.data");
			sql.addCampo("0 as loja");
			sql.addCampo("0 as NUM_PDV");
			sql.addCampo("0 as NUM_CUPOM");
			sql.addCampo("0 as OPERADOR");
			sql.addCampo("0 as cod_produto");
			// CONTEUDO01 and CONTEUDO02 are stored as text, converted by toNumber.
			sql.addCampo("avg(" + this.toNumber("CONTEUDO02") + ") as INDICE");
			sql.addCampo("sum(" + this.toNumber("CONTEUDO01") + ") as VLRMOEDA");
			// registros counts the payments and valor sums their amounts in each group;
			// loadDocument uses these aliases as field names.
			sql.addCampo("count(FD.valor) as registros");
			sql.addCampo("sum(FD.valor) as valor");
			sql.addGroupBy("FD.data");
			sql.addSort("FD.data", true);
		}

		// *****************************
		// Usuario
		// *****************************
		if (this.getTipoAgrupamento() == 1) {
			// The rows are grouped by store and operator but sorted by operator first, so the
			// stores of one operator appear together.
			sql.addCampo("FD.loja");
			sql.addCampo("0 as NUM_PDV");
			sql.addCampo("0 as NUM_CUPOM");
			sql.addCampo("TC.OPERADOR");
			sql.addCampo("0 as cod_produto");
			sql.addCampo("0 as tipo");
			sql.addCampo("avg(" + this.toNumber("CONTEUDO02") + ") as INDICE");
			sql.addCampo("sum(" + this.toNumber("CONTEUDO01") + ") as VLRMOEDA");
			sql.addCampo("count(FD.valor) as registros");
			sql.addCampo("sum(FD.valor) as valor");
			sql.addGroupBy("FD.loja");
			sql.addGroupBy("TC.OPERADOR");
			sql.addSort("TC.OPERADOR", true);
			sql.addSort("FD.loja", true);
		}

		// *****************************
		// Loja
		// *****************************
		if (this.getTipoAgrupamento() == 2) {
			// Store mode groups and sorts by FD.loja alone.
			sql.addCampo("FD.loja");
			sql.addCampo("0 as NUM_PDV");
			sql.addCampo("0 as NUM_CUPOM");
			sql.addCampo("0 as OPERADOR");
			sql.addCampo("0 as cod_produto");
			sql.addCampo("0 as tipo");
			sql.addCampo("avg(" + this.toNumber("CONTEUDO02") + ") as INDICE");
			sql.addCampo("sum(" + this.toNumber("CONTEUDO01") + ") as VLRMOEDA");
			sql.addCampo("count(FD.valor) as registros");
			sql.addCampo("sum(FD.valor) as valor");
			sql.addGroupBy("FD.loja");
			sql.addSort("FD.loja", true);
		}

		// *****************************
		// PDV
		// *****************************
		if (this.getTipoAgrupamento() == 4) {
			// POS mode groups by store and POS and sorts in that same order.
			sql.addCampo("FD.loja");
			sql.addCampo("FD.NUM_PDV");
			sql.addCampo("0 as NUM_CUPOM");
			sql.addCampo("0 as OPERADOR");
			sql.addCampo("0 as cod_produto");
			sql.addCampo("0 as tipo");
			sql.addCampo("avg(" + this.toNumber("CONTEUDO02") + ") as INDICE");
			sql.addCampo("sum(" + this.toNumber("CONTEUDO01") + ") as VLRMOEDA");
			sql.addCampo("count(FD.valor) as registros");
			sql.addCampo("sum(FD.valor) as valor");
			sql.addGroupBy("FD.loja");
			sql.addGroupBy("FD.NUM_PDV");
			sql.addSort("FD.loja", true);
			sql.addSort("FD.NUM_PDV", true);
		}

		// *****************************
		// Operador Dia Loja
		// *****************************
		if (this.getTipoAgrupamento() == 0) {
			// Mode 0 is not aggregated and selects every column of both tables, one row per
			// payment record.
			sql.addCampo("*");
			sql.addSort("TC.OPERADOR", true);
			sql.addSort("FD.data", true);
			sql.addSort("FD.loja", true);
			sql.addSort("FD.NUM_PDV", true);
			sql.addSort("FD.NUM_CUPOM", true);
		}

		// Filtros
		sql.addCampo("FD.data", con.toString(this.getPeriodoIni()), true, ">=");
		sql.addCampo("FD.data", con.toString(this.getPeriodoFim()), true, "<=");
		sql.addCampo("FD.loja", con.toString(this.getLojaIni()), true, ">=");
		sql.addCampo("FD.loja", con.toString(this.getLojaFim()), true, "<=");
		sql.addCampo("FD.NUM_PDV", con.toString(this.getPdvIni()), true, ">=");
		sql.addCampo("FD.NUM_PDV", con.toString(this.getPdvFim()), true, "<=");
		sql.addCampo("TC.OPERADOR", con.toString(this.getUsuarioIni()), true, ">=");
		sql.addCampo("TC.OPERADOR", con.toString(this.getUsuarioFim()), true, "<=");

		// Rows are limited to the chosen finalizadora and to records whose CANCELADO is 0.
		sql.addCampo("FD.COD_FINALIZ", con.toString(this.getCodFinaliz()), true);

		sql.addCampo("FD.CANCELADO", con.toString(0), true, "=");

		// getFiltroLoja gives a condition on FD.loja for the stores the user may see; when it is
		// not empty it is added whole as a raw condition.
		final String filtro = aux.getFiltroLoja("FD.loja", this.getUsuario());
		if (!filtro.equals("")) {
			sql.addCampo(filtro, "", true, "");
		}

		return con.getRecordSet(sql.getSelect());
	}

	/**
	 * Verifica a existência de dados com o filto do relatório.
	 * 
	 * @return true - Existem dados.
	 */
	public boolean existeDados() {
		// This runs the full report query only to test for a first row; loadDocument runs the same
		// query again.
		final IRecordSet rst = this.getRst();
		final boolean existe = rst.next();

		rst.close();

		return existe;
	}

	/**
	 * Retorna descrição da finalizadora.
	 * 
	 * @param cod
	 *            Código da finalizadora.
	 * @return Descrição da finalizadora solicitada.
	 */
	private String getDescFinalizadora(int cod) {
		// A code missing from the map, where only trocoadicional 29 or 30 is loaded, throws
		// NullPointerException; otherwise only the first letter stays upper case, so DOLAR becomes
		// Dolar.
		String valor = this.codFinalizadoras.get(String.valueOf(cod)).toLowerCase();
		valor = Funcoes.mid(valor, 0, 1).toUpperCase() + valor.substring(1);

		return valor;
	}

	/**
	 * Imprime o cabeçalho do relatório.
	 */
	public void gerarCabecalho() {

		try {
			final AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());

			// The filter lines are cleared first so that a repeated call does not add them twice;
			// any exception is printed and leaves the header partly filled.
			super.clearFiltros();

			// Preenche o cabeçalho do relatório
			super.addFiltro(lblAgrupamento
					+ this.getTipoAgrupamentoDesc().get(String.valueOf(this.getTipoAgrupamento())));

			// Each range joins its start and end with lblSeparador; dates use dd/MM/yyyy, stores
			// four digits, users six digits and POS three digits.
			super.addFiltro(lblPeriodo + UtilDate.format(this.getPeriodoIni(), "dd/MM/yyyy") + lblSeparador
					+ UtilDate.format(this.getPeriodoFim(), "dd/MM/yyyy"));

			super.addFiltro(lblLoja + Funcoes.format(this.getLojaIni(), "0000") + lblSeparador
					+ Funcoes.format(this.getLojaFim(), "0000"));

			super.addFiltro(lblUsuario + Funcoes.format(this.getUsuarioIni(), "000000") + lblSeparador
					+ Funcoes.format(this.getUsuarioFim(), "000000"));

			super.addFiltro(lblPdv + Funcoes.format(this.getPdvIni(), "000") + lblSeparador
					+ Funcoes.format(this.getPdvFim(), "000"));

			super.addFiltro(lblCodFinaliz + this.getDescFinalizadora(this.getCodFinaliz()));

			// Retorna o parâmetro de lojas que o usuario possui
			// acesso.
			final String filtro = aux.getFiltroLojasString(this.getUsuario());
			// The line listing the user's stores is added only when getFiltroLojasString returns a
			// non-empty string.
			if (!filtro.equals("")) {
				this.addFiltro(this.getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
			}

			super.printFiltros();

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inicializa Map com a relação dos códigos de finalizadoras e suas descrições.
	 */
	private void carregaMapCodFinaliz() {
		// The query uses a fresh connection to the parameter database, which is closed in the
		// finally block.
		final Conexao ConexaoMdbParam = Application.getInstance().getNovaConexaoMdb();
		final SQLCreator sql = new SQLCreator("FINALIZADORAS");
		sql.addCampo("*");
		final IRecordSet rst = ConexaoMdbParam.getRecordSet(sql.getSelect() + " where trocoadicional = 29 or trocoadicional = 30");

		try {
			// A LinkedHashMap keeps the query order; keys are String.valueOf of CODIGO to match
			// the lookup in getDescFinalizadora, and a repeated code keeps its last description.
			this.codFinalizadoras = new LinkedHashMap<String, String>();

			while (rst.next()) {
				this.codFinalizadoras.put(String.valueOf(rst.getInt("CODIGO")), rst.getString("DESCRICAO"));
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			rst.close();
			try {
				ConexaoMdbParam.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
		}

	}

	private String toNumber(String coluna) {
		// A decimal comma is replaced with a point before the conversion, so "3,25" becomes 3.25.
		if (super.getConexao().getTipoConexao() == EnmBancoDadosTipo.ORACLE.getTipo()) {
			// On Oracle, to_number is used with a fixed mask; on other databases the column is
			// cast to numeric.
			return "to_number(replace(" + coluna + ", ',', '.'), '99999999999999999.99')";
		}
		return "CAST(replace(" + coluna + ", ',', '.') AS numeric)";
	}

	/**
	 * Manual run: it configures the application from a local file, builds a mode 0 report for
	 * finalizadora 4 and a start date, and writes the PDF only when existeDados finds rows.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "C:\\java\\eclipse\\vm_visualstore_adm.conf";

		// inicia a aplicação
		Application.initialize();

		final RelMoedaEstrangeira relatorio = new RelMoedaEstrangeira(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());

		// seta o período
		relatorio.setPeriodoIni(UtilDate.strToDate("01/04/2010", "dd/mm/yyyy"));

		// seta o usuário que gerou o relatorio
		relatorio.setUsuario(999999);

		// seta a finalizadora
		relatorio.setCodFinaliz(4);

		// seta o agrupamento 0-Gerencial 1-Operador 2-Loja 3-Dia
		// 4-PDV
		relatorio.setTipoAgrupamento((byte) 0);

		if (relatorio.existeDados()) {
			// gera o relatório
			relatorio.Imprimir("c:\\teste3.pdf");
		} else {
			Sistema.log.write("Não Possui dados");
		}

	}

}
