/*
 * Builds a report of cancelled card (TEF) transactions, either as a PDF table or as a
 * semicolon-separated CSV sent through an HTTP response. Both outputs run the same query from
 * getRst, whose ranges and optional equality filters come from the fields inherited from
 * CancelamentoTefData. Those fields must be set before either output is produced. On the PDF path,
 * loadDocument first prints the filter header through gerarCabecalho and then the rows. On the CSV
 * path, gerarExcel writes a header line and then one line per row straight to the response writer.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelamentotef;

import br.com.maxicode.core.Conexao;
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

/**
 * Adds the query and the output formatting on top of the filter holder CancelamentoTefData, which
 * in turn extends the PDF report base.
 */
public class CancelamentoTef extends CancelamentoTefData {

    /**
     * The title is looked up through the translation keys, and the connection stored here is later
     * used to build and run the query.
     */
    public CancelamentoTef(Conexao conexao) {
        setTitulo(getTranslated(EKeyLanguageRelCancelamentoTEF.TITLE.getKey()));
        setPageOrientaton(1);
        setConexao(conexao);
    }

    /**
     * Prints the filter header first, so the PDF shows the filters even when the query returns no
     * rows. The table is created only if at least one row exists.
     */
    protected void loadDocument(Document document) {
        try {
            this.gerarCabecalho();
            IRecordSet rst = getRst();
            // This call already moves to the first row, so the do-while below must handle that row
            // before calling next again.
            if (rst.next()) {
                PdfTable p = new PdfTable(this, 11);

                p.setAlinhamento(1);

                p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 30, 1);
                p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1);
                p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 30, 1);
                p.setHeader(3, getTranslated(EKeyLanguage.COUPON.getKey()), 50, 1);
                p.setHeader(4, getTranslated(EKeyLanguage.OPERATOR.getKey()), 180, 0);
                p.setHeader(5, getTranslated(EKeyLanguage.LEVEL.getKey()) + "-" + getTranslated(EKeyLanguage.RESPONSIBLE.getKey()), 190, 0);
                p.setHeader(6, getTranslated(EKeyLanguage.FLAG.getKey()), 110, 0);
                p.setHeader(7, getTranslated(EKeyLanguage.BIN.getKey()), 40, 1);
                p.setHeader(8, getTranslated(EKeyLanguage.VALUE.getKey()), 55, 1);
                p.printHeader();

