/*
 * Lists sale records with their sale price, registered price, price difference and discount, and
 * renders them either as a PDF table or as a semicolon-separated CSV response. Both outputs first
 * call setLojasPermitidas, which looks up the permitted stores through the second connection and
 * stores them in the inherited lojas property. They then run getRst, one SQL query on the main
 * connection that combines three sources with UNION ALL. The filters (store, period, user,
 * cancelled flag) come from inherited properties, which must be set before a report is generated.
 */
package br.com.brivavel.visualstore.log.relatorio.descprecdiv;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelDescPrecDiv extends RelDescPrecDivData {

	/**
	 * Receives its underlying connection in the constructor. In this class it is used only by
	 * setLojasPermitidas for the store lookup.
	 */
	Conexao conDataBsp = new Conexao();

	public RelDescPrecDiv(Conexao con, Conexao conBsp) {
		//Primeiramente espera-se uma conexao com o banco LOG e depois uma
                //do DataBSP
		super.setTitulo(getTranslated(EKeyLanguageRelDescontoDivergente.TITLE.getKey()));
		// The constant 1 is passed through to the base class unchanged.
		super.setPageOrientaton(1);
		this.setConexao(con);
		conDataBsp.setConexao(conBsp);
	}

	@Override
	protected void loadDocument(Document document) {
		try {
			// Must run before gerarCabecalho and getRst, because both read getLojas(), which is
			// empty until this call fills it.
			setLojasPermitidas();
			gerarCabecalho();

			PdfTable p = null;
			// The 15 columns match headers 0 to 14 below, and each header is bound by name to a
			// column produced by getRst.
			p = new PdfTable(this, 15);

 			p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()) , 25, 2, "LOJA", "0000", (byte) 4);
                p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()) , 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
			p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()) , 25, 2, "NUM_PDV", "000", (byte) 4);
			p.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()) , 35, 2, "NUM_CUPOM", "000000", (byte) 4);
                p.setHeader(4, getTranslated(EKeyLanguage.HOUR.getKey()) , 45, 1, "HORA", "HH:mm:ss", (byte) 5);
			p.setHeader(5, getTranslated(EKeyLanguage.OPERATOR.getKey()) , 45, 2, "OPERADOR", "000000", (byte) 4);
                        p.setHeader(6, getTranslated(EKeyLanguage.AUDITOR.getKey()) , 35, 2, "RESPONSAVEL", "000000", (byte) 4);
                        p.setHeader(7, getTranslated(EKeyLanguage.NAME.getKey()) , 85, 0, "NOME_RESPONSAVEL", "", (byte) 6);
                        p.setHeader(8, getTranslated(EKeyLanguage.PRODUCT.getKey()) , 80, 2, "EAN", "00000000000", (byte) 4);
                        p.setHeader(9, getTranslated(EKeyLanguage.DESCRIPTION.getKey()) , 125, 0, "DESCRICAO_REDUZIDA", "", (byte) 6);
                        p.setHeader(10, getTranslated(EKeyLanguage.QUANTITY.getKey()) , 30, 2, "QUANTIDADE", "0.000", (byte) 3);
                        p.setHeader(11, getTranslated(EKeyLanguage.POS_PRICE.getKey()), 40, 2, "PRECO_VENDA", "0.00", (byte) 3);
                        p.setHeader(12, getTranslated(EKeyLanguage.GONDOLA_PRICE.getKey()) , 55, 2, "PRECO_GONDOLA", "0.00", (byte) 3);
                        p.setHeader(13, getTranslated(EKeyLanguage.PRICE_DIFFERENCE.getKey()) , 50, 2, "DIFERENCA_PRECO", "0.00", (byte) 3);
                        // Only the last column gets a Calculo.sum footer, so the PDF total covers
                        // DESCONTO alone.
                        p.setHeader(14, getTranslated(EKeyLanguage.TOTAL_DIFFERENCE.getKey()) , 50, 2, "DESCONTO", "0.00", (byte) 3, Calculo.sum(getTranslated(EKeyLanguage.TOTAL.getKey()) + ": "));

			IRecordSet rst = getRst();
                        p.setAlinhamento(1);
                        p.printRecordset(rst);                      
			rst.close();

		} catch (Exception e) {
			// Any failure, including one from the query or the table, reaches the caller as this
			// exception with a fixed message only.
			throw new RuntimeException(
					"Erro ao gerar o relatório.");
		}
	}

	
	 public void gerarCabecalho() {
	        try {
	           clearFiltros();
			   // For a specific store the filter line shows its description. When loja is either
			   // 999999 or 9999, it shows the permitted store list built by setLojasPermitidas
			   // instead.
			   addFiltro(getTranslated(EKeyLanguage.STORE.getKey())+": " + (getLoja() != 999999 && getLoja() != 9999 ? AutomacaoAuxiliar.getInstance().getDescLoja(getLoja()) : getLojas()));
			   addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey())+": " + UtilDate.format(getDataIni(), "dd/MM/yyyy") + "  " + getTranslated(EKeyLanguage.UNTIL.getKey())+" " + UtilDate.format(getDataFim(),  "dd/MM/yyyy"));
			   printFiltros();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	 }
	        

	private IRecordSet getRst() {
		String castIntOperador = AutomacaoAuxiliar.formatarNumero("OPERADOR");
		// The outer query wraps the three-way UNION ALL as t and joins PRODUTOS only to fetch a
		// description. When a product has no match, the description falls back to 'Não
		// cadastrado'.
		String sql = "select t.*, CASE WHEN p.DESCRICAO_REDUZIDA IS NULL THEN 'Não cadastrado' ELSE p.DESCRICAO_REDUZIDA END AS DESCRICAO_REDUZIDA from ( ";
		sql = sql + geraQueryTipoProduto15("ITEM_DESCONTO");
		sql = sql +" UNION ALL  ";
		sql = sql + geraQueryTipoProduto15("DESCONTO_DETALHE");
		// This branch must yield the same 17 columns, in the same order, as
		// geraQueryTipoProduto15, or the UNION ALL fails. EAN is code times 10 plus check digit,
		// so code 789123 with digit 4 gives 7891234. DESCONTO is VALOR08 - VALOR05 * VALOR06, so
		// 10.00 - 2.50 * 3 = 2.50. Both date bounds are inclusive.
		sql = sql + " UNION ALL   SELECT p.LOJA, p.DATA, p.NUM_PDV, p.NUM_CUPOM, p.HORA, p.OPERADOR, CASE WHEN ao.NOME IS NULL THEN 'Não cadastrado' ELSE ao.NOME END AS NOME,  p.CODIGOUSUARIO AS RESPONSAVEL, CASE WHEN ao1.NOME IS NULL THEN 'Não cadastrado' ELSE ao1.NOME END AS NOME_RESPONSAVEL, a.CODIGO_AUTOMACAO * 10 + a.DIGITO_AUTOMACAO AS EAN,  VALOR06 AS QUANTIDADE, VALOR07 AS PRECO_VENDA, VALOR05 AS PRECO_GONDOLA, VALOR07 - VALOR05 AS DIFERENCA_PRECO, VALOR08 - VALOR05 * VALOR06 AS DESCONTO, VALOR01 AS COD_INTERNO, CANCELADO  FROM PAGAMENTOS p LEFT JOIN AUTOMACAO a ON  (p.VALOR01 = a.PRODUTO_ID and p.VALOR02 = a.SEQ_EMBALAGEM)  LEFT JOIN ACESSO_OPERADORES ao  ON cast(p.OPERADOR as float) = ao.CODIGO  LEFT JOIN ACESSO_OPERADORES ao1  ON cast(p.CODIGOUSUARIO as float) = ao1.CODIGO  WHERE p.CODIGO = 14 AND p.TIPO = 14  AND p.LOJA IN( " + this.getLojas() + ")" +
						" AND p.DATA >= " + this.getConexao().toString(getDataIni()) +
						" AND p.DATA <= " + this.getConexao().toString(getDataFim()) ;                        
                // The operator filter is added here only for the PAGAMENTOS branch. The other two
                // branches add their own in geraQueryTipoProduto15.
                if( (getUsuario() != 999999) && (getUsuario() != 9999)){
                    sql = sql + " AND " + castIntOperador + " = " +  this.getConexao().toString(getUsuario());
		}
		sql = sql + " ) t LEFT JOIN PRODUTOS p ON  (t.COD_INTERNO = P.PRODUTO_ID) ";
                // The cancelled filter sits on the outer query, so it applies to rows from all
                // three branches at once.
                if( ! this.getCancelado() ){
                    sql = sql + "WHERE CANCELADO = 0 ";
		}
                sql = sql + "ORDER BY LOJA, DATA, NUM_PDV, NUM_CUPOM";
		return this.getConexao().getRecordSet(sql);
	}

	/**
	 * Called once for ITEM_DESCONTO and once for DESCONTO_DETALHE, so both tables must have the
	 * columns named here. DIFERENCA_PRECO is sale minus registered price, for example 4.99 - 5.49
	 * = -0.50.
	 */
	private  String geraQueryTipoProduto15(String table) {
		String castIntOperador = AutomacaoAuxiliar.formatarNumero("OPERADOR");
		String sql = " SELECT d.LOJA, d.DATA, NUM_PDV, NUM_CUPOM, HORA, OPERADOR, CASE WHEN a.NOME IS NULL THEN 'Não cadastrado' ELSE a.NOME END AS NOME,  CAST(RESPONSAVEL AS INT) as RESPONSAVEL, a1.NOME as NOME_RESPONSAVEL, COD_AUTOMACAO * 10 + DIG_AUTOMACAO AS EAN,  QUANTIDADE, PRECO_VENDA, PRECO_CADASTRO AS PRECO_GONDOLA, PRECO_VENDA - PRECO_CADASTRO AS DIFERENCA_PRECO, DESCONTO, COD_INTERNO, CANCELADO  FROM " + table + " d LEFT JOIN ACESSO_OPERADORES a  ON cast(d.OPERADOR as float) = a.CODIGO  LEFT JOIN ACESSO_OPERADORES a1  ON cast(d.RESPONSAVEL as float) = a1.CODIGO  WHERE TIPO_PRODUTO = 15   AND d.LOJA IN( " + this.getLojas() + ")" +
						" AND d.DATA >= " + this.getConexao().toString(getDataIni()) +
						" AND d.DATA <= " + this.getConexao().toString(getDataFim());
                if( (getUsuario() != 999999) && (getUsuario() != 9999)){
                    sql = sql + " AND " + castIntOperador + " = " +  this.getConexao().toString(getUsuario());
		}
		return sql;
	}

        public void gerarExcel(HttpServletResponse response) {
		String linha = "";
		PrintWriter saida = null;

		// Clears anything already buffered, so the CSV headers and body are the only content sent.
		response.reset();
		response.setContentType("application/csv");
		response.addHeader("Content-Disposition",
				"filename=RelDescPrecDiv"
						+ UtilDate.format(getDataIni(), "ddMMyyyy") + "-"
						+ UtilDate.format(getDataFim(), "ddMMyyyy") + ".csv;");

		try {
			saida = response.getWriter();
		} catch (IOException e1) {
			e1.printStackTrace();
			// If no writer can be obtained, nothing is written and the response body stays empty.
			return;
		}

		// The header row has 15 fields, each followed by ';', in the same order as the data fields
		// written below.
		linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";" +
                        getTranslated(EKeyLanguage.DATE.getKey()) + ";" +
                        getTranslated(EKeyLanguage.POS.getKey()) + ";" +
                        getTranslated(EKeyLanguage.FISCAL_COUPON.getKey()) + ";" +
			getTranslated(EKeyLanguage.HOUR.getKey()) + ";" +
			getTranslated(EKeyLanguage.OPERATOR.getKey()) + ";" +
                        getTranslated(EKeyLanguage.AUDITOR.getKey()) + ";" +
                        getTranslated(EKeyLanguage.NAME.getKey()) + ";" +
                        getTranslated(EKeyLanguage.PRODUCT_EAN.getKey()) + ";" +
                        getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";" +
                        getTranslated(EKeyLanguage.QUANTITY_OR_WEIGHT.getKey()) + ";" +
                        getTranslated(EKeyLanguage.POS_PRICE_FORMATED_WITH_CURRENCY.getKey()) + ";" +
                        getTranslated(EKeyLanguage.CONGOLA_PRICE_FORMATED_WITH_CURRENCY.getKey()) + ";" +
			getTranslated(EKeyLanguage.PRICE_DIFFERENCE_FORMATED_WITH_CURRENCY.getKey()) + ";" +
                        getTranslated(EKeyLanguage.TOTAL_PRICE_DIFFERENCE_FORMATED_WITH_CURRENCY.getKey()) + ";";
		saida.print(linha + "\r\n");
        // Runs before getRst for the same reason as in loadDocument: getRst builds its IN list
        // from getLojas().
        setLojasPermitidas();

		IRecordSet rst = getRst();
		// This first next() already moves to the first row, which is why the loop below is a
		// do-while. An empty result prints a single message line and no total.
		if (!rst.next()) {
			saida.print(getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_TO_LIST.getKey()) + ";\r\n");
			rst.close();
			return;
		}
        double totalDifPreco = 0;
        do{
			linha = Funcoes.format(rst.getLong("LOJA"), "0000") + ";";
			linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
			linha += Funcoes.format(rst.getLong("NUM_PDV"), "000") + ";";
			linha += Funcoes.format(rst.getLong("NUM_CUPOM"), "000000") + ";";
			linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
			linha += Funcoes.format(rst.getLong("OPERADOR"), "000000") + ";";
			linha += Funcoes.format(rst.getLong("RESPONSAVEL"), "000000") + ";";
			linha += rst.getString("NOME_RESPONSAVEL") + ";";
			linha += Funcoes.format(rst.getLong("EAN"), "00000000000") + ";";
			linha += rst.getString("DESCRICAO_REDUZIDA") + ";";
			linha += Funcoes.format(rst.getDouble("QUANTIDADE"), "0.000") + ";";
			linha += Funcoes.format(rst.getDouble("PRECO_VENDA"), "0.00") + ";";
			linha += Funcoes.format(rst.getDouble("PRECO_GONDOLA"), "0.00") + ";";
			linha += Funcoes.format(rst.getDouble("DIFERENCA_PRECO"), "0.00") + ";";
			linha += Funcoes.format(rst.getDouble("DESCONTO"), "0.00");
			saida.print(linha + "\r\n");
			// The running total sums only the DESCONTO column, matching the PDF footer.
			totalDifPreco += rst.getDouble("DESCONTO");
        }while(rst.next());

		rst.close();
		//Gerando a totalização
		saida.print("\r\n");
		// The 13 empty fields put the label in column 14 and the value in column 15, under the
		// DESCONTO header.
		linha = ";;;;;;;;;;;;;" + getTranslated(EKeyLanguage.TOTAL.getKey()) + ";";
		linha += Funcoes.format(totalDifPreco, "0.00")+";";
		saida.print(linha);
	}

    /**
     * The sentinels 9999 and 999999 request the range 1 to 9999. Any other value asks for that
     * single store as both bounds of the range.
     */
    private void setLojasPermitidas() {
        String lj = "";
        if (getLoja() != 9999 && getLoja() != 999999) {
            lj = AutomacaoAuxiliar.getLojasPermitidas(conDataBsp, getLoja(), getLoja());
        } else {
            lj = AutomacaoAuxiliar.getLojasPermitidas(conDataBsp, 1, 9999);
        }
        // An empty result is replaced by -1, so the IN( ... ) clauses in getRst always receive a
        // value and the SQL stays well-formed.
        if ( lj.trim().length() == 0 ) {
            lj = "-1";
        }
        this.setLojas(lj);
    }
}
