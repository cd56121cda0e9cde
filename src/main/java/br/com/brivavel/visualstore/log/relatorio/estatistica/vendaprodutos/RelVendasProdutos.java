/*
 * Builds a report of product sales broken down by day, either as a PDF table or as a CSV download,
 * from daily statistics rows for a date range with optional store and category filters.
 * loadDocument and gerarExcel each compute countDay first and only then call getRst. The query
 * builds one summed column per day, named dia0 up to one less than countDay, so it depends on that
 * count. Both outputs then read those columns in the same per-day loop. gerarCabecalho prints the
 * chosen filters above the PDF table, and getDayWeek gives each day column its weekday label.
 */
package br.com.brivavel.visualstore.log.relatorio.estatistica.vendaprodutos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.ConexaoConsole;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Font;

import java.io.PrintWriter;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletResponse;

public class RelVendasProdutos extends RelVendasProdutosData {

    /**
     * Number of calendar days in the report range, counting both ends; getRst reads it, so it must
     * be set before the query is built.
     */
    private int                   countDay;
    /**
     * Helper built on the application's main connection, used here to look up the store
     * description for the header.
     */
    private AutomacaoAuxiliar     aux;

    public RelVendasProdutos(Conexao conEst) {
        super.setPageOrientaton(1);
        super.setConexao(conEst);
        super.setTitulo(EKeyLanguageRelVendasProdutosAnalitico.TITLE.getKey());

        aux = new AutomacaoAuxiliar(Application.getInstance().getConexaoPrincipal());
    }

    protected void loadDocument(Document document) {
        // Computed before anything else, since the table's column count and the query's day
        // columns both depend on it.
        countDay = getCountDay(getDataIni(), getDataFim());

        // Set when any day's quantity exceeds 9999, so a footnote explaining the asterisks is
        // added after the rows.
        boolean estouro = false;

        try {

            gerarCabecalho();

            PdfTable p = null;

            // Two fixed columns, code and description, plus one column per day.
            p = new PdfTable(this, 2 + countDay);
            p.fonte = new Font(1, 6);
            p.setAlinhamento(1);

            p.setHeader(0, "", 25, 2);
            p.setHeader(1, "", 100, 0);

            // Each day header shows the day of month over the translated weekday, taken from the
            // start date plus i days.
            for (int i = 0; i < countDay; i++) {
                p.setHeader(2 + i, UtilDate.format(UtilDate.addDiasData(getDataIni(), i), "dd") + "\n" + getDayWeek(UtilDate.addDiasData(getDataIni(), i)), 20, 1);
            }

            p.printHeader();

            IRecordSet rst = getRst();

            while (rst.next()) {
                // The code is zero-padded to six digits, so 42 becomes 000042, and the description
                // is cut to 20 characters to fit its cell.
                p.setValor(0, Funcoes.format(rst.getInt("PRODUTO_ID"), "000000"));
                p.setValor(1, Funcoes.mid(rst.getString("DESCRICAO_COMPLETA"), 0, 20));
                for (int i = 0; i < countDay; i++) {
                    // Values above 9999 do not fit the narrow day column, so "****" is printed
                    // instead and the flag adds the footnote; the CSV output writes the full
                    // number.
                    if (rst.getInt("dia" + i) > 9999) {
                        p.setValor(2 + i, "****");
                        estouro = true;
                    } else {
                        p.setValor(2 + i, Funcoes.format(rst.getInt("dia" + i), "###0"));
                    }
                }

                p.printLine();
            }

            // A blank row, then a note row explaining the asterisks.
            if (estouro) {
                p.setValores(" ");
                p.printLine();
                p.setValor(0, "Obs.:");
                p.setValor(1, "**** = " + getTranslated(EnmMsgSysi18n.QUANTITY_GREATHER_THAN_9999.getKey()) + ".");
                p.printLine();
            }

            p.printTable();
            rst.close();

        } catch (Exception e) {
            // Any failure while reading rows or building the table ends here as a RuntimeException
            // with a fixed message that does not carry the original exception.
            throw new RuntimeException("Erro ao gerar relatório.");
        }

    }

