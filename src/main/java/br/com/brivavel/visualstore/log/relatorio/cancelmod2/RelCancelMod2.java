/*
 * Produces a report of cancelled coupons and cancelled items for one store and date range, either
 * as PDF rows through loadDocument or as semicolon-separated CSV through gerarExcel. Both paths
 * choose sections from getSituacao (0 coupons, 1 items, above 1 both plus a per-PDV summary) and
 * add the summary when getResumoPDV is set. Sales data comes from TOTAL_CUPOM, ITEM_VENDA and
 * TOTAL_DIA on the superclass connection, while PARAMETROS_BSP and operator names come from
 * conDataBsp. existeDados sets the shared operator and responsible filters that the query builders
 * read, parametriza sets tipoLogin used for operator lookups, and verificaCancelamentos sets
 * msgCanc, which enables the divergence check in the summaries.
 */
package br.com.brivavel.visualstore.log.relatorio.cancelmod2;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.relatorio.cancelmod1.EKeyLanguageCancelamentoMod1;

import com.lowagie.text.Document;
import com.lowagie.text.Font;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

public class RelCancelMod2 extends RelCancelMod2Data {

    /**
     * Collects the message of any exception caught while printing the header filters in
     * gerarCabecalho.
     */
    public Erros erros = new Erros();
    /**
     * Second connection, wrapped in its own Conexao by the constructor; it serves only
     * PARAMETROS_BSP and ACESSO_OPERADORES, while every sales query goes through getConexao.
     */
    Conexao conDataBsp = new Conexao();
    Capa
            capa = new Capa();
    /**
     * Operator and responsible filters read by the coupon, item and summary queries; existeDados
     * sets them, with -1 dropping the condition, and until it runs both stay 0, so the queries
     * filter on code 0.
     */
    long
            codResp = 0, codOper = 0;
    /**
     * Login mode from parametriza, kept at 1 or 2; with 2, operators are shown by IDENTIFICACAO
     * and filter values are mapped from it.
     */
    int
            tipoLogin = 1;
    /**
     * Becomes true in loadDocument when verificaCancelamentos returns false, and turns on the
     * per-PDV divergence check in both summaries; nothing in this class sets it back to false.
     */
    boolean
            msgCanc = false;
    /**
     * Holds the result of the latest verificaDivergencia call.
     */
    public boolean
            divergencia = false;

    /**
     * The log connection becomes the superclass connection returned by getConexao, and the other
     * one is copied into conDataBsp; orientation 1 and the translated title are set before any
     * page is built.
     */
    public RelCancelMod2(Conexao conLog, Conexao conDataBsp) {
        super();
        super.setPageOrientaton(1);
        super.setConexao(conLog);
        this.conDataBsp.setConexao(conDataBsp);
        super.setTitulo(this.getTranslated(EKeyLanguageRelCancelamentoMod2.TITLE.getKey()));
    }

    /**
     * The steps run in a fixed order: the filter header first, then parametriza so
     * identificaOperador knows tipoLogin, then verificaCancelamentos so msgCanc is ready before
     * any summary, and finally the sections chosen by getSituacao and getResumoPDV are printed
     * into one table.
     */
    @Override
    protected void loadDocument(Document document) {
        try {
            this.gerarCabecalho();

            PdfTable p = null;
            // One column is enough: every section builds its own fixed-width text line and prints
            // it as a single cell.
            p = new PdfTable(this, 1);

            p.fonte = new Font(Font.NORMAL, 8);
            // The blank header with width 700 only sets up the single column; printHeader emits it
            // once before any section.
            p.setHeader(0, " ", 700, 0);
            p.printHeader();
            p.setAlinhamento(1);

            this.parametriza();

            // A false result makes both PDV summaries check each PDV with verificaDivergencia.
            if (this.verificaCancelamentos() == false) {
                msgCanc = true;
            }

            if (this.getSituacao() == 0) {
                this.carregaCupons(p);
            }

            if (this.getSituacao() == 1) {
                carregaItens(p);
            }

            // Any value above 1, such as 2, prints all three sections; getResumoPDV can add the
            // summary on top of any choice.
            if (this.getSituacao() > 1) {
                this.carregaCupons(p);
                this.carregaItens(p);
                this.carregaResumoPdv(p);
            }

            if (this.getResumoPDV()) {
                this.carregaResumoPdv(p);
            }

            p.printTable();
        } catch (Exception e) {
            // Any failure, including a NumberFormatException from parametriza or
            // identificaOperador, surfaces as this RuntimeException with a fixed message.
            throw new RuntimeException("Erro ao gerar relatório.");
        }
    }

    /**
     * Reads the login mode from the PARAMETROS_BSP row with ID 100 on the second connection; when
     * no row exists tipoLogin keeps its current value, and a non-numeric PARAMETRO makes
     * Integer.parseInt throw.
     */
    public void parametriza() {
        SQLCreator
                sql = new SQLCreator("PARAMETROS_BSP");

        sql.addCampo("ID");
        sql.addCampo("PARAMETRO");
        sql.addCampo("ID", "100", true);

        IRecordSet
                rst = conDataBsp.getRecordSet(sql.getSelect(), 1005, 1007);

        if (rst.next()) {
            tipoLogin = Integer.parseInt(rst.getString("PARAMETRO"));
            // Only 2 is kept; any other number, such as 0 or 3, becomes 1.
            tipoLogin = (tipoLogin == 2) ? 2 : 1;
        }

        rst.close();
    }

    // With login type 2 the given value is the operator identification and is mapped to its code
    private long getCodOpe(long cod) {
        long
                codigo = 0;

        // tipoLogin is 1 until parametriza runs, so before that the given value is returned
        // unchanged.
        if (tipoLogin == 2) {
            SQLCreator
                    sql = new SQLCreator("ACESSO_OPERADORES");

            sql.addCampo("CODIGO");
            // The lookup matches on IDENTIFICACAO and returns the first row's CODIGO; for example,
            // identification 1234 belonging to code 7 makes the queries filter on 7.
            sql.addCampo("IDENTIFICACAO", conDataBsp.toString(cod), true);

            IRecordSet
                    rst = conDataBsp.getRecordSet(sql.getSelect(), 1005, 1007);

            if (rst.next()) {
                codigo = rst.getLong("CODIGO");
            } else {
                codigo = -2;
            }
            rst.close();
        } else {
            codigo = cod;
        }

        return codigo;
    }

