/*
 * Builds a fiscal-data PDF report with one text block for each store, date and terminal that has
 * item sales inside the chosen ranges. loadDocument prints the filter header through
 * gerarCabecalho and sets up a one-column PdfTable in Courier. It then calls printDadosFiscais,
 * which walks the grouped sales query and, for each group, runs separate queries for
 * cancellations, discounts, reductions, taxes, opening grand total and terminal location, writing
 * each line as a preformatted string. Most queries go through the superclass connection; only the
 * terminal location is read through conDataBsp. Callers can use existeDados to check for rows
 * before printing.
 */
package br.com.brivavel.visualstore.log.relatorio.dadosfiscais;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.consistencia.VerificarConsistencia;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.util.Date;

public class RelDadosFiscais extends RelDadosFiscaisData {

    /**
     * Second connection, read only by getRstPdv for terminal location; the constructor copies the
     * caller's connection into it with setConexao.
     */
    Conexao conDataBsp = new Conexao();
    Capa  capa = new Capa();
    /**
     * Collects an error for each tax code missing from ALIQUOTAS; loadDocument reinitializes it
     * before the body is printed.
     */
    public Erros objerro = new Erros();            

    /**
     * conLog becomes the report's main connection for sales, coupon and tax queries, and
     * conDataBsp supplies the terminal data; the title is stored as a translation key.
     */
    public RelDadosFiscais(Conexao conLog, Conexao conDataBsp) {
        super();
        super.setPageOrientaton(1);
        super.setConexao(conLog);
        this.conDataBsp.setConexao(conDataBsp);
        super.setTitulo(EKeyLanguageRelDadosFiscais.TITLE.getKey());
    }

    /**
     * Order matters: the filter header is printed first, then errors are reset, the table header
     * is printed, the body lines are added and printTable writes them out. Any exception from
     * these steps surfaces as a RuntimeException that carries only the translated report-error
     * message.
     */
    @Override
    protected void loadDocument(Document document) {
        try {
            gerarCabecalho();
            PdfTable p = null;
            objerro.inicializar();
            // A single column is used because each body line is built as one padded string; the
            // layout relies on Courier's fixed character width.
            p = new PdfTable(this, 1);
            p.fonte = new Font(Font.COURIER, 7);
            p.setHeader(0, getTranslated(EKeyLanguage.FISCAL_DATA.getKey()), 700, Element.ALIGN_LEFT);
            p.printHeader();
            p.setAlinhamento(Element.ALIGN_LEFT);
            printDadosFiscais(p);
            p.printTable();
        } catch (Exception e) {
            throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
        }
    }

