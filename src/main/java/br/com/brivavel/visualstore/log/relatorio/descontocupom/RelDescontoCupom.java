/*
 * Lists discount-coupon usage records from CUPDESC_CUPOM_CONTROLE, either as a PDF table or as a
 * semicolon-separated CSV written to a servlet response. Both outputs get their rows from getRst,
 * which builds the query from the filter getters (date range, store, coupon number, CPF, status),
 * so the same filters give the same rows in both. loadDocument prints the filter header first and
 * then eight columns per record, turning the numeric status into a label. gerarExcel writes the
 * raw status code instead.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocupom;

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

public class RelDescontoCupom extends RelDescontoCupomData {

    /**
     * The connection passed here is the one getRst queries and uses to format filter values as SQL
     * literals.
     */
    public RelDescontoCupom(Conexao conDataBsp) {
        setTitulo(getTranslated(EKeyLanguageRelDescontoCupom.TITLE.getKey()));
        setPageOrientaton(0);
        setConexao(conDataBsp);
    }

    @Override
    protected void loadDocument(Document document) {

        // Any exception raised while building the table is turned into a RuntimeException with a
        // fixed message.
        try {
            PdfTable p = null;

            gerarCabecalho();

            // Eight columns, one for each header set below and each setValor index 0 to 7 in the
            // loop.
            p = new PdfTable(this, 8);

            p.setHeader(0, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1);
            p.setHeader(1, getTranslated(EKeyLanguage.STORE.getKey()), 50, 1);
            p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 30, 1);
            p.setHeader(3, getTranslated(EKeyLanguage.COUPON_DISCOUNT.getKey()), 100, 1);
            p.setHeader(4, getTranslated(EKeyLanguage.CPF.getKey()), 90, 1);
            p.setHeader(5, getTranslated(EKeyLanguage.CAMPAIGN.getKey()), 70, 1);
            p.setHeader(6, getTranslated(EKeyLanguage.CCF.getKey()), 70, 1);
            p.setHeader(7, getTranslated(EKeyLanguage.STATUS.getKey()), 70, 1);

            p.printHeader();

            // The query runs only after the filter block and the column header have been printed.
            IRecordSet rst = getRst();

            while (rst.next()) {

                p.setValor(0, UtilDate.format(rst.getDate("USO_DATA"), "dd/MM/yyyy"));
                // Store is padded to four digits and POS to three; for example, store 7 shows as
                // "0007" and POS 2 as "002".
                p.setValor(1, Funcoes.format(rst.getLong("USO_LOJA"), "0000"));
                p.setValor(2, Funcoes.format(rst.getLong("USO_PDV"), "000"));
                // The coupon, CPF and campaign values are trimmed, but USO_NFCE_SAT is printed as
                // stored.
                p.setValor(3, rst.getString("ID_CUPOM").trim());
                p.setValor(4, rst.getString("USO_CPF").trim());
                p.setValor(5, rst.getString("USO_CUPOM").trim());
                p.setValor(6, rst.getString("USO_NFCE_SAT"));
                // Only codes 1, 2, 3 and 9 have labels; any other SITUACAO value shows as
                // "Desconhecido".
                switch (rst.getInt("SITUACAO")) {
                    case 1:
                        p.setValor(7, "Liberado");
                        break;
                    case 2:
                        p.setValor(7, "Em Uso");
                        break;
                    case 3:
                        p.setValor(7, "Utilizado");
                        break;
                    case 9:
                        p.setValor(7, "Cancelado");
                        break;
                    default:
                        p.setValor(7, "Desconhecido");
                }

                p.printLine();
            }

            p.printTable();
            rst.close();
        } catch (Exception e) {
            throw new RuntimeException("Erro ao gerar relatório.");
        }
    }

    /**
     * Clearing first stops filters from an earlier call from piling up. Any exception is printed
     * and swallowed, so the report goes on without its filter block.
     */
    public void gerarCabecalho() {
        try {
            clearFiltros();
            // 999999 and 9999 both mean all stores.
            addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + ((getLoja() != 999999 && getLoja() != 9999)
                    ? Funcoes.format(getLoja(), "000000")
                    : getTranslated(EKeyLanguage.ALL_STORES.getKey())));

            // Both ends of the range are shown as dd/MM/yyyy, matching the inclusive range getRst
            // queries.
            addFiltro(getTranslated(EKeyLanguage.DATE.getKey()) + ": "
                    + UtilDate.format(getDataInicial(), "dd/MM/yyyy")
                    + "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " "
                    + UtilDate.format(getDataFinal(), "dd/MM/yyyy"));

            printFiltros();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private IRecordSet getRst() {
        String sql;

        // The upper bound is the day after the final date, with a strict less-than. For a final
        // date at midnight, this takes in every record stamped at any time on that day.
        sql = "SELECT * FROM CUPDESC_CUPOM_CONTROLE WHERE "
                + " USO_DATA >= " + getConexao().toString(getDataInicial())
                + " AND USO_DATA < " + getConexao().toString(UtilDate.addDiasData(getDataFinal(), 1));

        // Uses the same two all-stores values as the header, so the filter shown and the filter
        // applied agree.
        if (getLoja() != 999999 && getLoja() != 9999) {
            sql += " AND USO_LOJA = " + getConexao().toString(getLoja());
        }

        // An empty coupon number or CPF, or a status of 0, leaves that condition out of the query.
        if (!getNumeroCupom().equals("")) {
            sql += " AND ID_CUPOM = " + getConexao().toString(getNumeroCupom());
        }

        if (!getCpf().equals("")) {
            sql += "  AND USO_CPF = " + getConexao().toString(getCpf());
        }

        if (getStatus() != 0) {
            sql += "  AND SITUACAO = " + getConexao().toString(getStatus());
        }

        return getConexao().getRecordSet(sql);
    }

    /**
     * Resets the response and names the file after the period's start and end dates. If the writer
     * cannot be obtained, the error is printed and nothing is written.
     */
    public void gerarExcel(HttpServletResponse response) {

        String linha = "";
        PrintWriter saida = null;
        response.reset();
        response.setContentType("application/csv");
        response.addHeader("Content-Disposition", "filename=" + "RelDescItens" + UtilDate.format(getDataInicial(), "ddMMyyyy") + "_" + UtilDate.format(getDataFinal(), "ddMMyyyy") + ".csv;");

        try {
            saida = response.getWriter();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        linha = getTranslated(EKeyLanguage.DATE.getKey()) + ";"
                + getTranslated(EKeyLanguage.STORE.getKey()) + ";"
                + getTranslated(EKeyLanguage.POS.getKey()) + ";"
                + getTranslated(EKeyLanguage.COUPON_DISCOUNT.getKey()) + ";"
                + getTranslated(EKeyLanguage.CPF.getKey()) + ";"
                + getTranslated(EKeyLanguage.CAMPAIGN.getKey()) + ";"
                + getTranslated(EKeyLanguage.CCF.getKey()) + ";"
                + getTranslated(EKeyLanguage.STATUS.getKey()) + ";";
        // Every CSV line, the header included, ends with a trailing ";" and a CRLF.
        saida.print(linha + "\r\n");
        IRecordSet rst = getRst();
        // The first next() both checks for an empty result and moves to the first row, which is
        // why the loop below is a do-while: it handles that row before advancing again.
        if (!rst.next()) {
            saida.print(getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()) + ";" + "\r\n");
            rst.close();
            return;
        }
        do {
            linha = "";
            linha += UtilDate.format(rst.getDate("USO_DATA"), "dd/MM/yyyy") + ";";
            linha += Funcoes.format(rst.getLong("USO_LOJA"), "0000") + ";";
            linha += Funcoes.format(rst.getLong("USO_PDV"), "000") + ";";
            linha += rst.getString("ID_CUPOM").trim() + ";";
            linha += rst.getString("USO_CPF").trim() + ";";
            linha += rst.getString("USO_CUPOM").trim() + ";";
            linha += rst.getString("USO_NFCE_SAT") + ";";
            // Unlike the PDF, the status is written as its numeric code, not as a label.
            linha += rst.getInt("SITUACAO") + ";";
            saida.print(linha + "\r\n");
        } while (rst.next());
        rst.close();
    }

}
