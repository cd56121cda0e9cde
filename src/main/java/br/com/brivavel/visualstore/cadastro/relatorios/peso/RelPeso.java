/*
 * Builds a report of each product package with its minimum and maximum weight, either as a PDF
 * table (loadDocument) or as a semicolon-separated CSV written to an HTTP response (gerarExcel).
 * Both outputs read their rows from getRst, which assembles one SQL query from the settings
 * inherited from RelPesoData: weight filter mode, variable-weight flag, package sequence, up to
 * five mercadológico codes, a product column filter and the sort order. The query sorts by the
 * grouped mercadológico columns first, so each output prints a group heading line whenever the
 * five-level tuple changes. formataMerc renders the zero-padded dotted code plus description used
 * in those headings and in the filter summary built by gerarCabecalho.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.peso;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;
import java.text.DecimalFormat;

import javax.servlet.http.HttpServletResponse;

public class RelPeso extends RelPesoData {

	AutomacaoAuxiliar aux;
	/**
	 * Three fixed decimals with no grouping, shared by the PDF and CSV weight columns.
	 */
	DecimalFormat peso = new DecimalFormat("############0.000");

	/**
	 * The same connection serves the report queries and the helper that looks up mercadológico
	 * descriptions.
	 */
	public RelPeso(Conexao conDataBsp) {
		super();
		setPageOrientaton(0);
		setConexao(conDataBsp);
		setTitulo("Relatório Peso Mínimo e Máximo");
		aux = new AutomacaoAuxiliar(conDataBsp);
	}

	/**
	 * Reports data as present without querying; an empty result is handled inside loadDocument
	 * with a message line instead.
	 */
	public boolean existeDados() {
		return true;
	}

	protected void loadDocument(Document document) {
		PdfTable p = null;
		try {
			// Last printed group tuple. Starting at 0 means the first row opens a heading unless
			// all its levels are 0; with agrupamento 0 every level is selected as literal 0, so no
			// heading is printed at all.
			long merc1 = 0;
			long merc2 = 0;
			long merc3 = 0;
			long merc4 = 0;
			long merc5 = 0;

			// Filter summary goes out before the table.
			gerarCabecalho();
			p = new PdfTable(this, 6);
			p.setAlinhamento(1);
			p.setHeader(0, "Código", 67, 2);
			p.setHeader(1, "Automação", 75, 2);
			p.setHeader(2, "Descrição", 265, 0);
			p.setHeader(3, "Embalagem", 60, 2);
			p.setHeader(4, "Peso Mínimo", 60, 2);
			p.setHeader(5, "Peso Máximo", 60, 2);
			p.printHeader();

			IRecordSet rst = getRst();
			int linhas = 0;

			while (rst.next()) {
				linhas++;
				// Relies on the ORDER BY putting the group levels first, so each group is
				// contiguous and gets a single heading.
				if (merc1 != rst.getLong("MERCADOLOGICO1") || merc2 != rst.getLong("MERCADOLOGICO2") || merc3 != rst.getLong("MERCADOLOGICO3") || merc4 != rst.getLong("MERCADOLOGICO4") || merc5 != rst.getLong("MERCADOLOGICO5")) {
					p.setValores(" ");
					p.printLine();
					p.setValores("");
					p.setValor(0, "Mercadológico");
					p.setValor(2, formataMerc(rst.getInt("MERCADOLOGICO1"), rst.getInt("MERCADOLOGICO2"), rst.getInt("MERCADOLOGICO3"), rst.getInt("MERCADOLOGICO4"), rst.getInt("MERCADOLOGICO5"), getAgrupamento()));
					p.printLine();
					merc1 = rst.getLong("MERCADOLOGICO1");
					merc2 = rst.getLong("MERCADOLOGICO2");
					merc3 = rst.getLong("MERCADOLOGICO3");
					merc4 = rst.getLong("MERCADOLOGICO4");
					merc5 = rst.getLong("MERCADOLOGICO5");
				}
				// Product 123, package 2 gives "00000123/002".
				p.setValor(0, Funcoes.format(rst.getLong("PRODUTO_ID"), "00000000") + "/" + Funcoes.format(rst.getLong("SEQUENCIA"), "000"));
				// The code is the smallest CODIGO_AUTOMACAO*10+DIGITO_AUTOMACAO for the package,
				// padded to 13 digits.
				p.setValor(1, Funcoes.format(rst.getDouble("COD_AUTOMACAO"), "0000000000000"));
				p.setValor(2, rst.getString("DESCRICAO_COMPLETA"));
				// Package "CX" with quantity 12 gives "CX/12.000".
				p.setValor(3, rst.getString("DESCRICAO").trim() + "/" + Funcoes.format(rst.getDouble("QTD_PRODUTO"), "###00.000").trim());
				p.setValor(4, peso.format(rst.getFloat("PESO_MINIMO")));
				p.setValor(5, peso.format(rst.getFloat("PESO_MAXIMO")));
				p.printLine();
			}
			p.setValores(" ");
			p.printLine();
			if (linhas <= 0) {
				p.setValores("");
				p.setValor(1, "Não existem informações para listar...");
				p.printLine();
				// Filter 4 only keeps products with stock, so the hint points to the stock table.
				if (getFiltro() == 4) {
					p.setValores("");
					p.setValor(1, "Verifique se tabela Estoque possui informações.");
					p.printLine();
				}
			} else {
				p.setValores("");
				p.setValor(2, Funcoes.format(linhas, "###,##0") + " Produtos listados");
				p.printLine();
			}
			rst.close();
			if (p != null) {
				p.printTable();
			}

		} catch (Exception e) {
			// The cause is only in the printed stack trace; callers get an unchecked exception
			// with a fixed message.
			e.printStackTrace();
			throw new RuntimeException("Erro ao gerar relatório.");
		}

		p = null;

	}

	private IRecordSet getRst() {
		String sql = "SELECT E.PRODUTO_ID, a.COD_AUTOMACAO,E.SEQUENCIA, E.DESCRICAO, E.QTD_PRODUTO, P.DESCRICAO_COMPLETA, E.PESO_MINIMO, E.PESO_MAXIMO";
		String and = "";
		String peso = "";
		String embalagem = "";
		// campos dos mercadológico q vai ser usados
		int j;
		// The first agrupamento levels are real columns and the rest literal zeros, so all five
		// MERCADOLOGICO columns exist in every row. Agrupamento 2 selects P.MERCADOLOGICO1,
		// P.MERCADOLOGICO2 and 0 AS MERCADOLOGICO3 to 5.
		for (j = 1; j <= getAgrupamento(); j++) {
			sql += ",P.MERCADOLOGICO" + j;
		}

		for (int i = getAgrupamento() + 1; i <= 5; i++) {
			sql += ",0 AS MERCADOLOGICO" + i;
		}

		// Peso 1 keeps variable-weight products, 2 keeps fixed-weight ones, any other value adds
		// nothing; both go into the join condition.
		if (getPeso() == 1) {
			peso = " AND P.PESO_VARIAVEL <> 0 ";
		}
		if (getPeso() == 2) {
			peso = " AND P.PESO_VARIAVEL = 0 ";
		}
		// Embalagem 1 keeps only the first package sequence of each product.
		if (getEmbalagem() == 1) {
			embalagem = " AND E.SEQUENCIA = 1 ";
		}

		// The inner join to the grouped automation subquery yields one row per package and drops
		// packages with no automation code.
		sql += " FROM EMBALAGEM E JOIN PRODUTOS P ON (E.PRODUTO_ID = P.PRODUTO_ID " + peso + embalagem
				+ ") join (SELECT MIN(CODIGO_AUTOMACAO*10+DIGITO_AUTOMACAO) AS COD_AUTOMACAO, PRODUTO_ID, SEQ_EMBALAGEM FROM AUTOMACAO GROUP BY PRODUTO_ID, SEQ_EMBALAGEM) a "
				+ "ON E.PRODUTO_ID = a.PRODUTO_ID AND E.SEQUENCIA = a.SEQ_EMBALAGEM ";
		// onde esta dados
		if (getFiltro() != 0) {
			sql += "WHERE";
		}

		// When merc1 is set, each filtro clause ends with AND so the P.MERCADOLOGICO1 condition
		// can follow it.
		if (getMerc1() > 0) {
			and = "AND";
			if (getFiltro() == 0) {
				sql += "WHERE";
			}
		}

		if (getFiltro() == 1) {
			sql += " (E.PESO_MINIMO > 0 OR E.PESO_MAXIMO > 0) " + and;
		}

		if (getFiltro() == 2) {
			sql += " (E.PESO_MINIMO <= 0 or E.PESO_MINIMO IS NULL) AND (E.PESO_MAXIMO <= 0 OR E.PESO_MAXIMO IS NULL) " + and;
		}

		if (getFiltro() == 3) {
			// Sold since getData, per the statistics table in another database; connection type 1
			// adds the dbo schema, and the connection renders the date literal.
			sql += " (E.PESO_MINIMO <= 0 or E.PESO_MINIMO IS NULL) AND (E.PESO_MAXIMO <= 0 OR E.PESO_MAXIMO IS NULL)  AND  E.PRODUTO_ID in " + "(SELECT PRODUTO_ID FROM VM_ESTATISTICA." + ((getConexao().getTipoConexao() == 1) ? "dbo." : "")
					+ "ESTATISTICAS_PRODUTO_LOJA WHERE DATA >=" + getConexao().toString(getData()) + " GROUP BY PRODUTO_ID) " + and;
		}

		if (getFiltro() == 4) {
			sql += " (E.PESO_MINIMO <= 0 or E.PESO_MINIMO IS NULL) AND (E.PESO_MAXIMO <= 0 OR E.PESO_MAXIMO IS NULL)  AND  E.PRODUTO_ID in " + "(SELECT PRODUTO FROM ESTOQUE WHERE ESTOQUE > 0  GROUP BY PRODUTO) " + and;
		}

		if (getMerc1() > 0) {
			sql += " P.MERCADOLOGICO1 = " + getMerc1();
		}

		// Levels 2 to 5 are appended with AND, so they expect the merc1 condition before them.
		if (getMerc2() > 0) {
			sql += " AND P.MERCADOLOGICO2 = " + getMerc2();
		}

		if (getMerc3() > 0) {
			sql += " AND P.MERCADOLOGICO3 = " + getMerc3();
		}

		if (getMerc4() > 0) {
			sql += " AND P.MERCADOLOGICO4 = " + getMerc4();
		}

		if (getMerc5() > 0) {
			sql += " AND P.MERCADOLOGICO5 = " + getMerc5();
		}

		// The product column filter opens the WHERE if none exists, otherwise chains with AND; it
		// is skipped when the detail is empty or "0". Column and operator come from the enum, and
		// the connection quotes the value.
		if (!sql.contains("WHERE") && !getFilterDetail().isEmpty() && !getFilterDetail().trim().equals("0")) {
			sql += "WHERE " + getEnumFiltroProduto().getCol() + getEnumFiltroProduto().getKey() + getConexao().toString(getFilterDetail());
		}
		// outros filtros
		else if (!getFilterDetail().isEmpty() && !getFilterDetail().trim().equals("0")) {
			sql += "AND " + getEnumFiltroProduto().getCol() + getEnumFiltroProduto().getKey() + getConexao().toString(getFilterDetail());
		}
		// ordenado por
		sql += " order by ";
		// Group levels come first in the ORDER BY to keep groups contiguous; ASC or DESC applies
		// only to the final chosen column.
		if (getAgrupamento() != 0) {
			for (int i = 1; i <= getAgrupamento(); i++) {
				sql += " P.MERCADOLOGICO" + i + ",";
			}
		}
		sql += colunaOrdenacao();
		if (isAsc()) {
			sql += " ASC";
		} else {
			sql += " DESC";
		}
		return getConexao().getRecordSet(sql);
	}

	private String colunaOrdenacao() {
		// Whitelist: any other value, including null, falls back to PRODUTO_ID, so only these
		// three names reach the SQL.
		String campo = getOrdenarByCampo();
		if ("DESCRICAO_COMPLETA".equals(campo) || "COD_AUTOMACAO".equals(campo)) {
			return campo;
		}
		return "PRODUTO_ID";
	}

	public void gerarCabecalho() {
		try {
			// The filter lines are rebuilt from scratch on each call.
			clearFiltros();
			String filtro = "";
			filtro = "";
			if (getFiltro() == 0) {
				filtro = "Todos os Produtos";
			}
			if (getFiltro() == 1) {
				filtro = "Somente Produtos COM Peso";
			}
			if (getFiltro() == 2) {
				filtro = "Somente Produtos SEM Peso";
			}
			if (getFiltro() == 3) {
				filtro = "Produtos SEM Peso e COM Venda a partir de " + UtilDate.format(getData(), "dd/MM/yyyy");
			}
			if (getFiltro() == 4) {
				filtro = "Produtos SEM Peso e COM Estoque";
			}

			addFiltro("Filtro Produtos...: " + filtro);

			// i is the deepest level with a nonzero code, at least 1. With merc1=100 and merc2=1
			// it is 2, giving "00100.00001 - " plus the description.
			int i = 1;
			if (getMerc2() > 0) {
				i = 2;
			}

			if (getMerc3() > 0) {
				i = 3;
			}

			if (getMerc4() > 0) {
				i = 4;
			}

			if (getMerc5() > 0) {
				i = 5;
			}
			addFiltro("Mercadológico...: " + formataMerc(getMerc1(), getMerc2(), getMerc3(), getMerc4(), getMerc5(), i));

			if (getEmbalagem() == 0) {
				addFiltro("Embalagem.......: Todas");
			} else {
				addFiltro("Embalagem.......: Sequência");
			}

			// Any peso other than 0 or 1 is labelled as not variable.
			if (getPeso() == 0) {
				addFiltro("Peso..................: Todos");
			} else if (getPeso() == 1) {
				addFiltro("Peso..................: Variável");
			} else {
				addFiltro("Peso..................: Não Variável");
			}

			String ordenado = "Ordem...............: ";
			if (getOrdenarByCampo().equals("PRODUTO_ID")) {
				ordenado += "Código";
			}
			if (getOrdenarByCampo().equals("DESCRICAO_COMPLETA")) {
				ordenado += "Descrição";
			}
			if (getOrdenarByCampo().equals("COD_AUTOMACAO")) {
				ordenado += "Automação";
			}

			ordenado += (isAsc()) ? " - Crescente" : " - Decrescente";

			addFiltro(ordenado);
			super.printFiltros();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void gerarExcel(HttpServletResponse response) {
		try {

			// Clears any buffered output and headers before the CSV is written.
			response.reset();
			response.setContentType("application/csv");
			long merc1 = 0;
			long merc2 = 0;
			long merc3 = 0;
			long merc4 = 0;
			long merc5 = 0;
			// The filename carries the current date and time, as
			// RelPesoMinMax_ddMMyyyy_HHmmss.csv.
			response.addHeader("Content-Disposition", "filename=RelPesoMinMax_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
			PrintWriter saida = response.getWriter();
			String linha = "";
			
			linha = "Código;";
			linha += "Código Automação;";
			linha += "Descrição;";
			linha += "Embalagem;";
			linha += "Peso Mín;";
			linha += "Peso Máx;";
			
			// Lines end with CRLF, and every field, the last included, ends with a semicolon.
			saida.print(linha + "\r\n");
			IRecordSet rst = getRst();
			while (rst.next()) {
				// Same grouping rule as the PDF, without the blank spacer; the heading text sits
				// in the third field.
				if (merc1 != rst.getLong("MERCADOLOGICO1") || merc2 != rst.getLong("MERCADOLOGICO2") || merc3 != rst.getLong("MERCADOLOGICO3") || merc4 != rst.getLong("MERCADOLOGICO4") || merc5 != rst.getLong("MERCADOLOGICO5")) {
					linha = "Mercadológico;;";
					linha += formataMerc(rst.getInt("MERCADOLOGICO1"), rst.getInt("MERCADOLOGICO2"), rst.getInt("MERCADOLOGICO3"), rst.getInt("MERCADOLOGICO4"), rst.getInt("MERCADOLOGICO5"), getAgrupamento());
					saida.print(linha + "\r\n");
					merc1 = rst.getLong("MERCADOLOGICO1");
					merc2 = rst.getLong("MERCADOLOGICO2");
					merc3 = rst.getLong("MERCADOLOGICO3");
					merc4 = rst.getLong("MERCADOLOGICO4");
					merc5 = rst.getLong("MERCADOLOGICO5");
				}
				linha = Funcoes.format(rst.getLong("PRODUTO_ID"), "00000000") + "/" + Funcoes.format(rst.getLong("SEQUENCIA"), "000") +";";
				linha += Funcoes.format(rst.getDouble("COD_AUTOMACAO"), "0000000000000") +";";
				linha += rst.getString("DESCRICAO_COMPLETA")+";";
				linha += rst.getString("DESCRICAO").trim() + "/" + Funcoes.format(rst.getDouble("QTD_PRODUTO"), "###00.000").trim() +";";
				linha += peso.format(rst.getFloat("PESO_MINIMO"))+";";
				linha += peso.format(rst.getFloat("PESO_MAXIMO"))+";";
				saida.print(linha + "\r\n");
			}
			rst.close();
			// Failures are only printed, so the client may receive a truncated file.
			saida.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one five-digit segment per level up to nivel. Nivel 3 with 100, 1, 7 gives
	 * "00100.00001.00007"; nivel 0 leaves the code empty before " - ".
	 */
	private String formataMerc(int merc1, int merc2, int merc3, int merc4, int merc5, int nivel) {
		String codigo = "";
		if (nivel > 0) {
			codigo = Funcoes.format(merc1, "00000");
		}

		if (nivel > 1) {
			codigo += "." + Funcoes.format(merc2, "00000");
		}

		if (nivel > 2) {
			codigo += "." + Funcoes.format(merc3, "00000");
		}

		if (nivel > 3) {
			codigo += "." + Funcoes.format(merc4, "00000");
		}

		if (nivel > 4) {
			codigo += "." + Funcoes.format(merc5, "00000");
		}

		return codigo + " - " + aux.getDescMercadoLogicos(nivel, merc1, merc2, merc3, merc4, merc5);

	}

	/**
	 * Manual run: loads the configuration file, selects filter 4 with mercadológico 100.1, and
	 * writes the PDF to a local path.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "c:/java/eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();
		RelPeso rel;
		rel = new RelPeso(Application.getInstance().getConexaoPrincipal());
		rel.setFiltro((byte) 4);
		rel.setMerc1(100);
		rel.setMerc2(1);
		rel.setData(UtilDate.getDateSerial("2000", "12", "01"));
		rel.Imprimir("c:/ver.pdf");
	}

}