    /**
     * Builds the operator label printed in every section: it looks the code up by CODIGO on the
     * second connection and returns the number, " - " and the trimmed name, passed through
     * Funcoes.mid with the width given by mid (41 for operators and 25 for responsibles in the
     * callers).
     */
    private String identificaOperador(String cod, int mid) {
        String
                descr = "";
        long
                oper = 0;

        // An empty column is looked up as code 0 instead of failing in Long.parseLong; any other
        // non-numeric text still throws NumberFormatException.
        if (cod.equals("")) {
            cod = "0";
        }

        oper = Long.parseLong(cod);

        SQLCreator
                sql = new SQLCreator("ACESSO_OPERADORES");

        sql.addCampo("CODIGO");
        sql.addCampo("IDENTIFICACAO");
        sql.addCampo("NOME");
        sql.addCampo("CODIGO", conDataBsp.toString(oper), true);

        IRecordSet
                rst = conDataBsp.getRecordSet(sql.getSelect(), 1005, 1007);

        if (rst.next()) {
            // With tipoLogin 2 the displayed number is the operator's IDENTIFICACAO, the same kind
            // of value that getCodOpe maps from; otherwise it stays the code.
            if (tipoLogin == 2) {
                oper = rst.getLong("IDENTIFICACAO");
                descr = rst.getString("NOME").trim();
            } else {
                oper = rst.getLong("CODIGO");
                descr = rst.getString("NOME").trim();
            }
        } else {
            // When no operator has this code, the label keeps the parsed code and uses the
            // translated not-registered text as the name.
            descr = this.getTranslated(EKeyLanguage.NOT_REGISTRED.getKey());
        }

        rst.close();
        descr = br.com.maxicode.util.Funcoes.mid(br.com.maxicode.util.Funcoes.format(oper, "00000000") + " - " + descr.trim(), 0, mid);

        return descr;
    }

    /**
     * Prints a blank line as a row holding two spaces.
     */
    private void pulaLinha(PdfTable p) {
        p.setValor(0, "  ");
        p.printLine();
    }

