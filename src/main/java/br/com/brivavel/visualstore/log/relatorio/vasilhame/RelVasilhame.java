/*
 * Produces a per-store cask report over a period: for each store id in the inherited lojas set it
 * queries VASILHAME and totals entries, exits and balance per cask code. loadDocument renders one
 * PDF section per store, each on its own page with its own filter header, and gerarExcel writes
 * the same data as CSV blocks. Both paths call getRst once per store and close each record set
 * before moving on. An empty store set yields no data sections.
 */
package br.com.brivavel.visualstore.log.relatorio.vasilhame;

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

public class RelVasilhame extends RelVasilhameData {

    /**
     * Wrapper that receives the connection passed to the constructor; every query in getRst runs
     * on it and uses it to format its literal values.
     */
    public Conexao conLog = new Conexao();

    public RelVasilhame(Conexao conLog) {
        setPageOrientaton(0);
        this.conLog.setConexao(conLog);
        setTitulo(EKeyLanguageRelVasilhame.TITLE.getKey());
    }

    /**
     * p stays null until the first store has been handled, so newPage is issued before every store
     * except the first.
     */
    protected void loadDocument(Document document) {
        try {
            PdfTable p = null;
            for (Long loja : getLojas()) {
                if (p != null) {
                    newPage();
                }
                gerarCabecalho(loja);
                p = new PdfTable(this, 5);

                // Each header binds a column to a record set field, such as cod_vasilhame shown as
                // 0000, so printRecordset fills the rows without setValor calls. The three numeric
                // columns are summed, while the description column gets a custom calculation
                // holding Total.
                p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 40,
                        2, "cod_vasilhame", "0000",
                        (byte) 4);
                p.setHeader(1, getTranslated(EKeyLanguage.CASK.getKey()), 280,
                        0, "descricao", "",
                        (byte) 6, Calculo.custom("Total"));
                p.setHeader(2, getTranslated(EKeyLanguage.ENTRY.getKey()), 90,
                        2, "entrada", "",
                        (byte) 4, Calculo.sum());
                p.setHeader(3, getTranslated(EKeyLanguage.EXIT.getKey()), 90,
                        2, "saida", "",
                        (byte) 4, Calculo.sum());
                p.setHeader(4, getTranslated(EKeyLanguage.BALANCE.getKey()), 90,
                        2, "saldo", "",
                        (byte) 4, Calculo.sum());
                
                p.setAlinhamento(1);

                IRecordSet rst = getRst(loja);
                p.printRecordset(rst);
                rst.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
        }
    }

