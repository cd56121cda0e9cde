/*
 * Produces the self-checkout weight-divergence report as a PDF table or as a semicolon-separated
 * CSV download, with one row per product that had at least one weighing outside its expected
 * range. getRst builds the single aggregated query that both outputs read. loadDocument (PDF)
 * walks its rows through printLine, and when hierarchy grouping is on it uses a control-break loop
 * that inserts a bold header row for each hierarchy code. gerarExcel (CSV) writes the same rows
 * directly. The quebraMercadoLogico flag is shared state: Imprimir assigns it before delegating to
 * the base class, and it changes the ORDER BY, the row indentation and which fill routine runs.
 */
package br.com.brivavel.visualstore.log.relatorio.self.divergenciapeso;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;
import com.lowagie.text.Font;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelDivergenciaPeso extends RelDivergenciaPesoData {
	Conexao conDataBsp 	= new Conexao();
	/**
	 * Assigned only through Imprimir; when true, rows are sorted by the five hierarchy levels
	 * first and grouped under header rows.
	 */
	private boolean quebraMercadoLogico = false;

	/**
	 * conLog becomes the base connection used by every query in this class (getRst,
	 * getNomeMercadoLogico); conDataBsp is wrapped in a separate Conexao.
	 */
	public RelDivergenciaPeso(Conexao conLog, Conexao conDataBsp) {
		super.setPageOrientaton(1);
		super.setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		super.setTitulo("Relatório de Divergência no Peso - Self Checkout");
	}

	@Override
	protected void loadDocument(Document document) {
		try {
			gerarCabecalho();
			PdfTable p = null;
			// Nine columns are allocated, but column 8 only gets a header when tolerance is on.
			p = new PdfTable(this, 9);

			String campoCodProduto = "COD_INTERNO";
			String formatoCodProduto = "000000000";
			String tituloColuna0 = "Produto";

			// The automação view switches the first column to the EAN, which getRst builds as
			// COD_AUTOMACAO * 10 + DIG_AUTOMACAO and which is padded to 14 digits here instead of
			// the 9-digit internal code.
			if(super.getVisualizar() == VISUALIZAR_COD_AUTOMACAO) {
				campoCodProduto = "COD_EAN";
				formatoCodProduto = "00000000000000";
				tituloColuna0 = "EAN - Produto";
			}

			p.setHeader(0, tituloColuna0, 325, 0, campoCodProduto, "0", (byte) 6);
			p.setHeader(1, "Qtde", 30, 1, "QUANTIDADE", "######0", (byte) 3);
			p.setHeader(2, "Qtde Erro", 50, 1, "QUANTIDADE_ERRO", "######0", (byte) 3);
			p.setHeader(3, "%Erro", 50, 1, "PERC_ERRO", "###,###,##0.00", (byte) 3);
			p.setHeader(4, "Menor Peso(PDV)", 53, 2, "PESO_MINIMO", "###,###,##0.00", (byte) 3);
			p.setHeader(5, "Maior Peso(PDV)", 50, 2, "PESO_MAXIMO", "###,###,##0.00", (byte) 3);
			p.setHeader(6, "Menor Peso Venda(VS)", 83, 2, "PESO_MINIMO_VENDA", "###,###,##0.00", (byte) 3);
			p.setHeader(7, "Maior Peso Venda(VS)", 80, 2, "PESO_MAXIMO_VENDA", "###,###,##0.00", (byte) 3);

			if(isTolerancia())
				p.setHeader(8, "Tolerância", 50, 2, "TOLERANCIA", "###,###,##0.00", (byte) 3);

			p.printHeader();
			p.setAlinhamento(1);

			if (quebraMercadoLogico) {
				preencherRelatorioQuebraMercadoLogico(p, campoCodProduto, formatoCodProduto);
			} else {
				preencherRelatorioPadrao(p, campoCodProduto, formatoCodProduto);
			}
			
			p.printTable();
		} catch (Exception e) {
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}

	/**
	 * Control-break over rows sorted by hierarchy: the first row is read outside the loop to seed
	 * the current code. A new header is printed whenever a row's dotted five-level code differs
	 * from the previous one. An empty result throws instead of printing an empty table.
	 */
	private void preencherRelatorioQuebraMercadoLogico(PdfTable p, String campoCodProduto, String formatoCodProduto) {
		IRecordSet rst = getRst();
		
		if (!rst.next()) 
			throw new RuntimeException("Não existe dados");

		String codigoMercadoLogico = getCodigoMercadoLogico(rst);
		String nomeMercadoLogico = getNomeMercadoLogico(rst);

		printHeaderMercadoLogico(p, codigoMercadoLogico +" "+nomeMercadoLogico);
		printLine(p, campoCodProduto, formatoCodProduto, rst);

		String novoCodigoMercadoLogico = null;

		while (rst.next()) {
			novoCodigoMercadoLogico = getCodigoMercadoLogico(rst);

			if (!codigoMercadoLogico.equals(novoCodigoMercadoLogico)) {
				codigoMercadoLogico = novoCodigoMercadoLogico;
				nomeMercadoLogico 	= getNomeMercadoLogico(rst);

				printHeaderMercadoLogico(p, codigoMercadoLogico+" "+nomeMercadoLogico);
			}

			printLine(p, campoCodProduto, formatoCodProduto, rst);	
		}

		rst.close();		
	}

	private void printHeaderMercadoLogico(PdfTable p, String mercadoLogico) {
		// The copy is taken before the shared font is switched to bold, so assigning it back
		// afterwards restores the original style for the product rows.
		Font font = new Font(p.fonte);
		p.fonte.setStyle(Font.BOLD);
		p.setValor(0, mercadoLogico);
		p.setValor(1, "-");
		p.setValor(2, "-");
		p.setValor(3, "-");
		p.setValor(4, "-");
		p.setValor(5, "-");
		p.setValor(6, "-");
		p.setValor(7, "-");
		p.setValor(8, "-");
		p.printLine();

		p.fonte = font;
	}

	private void printLine(PdfTable p, String campoCodProduto, String formatoCodProduto, IRecordSet rst) {
		// Under grouping, five spaces indent every cell except tolerance, so products read as
		// children of their header.
		String tab = "";
		
		if (quebraMercadoLogico)
			tab = "     ";

		p.setValor(0, tab + Funcoes.format(rst.getLong(campoCodProduto), formatoCodProduto) + " - " + rst.getString("DESCRICAO_COMPLETA"));
		p.setValor(1, tab + Funcoes.format(rst.getInt("QUANTIDADE"), "0000"));
		p.setValor(2, tab + Funcoes.format(rst.getInt("QUANTIDADE_ERRO"), "0000"));
		// Share of weighings out of range; for example, 3 errors in 12 sales gives 3/12*100 =
		// 25.00.
		p.setValor(3, tab + Funcoes.format(rst.getDouble("QUANTIDADE_ERRO")/rst.getDouble("QUANTIDADE")*100, "###,###,##0.00"));
		p.setValor(4, tab + Funcoes.format(rst.getDouble("PESO_MINIMO"), "###,###,##0.000"));
		p.setValor(5, tab + Funcoes.format(rst.getDouble("PESO_MAXIMO"), "###,###,##0.000"));
		p.setValor(6, tab + Funcoes.format(rst.getDouble("PESO_MINIMO_VENDA"), "###,###,##0.000"));
		p.setValor(7, tab + Funcoes.format(rst.getDouble("PESO_MAXIMO_VENDA"), "###,###,##0.000"));

		if (isTolerancia())
			p.setValor(8, Funcoes.format(rst.getDouble("TOLERANCIA"), "###,###,##0.000"));

		p.printLine();
	}

	/**
	 * Builds the break key by padding each level to six digits and joining them with dots; for
	 * example, levels 1, 20, 0, 0, 0 give 000001.000020.000000.000000.000000.
	 */
	private String getCodigoMercadoLogico(IRecordSet rst) {
		String mercadoLogico = "";

		mercadoLogico += Funcoes.format(rst.getInt("merc1"), "000000");
		mercadoLogico += "." + Funcoes.format(rst.getInt("merc2"), "000000");
		mercadoLogico += "." + Funcoes.format(rst.getInt("merc3"), "000000");
		mercadoLogico += "." + Funcoes.format(rst.getInt("merc4"), "000000");
		mercadoLogico += "." + Funcoes.format(rst.getInt("merc5"), "000000");

		return mercadoLogico;
	}

	/**
	 * Looks up the description with a second query keyed on all five levels. It returns an empty
	 * string when no MERCADOLOGICOS row matches, so the header then shows only the code.
	 */
	private String getNomeMercadoLogico(IRecordSet rst) {
		String mercadoLogico = "";

		SQLCreator sql = new SQLCreator("MERCADOLOGICOS");
		sql.addCampo("DESCRICAO");
		sql.addCampo("MERCADOLOGICO1", getConexao().toString(rst.getInt("merc1")), true);
		sql.addCampo("MERCADOLOGICO2", getConexao().toString(rst.getInt("merc2")), true);
		sql.addCampo("MERCADOLOGICO3", getConexao().toString(rst.getInt("merc3")), true);
		sql.addCampo("MERCADOLOGICO4", getConexao().toString(rst.getInt("merc4")), true);
		sql.addCampo("MERCADOLOGICO5", getConexao().toString(rst.getInt("merc5")), true);

		IRecordSet result = getConexao().getRecordSet(sql.getSelect());

		if (result.next()) {
			mercadoLogico = result.getString("DESCRICAO");
		}

		result.close();
		return mercadoLogico;
	}

	/**
	 * No headers and no emptiness check here: an empty result prints no rows and raises no error.
	 */
	private void preencherRelatorioPadrao(PdfTable p, String campoCodProduto, String formatoCodProduto) {
        IRecordSet rst = getRst();
		while (rst.next()) 
			printLine(p, campoCodProduto, formatoCodProduto, rst);

		rst.close();
	}

	private IRecordSet getRst() {
		String prefixoTabela	= "ic";
		// Tolerance is spliced into the SQL either as the literal 0 or as the TOLERANCIA column,
		// which widens the accepted range row by row.
		String tolerancia		= "0";
		String orderMercLogico 	= "merc1, merc2, merc3, merc4, merc5, ";
		String sqlFrom 			= "ITEM_VENDA_COMP ic LEFT JOIN PRODUTOS p ON(ic.COD_INTERNO = p.PRODUTO_ID)";
		
		if (isTolerancia())
			tolerancia = "TOLERANCIA";

		// Comparing against the current weight joins EMBALAGEM on product and sequence. The
		// expected min and max in the PESO_*_VENDA columns and in the HAVING test then come from
		// it instead of from the sale item.
		if (getComparar() == COMPARAR_PESO_ATUAL) {
			prefixoTabela = "e";
			sqlFrom += " LEFT JOIN EMBALAGEM e ON(ic.COD_INTERNO = e.PRODUTO_ID AND ic.SEQUENCIA = e.SEQUENCIA)";
		}

		SQLCreator sql = new SQLCreator(sqlFrom);
		sql.addCampo("ic.data", getConexao().toString(getPeriodoIni()), true, ">=");
		sql.addCampo("ic.data", getConexao().toString(getPeriodoFim()), true, "<=");
		sql.addCampo("ic.loja", getConexao().toString(getLojaIni()), true, "=");
		sql.addCampo("ic.COD_INTERNO");
		sql.addCampo("min(ic.COD_AUTOMACAO * 10 + ic.DIG_AUTOMACAO)", "COD_EAN");
		sql.addCampo("min(p.MERCADOLOGICO1)", "merc1");
		sql.addCampo("min(p.MERCADOLOGICO2)", "merc2");
		sql.addCampo("min(p.MERCADOLOGICO3)", "merc3");
		sql.addCampo("min(p.MERCADOLOGICO4)", "merc4");
		sql.addCampo("min(p.MERCADOLOGICO5)", "merc5");
		sql.addCampo("min(p.DESCRICAO_COMPLETA)", "DESCRICAO_COMPLETA");
		sql.addCampo("count(ic.COD_INTERNO)", "QUANTIDADE");
		// A weighing counts as an error when it falls outside [PESO_MINIMO - tol, PESO_MAXIMO +
		// tol] as stored on the sale item, whichever comparison mode is chosen. For example,
		// limits 0.500–0.520 with tolerance 0.010 accept 0.490–0.530, so a reading of 0.535
		// counts.
		sql.addCampo("SUM(CASE WHEN (ic.PESO_LIDO) < ic.PESO_MINIMO - "+tolerancia+" OR (ic.PESO_LIDO) > ic.PESO_MAXIMO + "+tolerancia+" THEN 1 ELSE 0 END)", "QUANTIDADE_ERRO");
		sql.addCampo("min(ic.PESO_LIDO)", "PESO_MINIMO");
		sql.addCampo("min("+prefixoTabela+".PESO_MINIMO)", "PESO_MINIMO_VENDA");
		sql.addCampo("max(ic.PESO_LIDO)", "PESO_MAXIMO");
		sql.addCampo("max("+prefixoTabela+".PESO_MAXIMO)", "PESO_MAXIMO_VENDA");
		// Average tolerance per product: the sum divided by the number of grouped rows.
		sql.addCampo("SUM(TOLERANCIA)/COUNT(ic.COD_INTERNO)", "TOLERANCIA");

		sql.addGroupBy("ic.COD_INTERNO");

		if (!quebraMercadoLogico) 
			orderMercLogico = "";

		// When variable-weight products are excluded, a condition comparing
		// coalesce(p.peso_variavel, 0) with 0 is added, so products without a PRODUTOS flag are
		// treated as fixed-weight.
		if (!isProdutoPesoVariavel())
			sql.addCampo("coalesce(p.peso_variavel, 0)", getConexao().toString(0), true);

		String query = sql.getSelect();

		// HAVING is appended as raw text after the generated SELECT, so it depends on that SELECT
		// ending with the GROUP BY. It drops products whose expected min and max weights are both
		// zero.
		query += !isPesoZerado() ? " having (min("+prefixoTabela+".PESO_MINIMO) <> 0 or max("+prefixoTabela+".PESO_MAXIMO) <> 0) " : "";

		String colunas = "COD_INTERNO, COD_ean, descricao_completa, quantidade, quantidade_erro, peso_minimo, peso_minimo_venda, PESO_MAXIMO, PESO_MAXIMO_venda, TOLERANCIA,merc1,merc2,merc3,merc4,merc5";
		// The sort field is concatenated into the SQL, so it is first matched against the outer
		// column list.
		String campoOrdenacao = validarCampoOrdenacao(getOrdenarByCampo(), colunas);

		// The outer query keeps only products with at least one error and orders by hierarchy
		// (when grouping), then by the chosen field.
		return getConexao().getRecordSet("SELECT " + colunas + " FROM ("+ query +" ) t where QUANTIDADE_ERRO > 0 order by "+orderMercLogico+campoOrdenacao+" "+(isAsc() ? "asc" : "desc"));
	}

	/**
	 * Matches case-insensitively against the comma-separated list and returns the list's own
	 * spelling; for example, COD_EAN returns COD_ean. A null or unknown name raises
	 * IllegalArgumentException.
	 */
	private static String validarCampoOrdenacao(String campo, String colunas) {
		for (String coluna : colunas.split(",")) {
			if (coluna.trim().equalsIgnoreCase(campo))
				return coluna.trim();
		}
		throw new IllegalArgumentException("Campo de ordenação inválido: " + campo);
	}

	/**
	 * Runs the full report query just to test for a first row.
	 */
	public boolean existeDados() {
		IRecordSet rst = getRst();
		boolean existe = rst.next();

		rst.close();
		return existe;
	}

	/**
	 * CSV export of the same query, with ';' separators, CRLF line ends and a file name built from
	 * the period dates as ddMMyyyy. Its column order differs from the PDF (min read, min expected,
	 * max read, max expected), and %Erro uses three decimals.
	 */
	public void gerarExcel(HttpServletResponse response) {
		String linha = "";
		PrintWriter saida = null;

		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition", "filename=RelDivergenciaPeso_"+ UtilDate.format(getPeriodoIni(), "ddMMyyyy") +"_"+ UtilDate.format(getPeriodoFim(), "ddMMyyyy") +".csv;");

		try {
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		linha = "Produto;Descrição;Quantidade;Quantidade Erro;%Erro;Menor Peso;Menor Peso Venda;Maior Peso;Maior Peso Venda;";

		if(isTolerancia())
			linha +="Tolerancia;";

		saida.print(linha +"\r\n");

		IRecordSet rst = getRst();

		String campoCodProduto = "cod_interno";
		String formatoCodProduto = "000000000";

		if(super.getVisualizar() == VISUALIZAR_COD_AUTOMACAO) {
			campoCodProduto = "cod_ean";
			formatoCodProduto = "00000000000000";
		}

		while (rst.next()) {
			linha = Funcoes.format(rst.getLong(campoCodProduto), formatoCodProduto) +";";
			linha += rst.getString("descricao_completa") +";";
			linha += Funcoes.format(rst.getInt("QUANTIDADE"), "000") +";";
			linha += Funcoes.format(rst.getInt("QUANTIDADE_ERRO"), "000") +";";
			linha += Funcoes.format(rst.getDouble("QUANTIDADE_ERRO")/rst.getDouble("QUANTIDADE")*100, "###,###,##0.000") +";";
			linha += Funcoes.format(rst.getDouble("PESO_MINIMO"), "0.000") +";";
			linha += Funcoes.format(rst.getDouble("PESO_MINIMO_VENDA"), "0.000") +";";
			linha += Funcoes.format(rst.getDouble("PESO_MAXIMO"), "0.000") +";";
			linha += Funcoes.format(rst.getDouble("PESO_MAXIMO_VENDA"), "0.000") +";";

			if(isTolerancia())
				linha += Funcoes.format(rst.getDouble("TOLERANCIA"), "0.000") +";";

			saida.print(linha +"\r\n");
		}

		rst.close();
	}


	/**
	 * Rebuilds the filter lines shown above the table. The sort label says Código only when the
	 * effective sort field is exactly COD_INTERNO, and Descrição otherwise. Any exception is
	 * printed and not rethrown.
	 */
	public void gerarCabecalho(){
		try {
			super.clearFiltros();
			super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
			super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000"));

			if(isTolerancia())
				super.addFiltro("Com Tolerância");
			else
				super.addFiltro("Sem Tolerância");

			String ordenado ="Ordenado ";

			ordenado +=((isAsc())? "crescentemente":"decrescentemente")+" por: ";
			super.addFiltro(ordenado+ ((getOrdenarByCampo().equals("COD_INTERNO"))? "Código" : "Descrição") +" Produto ");

			super.printFiltros();
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Assigns the grouping flag before delegating, because loadDocument, printLine and getRst read
	 * it.
	 */
	public void Imprimir(HttpServletResponse response, boolean chkQuebraMercadoLogico) {
		quebraMercadoLogico = chkQuebraMercadoLogico;
		super.Imprimir(response);
	}
}