    /**
     * Cancelled coupons come from TOTAL_CUPOM rows whose CANCELADO differs from 0, with inclusive
     * date bounds and the store always applied; a PDV of 0 and a code of -1 in codOper or codResp
     * drop those conditions.
     */
    private IRecordSet getRstCupons() {
        SQLCreator
                sql = new SQLCreator("TOTAL_CUPOM");

        sql.addCampo("LOJA");
        sql.addCampo("DATA");
        sql.addCampo("NUM_PDV");
        sql.addCampo("NUM_CUPOM");
        sql.addCampo("OPERADOR");
        sql.addCampo("RESPONSAVEL");
        sql.addCampo("NSU_INICIAL");
        sql.addCampo("HORA");
        sql.addCampo("VENDA_BRUTA");
        sql.addCampo("CANCELAMENTOS");
        sql.addCampo("DESCONTOS");
        // Net value computed in SQL; for example, gross 100.00 less 10.00 cancellations and 5.00
        // discounts gives VENDA 85.00, later printed as the liquid amount.
        sql.addCampo("(VENDA_BRUTA - CANCELAMENTOS - DESCONTOS)", "VENDA");
        sql.addCampo("DATA", this.getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("DATA", this.getConexao().toString(this.getPeriodoFim()), true, "<=");
        sql.addCampo("LOJA", this.getConexao().toString(this.getLoja()), true);

        if (this.getPdv() != 0) {
            sql.addCampo("NUM_PDV", this.getConexao().toString(String.valueOf(this.getPdv())), true);
        }

        if (codOper != -1) {
            sql.addCampo("OPERADOR", this.getConexao().toString(String.valueOf(codOper)), true);
        }

        if (codResp != -1) {
            sql.addCampo("RESPONSAVEL", this.getConexao().toString(String.valueOf(codResp)), true);
        }

        sql.addCampo("CANCELADO", this.getConexao().toString("0"), true, "<>");

        sql.addSort("LOJA", true);
        sql.addSort("DATA", true);
        sql.addSort("NUM_PDV", true);
        sql.addSort("NUM_CUPOM", true);
        // This sort order keeps each coupon's lines together, in date, PDV and coupon order, in
        // the printout.
        sql.addSort("HORA", true);

        return this.getConexao().getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Cancelled items (CANCELADO = 1) of the period and store, each with its product description,
     * filtered like getRstCupons by PDV, operator and responsible.
     */
    private IRecordSet getRstItensCanc() {
        SQLCreator
                sql = new SQLCreator("ITEM_VENDA iv left join PRODUTOS p on iv.COD_INTERNO = p.PRODUTO_ID");

        sql.addCampo("iv.NUM_PDV");
        sql.addCampo("iv.NUM_CUPOM");
        sql.addCampo("iv.PRECO_TOTAL");
        sql.addCampo("iv.OPERADOR");
        sql.addCampo("iv.DATA");
        sql.addCampo("iv.HORA");
        sql.addCampo("iv.RESPONSAVEL");
        sql.addCampo("iv.COD_INTERNO");
        sql.addCampo("iv.QUANTIDADE");
        sql.addCampo("iv.PRECO_VENDA");

        sql.addCampo("iv.DATA", this.getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("iv.DATA", this.getConexao().toString(this.getPeriodoFim()), true, "<=");
        sql.addCampo("iv.LOJA", this.getConexao().toString(this.getLoja()), true);
        // The CASE replaces a missing product or a null description with fixed text, so
        // DESCRICAO_COMPLETA is never null here and carregaItens and carregaItensExcel can call
        // equals on it directly.
        sql.addCampo("(case when p.DESCRICAO_COMPLETA is null then 'Não Cadastrado' else p.DESCRICAO_COMPLETA end)", "DESCRICAO_COMPLETA");

        if (this.getPdv() != 0) {
            sql.addCampo("NUM_PDV", this.getConexao().toString(String.valueOf(this.getPdv())), true);
        }

        if (codOper != -1) {
            sql.addCampo("OPERADOR", this.getConexao().toString(String.valueOf(codOper)), true);
        }

        if (codResp != -1) {
            sql.addCampo("RESPONSAVEL", this.getConexao().toString(String.valueOf(codResp)), true);
        }

        sql.addCampo("CANCELADO", this.getConexao().toString("1"), true);

        sql.addSort("LOJA", true);
        sql.addSort("DATA", true);
        sql.addSort("NUM_PDV", true);
        sql.addSort("NUM_CUPOM", true);
        sql.addSort("HORA", true);

        return this.getConexao().getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Sums PRECO_TOTAL of cancelled items per PDV under the same filters; for example, two items
     * of 3.50 and 6.50 on PDV 2 give one row with TOTAL 10.00.
     */
    private IRecordSet getRstResumoPdv() {
        SQLCreator
                sql = new SQLCreator("ITEM_VENDA");

        sql.addCampo("NUM_PDV");
        sql.addCampo("sum(PRECO_TOTAL)", "TOTAL");
        sql.addCampo("DATA", this.getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("DATA", this.getConexao().toString(this.getPeriodoFim()), true, "<=");
        sql.addCampo("LOJA", this.getConexao().toString(this.getLoja()), true);

        if (this.getPdv() != 0) {
            sql.addCampo("NUM_PDV", this.getConexao().toString(String.valueOf(this.getPdv())), true);
        }

        if (codOper != -1) {
            sql.addCampo("OPERADOR", this.getConexao().toString(String.valueOf(codOper)), true);
        }

        if (codResp != -1) {
            sql.addCampo("RESPONSAVEL", this.getConexao().toString(String.valueOf(codResp)), true);
        }

        // CANCELADO > 0 keeps every positive cancelled flag value, not only 1 as in
        // getRstItensCanc.
        sql.addCampo("CANCELADO", this.getConexao().toString("0"), true, ">");

        sql.addGroupBy("NUM_PDV");

        sql.addSort("NUM_PDV", true);

        return this.getConexao().getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Per date and PDV, this is the sum of TOTAL_DIA.CANCELAMENTOS for the store and period;
     * unlike the other queries it ignores the PDV, operator and responsible filters, so the checks
     * built on it cover every PDV of the store.
     */
    private IRecordSet getRstCancelamento() {
        SQLCreator
                sql = new SQLCreator("TOTAL_DIA");

        sql.addCampo("DATA");
        sql.addCampo("NUM_PDV");
        sql.addCampo("sum(CANCELAMENTOS)", "VALORCANC");
        sql.addCampo("DATA", this.getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("DATA", this.getConexao().toString(this.getPeriodoFim()), true, "<=");
        sql.addCampo("LOJA", this.getConexao().toString(this.getLoja()), true);

        sql.addGroupBy("DATA");
        sql.addGroupBy("NUM_PDV");

        sql.addSort("DATA", true);
        sql.addSort("NUM_PDV", true);

        return this.getConexao().getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Sums cancelled item totals for one date and PDV; because there is no GROUP BY, standard SQL
     * returns a single row even when nothing matches, with a null sum.
     */
    private IRecordSet getRstCancelItem(Date data, int pdv) {
        SQLCreator
                sql = new SQLCreator("ITEM_VENDA");

        sql.addCampo("sum(PRECO_TOTAL)", "VALORCANC");
        sql.addCampo("DATA", this.getConexao().toString(data), true);
        sql.addCampo("LOJA", this.getConexao().toString(this.getLoja()), true);
        sql.addCampo("NUM_PDV", this.getConexao().toString(pdv), true);
        sql.addCampo("CANCELADO", this.getConexao().toString("0"), true, ">");

        return this.getConexao().getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Groups cancelled items by date and PDV and attaches the day's TOTAL_DIA cancellation value
     * as VALOR_CANCEL; the left join leaves VALOR_CANCEL null when the day has no TOTAL_DIA row.
     */
    private IRecordSet getRstReducaoZ() {
        SQLCreator
                sql = new SQLCreator("ITEM_VENDA iv left join TOTAL_DIA td on iv.DATA = td.DATA and iv.NUM_PDV = td.NUM_PDV");

        // max picks one value out of the TOTAL_DIA column repeated on every joined item row of the
        // group.
        sql.addCampo("max(td.CANCELAMENTOS)", "VALOR_CANCEL");
        sql.addCampo("iv.DATA");
        sql.addCampo("iv.NUM_PDV");
        sql.addCampo("sum(iv.PRECO_TOTAL)", "VALORCANC");
        sql.addCampo("iv.DATA", this.getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("iv.DATA", this.getConexao().toString(this.getPeriodoFim()), true, "<=");
        sql.addCampo("iv.LOJA", this.getConexao().toString(this.getLoja()), true);
        sql.addCampo("iv.CANCELADO", this.getConexao().toString("0"), true, ">");

        sql.addGroupBy("iv.DATA");
        sql.addGroupBy("iv.NUM_PDV");

        sql.addSort("iv.DATA", true);
        sql.addSort("iv.NUM_PDV", true);

        return this.getConexao().getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Prints the cancelled coupons section: a bold title, then two lines per coupon, optionally
     * its items with total, discount and net lines, and at the end the coupon count and the sum of
     * VENDA_BRUTA.
     */
    private void carregaCupons(PdfTable p) {
        String
                linha = "";
        int
                qtdeTotal = 0;
        double
                precoTotal = 0;

        IRecordSet
                rst = getRstCupons();

        // The bold style is set only for the title and reset right after, because the same Font
        // object is used by every later line of the table.
        p.fonte.setStyle(Font.BOLD);
        p.setValor(0, this.getTranslated(EKeyLanguage.CANCELLED_COUPONS.getKey()).concat(":"));

        p.printLine();

        p.fonte.setStyle(Font.UNDEFINED);

        // The first next() probes for rows; when there are none, the section prints the
        // no-information text under its title and returns.
        if (!rst.next()) {
            rst.close();
            p.setValor(0, this.getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()));
            p.printLine();
            return;
        }

        // Rewinds after the probe so the loop below starts at the first row; without it the first
        // coupon would be skipped.
        rst.beforeFirst();

        while (rst.next()) {
            linha = this.getTranslated(EKeyLanguage.POS.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_PDV"), "000");
            linha += br.com.maxicode.util.Funcoes.getSpace(10);
            linha += this.getTranslated(EKeyLanguage.COUPON.getKey()).concat(": ") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_CUPOM"), "000000");
            linha += br.com.maxicode.util.Funcoes.getSpace(4);
            linha += this.getTranslated(EKeyLanguage.VALUE.getKey()).concat(":") + br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("VENDA_BRUTA"), "##,##0.00"), " ", 10);
            linha += br.com.maxicode.util.Funcoes.getSpace(4);
            linha += this.getTranslated(EKeyLanguage.OPERATOR.getKey()).concat(":") + this.identificaOperador(rst.getString("OPERADOR"), 41);
            p.setValor(0, linha);
            p.printLine();

            // Count and total grow per coupon row; for example, two coupons of 10.00 and 25.50
            // give quantity 2 and total 35.50.
            qtdeTotal++;
            precoTotal += rst.getDouble("VENDA_BRUTA");

            linha = this.getTranslated(EKeyLanguage.DATE.getKey()).concat(": ") + UtilDate.format(rst.getDate("DATA"), "dd/MM/yy");
            linha += br.com.maxicode.util.Funcoes.getSpace(4);
            linha += this.getTranslated(EKeyLanguage.HOUR.getKey()).concat(":") + UtilDate.format(rst.getDate("HORA"), "HH:mm:ss");
            linha += br.com.maxicode.util.Funcoes.getSpace(24);
            linha += this.getTranslated(EKeyLanguage.RESPONSIBLE.getKey()).concat(":") + this.identificaOperador(rst.getString("RESPONSAVEL"), 25);
            p.setValor(0, linha);
            p.printLine();

            this.pulaLinha(p);

            if (this.getExibeItens()) {
                // A coupon's items are found by its PDV and NSU_INICIAL, which listaItens matches
                // against ITEM_VENDA.NSUINICIAL.
                listaItens(p, rst.getInt("NUM_PDV"), rst.getInt("NSU_INICIAL"));

                linha = br.com.maxicode.util.Funcoes.getSpace(56) + this.getTranslated(EKeyLanguage.TOTAL.getKey()).concat(":");
                // The total line is gross minus cancellations, for example 100.00 - 10.00 = 90.00,
                // while the net line below also subtracts discounts.
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("VENDA_BRUTA") - rst.getDouble("CANCELAMENTOS"), "###,##0.00"), " ", 26);
                p.setValor(0, linha);
                p.printLine();

                linha = br.com.maxicode.util.Funcoes.getSpace(56) + this.getTranslated(EKeyLanguage.DISCOUNT.getKey()).concat(":");
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("DESCONTOS"), "###,##0.00"), " ", 23);
                p.setValor(0, linha);
                p.printLine();

                linha = br.com.maxicode.util.Funcoes.getSpace(56) + this.getTranslated(EKeyLanguage.LIQUID.getKey()).concat(":");
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("VENDA"), "###,##0.00"), " ", 24);
                p.setValor(0, linha);
                p.printLine();
                this.pulaLinha(p);
            }
        }

        linha = br.com.maxicode.util.Funcoes.getSpace(56) + getTranslated(EKeyLanguage.COUPONS_QUANTITY.getKey()).concat(":");
        linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(qtdeTotal, "#####0"), " ", 11);
        p.setValor(0, linha);
        p.printLine();

        linha = br.com.maxicode.util.Funcoes.getSpace(56) + this.getTranslated(EKeyLanguage.CANCELLATION_TOTAL.getKey()).concat(":");
        linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(precoTotal, "####,##0.00"), " ", 13);
        p.setValor(0, linha);
        p.printLine();

        this.pulaLinha(p);

        rst.close();
    }

    /**
     * Lists the cancelled items of one coupon, matched by store, period, PDV and initial NSU and
     * sorted by NSU, one line per item with code, description, quantity x unit price = total.
     */
    private void listaItens(PdfTable p, int pdv, int nsuInicial) {
        String
                linha = "";
        SQLCreator
                sql = new SQLCreator("ITEM_VENDA iv left join PRODUTOS p on iv.COD_INTERNO = p.PRODUTO_ID");

        sql.addCampo("iv.COD_AUTOMACAO");
        sql.addCampo("iv.DIG_AUTOMACAO");
        sql.addCampo("iv.COD_INTERNO");
        sql.addCampo("iv.QUANTIDADE");
        sql.addCampo("iv.PRECO_VENDA");
        sql.addCampo("iv.PRECO_TOTAL");
        sql.addCampo("p.DESCRICAO_COMPLETA");
        sql.addCampo("p.DIGITO_ID");

        sql.addCampo("iv.LOJA", this.getConexao().toString(this.getLoja()), true);
        sql.addCampo("iv.DATA", this.getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("iv.DATA", this.getConexao().toString(this.getPeriodoFim()), true, "<=");
        sql.addCampo("iv.NUM_PDV", this.getConexao().toString(pdv), true);
        sql.addCampo("iv.NSUINICIAL", this.getConexao().toString(nsuInicial), true);
        sql.addCampo("iv.CANCELADO", this.getConexao().toString(0), true, ">");

        sql.addSort("iv.NSU", true);

        IRecordSet rst = this.getConexao().getRecordSet(sql.getSelect(), 1005, 1007);

        while (rst.next()) {
            linha = br.com.maxicode.util.Funcoes.getSpace(6) + br.com.maxicode.util.Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000");

            // A product missing from PRODUTOS yields a null description through the left join,
            // which is listed as not registered.
            if (rst.getString("DESCRICAO_COMPLETA") != null && !rst.getString("DESCRICAO_COMPLETA").equals("")) {
                linha += " - " + br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.mid(rst.getString("DESCRICAO_COMPLETA"), 0, 25), " ", 25);
            } else {
                linha += " - " + br.com.maxicode.util.Funcoes.fill(this.getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()), " ", 25);
            }

            linha += br.com.maxicode.util.Funcoes.getSpace(5);
            linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("QUANTIDADE"), "####0.000"), " ", 8);
            // Pads by 8 minus the length of the formatted quantity, so a 5-character quantity gets
            // 3 extra spaces before " x ".
            linha += br.com.maxicode.util.Funcoes.getSpace(8 - br.com.maxicode.util.Funcoes.format(rst.getDouble("QUANTIDADE"), "####0.000").length()) + " x ";
            linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("PRECO_VENDA"), "###,##0.00"), " ", 10) + " = ";
            linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,##0.00"), " ", 10);
            p.setValor(0, linha);
            p.printLine();
        }

        rst.close();
    }

    /**
     * Prints cancelled items of non-cancelled coupons: for each item a header line, a date line
     * and a product line, then the summed quantity and value of all listed items.
     */
    private void carregaItens(PdfTable p) {
        IRecordSet
                rst = getRstItensCanc();
        String
                linha = "";
        double
                qtdeTotal = 0, precoTotal = 0;

        p.fonte.setStyle(Font.BOLD);
        p.setValor(0, this.getTranslated(EKeyLanguageRelCancelamentoMod2.CANCELLED_ITEMS_IN_VALID_COUPONS.getKey()).concat(":"));
        p.printLine();

        p.fonte.setStyle(Font.UNDEFINED);

        if (!rst.next()) {
            rst.close();
            p.setValor(0, this.getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()));
            p.printLine();
            return;
        }

        rst.beforeFirst();

        while (rst.next()) {
            linha = this.getTranslated(EKeyLanguage.POS.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_PDV"), "000");
            linha += br.com.maxicode.util.Funcoes.getSpace(10);
            linha += this.getTranslated(EKeyLanguage.COUPON.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_CUPOM"), "000000");
            linha += br.com.maxicode.util.Funcoes.getSpace(4);
            linha += this.getTranslated(EKeyLanguage.VALUE.getKey()).concat(":") + br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("PRECO_TOTAL"), "##,##0.00"), " ", 10);
            linha += br.com.maxicode.util.Funcoes.getSpace(4);
            linha += this.getTranslated(EKeyLanguage.OPERATOR.getKey()).concat(":") + this.identificaOperador(rst.getString("OPERADOR"), 41);
            p.setValor(0, linha);
            p.printLine();

            linha = this.getTranslated(EKeyLanguage.DATE.getKey()).concat(":") + UtilDate.format(rst.getDate("DATA"), "dd/MM/yy");
            linha += br.com.maxicode.util.Funcoes.getSpace(4);
            linha += this.getTranslated(EKeyLanguage.HOUR.getKey()).concat(":") + UtilDate.format(rst.getDate("HORA"), "HH:mm:ss");
            linha += br.com.maxicode.util.Funcoes.getSpace(24);
            linha += this.getTranslated(EKeyLanguage.RESPONSIBLE.getKey()).concat(":") + this.identificaOperador(rst.getString("RESPONSAVEL"), 25);
            p.setValor(0, linha);
            p.printLine();

            linha = br.com.maxicode.util.Funcoes.getSpace(6) + br.com.maxicode.util.Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000");

            if (!rst.getString("DESCRICAO_COMPLETA").equals("")) {
                linha += " - " + br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.mid(rst.getString("DESCRICAO_COMPLETA").trim(), 0, 25), " ", 25);
            } else {
                linha += " - " + br.com.maxicode.util.Funcoes.fill(this.getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()), " ", 25);
            }

            // Pads by 33 minus the length of the description returned by Funcoes.mid, so a
            // 10-character description gets 23 spaces.
            linha += br.com.maxicode.util.Funcoes.getSpace(33 - br.com.maxicode.util.Funcoes.mid(rst.getString("DESCRICAO_COMPLETA"), 0, 25).length());
            linha += br.com.maxicode.util.Funcoes.format(rst.getDouble("QUANTIDADE"), "####0.000");
            linha += br.com.maxicode.util.Funcoes.getSpace(8 - br.com.maxicode.util.Funcoes.format(rst.getDouble("QUANTIDADE"), "####0.000").length()) + " x ";
            linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("PRECO_VENDA"), "###,##0.00"), " ", 10) + " = ";
            linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,##0.00"), " ", 10);
            p.setValor(0, linha);
            p.printLine();

            // Quantities are summed as doubles because they can be fractional; for example, 1.5
            // and 2 give 3.5, printed with three decimals.
            qtdeTotal += rst.getDouble("QUANTIDADE");
            precoTotal += rst.getDouble("PRECO_TOTAL");

            this.pulaLinha(p);
        }

        linha = br.com.maxicode.util.Funcoes.getSpace(56) + this.getTranslated(EKeyLanguage.QUANTITY.getKey()).concat(":");
        linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(qtdeTotal, "#####0.000"), " ", 10);
        p.setValor(0, linha);
        p.printLine();

        linha = br.com.maxicode.util.Funcoes.getSpace(56) + this.getTranslated(EKeyLanguage.CANCELLATION_TOTAL.getKey()).concat(":");
        linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(precoTotal, "####,##0.00"), " ", 14);
        p.setValor(0, linha);

        p.printLine();
        this.pulaLinha(p);

        rst.close();
    }

    /**
     * Prints one line per PDV with its cancelled item total, then a grand total; when msgCanc is
     * set, a PDV whose day totals disagree with its items also gets the divergence text.
     */
    private void carregaResumoPdv(PdfTable p) {
        IRecordSet
                rst = getRstResumoPdv();
        String
                linha = "",
                mensCanc = "";
        double
                precoTotal = 0;

        p.fonte.setStyle(Font.BOLD);
        p.setValor(0, this.getTranslated(EKeyLanguageCancelamentoMod1.POS_CANCELLATIONS_OVERVIEW.getKey()).concat(":"));
        p.printLine();

        p.fonte.setStyle(Font.UNDEFINED);

        if (!rst.next()) {
            rst.close();
            p.setValor(0, this.getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()));
            p.printLine();
            return;
        }

        rst.beforeFirst();

        while (rst.next()) {
            mensCanc = "";
            if (msgCanc) {
                // Each call re-reads the whole TOTAL_DIA grouping and one item sum per date and
                // PDV, so this loop issues those queries again for every PDV row.
                if (verificaDivergencia(rst.getInt("NUM_PDV"))) {
                    mensCanc = " - ".concat(this.getTranslated(EKeyLanguageCancelamentoMod1.APPLY_DIVERGENCE_X_PRINTER.getKey()));
                }

                linha = this.getTranslated(EKeyLanguage.POS.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_PDV"), "000");
                linha += br.com.maxicode.util.Funcoes.getSpace(11);
                linha += this.getTranslated(EKeyLanguage.VALUE.getKey()).concat(":");
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("TOTAL"), "###,###,##0.00"), " ", 12) + mensCanc;
                p.setValor(0, linha);
                p.printLine();

            } else {
                linha = this.getTranslated(EKeyLanguage.POS.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_PDV"), "000");
                linha += br.com.maxicode.util.Funcoes.getSpace(11);
                linha += this.getTranslated(EKeyLanguage.VALUE.getKey()).concat(":");
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("TOTAL"), "###,###,##0.00"), " ", 12);
                p.setValor(0, linha);
                p.printLine();
            }

            // The grand total adds every PDV's TOTAL; for example, 10.00 and 4.00 give 14.00.
            precoTotal += rst.getDouble("TOTAL");
        }

        // The record set is closed before the total lines, which use only precoTotal.
        rst.close();

        linha = br.com.maxicode.util.Funcoes.getSpace(25) + "------------";
        p.setValor(0, linha);
        p.printLine();

        linha = br.com.maxicode.util.Funcoes.getSpace(18) + this.getTranslated(EKeyLanguage.TOTAL.getKey()).concat(":");

        linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(precoTotal, "###,###,##0.00"), " ", 12);
        p.setValor(0, linha);
        p.printLine();

        this.pulaLinha(p);
    }

    /**
     * Returns true only when every TOTAL_DIA date and PDV row gets a row from getRstCancelItem and
     * no group of getRstReducaoZ carries a positive VALOR_CANCEL; with no rows in either query it
     * returns true.
     */
    private boolean verificaCancelamentos() {
        IRecordSet
                rst = getRstCancelamento();

        boolean
                verifica = true;

        while (rst.next()) {
            IRecordSet rstItem = getRstCancelItem(rst.getDate("DATA"), rst.getInt("NUM_PDV"));
            // The first date and PDV without an item row stops the scan with false.
            verifica = rstItem.next();
            rstItem.close();

            if (!verifica) {
                break;
            }
        }

        rst.close();

        IRecordSet
                rstRedZ = getRstReducaoZ();

        // This pass runs even after a false result but can only lower it; for example, a day with
        // TOTAL_DIA cancellations of 12.00 and cancelled items yields VALOR_CANCEL 12.00, so the
        // method returns false.
        while (rstRedZ.next()) {
            if (rstRedZ.getDouble("VALOR_CANCEL") > 0) {
                verifica = false;
                break;
            }
        }

        rstRedZ.close();

        return verifica;
    }

    /**
     * Compares, for every date and PDV of the store and period, the TOTAL_DIA cancellation sum
     * with the summed cancelled items, and reports true when any mismatch belongs to numPdv; the
     * result is also stored in divergencia.
     */
    private boolean verificaDivergencia(int numPdv) {
        IRecordSet
                rst = getRstCancelamento();

        divergencia = false;

        while (rst.next()) {
            IRecordSet rstItem = getRstCancelItem(rst.getDate("DATA"), rst.getInt("NUM_PDV"));

            if (rstItem.next()) {
                // The sums are compared as doubles; for example, a day total of 20.00 against
                // items of 15.00 on PDV 3 marks a divergence when numPdv is 3.
                if ((rst.getDouble("VALORCANC") != rstItem.getDouble("VALORCANC")) ||
                        (rst.getDouble("VALORCANC") > 0 && rstItem.getDouble("VALORCANC") == 0)) {
                    // Mismatches of other PDVs are ignored, yet every row is still visited.
                    if (rst.getInt("NUM_PDV") == numPdv) {
                        divergencia = true;
                    }
                }
            }
            rstItem.close();
        }

        rst.close();
        return divergencia;
    }

    /**
     * Writes the same sections as loadDocument as CSV to the response, in a file named with the
     * current date and time; it does not call parametriza, gerarCabecalho or
     * verificaCancelamentos, so tipoLogin and msgCanc keep whatever values earlier calls left.
     */
    public void gerarExcel(HttpServletResponse response) {
        // Resetting clears anything already buffered on the response, along with its headers,
        // before the CSV headers are set.
        response.reset();
        response.setContentType("application/csv");
        response.addHeader("Content-Disposition", "filename=RelCancelados_" + UtilDate.format(UtilDate.now(), "ddMMyyyyHHmmss") + ".csv;");

        PrintWriter
                saida;
        try {
            // When the writer cannot be obtained, the error is only printed and no content is
            // written.
            saida = response.getWriter();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        if (this.getSituacao() == 0) {
            this.carregaCuponsExcel(saida);
        }

        if (this.getSituacao() == 1) {
            this.carregaItensExcel(saida);
        }

        if (this.getSituacao() > 1) {
            this.carregaCuponsExcel(saida);
            this.carregaItensExcel(saida);
            this.carregaResumoPdvExcel(saida);
        }

        if (this.getResumoPDV()) {
            this.carregaResumoPdvExcel(saida);
        }
    }

    /**
     * CSV form of the cancelled coupons section: fields are separated by ";", lines end with
     * "\r\n", and each coupon is followed by a bare "\n"; with no rows, only a fixed Portuguese
     * message is written, without a line end.
     */
    private void carregaCuponsExcel(PrintWriter saida) {
        IRecordSet
                rst = getRstCupons();
        String
                linha = "";
        int
                qtdeTotal = 0;
        double
                precoTotal = 0;

        if (!rst.next()) {
            rst.close();
            saida.print("Não há informações para mostrar!");
            return;
        }

        rst.beforeFirst();

        // Unlike the PDF, the title is written only after rows are known to exist.
        linha = this.getTranslated(EKeyLanguage.CANCELLED_COUPONS.getKey()).concat(":");
        saida.print(linha + "\r\n");

        while (rst.next()) {
            linha = this.getTranslated(EKeyLanguage.POS.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_PDV"), "000");
            linha += ";" + this.getTranslated(EKeyLanguage.COUPON.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_CUPOM"), "000000");
            linha += ";" + this.getTranslated(EKeyLanguage.VALUE.getKey()).concat(":") + br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("VENDA_BRUTA"), "##,##0.00"), " ", 10);
            linha += ";" + this.getTranslated(EKeyLanguage.OPERATOR.getKey()).concat(":") + this.identificaOperador(rst.getString("OPERADOR"), 41) + ";";
            saida.print(linha + "\r\n");

            qtdeTotal++;
            precoTotal += rst.getDouble("VENDA_BRUTA");

            linha = this.getTranslated(EKeyLanguage.DATE.getKey()).concat(UtilDate.format(rst.getDate("DATA"), "dd/MM/yy"));
            linha += ";" + this.getTranslated(EKeyLanguage.HOUR.getKey()).concat(":") + UtilDate.format(rst.getDate("HORA"), "HH:mm:ss");
            linha += ";;" + this.getTranslated(EKeyLanguage.RESPONSIBLE.getKey()).concat(":") + identificaOperador(rst.getString("RESPONSAVEL"), 25) + ";";
            saida.print(linha + "\r\n");

            if (this.getExibeItens()) {
                listaItensExcel(saida, rst.getInt("NUM_PDV"), rst.getInt("NSU_INICIAL"));
                // The leading ";;;" moves these totals to the fourth column.
                linha = ";;;" + this.getTranslated(EKeyLanguage.TOTAL.getKey()).concat(":");
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("VENDA_BRUTA") - rst.getDouble("CANCELAMENTOS"), "###,##0.00"), " ", 56);
                saida.print(linha + "\r\n");

                linha = ";;;" + this.getTranslated(EKeyLanguage.DISCOUNT.getKey()).concat(":");
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("DESCONTOS"), "###,##0.00"), " ", 50);
                saida.print(linha + "\r\n");

                linha = ";;;" + this.getTranslated(EKeyLanguage.LIQUID.getKey()).concat(":");
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("VENDA"), "###,##0.00"), " ", 52);
                saida.print(linha + "\r\n");
            }
            saida.print("\n");
        }

        linha = ";;;" + this.getTranslated(EKeyLanguage.COUPONS_QUANTITY.getKey()).concat(":");
        linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(qtdeTotal, "#####0"), " ", 27);
        saida.print(linha + "\r\n");

        linha = ";;;" + this.getTranslated(EKeyLanguage.CANCELLATION_TOTAL.getKey()).concat(":");
        linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(precoTotal, "####,##0.00"), " ", 29);
        // The extra "\n" separates this section from the next one written to the same output.
        saida.print(linha + "\r\n\n");

        rst.close();
    }

    /**
     * CSV form of listaItens with the same query; the description goes in its own field without
     * truncation, and a missing one shows the no-information text.
     */
    private void listaItensExcel(PrintWriter saida, int numPdv, int nsuInicial) {
        String
                linha = "";
        SQLCreator
                sql = new SQLCreator("ITEM_VENDA iv left join PRODUTOS p on iv.COD_INTERNO = p.PRODUTO_ID");

        sql.addCampo("iv.COD_AUTOMACAO");
        sql.addCampo("iv.DIG_AUTOMACAO");
        sql.addCampo("iv.COD_INTERNO");
        sql.addCampo("iv.QUANTIDADE");
        sql.addCampo("iv.PRECO_VENDA");
        sql.addCampo("iv.PRECO_TOTAL");
        sql.addCampo("p.DESCRICAO_COMPLETA");
        sql.addCampo("p.DIGITO_ID");

        sql.addCampo("iv.LOJA", this.getConexao().toString(this.getLoja()), true);
        sql.addCampo("iv.DATA", this.getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("iv.DATA", this.getConexao().toString(this.getPeriodoFim()), true, "<=");
        sql.addCampo("iv.NUM_PDV", this.getConexao().toString(numPdv), true);
        sql.addCampo("iv.NSUINICIAL", this.getConexao().toString(nsuInicial), true);
        sql.addCampo("iv.CANCELADO", this.getConexao().toString(0), true, ">");

        sql.addSort("iv.NSU", true);

        IRecordSet
                rst = this.getConexao().getRecordSet(sql.getSelect(), 1005, 1007);

        // A bare line break separates the item block from the coupon lines above it.
        saida.print("\n");
        while (rst.next()) {
            linha = ";" + br.com.maxicode.util.Funcoes.getSpace(6) + br.com.maxicode.util.Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000") + " - ;";
            if (rst.getString("DESCRICAO_COMPLETA") != null && !rst.getString("DESCRICAO_COMPLETA").equals("")) {
                linha += rst.getString("DESCRICAO_COMPLETA") + ";";
            } else {
                linha += this.getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()) + ";";
            }
            linha += br.com.maxicode.util.Funcoes.getSpace(5);
            linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("QUANTIDADE"), "####0.000"), " ", 8);
            linha += br.com.maxicode.util.Funcoes.getSpace(8 - br.com.maxicode.util.Funcoes.format(rst.getDouble("QUANTIDADE"), "####0.000").length()) + " x ";
            linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("PRECO_VENDA"), "###,##0.00"), " ", 10) + "   = ";
            linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,##0.00"), " ", 10);
            saida.print(linha + "\r\n");
        }

        rst.close();
    }

    /**
     * CSV form of carregaItens; each item ends with an empty line, and the totals sum QUANTIDADE
     * and PRECO_TOTAL as in the PDF.
     */
    private void carregaItensExcel(PrintWriter saida) {
        IRecordSet
                rst = getRstItensCanc();
        String
                linha = "";
        double
                qtdeTotal = 0, precoTotal = 0;

        if (!rst.next()) {
            rst.close();
            saida.print(this.getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()));
            return;
        }

        rst.beforeFirst();

        linha = this.getTranslated(EKeyLanguageRelCancelamentoMod2.CANCELLED_ITEMS_IN_VALID_COUPONS.getKey()).concat(":");
        saida.print(linha + "\r\n");

        while (rst.next()) {
            linha = this.getTranslated(EKeyLanguage.POS.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_PDV"), "000");
            linha += ";" + this.getTranslated(EKeyLanguage.COUPON.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_CUPOM"), "000000");
            linha += ";" + this.getTranslated(EKeyLanguage.VALUE.getKey()).concat(":") + br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("PRECO_TOTAL"), "##,##0.00"), " ", 10);
            linha += ";" + this.getTranslated(EKeyLanguage.OPERATOR.getKey()).concat(":") + identificaOperador(rst.getString("OPERADOR"), 41) + ";";
            saida.print(linha + "\r\n");

            linha = this.getTranslated(EKeyLanguage.DATE.getKey()).concat(":") + UtilDate.format(rst.getDate("DATA"), "dd/MM/yy");
            linha += ";" + this.getTranslated(EKeyLanguage.HOUR.getKey()).concat(":") + UtilDate.format(rst.getDate("HORA"), "HH:mm:ss");
            linha += ";;" + this.getTranslated(EKeyLanguage.RESPONSIBLE.getKey()).concat(":") + this.identificaOperador(rst.getString("RESPONSAVEL"), 25) + ";";
            saida.print(linha + "\r\n");

            linha = ";" + br.com.maxicode.util.Funcoes.format(rst.getLong("COD_INTERNO"), "000000000000") + ";";
            if (!rst.getString("DESCRICAO_COMPLETA").equals("")) {
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.mid(rst.getString("DESCRICAO_COMPLETA").trim(), 0, 25), " ", 25) + ";";
            } else {
                linha += br.com.maxicode.util.Funcoes.fill(this.getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()), " ", 25) + ";";
            }

            // Quantity, unit price and the " =;" separator are built as one string and passed
            // through Funcoes.mid with 25, which puts the total in the next field.
            linha += br.com.maxicode.util.Funcoes.mid((br.com.maxicode.util.Funcoes.format(rst.getDouble("QUANTIDADE"), "####0.000")) + "   x   " +
                    br.com.maxicode.util.Funcoes.format(rst.getDouble("PRECO_VENDA"), "###,##0.00") + " =;", 0, 25);
            linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("PRECO_TOTAL"), "###,##0.00"), " ", 10);

            qtdeTotal += rst.getDouble("QUANTIDADE");
            precoTotal += rst.getDouble("PRECO_TOTAL");
            saida.print(linha + "\r\n\n");
        }

        linha = ";;;" + this.getTranslated(EKeyLanguage.CANCELLED_ITEMS_QUANTITY.getKey()).concat(":");
        linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(qtdeTotal, "#####0.000"), " ", 10);
        saida.print(linha + "\r\n");

        linha = ";;;" + this.getTranslated(EKeyLanguage.CANCELLATION_TOTAL.getKey()).concat(":");
        linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(precoTotal, "####,##0.00"), " ", 16);
        saida.print(linha + "\r\n");

        rst.close();
    }

    /**
     * CSV form of carregaResumoPdv, with the same divergence text when msgCanc is set and a dashed
     * line before the grand total.
     */
    private void carregaResumoPdvExcel(PrintWriter saida) {
        IRecordSet
                rst = getRstResumoPdv();
        String
                linha = "",
                mensCanc = "";
        double
                precoTotal = 0;

        if (!rst.next()) {
            rst.close();
            saida.print(this.getTranslated(EnmMsgSysi18n.THERE_ARE_NO_INFORMATIONS.getKey()));
            return;
        }

        rst.beforeFirst();

        linha = this.getTranslated(EKeyLanguageCancelamentoMod1.POS_CANCELLATIONS_OVERVIEW.getKey());
        saida.print(linha + "\r\n");

        while (rst.next()) {
            mensCanc = "";
            if (msgCanc) {
                if (verificaDivergencia(rst.getInt("NUM_PDV"))) {
                    mensCanc = " - ".concat(this.getTranslated(EKeyLanguageCancelamentoMod1.APPLY_DIVERGENCE_X_PRINTER.getKey()));
                }

                linha = this.getTranslated(EKeyLanguage.POS.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_PDV"), "000");
                linha += br.com.maxicode.util.Funcoes.getSpace(25);
                linha += this.getTranslated(EKeyLanguage.VALUE.getKey()).concat(":");
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("TOTAL"), "###,###,##0.00"), " ", 12) + mensCanc;

            } else {
                linha = this.getTranslated(EKeyLanguage.POS.getKey()).concat(":") + br.com.maxicode.util.Funcoes.format(rst.getInt("NUM_PDV"), "000");
                linha += br.com.maxicode.util.Funcoes.getSpace(25);
                linha += this.getTranslated(EKeyLanguage.VALUE.getKey()).concat(":");
                linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(rst.getDouble("TOTAL"), "###,###,##0.00"), " ", 12);
            }

            saida.print(linha + "\r\n");

            precoTotal += rst.getDouble("TOTAL");
        }

        linha = br.com.maxicode.util.Funcoes.getSpace(42) + "---------------------";
        saida.print(linha + "\r\n");

        linha = br.com.maxicode.util.Funcoes.getSpace(43) + this.getTranslated(EKeyLanguage.TOTAL.getKey()).concat(":");
        linha += br.com.maxicode.util.Funcoes.fill(br.com.maxicode.util.Funcoes.format(precoTotal, "###,###,##0.00"), " ", 12);
        saida.print(linha + "\r\n");

        rst.close();
    }

    /**
     * Prints store, period, operator and PDV as filters; the operator is the raw getOperador
     * value, not the mapped codOper. Exceptions are kept in erros and printed, so the report goes
     * on without the header.
     */
    public void gerarCabecalho() {
        try {
            super.clearFiltros();

            super.addFiltro(this.lblLoja + br.com.maxicode.util.Funcoes.format(this.getLoja(), "0000"));
            super.addFiltro(this.lblPeriodo + UtilDate.format(this.getPeriodoIni(), "dd/MM/yyyy") + " " + this.lblSeparador + " " + UtilDate.format(this.getPeriodoFim(), "dd/MM/yyyy"));
            super.addFiltro(this.lblUsuario + br.com.maxicode.util.Funcoes.format(this.getOperador(), "000000"));
            super.addFiltro(this.lblPdv + br.com.maxicode.util.Funcoes.format(this.getPdv(), "000"));
            super.printFiltros();
        } catch (Exception e) {
            erros.gerarErro(e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Groups a date, a store and a PDV; two instances are equal when all three fields match.
     */
    private class Capa {

        /**
         * Starts at the time of creation.
         */
        private Date
                data = new Date();
        private int
                loja, pdv;

        public boolean equals(Object objeto) {
            if (objeto instanceof Capa) {
                Capa
                        obj = (Capa) objeto;

                if (data.equals(obj.data) &&
                        loja == obj.loja &&
                        pdv == obj.pdv) {
                    return true;
                }
                return false;

            } else {
                return false;
            }
        }
    }

    /**
     * Reports whether the chosen section has data: tipo 0 checks cancelled coupons, 1 checks
     * cancelled items, and any other value checks items first and then coupons. As a side effect
     * it stores codOper and codResp, which the coupon, item and summary queries use afterwards;
     * mapping by identification happens only if parametriza has already set tipoLogin to 2.
     */
    public boolean existeDados(int tipo) {
        boolean
                existe = false;

        // An operator of 0 means no filter and is stored as -1, which the query builders skip;
        // with login type 2 an unknown identification maps to -2, which matches no operator.
        if (this.getOperador() != 0) {
            codOper = getCodOpe(this.getOperador());
        } else {
            codOper = -1;
        }

        if (this.getResponsavel() != 0) {
            codResp = getCodOpe(this.getResponsavel());
        } else {
            codResp = -1;
        }

        if (tipo == 0) {
            IRecordSet
                    rst = this.getRstCupons();

            existe = rst.next();
            rst.close();
        } else if (tipo == 1) {
            IRecordSet
                    rst = this.getRstItensCanc();

            existe = rst.next();
            rst.close();
        } else {
            IRecordSet
                    rst = this.getRstItensCanc();

            existe = rst.next();
            rst.close();

            // Coupons are queried only when no cancelled items were found, since one hit is
            // enough.
            if (!existe) {
                rst = this.getRstCupons();
                existe = rst.next();
                rst.close();
            }
        }
        return existe;
    }
}