    /**
     * Filters are cleared for each store so every page shows only its own store, for example 0012
     * followed by the description from AutomacaoAuxiliar.
     */
    private void gerarCabecalho(long loja) {
        clearFiltros();
        addFiltro(getTranslated(EKeyLanguage.INITIAL_DATE.getKey()) + ": " + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy"));
        addFiltro(getTranslated(EKeyLanguage.FINAL_DATE.getKey()) + ": " + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
        addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + Funcoes.format(loja, "0000") + " - "
                + AutomacaoAuxiliar.getInstance().getOnlyDescLoja(loja));
        printFiltros();
    }

    /**
     * If the writer cannot be obtained, the error is printed and nothing is written. For each
     * store it writes a store line, a column header line, one line per cask, a blank line and a
     * totals line. The running totals are reset at the start of every store so they never carry
     * over.
     */
    public void gerarExcel(HttpServletResponse response) {

        PrintWriter out = null;
        long entrada = 0, saida = 0;
        response.reset();
        response.setContentType("application/csv");
        response.addHeader("Content-Disposition", "filename=" + "RelVasilhame_"
                + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_"
                + UtilDate.format(UtilDate.now(), "HHmmss")
                + ".csv;");
        try {
            out = response.getWriter();
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }

        for (Long loja : getLojas()) {
            entrada = 0;
            saida = 0;
            out.print(loja + ";" + AutomacaoAuxiliar.getInstance().getOnlyDescLoja(loja.longValue()) + ";" + "\r\n");
            out.print(getTranslated(EKeyLanguage.CASK.getKey())
                    + ";" + getTranslated(EKeyLanguage.DESCRIPTION.getKey())
                    + ";" + getTranslated(EKeyLanguage.ENTRY.getKey())
                    + ";" + getTranslated(EKeyLanguage.EXIT.getKey())
                    + ";" + getTranslated(EKeyLanguage.BALANCE.getKey())
                    + ";" + "\r\n");
            IRecordSet rst = getRst(loja);
            while (rst.next()) {
                // cod_vasilhame is read as a double and padded to four digits, so 37 becomes 0037.
                // Store and header lines end in CRLF, while these lines end in LF.
                out.print(Funcoes.format(rst.getDouble("cod_vasilhame"), "0000")
                        + ";" + rst.getString("descricao") + ";"
                        + rst.getLong("entrada") + ";"
                        + rst.getLong("saida") + ";"
                        + rst.getLong("saldo") + ";"
                        + "\n");

                entrada += rst.getLong("entrada");
                saida += rst.getLong("saida");
            }
            rst.close();
            out.print("\n");
            // The balance total is derived from the two sums; for example, entries of 10 and 5
            // with an exit of 3 give 15;3;12.
            out.print(";" + getTranslated(EKeyLanguage.TOTAL.getKey()) + ";" + entrada + ";" + saida + ";" + (entrada - saida) + ";");
            out.print("\n\n");
        }
    }

    /**
     * The inner query groups rows by cask code and splits quantities by transaction code into PDV
     * and PIT sums, with code 154 split by TIPO, 1 as an entry and 2 as an exit; rows with code
     * 153 are dropped. The outer query adds PDV and PIT into entrada and saida and takes saldo as
     * their difference. The period bounds are used exactly as stored, including their time of day.
     */
    private IRecordSet getRst(long loja) {

        // min() yields one description per cask group, and a cask with no PRODUTOS match shows the
        // fallback text. When isCancelados is false, rows whose VC.SITUACAO is 4 are filtered out;
        // when it is true, no situation filter is added.
        String select = " SELECT "
                + "\tCOD_VASILHAME, "
                + "\tdescricao, "
                + "\tentradaPdv + entradaPit as entrada, "
                + "\tsaidaPdv + saidaPit as saida, "
                + "\t(entradaPdv + entradaPit)-( saidaPdv + saidaPit) as saldo "
                + "\tfrom"
                + "\t\t("
                + "\t\t\tselect "
                + "\t\t\tV.cod_vasilhame, "
                + "\t\t\tmin( case when p.descricao_completa IS NULL then 'Produto nao cadastrado' else p.descricao_completa end ) as descricao, "
                + "\t\t\tSUM( CASE WHEN V.transacao = 156 then quantidade else 0 end ) as entradaPdv, "
                + "\t\t\tSUM( CASE WHEN V.transacao = 154 AND TIPO = 1 then quantidade else 0 end ) as entradaPit, "
                + "\t\t\tSUM( CASE WHEN V.transacao = 152 then quantidade else 0 end ) as saidaPdv, "
                + "\t\t\tSUM( CASE WHEN V.transacao = 154 AND TIPO = 2 then quantidade else 0 end ) as saidaPit "
                + "\t\tfrom "
                + "\t\t\tVASILHAME V "
                + "\t\tleft join PRODUTOS p on V.COD_VASILHAME = p.PRODUTO_ID "
                + "\t\tleft join CST_VASILHAME_CAPA VC on V.COD_VASILHAME_CAPA = VC.CODIGO "
                + "\t\twhere "
                + "\t\t\tV.TRANSACAO <> 153 and "
                + " \t\tV.loja = " + conLog.toString(loja) + " and "
                + " \t\tV.data >= " + conLog.toString(getPeriodoIni()) + " and "
                + " \t\tV.data <= " + conLog.toString(getPeriodoFim()) + " "
                + (!isCancelados() ? " and VC.SITUACAO <> 4 " : "")
                + "\t\tgroup by\t\t"
                + "cod_vasilhame"
                + "\t) tab";
        return conLog.getRecordSet(select);
    }
}
