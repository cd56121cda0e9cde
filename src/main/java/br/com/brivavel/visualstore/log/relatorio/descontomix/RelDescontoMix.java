/*
 * Builds a discount report from the log database in two forms: a PDF table through loadDocument
 * and a semicolon-separated CSV through gerarExcel. Both read the same record set from getRst.
 * That query joins coupon-total discounts with per-item discounts, filtered by the date range, the
 * store list and an optional operator and product set through RelDescontoMixData. The running
 * totals vendaBruta and desconto are shared by eventLine and gerarExcel, and each entry point
 * resets them to zero before it starts.
 */
package br.com.brivavel.visualstore.log.relatorio.descontomix;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * Relatório de Desconto por item
 * 
 * 
 */
public class RelDescontoMix extends RelDescontoMixData {

	Conexao conDataBsp = new Conexao();

	private double vendaBruta = 0.0;

	private double desconto = 0.0;

	/**
	 * Custom total for the percentage column. eventLine replaces its text with the overall
	 * percentage, so the PDF total is not a sum of per-row percentages.
	 */
	private Calculo calc;

	/**
	 * The log connection becomes the base connection, and getRst runs all of its SQL on it. The
	 * second connection is only copied into conDataBsp.
	 */
	public RelDescontoMix(Conexao conLog, Conexao conDataBsp) {
		super();
		setPageOrientaton(1);
		setConexao(conLog);
		this.conDataBsp.setConexao(conDataBsp);
		setTitulo(getTranslated(EKeyLanguageRelDescontoMix.TITLE.getKey()));
	}