                // Each pass fills the nine cells from the current row and prints it, and the loop
                // stops once next returns false.
                do {
                    p.setValor(0, Funcoes.format(rst.getLong("LOJA"), "0000"));
                    p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                    p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                    p.setValor(3, Funcoes.format(rst.getInt("NUM_CUPOM"), "00000"));
                    // Names of 20 characters or more are cut to their first 19, so a 25-character
                    // name prints as 19 characters. The SQL COALESCE keeps NOME non-null, which is
                    // what makes the length call possible.
                    p.setValor(4, rst.getString("OPERADOR") + " - " + (rst.getString("NOME").length() < 20 ? rst.getString("NOME") : rst.getString("NOME").substring(0, 19)));
                    // Joins the fiscal level, the responsible code and the responsible name,
                    // truncated the same way. When no fiscal code exists, the query fills in the
                    // operator's code and name.
                    p.setValor(5, rst.getInt("NIVELFISCAL") + " - " + Funcoes.format(rst.getInt("RESPONSAVEL"), "000000") + " - " + (rst.getString("NOMEFISCAL").length() < 20 ? rst.getString("NOMEFISCAL") : rst.getString("NOMEFISCAL").substring(0, 19)));
                    p.setValor(6, Funcoes.format(rst.getInt("CODIGOBANDEIRA"), "00") + " - " + rst.getString("NOMEBANDEIRA"));
                    p.setValor(7, rst.getString("BIN"));
                    p.setValor(8, Funcoes.format(rst.getDouble("VALOR"), "###,###,###,##0.00"));
                    p.printLine();
                } while (rst.next());
                // The record set is closed once all rows are printed, and the table is emitted
                // only after that.
                rst.close();
                p.printTable();
            } else {
                rst.close();
            }
        } catch (Exception e) {
            // Any failure in the header, the query or the row formatting comes out as a
            // RuntimeException with a fixed message.
            throw new RuntimeException("Erro ao gerar o relatório.");
        }
    }

    /**
     * Prints the active filters above the table. Any exception is only printed, so the report
     * continues without a header.
     */
    public void gerarCabecalho() {
        try {
            // Clearing first keeps repeated calls from adding the same filter lines twice.
            clearFiltros();
            addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + Funcoes.format(this.getLojaInicio(), "0000") + " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + Funcoes.format(this.getLojaFim(), "0000"));
            addFiltro(getTranslated(EKeyLanguage.POS.getKey()) + ": " + Funcoes.format(this.getPdvInicio(), "000") + " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + Funcoes.format(this.getPdvFim(), "000"));
            addFiltro(getTranslated(EKeyLanguage.PERIOD.getKey()) + ": " + UtilDate.format(this.getDataIni(), "dd/MM/yyyy") + " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(this.getDataFim(), "dd/MM/yyyy"));
            addFiltro(getTranslated(EKeyLanguage.VALUE.getKey()) + ": " + Funcoes.format(this.getValor(), "###,###,###,##0.00"));
            addFiltro(getTranslated(EKeyLanguage.BIN.getKey()) + ": " + this.getBin());
            addFiltro(getTranslated(EKeyLanguage.FLAG.getKey()) + ": " + this.getBandeira());
            printFiltros();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private IRecordSet getRst() {
        // Joins each TEF row to the SENHA_FISCAL row of the preceding coupon, so TEF coupon 1001
        // matches SF coupon 1000. Because the WHERE clause tests EV.TIPOEVENTO = 19 and SF.FUNCAO
        // = 130, only rows with both matches remain. RESPONSAVEL and NOMEFISCAL fall back to the
        // operator when SF.FISCAL is '0' or null. Operator codes are cast to FLOAT so they can be
        // compared with the CODIGO column. BIN is the lowest card number within each group.
        String sql = " SELECT " +
                " TEF.DATA," +
                " TEF.LOJA," +
                " TEF.NUM_PDV," +
                " TEF.NUM_CUPOM," +
                " TEF.VALOR," +
                " COALESCE(SF.NIVELFISCAL,0) AS NIVELFISCAL, " +
                " TEF.OPERADOR," +
                "COALESCE(AO.NOME,'Não cadastrado') AS NOME," +
                "(CASE WHEN SF.FISCAL = '0' OR SF.FISCAL IS NULL" +
                " THEN CAST(TEF.OPERADOR as FLOAT) " +
                " ELSE CAST(SF.FISCAL as FLOAT) END) AS RESPONSAVEL, " +
                " (CASE WHEN SF.FISCAL = '0' OR SF.FISCAL IS NULL" +
                " THEN COALESCE(AO.NOME,'Não cadastrado') " +
                " ELSE COALESCE(AOF.NOME,'Não cadastrado') END)AS NOMEFISCAL, " +
                " TEF.CODIGOBANDEIRA," +
                "\tTEF.NOMEBANDEIRA," +
                "\tMIN( TEF.NROCARTAO ) AS BIN " +
                " FROM " +
                " TEF " +
                " LEFT JOIN " +
                " SENHA_FISCAL SF ON TEF.LOJA = SF.LOJA AND TEF.DATA = SF.DATA AND TEF.NUM_PDV = SF.NUM_PDV " +
                " AND TEF.NUM_CUPOM = SF.NUM_CUPOM + 1 " +
                " LEFT JOIN " +
                " EVENTO EV ON TEF.LOJA = EV.LOJA AND TEF.DATA = EV.DATA AND TEF.NUM_PDV = EV.PDV " +
                " AND TEF.NUM_CUPOM = EV.CUPOM " +
                " LEFT JOIN " +
                " VM_DATABSP" + this.getConexao().getLinkDataBase() + "ACESSO_OPERADORES AO ON cast(TEF.OPERADOR AS FLOAT) = AO.CODIGO " +
                " LEFT JOIN " +
                " VM_DATABSP" + this.getConexao().getLinkDataBase() + "ACESSO_OPERADORES AOF ON cast(SF.FISCAL AS FLOAT) = AOF.CODIGO " +
                " WHERE " +
                " EV.TIPOEVENTO = 19 " +
                " AND TEF.LOJA >= " + this.getConexao().toString(this.getLojaInicio()) +
                " AND TEF.LOJA <= " + this.getConexao().toString(this.getLojaFim()) +
                " AND TEF.DATA >= " + this.getConexao().toString(this.getDataIni()) +
                " AND TEF.DATA <= " + this.getConexao().toString(this.getDataFim()) +
                " AND TEF.NUM_PDV >= " + this.getConexao().toString(this.getPdvInicio()) +
                " AND TEF.NUM_PDV <= " + this.getConexao().toString(this.getPdvFim()) +
                " AND SF.FUNCAO = 130 " +
                getCondicionais() +
                " GROUP BY " +
                " TEF.DATA, TEF.LOJA, TEF.NUM_PDV, TEF.NUM_CUPOM, TEF.VALOR, TEF.OPERADOR, AO.NOME, " +
                " TEF.CODIGOBANDEIRA, TEF.NOMEBANDEIRA, SF.NIVELFISCAL, SF.FISCAL, AOF.NOME " +
                " ORDER BY " +
                " TEF.DATA,TEF.LOJA,TEF.NUM_PDV,TEF.NUM_CUPOM,SF.NIVELFISCAL ";

        // The optional filters from getCondicionais are inserted before GROUP BY. Rows come back
        // ordered by date, store, PDV, coupon and fiscal level.
        return getConexao().getRecordSet(sql);
    }

    private String getCondicionais() {
        String sql = "";
        if (!isTodasBandeira()) {
            sql += " AND TEF.CODIGOBANDEIRA = " + this.getConexao().toString(this.getBandeira());
        }
        if (!isTodosBin()) {
            sql += " AND TEF.NROCARTAO = " + this.getConexao().toString(this.getBin());
        }
        if (!isTodosValor()) {
            sql += " AND TEF.VALOR = " + this.getConexao().toString(this.getValor());
        }
        return sql;
    }

    /**
     * Streams the report as CSV. The file name is built from the start and end dates in ddMMyyyy
     * form, and the columns match the PDF layout.
     */
    public void gerarExcel(HttpServletResponse response) {
        String linha = "";
        PrintWriter saida = null;
        // The reset discards anything already buffered in the response, so earlier output cannot
        // end up before the CSV.
        response.reset();
        response.setContentType("application/csv");
        response.addHeader("Content-Disposition", "filename=VendasTEF" + UtilDate.format(this.getDataIni(), "ddMMyyyy") + "-" + UtilDate.format(this.getDataFim(), "ddMMyyyy") + ".csv;");
        try {
            saida = response.getWriter();
        } catch (IOException ex) {
            ex.printStackTrace();
            // If the writer cannot be obtained, nothing is written and the method returns early.
            return;
        }
        //Imprimir o Cabecalho
        linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";" + 
                getTranslated(EKeyLanguage.DATE.getKey()) + ";" +
                getTranslated(EKeyLanguage.POS.getKey()) + ";" +
                getTranslated(EKeyLanguage.COUPON.getKey()) + ";" +
                getTranslated(EKeyLanguage.OPERATOR.getKey()) + ";" +
                getTranslated(EKeyLanguage.LEVEL.getKey()) + "-" +
                getTranslated(EKeyLanguage.RESPONSIBLE.getKey()) + ";" +
                getTranslated(EKeyLanguage.FLAG.getKey()) + ";" +
                getTranslated(EKeyLanguage.BIN.getKey()) + ";" +
                getTranslated(EKeyLanguage.VALUE.getKey()) + ";";
        // Every line, including this header, ends with a trailing semicolon followed by CRLF.
        saida.print(linha + "\r\n");
        //Imprimir os Dados
        IRecordSet rst = getRst();
        // Uses the same first-row handling as loadDocument: this next reads the first row, and the
        // do-while consumes it.
        if (rst.next()) {
            do {
                //Imprimir Linha
                linha = Funcoes.format(rst.getLong("LOJA"), "0000") + ";";
                linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "00000") + ";";
                linha += rst.getString("OPERADOR") + " - " + (rst.getString("NOME").length() < 20 ? rst.getString("NOME") : rst.getString("NOME").substring(0, 19)) + ";";
                linha += rst.getInt("NIVELFISCAL") + " - " + Funcoes.format(rst.getInt("RESPONSAVEL"), "000000") + " - " + (rst.getString("NOMEFISCAL").length() < 20 ? rst.getString("NOMEFISCAL") : rst.getString("NOMEFISCAL").substring(0, 19)) + ";";
                linha += Funcoes.format(rst.getInt("CODIGOBANDEIRA"), "00") + " - " + rst.getString("NOMEBANDEIRA") + ";";
                linha += rst.getString("BIN") + ";";
                linha += Funcoes.format(rst.getDouble("VALOR"), "###,###,###,##0.00") + ";";
                saida.print(linha + "\r\n");
            } while (rst.next());
        } else {
            // With no rows, the file holds the header plus a single translated no-information
            // line.
            saida.print(getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey())  + "\r\n");
        }
        // The record set is closed on both paths, after either the data rows or the no-information
        // line.
        rst.close();
    }
}
