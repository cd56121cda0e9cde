/*
 * Produces a report of the discounts granted on sale receipts, either as an 11-column PDF table or
 * as semicolon-separated CSV text. getRstPrincipal first stores the store, PDV and date condition
 * from getFiltros in filtro. It then wraps the UNION ALL built by getQuery, which has one group of
 * SELECTs per MOTIVO code drawn from ITEM_DESCONTO, DESCONTO_DETALHE and DESCONTOS. The wrapper
 * adds joins for the product description and the operator names, plus a computed percentage.
 * gerarPdf fills the table p that gerarPdfTable creates, and imprimeExcel walks the same record
 * set to write CSV rows.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelamentocupom;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.log.relatorio.modelo.RelatorioModeloGenerico;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.log.relatorio.vasilhamemovimento.RelVasilhameMovimentoData;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import javax.servlet.http.HttpServletResponse;

public class RelDescCupom extends RelatorioModeloGenerico {
	/**
	 * The filter values read by the header, by getFiltros and by the outer date condition.
	 */
	public RelVasilhameMovimentoData data = new RelVasilhameMovimentoData();
	/**
	 * SQL condition text that every branch builder appends; it stays empty until getRstPrincipal
	 * assigns it.
	 */
	private String filtro = "";

	public RelDescCupom(Conexao conexao, String titulo, byte tipoOrientacao) {
		super(conexao, titulo, tipoOrientacao);
	}

	@Override
	public void gerarCabecalho() {
		clearFiltros();
		// 9999 and 999999 both mean all stores, so the header lists the permitted stores in the
		// range 0 to 9999; any other value lists only that store.
		addFiltro(data.getLoja() != 9999 && data.getLoja() != 999999
				? "Loja : " + AutomacaoAuxiliar.getLojasPermitidas(Application.getInstance().getConexaoPrincipal(), data.getLoja(), data.getLoja())
				: "Lojas : "
						+ AutomacaoAuxiliar.getLojasPermitidas(Application.getInstance().getConexaoPrincipal(), 0, 9999));
		addFiltro("PDV: " + data.getNumPdv() + " a " + data.getNumPdvFinal());
		addFiltro("Data : " + UtilDate.format(data.getDataIni(), "dd/MM/yyyy") + " a "
				+ UtilDate.format(data.getDataFim(), "dd/MM/yyyy"));
		printFiltros();
	}

	@Override
	public void gerarPdf() {
		try {
			IRecordSet rst = this.getRstPrincipal();
			// When there are no rows, a message goes into column 1 and the table is still printed,
			// but no totals are added.
			if (!rst.next()) {
				rst.close();
				p.setValor(1, "Não existem registros");
				p.printLine();
				p.printTable();
				return;
			}

			// Running sum of DESCONTO over all rows; it is printed under the Desconto column
			// (index 8), not under Venda.
			double somaVenda = 0;

			// A do-while is used because the rst.next() in the check above has already moved to
			// the first row.
			do {
				somaVenda = somaVenda + rst.getDouble("DESCONTO");

				// Date and time are read from the separate DATA and HORA columns and joined with a
				// space.
				p.setValor(0, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + " "+ UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
				p.setValor(1, Funcoes.format(rst.getInt("LOJA"), "0000"));
				p.setValor(2, Funcoes.format(rst.getShort("NUM_PDV"), "000"));
				p.setValor(3, Funcoes.format(rst.getLong("NUM_CUPOM"), "000000"));
				p.setValor(4, Funcoes.format(rst.getLong("OPERADOR"), "000000"));
				p.setValor(5, Funcoes.format(rst.getLong("RESPONSAVEL"), "000000"));
				p.setValor(6,Funcoes.format(rst.getLong("COD_INTERNO"), "000000") + " - " + rst.getString("DESCRICAO_REDUZIDA"));
				p.setValor(7, Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,###,##0.00"));
				p.setValor(8, Funcoes.format(rst.getDouble("DESCONTO"), "###,###,##0.00"));
				p.setValor(9, Funcoes.format(rst.getDouble("PERCENTUAL"), "###,###,##0.00"));
				p.setValor(10, Funcoes.format(rst.getInt("MOTIVO"), "00"));
				p.printLine();
			} while (rst.next());

			rst.close();

			// Linha em branco para dar um destaque na tabela de total:
			p.setValores("");
			p.printLine();

			// Linha em branco para dar um destaque na tabela de total:
			p.setValores("");
			p.printLine();

			// Total
			p.setValor(0, "Totais Gerais");
			p.printLine();

			p.setValor(0, "");
			// The totals row puts its label in column 1 and the sum under Desconto, so discounts
			// of 1.50 and 2.25 print 3.75.
			p.setValor(1, "            Soma:");
			p.setValor(8, Funcoes.format(somaVenda, "###,###,##0.00"));

			p.printLine();

			// Acabou
			p.printTable();
		} catch (Exception e) {
			// Any failure, including one from the record set, leaves this method as an unchecked
			// exception with a fixed message.
			throw new RuntimeException("Erro ao gerar o relatório.");
		}
	}

	@Override
	public void gerarPdfTable() {
		// Eleven columns, indexed 0 to 10, matching the setValor indexes used in gerarPdf.
		p = new PdfTable(this, 11);
		// alinhamento: 0 = esquerda, 1 = centro, 2 = direita
		p.setHeader(0, "Data", 100, 1);
		p.setHeader(1, "Loja", 35, 1);
		p.setHeader(2, "PDV", 35, 1);
		p.setHeader(3, "Cupom", 35, 1);
		p.setHeader(4, "Operador", 45, 0);
		p.setHeader(5, "Fiscal", 35, 0);
		p.setHeader(6, "Produto", 135, 0);
		p.setHeader(7, "Venda", 45, 2);
		p.setHeader(8, "Desconto", 45, 2);
		p.setHeader(9, "Percentual", 49, 2);
		p.setHeader(10, "Motivo", 35, 1);
		
		p.setAlinhamento(1);

		p.printHeader();
	}

	@Override
	public IRecordSet getRstPrincipal() {
		// getQuery reads this string, so it is built here, for the PDF and for a CSV asked alone.
		filtro = getFiltros();
		// The outer query applies the date range again and sorts by store, date, PDV, receipt and
		// motive. PERCENTUAL is desconto * 100 / preco_total, so a discount of 5 on a total of 50
		// gives 10.
		IRecordSet rst = this.getConexao().getRecordSet(
				"select id.*, p.DESCRICAO_REDUZIDA, desconto * 100 / preco_total AS PERCENTUAL, a.NOME, ao.NOME AS NOME_RESP from (" + getQuery()
						+ ")  id LEFT JOIN PRODUTOS p ON ID.COD_INTERNO = P.PRODUTO_ID LEFT JOIN ACESSO_OPERADORES a ON (id.OPERADOR = a.CODIGO)"
						+ " LEFT JOIN ACESSO_OPERADORES ao ON (id.RESPONSAVEL = ao.CODIGO) WHERE DATA >= "
						+ getConexao().toString(data.getDataIni()) + " AND DATA <= "
						+ getConexao().toString(data.getDataFim()) + " order by LOJA, DATA, NUM_PDV, NUM_CUPOM, MOTIVO");

		return (rst);
	}

	public void imprimeExcel(HttpServletResponse response) {

		try {
			// If the writer cannot be obtained, the stack trace is printed and nothing is written.
			this.saida = response.getWriter();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// The header has eleven names, in the same order as the fields each row below writes.
		saida.print("Data;Loja;PDV;Cupom;Operador;Responsável;Produto;Venda;Desconto;Percentual;Motivo");
		saida.print("\r\n");

		IRecordSet rst = this.getRstPrincipal();

		// The header line is written even when the query returns no rows.
		if (rst.next()) {
			do {
				StringBuilder linha = new StringBuilder();
				linha.append(UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + " "+ UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";");
				linha.append(Funcoes.format(rst.getInt("LOJA"), "000000") + ";");
				linha.append(Funcoes.format(rst.getShort("NUM_PDV"), "000") + ";");
				linha.append(Funcoes.format(rst.getLong("NUM_CUPOM"), "000000") + ";");
				// The operator's and the responsible's names come from the two ACESSO_OPERADORES joins.
				linha.append(Funcoes.format(rst.getLong("OPERADOR"), "000000") + " - " + rst.getString("NOME") + ";");
				linha.append(Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + " - " + rst.getString("NOME_RESP") + ";");
				linha.append(Funcoes.format(rst.getLong("COD_INTERNO"), "000000")+ " - " + rst.getString("DESCRICAO_REDUZIDA") + ";");
				linha.append(Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,###,##0.00") + ";");
				linha.append(Funcoes.format(rst.getDouble("DESCONTO"), "###,###,##0.00") + ";");
				linha.append(Funcoes.format(rst.getDouble("PERCENTUAL"), "###,###,##0.00") + ";");
				linha.append(Funcoes.format(rst.getLong("MOTIVO"), "000000") + ";");
				saida.println(linha);
			} while (rst.next());
		}
		rst.close();

		// Fecha o Stream de Saida
		saida.close();
	}

	/**
	 * Every branch returns the same eleven columns in the same order, as UNION ALL requires. The
	 * MOTIVO codes used are 1 to 9, 11, 12 and 99. filtro must already be set, or each branch ends
	 * in a bare AND.
	 */
	private String getQuery() {
		String query = "SELECT * FROM (";

		query += geraStringGeral(1, "Partir de");
		query += " UNION ALL ";
		query += geraString143();
		query += " UNION ALL ";
		query += geraStringCasadinha();
		query += " UNION ALL ";
		query += geraStringGeral(4, "Preço clube");
		query += " UNION ALL ";
		query += geraStringGeral(5, "Func. produto próprio");
		query += " UNION ALL ";
		query += geraStringGeral(6, "Func. produto terceiros");
		query += " UNION ALL ";
		query += geraStringGeral(7, "Kit");
		query += " UNION ALL ";
		query += geraStringGeral(8, "Empresa pública");
		query += " UNION ALL ";
		query += geraStringGeral(9, "Sócio Torcedor");
		query += " UNION ALL ";
		query += geraStringFinalizadora();
		query += " UNION ALL ";
		query += geraStringGeral(12, "Vasilhame");
		query += " UNION ALL ";
		query += geraStringOutros();
		query += " ) REL ";
		return (query);
	}

	private String geraStringDav() {
		String sql = "";
		return (sql);
	}

	/**
	 * All four branches tag MOTIVO 3 for TIPO_PRODUTO 3. The first reads ITEM_DESCONTO; the other
	 * three read DESCONTO_DETALHE, split by the groups of TIPO_CODIGO. UNION ALL keeps rows that
	 * appear in more than one branch.
	 */
	private String geraStringCasadinha() {
		String sql = "";
		sql = "SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, responsavel,PRECO_TOTAL, DESCONTO, COD_INTERNO, 3 AS MOTIVO FROM  ITEM_DESCONTO WHERE TIPO_PRODUTO = 3 AND NUMEROPREVENDA = 0 AND DESCONTO>0  AND CANCELADO=0 AND" + filtro
				+ " UNION ALL  SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, responsavel,PRECO_TOTAL, DESCONTO, COD_INTERNO, 3 AS MOTIVO FROM  DESCONTO_DETALHE WHERE TIPO_PRODUTO = 3 AND CANCELADO=0 AND  TIPO_CODIGO IN (2,102,202) AND DESCONTO>0 AND " + filtro
				+ " UNION ALL  SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, responsavel,PRECO_TOTAL, DESCONTO, COD_INTERNO, 3 AS MOTIVO FROM  DESCONTO_DETALHE WHERE TIPO_PRODUTO = 3 AND CANCELADO=0  AND TIPO_CODIGO IN (3 ,103, 203) AND DESCONTO>0 AND" + filtro
				+ " UNION ALL  SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, responsavel,PRECO_TOTAL, DESCONTO, COD_INTERNO, 3 AS MOTIVO FROM  DESCONTO_DETALHE WHERE TIPO_PRODUTO = 3 AND DESCONTO>0  AND CANCELADO=0 AND TIPO_CODIGO IN (1,101,201) AND " + filtro;

		return (sql);
	}

	/**
	 * tipo serves both as the MOTIVO literal and as the TIPO_PRODUTO filter, so geraStringGeral(4,
	 * ...) returns rows of product type 4 tagged MOTIVO 4. The two DESCONTO_DETALHE branches use
	 * IN and NOT IN over the same TIPO_CODIGO list. desc is not placed in the SQL.
	 */
	private String geraStringGeral(int tipo, String desc) {
		String sql = "";
		sql = "SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, responsavel,PRECO_TOTAL, DESCONTO, COD_INTERNO, " + tipo + " AS MOTIVO FROM  ITEM_DESCONTO WHERE TIPO_PRODUTO =" + getConexao().toString(tipo) + " AND NUMEROPREVENDA = 0 AND DESCONTO>0  AND CANCELADO=0 AND" + filtro
				+ " UNION ALL SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, responsavel,PRECO_TOTAL, DESCONTO, COD_INTERNO, " + tipo + " AS MOTIVO  FROM  DESCONTO_DETALHE WHERE TIPO_PRODUTO =" + getConexao().toString(tipo) + " AND NUMEROPREVENDA = 0 AND CANCELADO=0 AND  TIPO_CODIGO IN (1,2,101,201,102,202) AND DESCONTO>0 AND " + filtro
				+ " UNION ALL SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, responsavel,PRECO_TOTAL, DESCONTO, COD_INTERNO, " + tipo + " AS MOTIVO FROM  DESCONTO_DETALHE WHERE TIPO_PRODUTO = " + getConexao().toString(tipo) + " AND NUMEROPREVENDA = 0 AND CANCELADO=0  AND TIPO_CODIGO NOT IN (1,2,101,201,102,202) AND DESCONTO>0 AND " + filtro;
		return (sql);
	}

	private String geraStringDivergente() {
		String sql = "";
		return (sql);
	}

	/**
	 * MOTIVO 2 joins product type 2 items with DESCONTOS rows whose CODIGO is 0 and whose
	 * TIPO_CODIGO is not 9. For those rows VALOR fills both PRECO_TOTAL and DESCONTO, so a VALOR
	 * of 3.00 gives PERCENTUAL 100.
	 */
	private String geraString143() {
		String sql = "";
		sql = "SELECT  DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, responsavel,PRECO_TOTAL, DESCONTO,COD_INTERNO,  2 as motivo  FROM  ITEM_DESCONTO WHERE TIPO_PRODUTO = 2 AND NUMEROPREVENDA = 0 AND DESCONTO>0 AND CANCELADO=0 AND" + filtro
				+ " UNION ALL SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, FISCAL AS responsavel,VALOR AS PRECO_TOTAL, VALOR AS DESCONTO,CODIGO AS COD_INTERNO, 2 as motivo  FROM  DESCONTOS WHERE CODIGO = 0 AND CANCELADO=0 AND TIPO_CODIGO <> 9 AND" + filtro;
		return (sql);
	}

	/**
	 * MOTIVO 11 takes the DESCONTOS rows with TIPO_CODIGO 9, the ones the second MOTIVO 2 branch
	 * leaves out, restricted to TRANSACAO 126. FISCAL stands in as the responsible operator.
	 */
	private String geraStringFinalizadora() {
		String sql = "";
		sql = "SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, FISCAL AS responsavel,VALOR AS PRECO_TOTAL, VALOR AS DESCONTO,CODIGO AS COD_INTERNO, 11 as motivo FROM  DESCONTOS WHERE TRANSACAO = 126 AND CANCELADO=0 AND TIPO_CODIGO=9 AND" + filtro;
		return (sql);
	}

	private String geraStringOutros() {
		String sql = "";
		// Catches TIPO_PRODUTO outside 1..10 except 12; the DESCONTO_DETALHE branch also excludes 15 and
		// TIPO_CODIGO 1 and 2.
		sql = "SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, responsavel,PRECO_TOTAL, DESCONTO, COD_INTERNO, 99 as motivo  FROM  ITEM_DESCONTO WHERE (TIPO_PRODUTO < 1 OR TIPO_PRODUTO > 10) AND TIPO_PRODUTO <> 12 AND NUMEROPREVENDA = 0  AND DESCONTO>0 AND CANCELADO=0 AND" + filtro
				+ " UNION ALL SELECT DATA, HORA, LOJA, NUM_PDV, NUM_CUPOM, OPERADOR, responsavel,PRECO_TOTAL, DESCONTO, COD_INTERNO, 99 as motivo FROM  DESCONTO_DETALHE WHERE (TIPO_PRODUTO < 1 OR TIPO_PRODUTO > 10) AND TIPO_PRODUTO not in (12, 15) AND NUMEROPREVENDA = 0 AND TIPO_CODIGO NOT IN (1,2)  AND DESCONTO>0 AND CANCELADO=0 AND " + filtro;
		return (sql);
	}

	@Override
	public String getFileNameCSV() {
		// Base name used for the CSV file.
		return "DescontoCupom";
	}

	/**
	 * Standalone run that loads a configuration file, uses the log connection for store 1 and PDVs
	 * 0 to 100, writes a PDF and exits the JVM.
	 */
	public static void main(String[] args) {
		Application.ArquivoConf = "C:/Java/Eclipse/VM_VisualStore_Adm.conf";
		Application.initialize();

		RelDescCupom r = new RelDescCupom(Application.getInstance().getConexaoLog(), "Desconto concedidos", (byte) 0);
		r.data.setDataIni(UtilDate.strToDate("01/01/2017", "dd/MM/yyyy"));
		r.data.setDataFim(UtilDate.strToDate("01/01/2018", "dd/MM/yyyy"));
		r.data.setLoja(1);
		r.data.setNumPdv(0);
		r.data.setNumPdvFinal(100);
		r.Imprimir("C:/teste.pdf");
		Sistema.log.write("Fim");
		System.exit(0);
	}

	private String getFiltros() {
		// A single store uses the same value for both ends of the store range; the 9999
		// and 999999 "all stores" values are expanded to stores 0 to 9999, as in the header.
		boolean todas = data.getLoja() == 9999 || data.getLoja() == 999999;
		// The condition starts with a space, which is why the branches can append it directly
		// after "AND".
		return " NUM_PDV >=" + getConexao().toString(data.getNumPdv()) + " AND " + " NUM_PDV <=" + getConexao().toString(data.getNumPdvFinal()) + " AND " + " LOJA >=" + getConexao().toString(todas ? 0 : data.getLoja()) + " AND "
				+ " LOJA <=" + getConexao().toString(todas ? 9999 : data.getLoja()) + " AND " + " DATA >=" + getConexao().toString(data.getDataIni()) + " AND " + " DATA <="
				+ getConexao().toString(data.getDataFim()) + "";
	}
}