	/**
	 * Método para carregar os dados do relatório.
	 */
	@Override
	protected void loadDocument(Document document) {
		// A fresh Calculo and zeroed totals let a second generation on the same object start from
		// nothing rather than adding to the earlier totals.
		calc = Calculo.custom("");
		vendaBruta = 0.0;
		desconto = 0.0;
		try {
			gerarCabecalho();
			PdfTable p = null;
			// There are 13 columns, each bound by name to a field of the record set with its own
			// width and format. Columns 4 to 6 total by sum, and column 7 totals through calc.
			p = new PdfTable(this, 13);
			p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 100, 0, "DESCRICAO", "",
					(byte) 6);
			p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1, "DATA", "dd/MM/yyyy",
					(byte) 5);
			p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 20, 2, "NUM_PDV", "000",
					(byte) 2);
			p.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()), 50, 2, "NUM_CUPOM",
					"000000000", (byte) 2);
			p.setHeader(4, getTranslated(EKeyLanguage.GROSS_SALE.getKey()), 55, 2, "VENDA_BRUTA",
					"###,###,##0.00", (byte) 3, Calculo.sum());
			p.setHeader(5, getTranslated(EKeyLanguage.ITEM_VALUE.getKey()), 50, 2, "PRECO_ITEM",
					"###,###,##0.00", (byte) 3, Calculo.sum());
			p.setHeader(6, getTranslated(EKeyLanguage.DISCOUNT.getKey()), 68, 2, "VALOR_DESCONTO",
					"###,###,##0.00", (byte) 3, Calculo.sum());
			p.setHeader(7, getTranslated(EKeyLanguage.DISCOUNT_FORMATED.getKey()), 35, 2,
					"PERC_DESCONTO", "###,###,##0.00", (byte) 3, calc);
			p.setHeader(8, getTranslated(EKeyLanguage.RECEIVED.getKey()), 44, 2, "RECEBIMENTO",
					"###,###,##0.00", (byte) 3);
			p.setHeader(9, getTranslated(EKeyLanguage.OPERATOR.getKey()), 45, 1, "OPERADOR", "000000",
					(byte) 2);
			p.setHeader(10, getTranslated(EKeyLanguage.NAME.getKey()), 77, 0, "NOME", "",
					(byte) 6);
			p.setHeader(11, getTranslated(EKeyLanguage.PRODUCT.getKey()), 45, 2, "COD_PRODUTO",
					"0000000", (byte) 2);
			p.setHeader(12, getTranslated(EKeyLanguage.COMPLETE_DESCRIPTION.getKey()), 138, 0,
					"DESCRICAO_COMPLETA", "", (byte) 6);
			p.setAlinhamento(1);
			p.printRecordset(getRst());
		} catch (Exception e) {
			// Any failure, including one raised while printing the header, becomes this fixed
			// message, and the cause is not attached.
			throw new RuntimeException("Erro ao gerar relatório.");
		}
	}

	/**
	 * Método que é chamado quando é necessário alterar algum valor da linha da
	 * tabela. Usado para alterar o procentual total.
	 */
	@Override
	protected void eventLine(Object e, String className) {
		// Only PdfTable events update the totals, and any other source is ignored.
		if (e instanceof PdfTable) {
			PdfTable p = (PdfTable) e;

			// Indexes 4 and 6 are VENDA_BRUTA and VALOR_DESCONTO, and the cast expects both cells
			// to hold Double values.
			vendaBruta = vendaBruta + (Double) p.getValorLinha(4);
			desconto = desconto + (Double) p.getValorLinha(6);
			// The percentage is weighted by gross sale. For example, rows with 100 and 50 gross
			// and 10 and 5 discount give 15 / 150 * 100 = 10.00. If vendaBruta is still zero, the
			// division gives NaN or Infinity.
			calc.setCustom(Funcoes.format(((desconto / vendaBruta) * 100d), "###,###,###,###,##0.00"));
		}

	}

	/**
	 * Pega os dados necessários para fazer o relatório.
	 */
	private IRecordSet getRst() {
		String link = "";
		String produto2 = "";
		String operador = "";

		// Em SQL Server as tabelas de outros bancos são referenciadas pelo schema dbo
		if (getConexao().getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
			link = ".dbo";
		}

		// The product filter goes only into the item-discount SELECT, so coupon-total rows appear
		// whatever the product.
		if (getProduto() != 0) {
			produto2 = " b.PRODUTO_ID = " + getConexao().toString(getProduto()) + "  and ";
		}

		// The operator filter is placed in both SELECTs.
		if (getOperador() != 0) {
			operador = " D.CODIGO in ( " + getConexao().toString(getOperador()) + " ) and ";
		}

		// The first SELECT takes coupon-level discounts, marked COD_produto = -1. There the gross
		// sale also serves as the item price, and the percentage is taken against the gross sale.
		// The second SELECT takes non-cancelled item discounts with TIPO_PRODUTO = 2, and its
		// percentage is taken against the item total. Both join TOTAL_CUPOM on store, PDV, coupon
		// and date. UNION drops identical rows, and ORDER BY sorts the combined result. getLojas
		// returns either a list of numbers or -1.
		String sql = "SELECT A.LOJA "
			+ ",C.DESCRICAO "
			+ ",A.PDV as NUM_PDV "
			+ ",A.DATA "
			+ ",A.CUPOM as NUM_CUPOM "
			+ ",E.VENDA_BRUTA "
			+ ",E.VENDA_BRUTA AS PRECO_ITEM "
			+ ",A.VALOR as VALOR_DESCONTO "
			+ ",(A.VALOR / E.VENDA_BRUTA)*100 AS PERC_DESCONTO "
			+ ",E.VENDA_BRUTA - A.VALOR as RECEBIMENTO "
			+ ",A.USUARIO as OPERADOR "
			+ ",d.NOME "
			+ ",A.COD_PRODUTO "
			+ ",'000000-Desconto no Total' as DESCRICAO_COMPLETA "
			+ "FROM VM_Log"+link+".CSTREL_DESCONTOS A, VM_DataBSP"+link+".LOJAS C, VM_DataBSP"+link+".ACESSO_OPERADORES D, VM_Log"+link+".TOTAL_CUPOM	E "
			+ "WHERE A.DATA >= " + getConexao().toString(getDataIni()) + "  "
			+ "AND A.DATA <= " + getConexao().toString(getDataFim()) + " and "
			+ operador
			+ " a.COD_produto = -1 "
			+ "and a.LOJA in ( "
			+ getLojas()
			+ " ) "
			+ "and a.LOJA = c.CODIGO "
			+ "and a.USUARIO = D.CODIGO "
			+ "and a.CUPOM = E.NUM_CUPOM "
			+ "and a.LOJA = E.LOJA "
			+ "and a.PDV = E.NUM_PDV "
			+ "and a.DATA = E.DATA "
			+ "union "
			+ "SELECT A.LOJA "
			+ ",C.DESCRICAO "
			+ ",A.NUM_PDV "
			+ ",A.DATA "
			+ ",A.NUM_CUPOM "
			+ ",E.VENDA_BRUTA "
			+ ",A.PRECO_TOTAL as PRECO_ITEM "
			+ ",A.DESCONTO as VALOR_DESCONTO "
			+ ",(A.DESCONTO / A.PRECO_TOTAL)*100 AS PERC_DESCONTO "
			+ ",E.VENDA_BRUTA - A.DESCONTO as RECEBIMENTO "
			+ ",A.OPERADOR "
			+ ",d.NOME "
			+ ",A.COD_INTERNO "
			+ ",b.DESCRICAO_COMPLETA "
			+ "FROM VM_Log"+link+".ITEM_DESCONTO A, VM_DataBSP"+link+".PRODUTOS B, VM_DataBSP"+link+".LOJAS C, VM_DataBSP"+link+".ACESSO_OPERADORES D, VM_Log"+link+".TOTAL_CUPOM	E "
			+ "WHERE A.DATA >= " + getConexao().toString(getDataIni()) + "  "
			+ "AND A.DATA <= " + getConexao().toString(getDataFim()) + " and "
			+ "a.LOJA in ( "
			+ getLojas()
			+ " ) "
			+ "and  a.COD_INTERNO = b.PRODUTO_ID "
			+ "and "
			+ operador
			+ produto2
			+ "a.LOJA = c.CODIGO "
			+ "and a.OPERADOR = D.CODIGO "
			+ "and a.NUM_CUPOM = E.NUM_CUPOM "
			+ "and a.LOJA = E.LOJA "
			+ "and a.NUM_PDV = E.NUM_PDV "
			+ "and a.DATA = E.DATA "
			+ "and A.TIPO_PRODUTO = 2 "
			+ "and A.CANCELADO = 0 "
			+ "ORDER BY LOJA, DATA, NUM_CUPOM";

		return getConexao().getRecordSet(sql);
	}

	/**
	 * Writes the same rows as the PDF to the response, with a header line, one line per record and
	 * a totals line. Unlike the PDF, it also totals the item value in the local precoItem.
	 */
	public void gerarExcel(HttpServletResponse response) {

		// O Objeto que receberá o conteúdo
		String linha = "";
		// O gravador que manipulará a
		// String e a gravará para o cliente.
		PrintWriter saida = null;

		// A configuração do Objeto response
		response.reset();
		response.setContentType("application/csv");
		vendaBruta = 0.0;
		desconto = 0.0;
		double precoItem = 0.0;

		// Definindo o nome do arquivo
		response.addHeader("Content-Disposition", "filename=" + "RelDescontoMix_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

		// Abrindo a "Stream" de saida do
		// arquivo para o Cliente.
		try {
			// If the writer cannot be obtained, the method returns after the reset, and no header
			// or rows are written.
			saida = response.getWriter();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// The trailing semicolon makes the header end the same way each data line does.
		linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";" + getTranslated(EKeyLanguage.DATE.getKey()) + ";"
				+ getTranslated(EKeyLanguage.POS.getKey()) + ";" + getTranslated(EKeyLanguage.COUPON.getKey())
				+ ";" + getTranslated(EKeyLanguage.GROSS_SALE.getKey()) + ";" + getTranslated(EKeyLanguage.ITEM_VALUE.getKey())
				+ ";" + getTranslated(EKeyLanguage.DISCOUNT_VALUE.getKey()) + ";" + getTranslated(EKeyLanguage.DISCOUNT_PERCENTAGE.getKey())
				+ ";" + getTranslated(EKeyLanguage.RECEIVING.getKey()) + ";" + getTranslated(EKeyLanguage.OPERATOR.getKey())
				+ ";" + getTranslated(EKeyLanguage.NAME.getKey()) + ";" + getTranslated(EKeyLanguage.PRODUCT.getKey())
				+ ";" + getTranslated(EKeyLanguage.COMPLETE_DESCRIPTION.getKey()) + ";";

		saida.print(linha + "\r\n");
		IRecordSet rst = getRst();
		while (rst.next()) {

			linha = rst.getString("DESCRICAO") + ";";
			linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
			linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
			linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000000") + ";";
			linha += Funcoes.format(rst.getDouble("VENDA_BRUTA"), "###,###,##0.00") + ";";
			vendaBruta = vendaBruta + rst.getDouble("VENDA_BRUTA");
			linha += Funcoes.format(rst.getDouble("PRECO_ITEM"), "###,###,##0.00") + ";";
			precoItem = precoItem + rst.getDouble("PRECO_ITEM");
			linha += Funcoes.format(rst.getDouble("VALOR_DESCONTO"), "###,###,##0.00") + ";";
			desconto = desconto + rst.getDouble("VALOR_DESCONTO");
			linha += Funcoes.format(rst.getDouble("PERC_DESCONTO"), "###,###,##0.00") + ";";
			linha += Funcoes.format(rst.getDouble("RECEBIMENTO"), "###,###,##0.00") + ";";
			linha += Funcoes.format(rst.getInt("OPERADOR"), "000000") + ";";
			linha += rst.getString("NOME") + ";";
			// COD_PRODUTO is read as a float. For coupon-level rows it holds -1.
			linha += Funcoes.format(rst.getFloat("COD_PRODUTO"), "0000000") + ";";
			linha += rst.getString("DESCRICAO_COMPLETA") + ";";

			saida.print(linha + "\r\n");
		}
		// The four empty fields put the totals under the gross sale, item value, discount and
		// percentage columns. The percentage is the total discount over the total gross sale, e.g.
		// 15 / 150 * 100 = 10.00.
		saida.print(";;;;" + Funcoes.format(vendaBruta, "###,###,##0.00") + ";" + Funcoes.format(precoItem, "###,###,##0.00") + ";" + Funcoes.format(desconto, "###,###,##0.00") + ";" + Funcoes.format(((desconto / vendaBruta) * 100d), "###,###,##0.00") + ";;;;;;;\r\n");
		// Only the record set is closed here, and the writer is left to the response.
		rst.close();
	}

	public void gerarCabecalho() {
		try {
			String produto = getTranslated(EKeyLanguage.PRODUCT.getKey())+":";

			// Clearing first stops repeated calls from stacking duplicate filter lines.
			clearFiltros();
			addFiltro(lblPeriodo + UtilDate.format(getDataIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(getDataFim(), "dd/MM/yyyy"));
			addFiltro(lblLoja + getLojas());

			if (getProduto() != 0) {
				// The product code is padded to nine digits, so 123 prints as 000000123. Zero
				// means every product, which is shown with the ALL label.
				addFiltro(produto + Funcoes.format(getProduto(), "000000000"));
			} else {
				addFiltro(produto + getTranslated(EKeyLanguage.ALL.getKey()));
			}
			printFiltros();
		} catch (Exception e) {
			// Errors are only printed, so the report goes on without a filter header.
			e.printStackTrace();
		}
	}

	/**
	 * Método main apenas para realizar testes.
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		Sistema.log.write(Funcoes.format(Funcoes.doubleTruncation(99.9959, 2), "###,###,##0.00"));
	}


}