    /**
     * Writes the same data as semicolon-separated CSV to the HTTP response: two header lines, then
     * one line per query row, each ending in CRLF. Failures are only printed.
     */
    public void gerarExcel(HttpServletResponse response) {
    	
    	countDay = getCountDay(getDataIni(), getDataFim());
    	
        try {
            // Reset clears anything already buffered on the response before the headers are set;
            // the file name carries the current date as ddMMyyyy and the time as HHmmss.
            response.reset();
            response.setContentType("application/csv");
            response.addHeader("Content-Disposition", "filename=RelVendasProdutos_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

            PrintWriter saida = response.getWriter();

            String linha = "";

            // The first line has two empty cells over the ID and description columns, followed by
            // the day of month for each day.
            linha = ";";
            linha += ";";

            for (int i = 0; i < countDay; i++) {
                linha += UtilDate.format(UtilDate.addDiasData(getDataIni(), i), "dd") + ";";
            }
            linha += "\r\n";

            saida.print(linha);

            linha = getTranslated(EKeyLanguage.ID.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";";

            for (int i = 0; i < countDay; i++) {
                linha += getDayWeek(UtilDate.addDiasData(getDataIni(), i)) + ";";
            }

            linha += "\r\n";
            saida.print(linha);

            IRecordSet rst = getRst();

            while (rst.next()) {
                linha = Funcoes.format(rst.getInt("PRODUTO_ID"), "000000") + ";";
                // The description is written in full here, unlike the 20-character PDF cell.
                linha += rst.getString("DESCRICAO_COMPLETA") + ";";

                for (int i = 0; i < countDay; i++) {
                    // The wider pattern lets large quantities be written as numbers, with no star
                    // replacement.
                    linha += Funcoes.format(rst.getInt("dia" + i), "##########0") + ";";
                }
                linha += "\r\n";
                saida.print(linha);
            }

            rst.close();
            saida.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pivots the daily rows into one row per product and sequence. For each day i, a SUM(CASE)
     * adds QUANT_VENDA only where DATA equals that day, giving column dia i.
     */
    public IRecordSet getRst() {
        String sql = "select e.PRODUTO_ID, e.SEQUENCIA, p.DESCRICAO_COMPLETA,";

        for (int i = 0; i < countDay; i++) {
            sql += "SUM(case when DATA = " + getConexao().toString(UtilDate.addDiasData(getDataIni(), i)) + " then QUANT_VENDA else 0 end) as dia" + i + ",";
        }
        // The constant "1 as fim" follows the last day column, so the comma written after every
        // SUM is never left dangling, even when countDay is 0.
        sql += " 1 as fim from ESTATISTICAS_PRODUTO_LOJA e "
                + " left join PRODUTOS p on e.PRODUTO_ID = p.PRODUTO_ID where e.DATA >= " + getConexao().toString(getDataIni()) + " and e.DATA <= " + getConexao().toString(getDataFim());

        // A store or category level of 0 or less adds no condition, so all stores or all
        // categories are included.
        if (getLoja() > 0) {
            sql += " and e.LOJA = " + getConexao().toString(getLoja());
        }
        
        if (getMerc1() > 0) {
            sql += " and p.MERCADOLOGICO1 = " + getConexao().toString(getMerc1());
        }
        
        if (getMerc2() > 0) {
            sql += " and p.MERCADOLOGICO2 = " + getConexao().toString(getMerc2());
        }
        
        if (getMerc3() > 0) {
            sql += " and p.MERCADOLOGICO3 = " + getConexao().toString(getMerc3());
        }
        
        if (getMerc4() > 0) {
            sql += " and p.MERCADOLOGICO4 = " + getConexao().toString(getMerc4());
        }
        
        if (getMerc5() > 0) {
            sql += " and p.MERCADOLOGICO5 = " + getConexao().toString(getMerc5());
        }

        // Grouping includes SEQUENCIA, so a product with several sequences comes back as several
        // rows; the order column and direction come from the parent's settings.
        sql += " group by e.PRODUTO_ID, e.SEQUENCIA, p.DESCRICAO_COMPLETA order by " + getOrdenarBySQLCampo() + (isAsc() ? " asc" : " desc");

        return getConexao().getRecordSet(sql);
    }

    /**
     * Runs the full query and only checks for a first row. If called before either output method,
     * countDay is still 0 and the query has no day columns, but the WHERE clause, and so the rows
     * found, is the same.
     */
    public boolean existeDados() {

        IRecordSet rst = getRst();

        boolean existe = rst.next();

        rst.close();

        return existe;
    }

    /**
     * Counts both ends: the end date moves one day forward, and the millisecond difference is
     * integer-divided by one day. A range from day 1 to day 3 gives three days plus an hour, which
     * divides down to 3. A 23-hour or 25-hour day still yields 3.
     */
    private int getCountDay(Date dataInicial, Date dataFinal) {
        int retorno = -1;

        Date dataInicio = dataInicial;
        Date dataFim = UtilDate.addDiasData(dataFinal, 1);

        // Seta UMA hora para forçar a conta correta (devido MUDANÇA de Horário)
        long dt = (dataFim.getTime() - dataInicio.getTime()) + (1000 * 60 * 60);

        Long diasCorridosAnoLong = dt / (1000 * 60 * 60 * 24);
        retorno = Integer.valueOf(diasCorridosAnoLong.toString());

        return retorno;
    }

    private String getDayWeek(Date data) {
        try {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(data);

            // GregorianCalendar numbers weekdays from 1 for Sunday to 7 for Saturday; any other
            // result or an exception falls through to an empty string.
            switch (cal.get(GregorianCalendar.DAY_OF_WEEK)) {
                case 1:
                    return getTranslated(EKeyLanguage.SUNDAY.getKey());

                case 2:
                    return getTranslated(EKeyLanguage.MONDAY.getKey());

                case 3:
                    return getTranslated(EKeyLanguage.TUESDAY.getKey());

                case 4:
                    return getTranslated(EKeyLanguage.WEDNESDAY.getKey());

                case 5:
                    return getTranslated(EKeyLanguage.THURSDAY.getKey());

                case 6:
                    return getTranslated(EKeyLanguage.FRIDAY.getKey());

                case 7:
                    return getTranslated(EKeyLanguage.SATURDAY.getKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public void gerarCabecalho() {
        try {

            // Filters are cleared first, then the store or all-stores line, the date range and the
            // ordering line are added and printed, in that order.
            super.clearFiltros();

            if (getLoja() > 0) {
                super.addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + aux.getDescLoja(getLoja()));
            } else {
                super.addFiltro(getTranslated(EKeyLanguage.ALL_STORES.getKey()));
            }

            super.addFiltro(getTranslated(EKeyLanguage.DATE.getKey()) + ": " + UtilDate.format(getDataIni(), "dd/MM/yyyy") + "  " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + UtilDate.format(getDataFim(), "dd/MM/yyyy"));

            String ordenado = getTranslated(EKeyLanguage.ORDER_BY.getKey());
            // The ordering line joins the translated "order by", the ascending or descending word,
            // and "by", with the display field name appended below.
            ordenado += (isAsc() ? getTranslated(EKeyLanguage.ASCENDING.getKey()) : getTranslated(EKeyLanguage.DESCENDING.getKey())) + "  " + getTranslated(EKeyLanguage.BY.getKey()) + " ";
            super.addFiltro(ordenado + getOrdenarByCampo());

            super.printFiltros();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Console run that builds the report for one store over a fixed range and prints it to a PDF
     * file.
     */
    public static void main(String[] args) {
        Conexao con = ConexaoConsole.getConexao();

        RelVendasProdutos obj = new RelVendasProdutos(con);

        obj.setLoja(202);

        obj.setDataIni(UtilDate.strToDate("01/02/2014", "dd/MM/yyyy"));
        obj.setDataFim(UtilDate.strToDate("03/03/2014", "dd/MM/yyyy"));

        obj.Imprimir("c:\\TesteRelVendasProdutos.pdf");
    }

}
