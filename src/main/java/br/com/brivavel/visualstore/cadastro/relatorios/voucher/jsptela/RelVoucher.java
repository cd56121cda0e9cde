/*
 * Produces a report of discount vouchers used in sales, either as a PDF through the BaseRelPdf
 * loadDocument hook or as semicolon-separated text written to a PrintWriter. The filter ranges
 * live in a RelVoucherData held by the report, and criticar checks them and records at most one
 * message in the Erros collector. getRst builds the SQL for the connected database type, and both
 * outputs read its rows in the same column order, so adding a column means changing the query, the
 * PDF table and the CSV writer together. Printing does not consult Erros; it runs the query
 * whatever criticar found.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.voucher.jsptela;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.enums.EnmBancoDadosTipo;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

public class RelVoucher extends BaseRelPdf {

    /**
     * Validation messages; criticar reinitializes this on every call, so it only ever reflects the
     * latest check.
     */
    private Erros erros;
    /**
     * Filter values read by every query and header method; a new report starts with the
     * RelVoucherData defaults.
     */
    private RelVoucherData data;

    public RelVoucher(Conexao conDataBsp) {
        super.setConexao(conDataBsp);

        super.setPageOrientaton(1);
        super.setTitulo(EKeyLanguageRelVoucher.TITLE.getKey());

        this.erros = new Erros();
        this.data = new RelVoucherData();
    }

    /**
     * Checks run in a fixed order (store range, minimum date, date order, campaign range, then
     * presence of rows), and each failure returns at once, so only the first problem is reported.
     * For example, store 10 to 5 gives a message ending "(10) ... (5)." and the dates are never
     * examined.
     */
    public void criticar() {
        erros.inicializar();

        int campanhaIni = this.data.getCampanhaInicio();
        int campanhaFim = this.data.getCampanhaFim();
        int codIni = this.data.getLojaInicio();
        int codFim = this.data.getLojaFim();
        Date dateIni = this.data.getDataInicio();
        Date dateFim = this.data.getDataFim();

        if (codIni > codFim) {
            StringBuilder text = new StringBuilder();
            text.append(getTranslated(EKeyLanguage.START_ID.getKey())).append(" (").append(codIni).append(") ")
                    .append(getTranslated(EKeyLanguageRelVoucher.CANNOT_BE_GREATER_THAN_END.getKey())).append(" (")
                    .append(codFim).append(").");
            erros.gerarErro(text.toString());
            return;
        }

        // Earliest accepted date; a start or end date before it yields a message showing this
        // limit as dd/MM/yyyy.
        Calendar dateMin = Calendar.getInstance();
        dateMin.set(1980, 0, 0, 0, 0);

        if (dateIni.before(dateMin.getTime()) || dateFim.before(dateMin.getTime())) {
            StringBuilder text = new StringBuilder();
            text.append(getTranslated(EKeyLanguageRelVoucher.DATES_MAY_NOT_BE_LESS_THAN.getKey())).append(" ")
                    .append(UtilDate.format(dateMin.getTime(), "dd/MM/yyyy"));
            erros.gerarErro(text.toString());
            return;
        }

        // Compares full timestamps, time of day included, not just calendar days.
        if (dateIni.after(dateFim)) {
            StringBuilder text = new StringBuilder();
            text.append(getTranslated(EKeyLanguage.START_DATE.getKey())).append(" (")
                    .append(UtilDate.format(dateIni, "dd/MM/yyyy")).append(") ")
                    .append(getTranslated(EKeyLanguageRelVoucher.CANNOT_BE_GREATER_THAN_END_DATE.getKey()))
                    .append(" (").append(UtilDate.format(dateFim, "dd/MM/yyyy")).append(").");
            erros.gerarErro(text.toString());
            return;
        }

        if (campanhaIni > campanhaFim) {
            StringBuilder text = new StringBuilder();
            text.append("Campanha inicial").append(" (").append(campanhaIni).append(") ")
                    .append(getTranslated(EKeyLanguageRelVoucher.CANNOT_BE_GREATER_THAN_END.getKey()))
                    .append(" (").append(campanhaFim).append(").");
            erros.gerarErro(text.toString());
            return;
        }

        // Runs the whole report query only to see whether one row comes back, so validating plus
        // printing executes the query twice.
        if (this.existData() == false) {
            erros.gerarErro(getTranslated(EnmMsgSysi18n.THERE_IS_NO_INFORMATION_TO_GENERATE_THE_REPORT.getKey()));
            return;
        }
    }

    /**
     * Prints the filter header first, then a 10-column table with one line per record; the record
     * set is closed before the table is emitted. Any failure is printed and rethrown as a
     * RuntimeException carrying the message key rather than translated text.
     */
    @Override
    protected void loadDocument(Document document) {
        try {
            gerarCabecalho();

            PdfTable p = null;
            p = new PdfTable(this, 10);
            p.setHeader(0, getTranslated(EKeyLanguage.VOUCHER.getKey()), 100, 2);
            p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 60, 2);
            p.setHeader(2, getTranslated(EKeyLanguage.HOUR.getKey()), 60, 0);
            p.setHeader(3, getTranslated(EKeyLanguage.STORE.getKey()), 50, 2);
            p.setHeader(4, getTranslated(EKeyLanguage.POS.getKey()), 50, 1);
            p.setHeader(5, getTranslated(EKeyLanguage.TICKET.getKey()), 50, 1);
            p.setHeader(6, getTranslated(EKeyLanguage.CAMPAIGN.getKey()), 250, 1);
            p.setHeader(7, getTranslated(EKeyLanguage.GROSS_SALE.getKey()), 50, 1);
            p.setHeader(8, getTranslated(EKeyLanguage.DESCOUNT.getKey()), 50, 1);
            p.setHeader(9, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()), 50, 1);
            p.printHeader();

            IRecordSet rst = getRst();
            while (rst.next()) {
                p.setValor(0, rst.getString("CUPOM_DESCONTO"));
                // USO_DATA holds both date and time, so the same column fills the date cell and,
                // on the next line, the hour cell.
                p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                p.setValor(2, UtilDate.format(rst.getDate("DATA"), "HH:mm:ss"));
                p.setValor(3, rst.getString("FILIAL"));
                p.setValor(4, rst.getString("NUM_PDV"));
                p.setValor(5, rst.getString("NUM_CUPOM"));
                // Campaign code and its description share one cell, e.g. "12 - description".
                p.setValor(6, rst.getString("CAMPANHA") + " - " + rst.getString("DESCRICAO"));
                // Monetary columns are read as float and shown with two decimals after an "R$ "
                // prefix.
                p.setValor(7, "R$ " + Funcoes.format(rst.getFloat("VENDA_BRUTA"), "0.00"));
                p.setValor(8, "R$ " + Funcoes.format(rst.getFloat("DESCONTOS"), "0.00"));
                p.setValor(9, "R$ " + Funcoes.format(rst.getFloat("VALOR_TOTAL"), "0.00"));
                p.setAlinhamento(1);
                p.printLine();
            }
            rst.close();
            p.printTable();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey());
        }
    }

    /**
     * Writes a header line of translated column names, then one line per record in the PDF's
     * column order. Every field, the last included, is followed by ';', so each line ends with a
     * separator. The writer is flushed but left open for the caller; a failure closing the record
     * set is ignored.
     */
    public void printReportCsv(PrintWriter output) {
        /**
         * Selecionando dados para construção do relatório
         */
        IRecordSet rst = getRst();
        try {

            StringBuilder line = new StringBuilder();
            line.append(getTranslated(EKeyLanguage.VOUCHER.getKey()) + ";" + getTranslated(EKeyLanguage.DATE.getKey()) + ";" + getTranslated(EKeyLanguage.HOUR.getKey()) + ";");
            line.append(getTranslated(EKeyLanguage.STORE.getKey()) + ";" + getTranslated(EKeyLanguage.POS.getKey()) + ";" + getTranslated(EKeyLanguage.TICKET.getKey()) + ";");
            line.append(getTranslated(EKeyLanguage.CAMPAIGN.getKey()) + ";" + getTranslated(EKeyLanguage.GROSS_SALE.getKey()) + ";" + getTranslated(EKeyLanguage.DESCOUNT.getKey()) + ";");
            line.append(getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ";");
            output.println(line.toString());

            while (rst.next()) {
                // Reuses one builder across rows by resetting its length instead of allocating a
                // new one.
                line.setLength(0);

                line.append(rst.getString("CUPOM_DESCONTO")).append(";");
                line.append(UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy")).append(";");
                line.append(UtilDate.format(rst.getDate("DATA"), "HH:mm:ss")).append(";");
                line.append(rst.getString("FILIAL")).append(";");
                line.append(rst.getString("NUM_PDV")).append(";");
                line.append(rst.getString("NUM_CUPOM")).append(";");
                line.append(rst.getString("CAMPANHA") + " - " + rst.getString("DESCRICAO")).append(";");
                line.append("R$ " + Funcoes.format(rst.getFloat("VENDA_BRUTA"), "0.00")).append(";");
                line.append("R$ " + Funcoes.format(rst.getFloat("DESCONTOS"), "0.00"))
                        .append(";");
                line.append("R$ " + Funcoes.format(rst.getFloat("VALOR_TOTAL"), "0.00")).append(";");

                output.println(line.toString());
            }

            output.flush();

        } finally {
            try {
                if (rst != null) {
                    rst.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Chooses a schema qualifier and a day-truncation expression for the connection's database
     * type; any type not named here keeps the CONVERT form and no qualifier. The truncated use
     * date is what joins a voucher use to its ticket total.
     */
    private IRecordSet getRst() {
        String complemento = "";
        String dateConversionFunction = "CONVERT(date, CCC.USO_DATA)";

        if (getConexao().getTipoBanco() == EnmBancoDadosTipo.MSSQLSERVER) {
            complemento = ".dbo";
            dateConversionFunction = "CONVERT(date, CCC.USO_DATA)";
        } else if (getConexao().getTipoBanco() == EnmBancoDadosTipo.ORACLE) {
            dateConversionFunction = "TRUNC(CCC.USO_DATA)";
        } else if (getConexao().getTipoBanco() == EnmBancoDadosTipo.POSTGRES) {
            dateConversionFunction = "DATE_TRUNC('day', CCC.USO_DATA)";
        }

        // Restricts the result to the stores the helper permits inside the requested range; an
        // empty result becomes "0" so the IN list below is still valid SQL.
        String lojas = AutomacaoAuxiliar.getLojasPermitidas(getConexao(),
                data.getLojaInicio(), data.getLojaFim());
        if (lojas.isEmpty()) {
            lojas = "0";
        }

        // Each voucher use is grouped with its ticket's gross sale and the sum of that ticket's
        // item discounts; COALESCE turns a ticket with no discount rows into 0, and VALOR_TOTAL is
        // gross minus that sum. The LEFT JOINs keep uses that have no matching total. The date
        // filter uses an exclusive upper bound of dataFim plus one day, so with dataFim at
        // midnight every use on that final day is included. Rows come back ordered by use time,
        // store, POS and ticket.
        StringBuilder query = new StringBuilder();
        query.append("SELECT DISTINCT ")
                .append("CCC.ID_CUPOM AS CUPOM_DESCONTO, ")
                .append("CCC.USO_DATA AS DATA, ")
                .append("CCC.USO_DATA AS HORA, ")
                .append("CCC.USO_LOJA AS FILIAL, ")
                .append("CCC.USO_PDV AS NUM_PDV, ")
                .append("CCC.USO_CUPOM AS NUM_CUPOM, ")
                .append("CC.CAMPANHA, ")
                .append("CC2.DESCRICAO, ")
                .append("TC.VENDA_BRUTA, ")
                .append("COALESCE(SUM(id.DESCONTO), 0) AS DESCONTOS, ")
                .append("TC.VENDA_BRUTA - COALESCE(SUM(id.DESCONTO), 0) AS VALOR_TOTAL ")
                .append("FROM ")
                .append("VM_DATABSP").append(complemento).append(".CUPDESC_CUPOM_CONTROLE CCC ")
                .append("LEFT JOIN VM_LOG").append(complemento).append(".TOTAL_CUPOM TC ON ")
                .append("CCC.USO_CUPOM = TC.NUM_CUPOM ")
                .append("AND CCC.USO_LOJA = TC.LOJA ")
                .append("AND CCC.USO_PDV = TC.NUM_PDV ")
                .append("AND ").append(dateConversionFunction).append(" = TC.DATA ")
                .append("LEFT JOIN VM_LOG").append(complemento).append(".ITEM_DESCONTO id ON ")
                .append("id.NUM_CUPOM = TC.NUM_CUPOM ")
                .append("AND id.LOJA = TC.LOJA ")
                .append("AND id.NUM_PDV = TC.NUM_PDV ")
                .append("AND id.DATA = TC.DATA ")
                .append("INNER JOIN VM_DATABSP").append(complemento).append(".CUPDESC_CUPOM CC ON ")
                .append("CC.ID = CCC.ID_CUPOM ")
                .append("INNER JOIN VM_DATABSP").append(complemento).append(".CUPDESC_CAMPANHA CC2 ON ")
                .append("CC.CAMPANHA = CC2.CODIGO ")
                .append("WHERE ")
                .append("CCC.SITUACAO = 3 ")
                .append("AND CCC.USO_LOJA >= ").append(getConexao().toString(data.getLojaInicio())).append(" ")
                .append("AND CCC.USO_LOJA <= ").append(getConexao().toString(data.getLojaFim())).append(" ")
                .append("AND CCC.USO_DATA >= ").append(getConexao().toString(data.getDataInicio())).append(" ")
                .append("AND CCC.USO_DATA < ").append(getConexao().toString(UtilDate.addDiasData(data.getDataFim(), 1))).append(" ")
                .append("AND CC.CAMPANHA >= ").append(getConexao().toString(data.getCampanhaInicio())).append(" ")
                .append("AND CC.CAMPANHA <= ").append(getConexao().toString(data.getCampanhaFim())).append(" ")
                .append("AND CCC.USO_LOJA IN (").append(lojas).append(") ")
                .append("GROUP BY ")
                .append("CCC.ID_CUPOM, ")
                .append("CCC.USO_DATA, ")
                .append("CCC.USO_LOJA, ")
                .append("CCC.USO_PDV, ")
                .append("CCC.USO_CUPOM, ")
                .append("CC.CAMPANHA, ")
                .append("CC2.DESCRICAO, ")
                .append("TC.VENDA_BRUTA ")
                .append("ORDER BY ")
                .append("CCC.USO_DATA, ")
                .append("CCC.USO_LOJA, ")
                .append("CCC.USO_PDV, ")
                .append("CCC.USO_CUPOM");

        return super.getConexao().getRecordSet(query.toString());
    }

    /**
     * Adds three filter lines (store range, period, campaign range) and prints them above the
     * table. Store codes are zero-padded to six digits, so 1 to 9999 shows as 000001 to 009999.
     * Exceptions are only printed, so the report carries on without a complete header.
     */
    private void gerarCabecalho() {
        StringBuilder filter = new StringBuilder();
        try {
            clearFiltros();

            filter.append(getTranslated(EKeyLanguage.STORES.getKey()) + " ")
                    .append(Funcoes.format(data.getLojaInicio(), "000000"))
                    .append(" " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ")
                    .append(Funcoes.format(data.getLojaFim(), "000000"));
            addFiltro(filter.toString());
            filter.setLength(0);

            filter.append(getTranslated(EKeyLanguage.PERIOD.getKey()) + " ")
                    .append(UtilDate.format(data.getDataInicio(), "dd/MM/yyyy"))
                    .append(" " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ")
                    .append(UtilDate.format(data.getDataFim(), "dd/MM/yyyy"));
            addFiltro(filter.toString());
            filter.setLength(0);

            filter.append(getTranslated(EKeyLanguage.CAMPAIGN.getKey()) + " ")
                    .append(Integer.toString(data.getCampanhaInicio()))
                    .append(" " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " ")
                    .append(Integer.toString(data.getCampanhaFim()));
            addFiltro(filter.toString());

            printFiltros();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up one campaign's description by code and returns the first row found, or a fixed
     * Portuguese not-found text when there is none.
     */
    public String getDescCampanha(int campanha) {
        String complemento = "";
        // Only SQL Server gets the ".dbo" qualifier here; other databases use the bare schema
        // name.
        if (getConexao().getTipoBanco() == EnmBancoDadosTipo.MSSQLSERVER) {
            complemento = ".dbo";
        }
        StringBuilder query = new StringBuilder();
        query.append("SELECT ").append("CC.DESCRICAO ").append("FROM ")
                .append("VM_DATABSP").append(complemento).append(".CUPDESC_CAMPANHA CC ").append("WHERE ")
                .append("CC.CODIGO = ").append(getConexao().toString(campanha));

        IRecordSet rst = super.getConexao().getRecordSet(query.toString());

        if (rst.next()) {
            return rst.getString("DESCRICAO");
        }
        return "Campanha não encontrada";
    }

    /**
     * True when the report query yields at least one row; only the first row is read before
     * closing.
     */
    public boolean existData() {
        IRecordSet rst = getRst();
        boolean existe = rst.next();
        rst.close();
        return existe;
    }

    public Erros getErros() {
        return erros;
    }

    public void setErros(Erros erros) {
        this.erros = erros;
    }

    public RelVoucherData getData() {
        return data;
    }

    public void setData(RelVoucherData data) {
        this.data = data;
    }

    /**
     * Manual run: initializes the application from its configuration file, sets a date range on
     * the default filters and writes either a PDF or a CSV whose file name includes the current
     * epoch milliseconds; the isPdf flag chooses the branch.
     */
    public static void main(String[] args) throws FileNotFoundException {
        Application.ArquivoConf = "VM_VisualStore_Adm.conf";
        Application.initialize();

        RelVoucher rel = new RelVoucher(Application.getInstance().getConexaoPrincipal());

        boolean isPdf = true;

        rel.data.setDataInicio(UtilDate.strToDate("30/01/2024", "dd/MM/yyyy"));
        rel.data.setDataFim(UtilDate.strToDate("1/11/2024", "dd/MM/yyyy"));
        if (isPdf) {
            rel.Imprimir("C:/usuario/docs/pdf/casadinha-TIMESTAMP-" + Calendar.getInstance().getTime().getTime() + ".pdf");
        } else {
            File file = new File("C:/usuario/docs/csv/casadinha-TIMESTAMP" + Calendar.getInstance().getTime().getTime() + ".csv");
            // Creates the target folder first, because PrintWriter does not create missing
            // directories.
            file.getParentFile().mkdirs();
            PrintWriter output = new PrintWriter(file);
            rel.printReportCsv(output);
        }
    }
}