    /**
     * Writes one block per row of getRstTotal: header line, coupon sequence, grand totals and
     * gross/net sale, cancellation and discount details, zero-rate tax bases, then positive-rate
     * tax lines with their computed tax. It ends each block with a dashed separator.
     */
    private void printDadosFiscais(PdfTable p) {
        String Linha = "";
        VerificarConsistencia objConsistencia = new VerificarConsistencia();
        double ValorAux = 0;
        double ValorBase = 0;
        double ValorImp = 0;
        double valordesc = 0;
        double tot_cancel = 0;
        // One row per store, date and terminal, with gross sale and the lowest and highest coupon
        // numbers.
        IRecordSet RstTotal = getRstTotal();

        while (RstTotal.next()) {

            // These record sets are filtered on all three group keys, and the grouped ones return
            // at most one row; all of them are closed at the end of the iteration.
            IRecordSet RstTotDia = getRstTotDia(RstTotal.getDate("Data"), RstTotal.getInt("Num_Pdv"), RstTotal.getInt("loja"));
            IRecordSet RstCancel = getRstCancel(RstTotal.getDate("Data"), RstTotal.getInt("Num_Pdv"), RstTotal.getInt("loja"));
            IRecordSet RstDescItem = getRstDescItem(RstTotal.getDate("Data"), RstTotal.getInt("Num_Pdv"), RstTotal.getInt("loja"));
            IRecordSet RstCancelCup = getRstCancelCup(RstTotal.getDate("Data"), RstTotal.getInt("Num_Pdv"), RstTotal.getInt("loja"));

            IRecordSet RstImposto = getRstImposto(RstTotal.getDate("Data"), RstTotal.getInt("Num_Pdv"), RstTotal.getInt("loja"));
            IRecordSet RstPdv = getRstPdv(RstTotal.getInt("Num_Pdv"), RstTotal.getInt("loja"));
            IRecordSet RstAliq = null;

            // Reset for each group; cancellations = gross sale of canceled coupons + item
            // cancellations on non-canceled coupons, e.g. 50.00 + 12.50 = 62.50.
            tot_cancel = 0;

            if (RstCancelCup.next()) {
                tot_cancel = tot_cancel + RstCancelCup.getDouble("tot_venda");
                // Rewinding lets the same row be read again for the coupon count further down;
                // without it that later next() would find no row and print 0.
                RstCancelCup.beforeFirst();
            }

            if (RstCancel.next()) {
                tot_cancel = tot_cancel + RstCancel.getDouble("TotCancel");
                RstCancel.beforeFirst();
            }

            // Terminal number padded to three digits (7 -> "007"); the location is padded to 20
            // characters so the date starts in a fixed column.
            Linha = "   " + getTranslated(EKeyLanguage.TERMINAL.getKey()) + ".....: " + Funcoes.format(RstTotal.getInt("num_pdv"), "000");
            if (RstPdv.next()) {
                Linha = Linha + "      " + getTranslated(EKeyLanguage.IDENTIFICATION_CPF.getKey()) + ": " + RstPdv.getString("localizacao") + Funcoes.getSpace(20 - RstPdv.getString("localizacao").length());
            } else {
                Linha = Linha + "      " + getTranslated(EKeyLanguage.IDENTIFICATION_CPF.getKey()) + ": " + Funcoes.getSpace(20);
            }

            // Checks the single day and store by passing the same date and store as both bounds;
            // when it returns false, a parenthesised label is appended after the date.
            if (objConsistencia.VerificarLog(RstTotal.getDate("Data"), RstTotal.getDate("Data"), RstTotal.getInt("loja"), RstTotal.getInt("loja"))) {
                Linha = Linha + " " + getTranslated(EKeyLanguage.DATE.getKey()) + ": " + UtilDate.format(RstTotal.getDate("Data"), "dd/MM/yyyy");
            } else {
                Linha = Linha + " " + getTranslated(EKeyLanguage.DATE.getKey()) + ": " + UtilDate.format(RstTotal.getDate("Data"), "dd/MM/yyyy") + " (" + getTranslated(EKeyLanguage.DATE.getKey()) + ")";
            }
            p.setValor(0, Linha);
            p.printLine();

            PulaLinha(p);
            Linha = "   " + getTranslated(EKeyLanguage.SEQUENTIALS_OF_THE_DAY.getKey());

            // "#####0" prints the coupon number without leading zeros, with at least one digit.
            Linha = Linha + "   " + getTranslated(EKeyLanguage.INITIAL_COUPON_NUMBER.getKey()) + ": " + Funcoes.format(RstTotal.getInt("num_cupom_ini"), "#####0");
            p.setValor(0, Linha);
            p.printLine();

            // The 24 spaces take the place of the section title, so continuation lines line up
            // with the first line of the section.
            Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.FINAL_COUPON_NUMBER.getKey()) + ": " + Funcoes.format(RstTotal.getInt("num_cupom_Fim"), "#####0");
            p.setValor(0, Linha);
            p.printLine();
            PulaLinha(p);

            ValorAux = 0;
            Linha = "   " + getTranslated(EKeyLanguage.IRREDUCIBLE_TOTALS.getKey());

            // Opening record for the group; final grand total = gt_inicial + gross sale, e.g.
            // 1,000.00 + 250.00 = 1,250.00. Without a row the opening total prints 0 and the final
            // total equals the gross sale.
            IRecordSet RstAbertura = getRstAbertura(RstTotal.getDate("Data"), RstTotal.getInt("Num_Pdv"), RstTotal.getInt("loja"));
            if (RstAbertura.next()) {
                // Filling the amount to width 20 keeps the (-), (+) and (=) markers of the
                // grand-total lines in one column.
                Linha = Linha + "   " + getTranslated(EKeyLanguage.BEGIN_GRAND_TOTAL.getKey()) + ": " + Funcoes.fill(Funcoes.format(RstAbertura.getDouble("gt_inicial"), "#,###,###,##0.00"), " ", 20) + " (-)";
                p.setValor(0, Linha);
                p.printLine();

                Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.FINAL_GRAND_TOTAL.getKey()) + ": " + Funcoes.fill(Funcoes.format((RstAbertura.getDouble("gt_inicial") + RstTotal.getDouble("Venda_Bruta")), "#,###,###,##0.00"), " ", 20) + " (+)";
                p.setValor(0, Linha);
                p.printLine();
            } else {
                Linha = Linha + "   " + getTranslated(EKeyLanguage.BEGIN_GRAND_TOTAL.getKey()) + ": " + Funcoes.fill(Funcoes.format(0, "#,###,###,##0.00"), " ", 20) + " (-)";
                p.setValor(0, Linha);
                p.printLine();

                Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.FINAL_GRAND_TOTAL.getKey()) + ": " + Funcoes.fill(Funcoes.format(RstTotal.getDouble("Venda_Bruta"), "#,###,###,##0.00"), " ", 20) + " (+)";
                p.setValor(0, Linha);
                p.printLine();
            }
            // Closed right after use, unlike the other per-group record sets that are closed at
            // the end of the loop body.
            RstAbertura.close();

            Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.DAILY_GROSS_SALE.getKey()) + "...: " + Funcoes.fill(Funcoes.format(RstTotal.getDouble("Venda_Bruta"), "#,###,###,##0.00"), " ", 20) + " (=)";
            p.setValor(0, Linha);
            p.printLine();

            Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.CANCELLATIONS.getKey()) + "........: " + Funcoes.fill(Funcoes.format(tot_cancel, "#,###,###,##0.00"), " ", 20) + " (-)";
            p.setValor(0, Linha);
            p.printLine();

            // Read only once, so it is not rewound; a missing row prints 0 reductions.
            if (RstTotDia.next()) {
                Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.REDUCTIONS.getKey()) + ".............: " + Funcoes.format(RstTotDia.getInt("num_reducao"), "#####0");
            } else {
                Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.REDUCTIONS.getKey()) + ".............: " + Funcoes.format(0, "#####0");
            }
            p.setValor(0, Linha);
            p.printLine();
            PulaLinha(p);

            Linha = "   " + getTranslated(EKeyLanguage.CANCELLATIONS.getKey()) + "/" + getTranslated(EKeyLanguage.DISCOUNTS.getKey()) + "  ";
            // Second read of RstCancel after the earlier rewind; the count covers canceled items
            // on coupons whose cancelado is "0".
            if (RstCancel.next()) {
                Linha = Linha + "   " + getTranslated(EKeyLanguage.CANCELED_ITEMS.getKey()) + ".....: " + RstCancel.getInt("QtItensCancel");
                RstCancel.beforeFirst();
            } else {
                Linha = Linha + "   " + getTranslated(EKeyLanguage.CANCELED_ITEMS.getKey()) + ".....: " + 0;
            }
            p.setValor(0, Linha);
            p.printLine();

            // Counts the coupons whose cancelado is not "0", from the row rewound after the
            // cancellation sum.
            if (RstCancelCup.next()) {
                Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.SALES_CANCELED.getKey()) + "....: " + RstCancelCup.getInt("qtCuponsCancel");
                RstCancelCup.beforeFirst();
            } else {
                Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.SALES_CANCELED.getKey()) + "....: " + 0;
            }
            p.setValor(0, Linha);
            p.printLine();
            // Discounts = coupon-level discounts from TOTAL_CUPOM + item discounts from
            // ITEM_DESCONTO, e.g. 5.00 + 2.50 = 7.50. A missing row in either adds nothing.
            valordesc = 0;

            if (RstCancel.next()) {
                valordesc = RstCancel.getDouble("TotDesc");
                RstCancel.beforeFirst();
            }

            if (RstDescItem.next()) {
                valordesc = valordesc + RstDescItem.getDouble("TotDesc");
                RstDescItem.beforeFirst();
            }

            Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.DESCOUNT.getKey()) + "............: " + Funcoes.fill(Funcoes.format(valordesc, "#,###,###,##0.00"), " ", 20) + " (-)";
            p.setValor(0, Linha);
            p.printLine();

            // Net sale = gross - cancellations - discounts, e.g. 250.00 - 62.50 - 7.50 = 180.00.
            Linha = Funcoes.getSpace(24) + "   " + getTranslated(EKeyLanguage.DAILY_NET_SALE.getKey()) + ": " + Funcoes.fill(Funcoes.format((RstTotal.getDouble("Venda_Bruta") - tot_cancel - valordesc), "#,###,###,##0.00"), " ", 20) + " (=)";
            p.setValor(0, Linha);
            p.printLine();

            // Only the first printed line of a section carries the section title; later lines get
            // spaces in its place.
            boolean Primeira = true;
            PulaLinha(p);

            // First pass over the tax rows, taken only when at least one exists: lists codes whose
            // rate is 0 and sums their bases into ValorAux. The subtotal line prints even if no
            // zero-rate code turned up.
            if (RstImposto.next()) {

                RstImposto.beforeFirst();

                while (RstImposto.next()) {
                    RstAliq = getRstAliq(RstImposto.getInt("cod_imposto"));
                    // An unregistered code is logged and gets no line. The second pass logs the
                    // same code again under a different label, so each unregistered code yields
                    // two errors.
                    if (!RstAliq.next()) {
                        objerro.gerarErro(getTranslated(EKeyLanguage.EXEMPT_TAX_RATE_ALIQUOTA.getKey()) + " " + RstImposto.getInt("cod_imposto") + getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()));
                    } else if (RstAliq.getDouble("Percentual") == 0) {

                        if (Primeira) {
                            Linha = "   " + getTranslated(EKeyLanguage.TAX_STATUS_OF_THE_DAY.getKey());
                            Primeira = false;
                        } else {
                            Linha = Funcoes.fill(" ", " ", 23);
                        }

                        // The description is cut to 10 characters or padded with dots to 10, so
                        // ".....:" stays aligned; a 6-character description gets 4 dots.
                        if (RstAliq.getString("Descricao").trim().length() > 10) {
                            Linha = Linha + "   " + getTranslated(EKeyLanguage.TOTAL.getKey()) + " " + Funcoes.left(RstAliq.getString("Descricao").trim(), 10) + ".....:";
                        } else {
                            Linha = Linha + "   " + getTranslated(EKeyLanguage.TOTAL.getKey()) + " " + RstAliq.getString("Descricao").trim() + Funcoes.fill("", ".", 10 - RstAliq.getString("Descricao").trim().length()) + ".....:";
                        }

                        Linha = Linha + Funcoes.getSpace(3) + Funcoes.format(RstImposto.getDouble("base_calculo"), "#,###,###,##0.00");
                        ValorAux = ValorAux + RstImposto.getDouble("base_calculo");
                        p.setValor(0, Linha);
                        p.printLine();
                    }
                    // A new rate query runs for every tax row and is closed before the next one.
                    RstAliq.close();
                }

                Linha = Funcoes.getSpace(24);
                Linha = Linha + "   " + getTranslated(EKeyLanguage.TOTAL.getKey()) + "................:";
                Linha = Linha + Funcoes.getSpace(3) + Funcoes.format(ValorAux, "#,###,###,##0.00");
                p.setValor(0, Linha);
                p.printLine();
                PulaLinha(p);
            }

            // Second pass, for positive rates; the rewind is needed because the first pass
            // consumed the tax rows.
            ValorBase = 0;
            ValorImp = 0;
            Primeira = true;
            RstImposto.beforeFirst();

            while (RstImposto.next()) {

                RstAliq = getRstAliq(RstImposto.getInt("cod_imposto"));
                if (!RstAliq.next()) {
                    objerro.gerarErro(getTranslated(EKeyLanguage.ALIQUOT.getKey()) + " " + RstImposto.getInt("cod_imposto") + getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()));
                } else if (RstAliq.getDouble("Percentual") > 0) {

                    if (Primeira) {
                        Linha = "   " + getTranslated(EKeyLanguage.ICMS_RANGES.getKey()) + "       ";
                        Primeira = false;
                    } else {
                        Linha = Funcoes.fill(" ", " ", 23);
                    }

                    // The rate is formatted as two digits (7 -> "07"). The line shows base * rate
                    // = tax, with tax = base * rate / 100, e.g. 100.00 * 18 = 18.00.
                    Linha = Linha + "   " + getTranslated(EKeyLanguage.ICM.getKey()) + Funcoes.format(RstAliq.getDouble("Percentual"), "00") + "...:";
                    Linha = Linha + "   " + Funcoes.fill(Funcoes.format(RstImposto.getDouble("base_calculo"), ",#,###,###,##0.00") + " * " + Funcoes.format(RstAliq.getDouble("Percentual"), "#,###,###,#00.00"), " ", 20);
                    Linha = Linha + " = " + Funcoes.format((RstImposto.getDouble("base_calculo") * (RstAliq.getDouble("Percentual") / 100)), "#,###,###,##0.00");
                    // Running totals of base and tax for positive-rate codes, printed after the
                    // loop.
                    ValorBase = ValorBase + RstImposto.getDouble("base_calculo");
                    ValorImp = ValorImp + (RstImposto.getDouble("base_calculo") * (RstAliq.getDouble("Percentual") / 100));
                    p.setValor(0, Linha);
                    p.printLine();
                }
                RstAliq.close();
            }

            PulaLinha(p);
            Linha = Funcoes.getSpace(24);
            Linha = Linha + "   " + getTranslated(EKeyLanguage.TOTAL_TAX.getKey()) + "......:" + Funcoes.fill(Funcoes.format(ValorBase, "#,###,###,##0.00"), " ", 15);
            p.setValor(0, Linha);
            p.printLine();

            Linha = Funcoes.getSpace(24);
            Linha = Linha + "   " + getTranslated(EKeyLanguage.CALCULATED_TAX.getKey()) + "....:" + Funcoes.fill(Funcoes.format(ValorImp, "#,###,###,##0.00"), " ", 15);
            p.setValor(0, Linha);
            p.printLine();

            // Dashed separator closing the group's block.
            Linha = Funcoes.fill(" ", "- ", 80);
            p.setValor(0, Linha);
            p.printLine();
            PulaLinha(p);
            // Per-group record sets are released here, once per iteration.
            RstTotDia.close();
            RstCancel.close();
            RstDescItem.close();
            RstCancelCup.close();
            RstImposto.close();
            RstPdv.close();
        }
        RstTotal.close();
    }

    /**
     * Prints a line holding a single space to give a blank row in the one-column table.
     */
    private void PulaLinha(PdfTable p) {
        p.setValor(0, " ");
        p.printLine();
    }

    /**
     * Groups ITEM_VENDA by store, date and terminal within inclusive (>= and <=) ranges on period,
     * store and terminal. Each caller gets a fresh query: both existeDados and printDadosFiscais
     * run it anew.
     */
    private IRecordSet getRstTotal() {
        Conexao con = super.getConexao();
        SQLCreator sql = new SQLCreator("ITEM_VENDA");

        sql.addCampo("data");
        sql.addCampo("loja");
        sql.addCampo("num_pdv");
        sql.addCampo("Sum(PRECO_TOTAL) AS Venda_Bruta");
        sql.addCampo("Max(num_cupom) as num_cupom_fim");
        sql.addCampo("Min(num_cupom) as num_cupom_ini");
        sql.addCampo("data", con.toString(getPeriodoIni()), true, ">=");
        sql.addCampo("data", con.toString(getPeriodoFim()), true, "<=");
        sql.addCampo("loja", con.toString(getLojaIni()), true, ">=");
        sql.addCampo("loja", con.toString(getLojaFim()), true, "<=");
        sql.addCampo("num_pdv", con.toString(getPdvIni()), true, ">=");
        sql.addCampo("num_pdv", con.toString(getPdvFim()), true, "<=");
        sql.addGroupBy("loja");
        sql.addGroupBy("data");
        sql.addGroupBy("num_pdv");
        return con.getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Reads rate and description of one tax code from ALIQUOTAS; callers treat an empty result as
     * "not registered".
     */
    private IRecordSet getRstAliq(int Aliq) {
        Conexao con = super.getConexao();
        SQLCreator sql = new SQLCreator("ALIQUOTAS");
        sql.addCampo("Percentual");
        sql.addCampo("Descricao");
        sql.addCampo("codigo", con.toString(Aliq), true, "=");
        return con.getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Taxable base per tax code for one store, date and terminal; may return several rows, which
     * the two tax passes read in turn.
     */
    private IRecordSet getRstImposto(Date data, int num_pdv, int loja) {
        Conexao con = super.getConexao();
        SQLCreator sql = new SQLCreator("IMPOSTO_DIA");
        sql.addCampo("cod_imposto");
        sql.addCampo("base_calculo");
        sql.addCampo("data", con.toString(data), true, "=");
        sql.addCampo("num_pdv", con.toString(num_pdv), true, "=");
        sql.addCampo("loja", con.toString(loja), true, "=");
        return con.getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Uses conDataBsp rather than the report's main connection, matching the terminal number
     * against COMPONENTES.codigo within the store.
     */
    private IRecordSet getRstPdv(int num_pdv, int loja) {
        Conexao con = conDataBsp;
        SQLCreator sql = new SQLCreator("COMPONENTES");
        sql.addCampo("localizacao");
        sql.addCampo("codigo", con.toString(num_pdv), true, "=");
        sql.addCampo("loja", con.toString(loja), true, "=");
        return con.getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Opening record holding the initial grand total for the group.
     */
    private IRecordSet getRstAbertura(Date data, int num_pdv, int loja) {
        Conexao con = super.getConexao();
        SQLCreator sql = new SQLCreator("Abertura");
        sql.addCampo("gt_inicial");
        sql.addCampo("Venda_Bruta");
        sql.addCampo("data", con.toString(data), true, "=");
        sql.addCampo("num_pdv", con.toString(num_pdv), true, "=");
        sql.addCampo("loja", con.toString(loja), true, "=");
        return con.getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Sums cancellations, canceled item count and discounts over coupons with cancelado = "0"
     * only.
     */
    private IRecordSet getRstCancel(Date data, int num_pdv, int loja) {
        Conexao con = super.getConexao();
        SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
        sql.addCampo("data");
        sql.addCampo("num_pdv");
        sql.addCampo("Sum(CANCELAMENTOS) AS TotCancel");
        sql.addCampo("Sum(QT_ITENS_CANCEL) AS QtItensCancel");
        sql.addCampo("sum(DESCONTOS) AS TotDesc");
        sql.addCampo("data", con.toString(data), true, "=");
        sql.addCampo("num_pdv", con.toString(num_pdv), true, "=");
        sql.addCampo("loja", con.toString(loja), true, "=");
        sql.addCampo("cancelado", con.toString("0"), true, "=");
        sql.addGroupBy("loja");
        sql.addGroupBy("data");
        sql.addGroupBy("num_pdv");
        return con.getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Reduction number for the group from TOTAL_DIA; only the first row is read.
     */
    private IRecordSet getRstTotDia(Date data, int num_pdv, int loja) {
        Conexao con = super.getConexao();
        SQLCreator sql = new SQLCreator("TOTAL_DIA");
        sql.addCampo("num_reducao");
        sql.addCampo("data", con.toString(data), true, "=");
        sql.addCampo("num_pdv", con.toString(num_pdv), true, "=");
        sql.addCampo("loja", con.toString(loja), true, "=");
        return con.getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Counts coupons with cancelado <> "0" and sums their gross sale; these feed both the
     * cancellation total and the canceled-sales count.
     */
    private IRecordSet getRstCancelCup(Date data, int num_pdv, int loja) {
        Conexao con = super.getConexao();
        SQLCreator sql = new SQLCreator("TOTAL_CUPOM");
        sql.addCampo("Count(*) AS QtCuponsCancel");
        sql.addCampo("sum(venda_bruta) as tot_venda");
        sql.addCampo("data", con.toString(data), true, "=");
        sql.addCampo("num_pdv", con.toString(num_pdv), true, "=");
        sql.addCampo("cancelado", con.toString("0"), true, "<>");
        sql.addCampo("loja", con.toString(loja), true, "=");
        sql.addGroupBy("loja");
        sql.addGroupBy("data");
        sql.addGroupBy("num_pdv");
        return con.getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Sums item-level discounts for the group from ITEM_DESCONTO.
     */
    private IRecordSet getRstDescItem(Date data, int num_pdv, int loja) {
        Conexao con = super.getConexao();
        SQLCreator sql = new SQLCreator("ITEM_DESCONTO");
        sql.addCampo("Data");
        sql.addCampo("num_pdv");
        sql.addCampo("sum(DESCONTO) AS TotDesc");
        sql.addCampo("data", con.toString(data), true, "=");
        sql.addCampo("num_pdv", con.toString(num_pdv), true, "=");
        sql.addCampo("loja", con.toString(loja), true, "=");
        sql.addGroupBy("loja");
        sql.addGroupBy("data");
        sql.addGroupBy("num_pdv");
        return con.getRecordSet(sql.getSelect(), 1005, 1007);
    }

    /**
     * Clears and rebuilds the filter list on every call, so repeated calls do not stack filters.
     * The store-list line is added only when the user's filter string is not empty. Exceptions are
     * printed and swallowed, so the report body still prints without the header.
     */
    public void gerarCabecalho() {
        try {
            AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());
            super.clearFiltros();
            super.addFiltro(super.lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
            super.addFiltro(lblUsuario + Funcoes.format(getOperadorIni(), "000000") + lblSeparador + Funcoes.format(getOperadorFim(), "000000"));
            super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + lblSeparador + Funcoes.format(getLojaFim(), "0000"));
            super.addFiltro(lblPdv + Funcoes.format(getPdvIni(), "000") + lblSeparador + Funcoes.format(getPdvFim(), "000"));

            String filtro = aux.getFiltroLojasString(usuario);
            if (!filtro.equals("")) {
                addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
            }

            super.printFiltros();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares by date, store and terminal; any other object, including a non-Capa, is unequal.
     */
    private class Capa {

        private Date data = new Date();
        private int loja;
        private int pdv;

        @Override
        public boolean equals(Object objeto) {
            boolean result = false;
            if (objeto instanceof Capa) {
                Capa obj = (Capa) objeto;
                if (this.data.equals(obj.data) && this.loja == obj.loja && this.pdv == obj.pdv) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            return result;
        }
    }

    /**
     * Runs the full grouped sales query just to test for at least one row, then closes it; filters
     * must be set beforehand for the answer to match what printing will find.
     */
    public boolean existeDados() {
        IRecordSet rst = getRstTotal();
        boolean existe = rst.next();
        rst.close();
        return existe;

    }

    /**
     * Initializes the application from a configuration file and builds the report with the log and
     * main connections. It sets the period start and user, then prints to a PDF only when
     * existeDados finds rows; otherwise it writes a log message.
     */
    public static void main(String[] args) {
        Application.ArquivoConf = "C:/java/eclipse/vm_visualstore_adm.conf";
        Application.initialize();
        RelDadosFiscais relatorio = new RelDadosFiscais(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());
        relatorio.setPeriodoIni(UtilDate.strToDate("01/04/2010", "dd/mm/yyyy"));
        relatorio.usuario = 1;
        if (relatorio.existeDados()) {
            relatorio.Imprimir("c:/teste.pdf");
        } else {
            Sistema.log.write("Não Possui dados");
        }

    }
}
