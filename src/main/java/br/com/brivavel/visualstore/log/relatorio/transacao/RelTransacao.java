/*
 * Builds a point-of-sale transaction log report in two forms: a seven-column PDF table, filled by
 * loadDocument, and a semicolon-separated CSV streamed to an HTTP response by gerarExcel. Both
 * walk the same fixed run of sections, from register opening through pause exit, and each section
 * is enabled only when its flag from the parent data class equals 1. Each enabled section runs one
 * private getRst* query, built with SQLCreator on the parent's connection from the shared period,
 * store, PDV range, operator and responsible filters, and sorted by store, date, hour and PDV. A
 * second connection, conBsp, serves store descriptions and the product lookups of the
 * cancelled-items section. The queries splice in the operator column chosen at the start of
 * loadDocument, so that choice has to be made before any query is built.
 */
package br.com.brivavel.visualstore.log.relatorio.transacao;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * Report class that adds the PDF layout, CSV export and SQL builders on top of RelTransacaoData.
 * The filters, section flags, translation, filter-header helpers and the connection returned by
 * getConexao() all come from the parent; this class only reads them.
 */
public class RelTransacao extends RelTransacaoData {
    /**
     * Helper over the main connection, built in the constructor. eventLine uses it to turn store
     * codes into descriptions, and gerarCabecalho uses it to list the stores the current user may
     * see.
     */
    AutomacaoAuxiliar aux;
    /**
     * Wrapper around the main connection, as opposed to the log connection handed to the parent.
     * Only the per-item product lookups of the cancelled-items section query through it; every
     * getRst* method uses getConexao() instead.
     */
    Conexao conBsp = new Conexao();
    
    /**
     * The main connection is wired into conBsp before AutomacaoAuxiliar is built, so the helper
     * receives a wrapper that already holds a connection. The log connection goes to the parent,
     * and every section query later reads it back through getConexao().
     */
    public RelTransacao(Conexao cnn, Conexao conLog) {
        conBsp.setConexao(cnn);
        aux = new AutomacaoAuxiliar(conBsp);
        // Page orientation code 1 and the title key are handed to the parent, which owns page
        // setup and the title text.
        super.setPageOrientaton(1);
        super.setConexao(conLog);
        super.setTitulo(EKeyLanguageRelTransacoes.TITLE.getKey());
    }

    /**
     * PDF body builder. It picks the operator column from a system parameter, prints the filter
     * header, then builds one PdfTable and appends a labelled block for each enabled section. The
     * table is printed only once, at the very end. Any exception inside the try is printed and
     * turned into a RuntimeException carrying a translated message, so a partly filled table is
     * never printed.
     */
    @Override
    protected void loadDocument(Document document) {
        IRecordSet rst;
        // The parameter is read as text with "1" as its default and parsed as an int: 1 gives
        // CODIGO, 2 gives CODIGOINTEGRACAO, 3 gives IDENTIFICACAO. With parameter "2", for
        // example, the OPERADOR column of every query shows the operator's CODIGOINTEGRACAO. A
        // non-numeric value makes Integer.parseInt throw before the try starts, so the caller gets
        // that NumberFormatException rather than the translated report error.
        switch (Integer.parseInt(Funcoes.getParametro("GERAL.TIPOCODIGOOPERADOR", "1"))) {
        case 1:
            setCampoOperador("CODIGO");
            break;
        case 2:
            setCampoOperador("CODIGOINTEGRACAO");
            break;
        case 3:
            setCampoOperador("IDENTIFICACAO");
            break;
        // Any other number, such as 0 or 4, falls back to CODIGO, the same as the default
        // parameter value.
        default:
            setCampoOperador("CODIGO");
        }
        
        try {
            // The filter lines are printed before the table is created so that they appear above
            // it. gerarCabecalho catches its own exceptions, so a failure there does not abort the
            // report.
            gerarCabecalho();
            PdfTable p = null;
            // These two accumulators are shared by every section. Each section that prints totals
            // resets them before it starts summing, so a previous section's figures never leak
            // into the next one.
            int qtdeTotal = 0;
            double precoTotal = 0.00;

            // ------------------------------------------------------------------------------------
            // Colunas
            p = new PdfTable(this, 7);
            // One table serves the whole report. Every section appends rows to it, and nothing is
            // rendered until printTable runs at the end.
            p.setAlinhamento(1);
            // Column 3 takes the ANSWER caption here, though the rows put responsible code and
            // name in it; the CSV header labels the same column with RESPONSIBLE. Column 5 is the
            // free-text observation column, where each section packs its own details.
            p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 100, 0);
            p.setHeader(1, getTranslated(EKeyLanguage.DATE.getKey()), 50, 1);
            p.setHeader(2, getTranslated(EKeyLanguage.POS.getKey()), 50, 1);
            p.setHeader(3, getTranslated(EKeyLanguage.ANSWER.getKey()), 120, 1);
            p.setHeader(4, getTranslated(EKeyLanguage.HOUR.getKey()), 50, 1);
            p.setHeader(5, getTranslated(EKeyLanguage.OBSERVATION.getKey()), 250, 0);
            // "Cupom" goes through getTranslated as a literal string, not as an enum key like the
            // other captions.
            p.setHeader(6, getTranslated("Cupom"), 80, 0);

            // The header is emitted before any data row, so it leads the table even when every
            // section is disabled.
            p.printHeader();

            // ------------------------------------------------------------------------------------
            // Abertura
            if (super.getAbertura() == 1) {
                rst = getRstAbertura();
                // All seven cells are assigned before printLine so that the title row has only the
                // label, with a trailing colon, in the store column.
                p.setValor(0, getTranslated(EKeyLanguage.OPENING.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                // The first next() both tests for emptiness and positions on the first record. The
                // do-while then processes that record before advancing; a plain while(rst.next())
                // here would skip it.
                if (rst.next()) {
                    do {
                        // The zero patterns pad codes to a fixed width: store 7 prints as 007, PDV
                        // 12 as 012, and responsible 45 as 000045 followed by " - " and the name.
                        // The query supplies a fixed not-registered label when no operator
                        // matches.
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        // DATA and HORA are both read with getDate. The date-only and time-only
                        // patterns then keep just the day part and just the clock part.
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        // Column 5 stays empty for openings, because the opening query has no
                        // operator or amount to show.
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        p.setValor(5, "");
                        // The coupon column is filled only when the deposit-withdrawal flag is 1,
                        // the same flag that enables that section further down. Otherwise the
                        // column stays blank. Every section below repeats this test.
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                    } while (rst.next());
                } else {
                    // Shown when the query returned no rows, so the section title is never
                    // followed by nothing.
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }

                // setValores(" ") fills the row with blanks, so this printLine produces a visual
                // gap before the next section. The record set is closed only after both branches
                // are done with it.
                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Abertura Gaveta
            if (super.getAbertgaveta() == 1) {
                rst = getRstGaveta();
                p.setValor(0, getTranslated(EKeyLanguage.DRAWER_OPENING.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        // The responsible column is written only when a responsible filter greater
                        // than zero is set. Unlike the CSV branch, no else branch clears the cell.
                        if (getResponsavel() > 0) {
                        	p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                                     rst.getString("RESPONSAVEL"));
                        }
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // The PDF prints OPERADOR exactly as the query returned it. The CSV pads
                        // numeric operator codes to six digits.
                        p.setValor(5, getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + rst.getString("OPERADOR"));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                    } while (rst.next());
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }

                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Alteração de preço
            if (super.getAltpreco() == 1) {
                rst = getRstAltPreco();
                p.setValor(0, getTranslated(EKeyLanguage.PRICE_CHANGE.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // Sale price, registered price, automation code with its digit, and
                        // operator all share column 5. The money pattern always keeps two
                        // decimals, so 5 prints as 5.00, and the "######0" pattern prints code and
                        // digit as plain integers.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.SALE.getKey()) + ": R$ " +
                                Funcoes.format(rst.getDouble("PRECO_VENDA"), "#####,###,##0.00") + " Cd: " +
                                Funcoes.format(rst.getDouble("PRECO_CADASTRO"), "#####,###,##0.00") +
                                getTranslated(EKeyLanguage.ID.getKey()) + ": " +
                                Funcoes.format(rst.getShort("COD_AUTOMACAO"), "######0") + "-" +
                                Funcoes.format(rst.getShort("DIG_AUTOMACAO"), "######0") +
                                getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + rst.getString("OPERADOR"));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                    } while (rst.next());
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }

                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Cupons cancelados
            if (super.getCuponscanc() == 1) {
                rst = getRstCuponsCanc();
                p.setValor(0, getTranslated(EKeyLanguage.CANCELLED_COUPONS.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                // This section resets the shared sum before testing for rows, unlike the later
                // sections, which reset it inside the non-empty branch. Either way it starts at
                // zero for this block.
                precoTotal = 0.00;
                if (rst.next()) {
                    do {


                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));

                        // NUM_CUPOM is read as a double and shown through "######0", so a receipt
                        // number of 1532 prints as 1532 with no decimals.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.COUPON_TOTAL.getKey()) + ": R$ " +
                                Funcoes.format(rst.getDouble("venda"), "#####,###,##0.00") + " " +
                                getTranslated(EKeyLanguage.COUPON.getKey()) + ": " +
                                Funcoes.format(rst.getDouble("NUM_CUPOM"), "######0") + " " +
                                getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + rst.getString("OPERADOR"));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        // The running total adds each receipt's VENDA after its row is built. For
                        // two receipts of 30.00 and 12.50 the total row shows 42.50.
                        precoTotal = precoTotal + rst.getDouble("venda");
                        p.printLine();
                    } while (rst.next());
                    // The total row is skipped when the sum is exactly 0.00, for example when
                    // every cancelled receipt had VENDA equal to zero. Its label sits in the
                    // observation column, with the other cells blank.
                    if (precoTotal != 0.00) {
                        p.setValor(0, "");
                        p.setValor(1, "");
                        p.setValor(2, "");
                        p.setValor(3, "");
                        p.setValor(4, "");
                        p.setValor(5, getTranslated(EKeyLanguage.TOTAL_COUPONS_VALUE.getKey()) + ": R$ " +
                            Funcoes.format(precoTotal, "#####,###,##0.00"));
                        p.setValor(6, "");
                        p.printLine();
                    }
                } else {
                	p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }

                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Desfazer TEF
            if (super.getDesfTef() == 1) {
                rst = getRstDesfTEF();
                p.setValor(0, getTranslated(EKeyLanguage.TEF_REVERSING.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // Operator entry, TEF undo and operator exit all print just the operator
                        // in column 5, since their queries select no amounts.
                        p.setValor(5, getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + rst.getString("OPERADOR"));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                    } while (rst.next());
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }

                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Entrada Oper
            if (super.getEntradaoper() == 1) {
                rst = getRstEntradaOper();
                p.setValor(0, getTranslated(EKeyLanguage.INPUT_OPERATOR.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        p.setValor(5, getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " + rst.getString("OPERADOR"));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                    } while (rst.next());
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }
                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Finalizadoras
            if (super.getFinalizadora() == 1) {
                rst = getRstFinalizadoras();
                p.setValor(0, getTranslated(EKeyLanguage.FINISHERS.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // COD_FINALIZ is read as a byte and concatenated directly, with no
                        // padding. The translated labels are joined without separating spaces,
                        // exactly as written.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.COUPON.getKey()) + ": " +
                                Funcoes.format(rst.getDouble("NUM_CUPOM"), "######0") +
                                getTranslated(EKeyLanguage.FINISHER.getKey()) + ": " + rst.getByte("COD_FINALIZ") +
                                getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ " +
                                Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00"));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                    } while (rst.next());
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }

                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Itens Cancelados
            if (super.getItenscanc() == 1) {
                rst = getRstItensCanc();
                p.setValor(0, getTranslated(EKeyLanguage.CANCELED_ITEMS.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    // rstProd and strDesc are reused across iterations. A new product record set
                    // is opened for every item and closed at the end of that iteration.
                    IRecordSet rstProd = null;
                    String strDesc;
                    // The item count and value total restart here, only when there is at least one
                    // row. With no rows, no total lines are printed at all.
                    qtdeTotal = 0;
                    precoTotal = 0.00;
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));

                        // The product lookup runs on conBsp, the main connection, because the item
                        // rows come from the log connection. COD_INTERNO is read as a long and
                        // concatenated into the WHERE clause.
                        strDesc = "select descricao_completa, digito_id from produtos where produto_id = " +
                            rst.getLong("COD_INTERNO");
                        rstProd = conBsp.getRecordSet(strDesc);
                        // When the product exists, the line shows internal code, check digit and
                        // full description. For code 1234 with digit 5, it reads "1234-5 - "
                        // followed by the description.
                        if (rstProd.next()) {
                            p.setValor(5,
                                getTranslated(EKeyLanguage.PRODUCT.getKey()) + ": " + rst.getLong("COD_INTERNO") +
                                    "-" + rstProd.getByte("DIGITO_ID") + " - " +
                                    rstProd.getString("DESCRICAO_COMPLETA"));
                        } else {
                            // When no product row matches, the digit is replaced by X and the
                            // translated not-registered text stands in for the description.
                            p.setValor(5,
                                getTranslated(EKeyLanguage.PRODUCT.getKey()) + ": " + rst.getLong("COD_INTERNO") +
                                    "-X  - " + getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()));
                        }
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        // Closed only after both branches have read from it, and before the next
                        // iteration overwrites the reference.
                        rstProd.close();
                        // This printLine emits the identification row. The assignments that follow
                        // build the detail row, with only column 5 filled.
                        p.printLine();
                        p.setValor(0, "");
                        p.setValor(1, "");
                        p.setValor(2, "");
                        p.setValor(3, "");
                        p.setValor(4, "");
                        // Quantity uses three decimals (2 prints as 2.000). A numeric OPERADOR is
                        // parsed and padded to six digits, so "42" becomes 000042, while a
                        // non-numeric one is printed as is. CANCELADO is appended in parentheses.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.QUANTITY.getKey()) + ": " +
                                Funcoes.format(rst.getDouble("QUANTIDADE"), "#######0.000") + " " +
                                getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ " +
                                Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00") + " " +
                                getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " +
                                (Funcoes.isNumber(rst.getString("OPERADOR"))
                                ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                : rst.getString("OPERADOR")) + " " +
                                getTranslated(EKeyLanguage.COUPON.getKey()) + ": " +
                                Funcoes.format(rst.getDouble("NUM_CUPOM"), "######0") + " (" +
                                rst.getString("CANCELADO") + ") ");
                        p.setValor(6, "");
                        p.printLine();
                        p.setValores(" ");
                        p.printLine();
                        // The counter counts records, not units, so one item with QUANTIDADE 3.000
                        // adds 1 to the count and its PRECO_TOTAL to the value.
                        qtdeTotal++;
                        precoTotal += rst.getDouble("PRECO_TOTAL");
                    } while (rst.next());

                    // Both totals print only when the count and the value are both nonzero. Three
                    // items worth 2.00, 5.50 and 1.25 give a count of 3 and a value of 8.75; items
                    // whose values sum to exactly 0.00 print no totals.
                    if ((qtdeTotal != 0) & (precoTotal != 0.00)) {

                        p.setValor(0, "");
                        p.setValor(1, "");
                        p.setValor(2, "");
                        p.setValor(3, "");
                        p.setValor(4, "");
                        // Count and value go on two separate rows, each with its text in the
                        // observation column.
                        p.setValor(5, getTranslated(EKeyLanguage.TOTAL_ITEMS.getKey()) + ": " + qtdeTotal);
                        p.setValor(6, "");
                        p.printLine();
                        p.setValor(0, "");
                        p.setValor(1, "");
                        p.setValor(2, "");
                        p.setValor(3, "");
                        p.setValor(4, "");
                        p.setValor(5, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ " +
                            Funcoes.format(precoTotal, "#######,###,##0.00"));
                        p.setValor(6, "");
                        p.printLine();
                    }
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }

                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Reabastecimento
            if (super.getReabast() == 1) {
                rst = getRstReabastecimento();
                p.setValor(0, getTranslated(EKeyLanguage.REPLENISHMENT.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // Fields in this observation are separated by two spaces. The operator
                        // gets the same numeric six-digit padding used in the cancelled-items
                        // section.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.FINISHER.getKey()) + ": " + rst.getByte("COD_FINALIZADORA") +
                                "  " + getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ " +
                                Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") + "  " +
                                getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " +
                                (Funcoes.isNumber(rst.getString("OPERADOR"))
                                ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                : rst.getString("OPERADOR")));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        // The VALOR sum is collected after the row is built. A total of exactly
                        // 0.00 suppresses the total row below.
                        precoTotal = precoTotal + rst.getDouble("VALOR");
                        p.printLine();
                    } while (rst.next());

                    // The replenishment total is printed only when nonzero, for example 150.00
                    // after rows of 100.00 and 50.00.
                    if (precoTotal != 0.00) {
                        p.setValor(0, "");
                        p.setValor(1, "");
                        p.setValor(2, "");
                        p.setValor(3, "");
                        p.setValor(4, "");
                        p.setValor(5, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ " +
                            Funcoes.format(precoTotal, "#####,###,##0.00"));
                        p.setValor(6, "");
                        p.printLine();
                    }
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }

                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Reducao Z
            if (super.getReducao() == 1) {
                rst = getRstReducao();
                p.setValor(0, getTranslated(EKeyLanguage.REDUCTION.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // The net value is VENDA_BRUTA minus the sum of CANCELAMENTOS and
                        // DESCONTOS: 1000.00 gross, 50.00 cancelled and 20.00 discount print as
                        // 930.00. No section total is printed for this block.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.REDUCTION.getKey()) + ": " + rst.getInt("NUM_REDUCAO") + " " +
                                getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ " +
                                Funcoes.format(rst.getDouble("VENDA_BRUTA") -
                                (rst.getDouble("CANCELAMENTOS") + rst.getDouble("DESCONTOS")), "#####,###,##0.00"));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                    } while (rst.next());
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }

                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Retirada
            if (super.getRetirada() == 1) {
                rst = getRstRetirada();
                p.setValor(0, getTranslated(EKeyLanguage.WITHOUT.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // VALOR and the operator label are concatenated with no space between
                        // them, and a space precedes the colon after the operator label.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.FINISHER.getKey()) + ": " + rst.getByte("COD_FINALIZADORA") +
                                " " + getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ " +
                                Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") +
                                getTranslated(EKeyLanguage.OPERATOR.getKey()) + " : " +
                                (Funcoes.isNumber(rst.getString("OPERADOR"))
                                ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                : rst.getString("OPERADOR")));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                        // Here the sum is taken after printLine instead of before. The total row
                        // further down is the same either way.
                        precoTotal = precoTotal + rst.getDouble("VALOR");
                    } while (rst.next());

                    if (precoTotal != 0.00) {
                        p.setValor(0, "");
                        p.setValor(1, "");
                        p.setValor(2, "");
                        p.setValor(3, "");
                        p.setValor(4, "");
                        p.setValor(5, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ " +
                            Funcoes.format(precoTotal, "#####,###,##0.00"));
                        p.setValor(6, "");
                        p.printLine();
                    }
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }

                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Retirada em dinheiro
            if (super.getRetiradaDinheiro() == 1) {
                rst = getRstRetiradaDinheiro();
                p.setValor(0, getTranslated(EKeyLanguage.CASH_WITHDRAWAL.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // Same observation layout as the other withdrawal blocks: finalizer byte,
                        // value with two decimals, and the padded operator code.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.FINISHER.getKey()) + ": " + rst.getByte("COD_FINALIZADORA") +
                                " " + getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ " +
                                Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") + " " +
                                getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " +
                                (Funcoes.isNumber(rst.getString("OPERADOR"))
                                ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                : rst.getString("OPERADOR")));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                        precoTotal = precoTotal + rst.getDouble("VALOR");
                    } while (rst.next());
                    if (precoTotal != 0.00) {
                        p.setValor(0, "");
                        p.setValor(1, "");
                        p.setValor(2, "");
                        p.setValor(3, "");
                        p.setValor(4, "");
                        p.setValor(5, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ " +
                            Funcoes.format(precoTotal, "#####,###,##0.00"));
                        p.setValor(6, "");
                        p.printLine();
                    }
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }
                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Retirada depósito
            if (super.getRetiradaDeposito() == 1) {
                rst = getRstRetiradaDeposito();
                p.setValor(0, getTranslated(EKeyLanguage.DEPOSIT_WITHDRAWAL.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        p.setValor(5,
                            getTranslated(EKeyLanguage.FINISHER.getKey()) + ": " + rst.getByte("COD_FINALIZADORA") +
                                " " + getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ " +
                                Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") + " " +
                                getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " +
                                (Funcoes.isNumber(rst.getString("OPERADOR"))
                                ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                : rst.getString("OPERADOR")));
                        // The coupon is written unconditionally, because reaching this line
                        // already implies the flag that gates the coupon column elsewhere.
                        p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        p.printLine();
                        precoTotal = precoTotal + rst.getDouble("VALOR");
                    } while (rst.next());
                    if (precoTotal != 0.00) {
                        p.setValor(0, "");
                        p.setValor(1, "");
                        p.setValor(2, "");
                        p.setValor(3, "");
                        p.setValor(4, "");
                        p.setValor(5, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ " +
                            Funcoes.format(precoTotal, "#####,###,##0.00"));
                        p.setValor(6, "");
                        p.printLine();
                    }
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }
                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Retirada no fechamento
            if (super.getRetiradaFechamento() == 1) {
                rst = getRstRetiradaFechamento();
                p.setValor(0, getTranslated(EKeyLanguage.CLOSING_WITHDRAWAL.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // The translated finisher label is followed directly by the literal "Fin.:
                        // ". Unlike the other withdrawal blocks, the label therefore appears with
                        // that extra text.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.FINISHER.getKey()) + "Fin.: " +
                                rst.getByte("COD_FINALIZADORA") + " " + getTranslated(EKeyLanguage.VALUE.getKey()) +
                                ": R$ " + Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") + " " +
                                getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " +
                                (Funcoes.isNumber(rst.getString("OPERADOR"))
                                ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                : rst.getString("OPERADOR")));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                        precoTotal = precoTotal + rst.getDouble("VALOR");
                    } while (rst.next());
                    if (precoTotal != 0.00) {
                        p.setValor(0, "");
                        p.setValor(1, "");
                        p.setValor(2, "");
                        p.setValor(3, "");
                        p.setValor(4, "");
                        p.setValor(5, getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ " +
                            Funcoes.format(precoTotal, "#####,###,##0.00"));
                        p.setValor(6, "");
                        p.printLine();
                    }
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }
                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Saída operador
            if (super.getSaidaoper() == 1) {
                rst = getRstSaidaOper();
                p.setValor(0, getTranslated(EKeyLanguage.EXIT_OPERATOR.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // The isNumber test guards Integer.parseInt, so text codes such as
                        // IDENTIFICACAO values pass through unchanged instead of failing the
                        // parse.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " +
                                (Funcoes.isNumber(rst.getString("OPERADOR"))
                                ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                : rst.getString("OPERADOR")));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                    } while (rst.next());
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }
                p.setValores(" ");
                p.printLine();
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Saída operador por pausa
            if (super.getSaidapausa() == 1) {
                rst = getRstSaidaPausa();
                p.setValor(0, getTranslated(EKeyLanguage.FORCED_PAUSE_EXIT.getKey()) + ":");
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
                if (rst.next()) {
                    do {
                        p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "000"));
                        p.setValor(1, UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy"));
                        p.setValor(2, Funcoes.format(rst.getInt("NUM_PDV"), "000"));
                        p.setValor(3, Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " +
                            rst.getString("RESPONSAVEL"));
                        p.setValor(4, UtilDate.format(rst.getDate("HORA"), "HH:mm:ss"));
                        // OPERADOR and CODIGOINFORMADO each get the same numeric-or-text
                        // treatment: "7" prints as 000007, and non-numeric text stays as is. Both
                        // appear under the same translated operator label.
                        p.setValor(5,
                            getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": " +
                                (Funcoes.isNumber(rst.getString("OPERADOR"))
                                ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                : rst.getString("OPERADOR")) + " " + getTranslated(EKeyLanguage.OPERATOR.getKey()) +
                                ": " + (Funcoes.isNumber(rst.getString("CODIGOINFORMADO"))
                                ? Funcoes.format(Integer.parseInt(rst.getString("CODIGOINFORMADO")), "000000")
                                : rst.getString("CODIGOINFORMADO")));
                        if (super.getRetiradaDeposito() == 1) {
                            p.setValor(6, Funcoes.format(rst.getInt("num_cupom"), "000000"));
                        } else {
                            p.setValor(6, "");
                        }
                        p.printLine();
                    } while (rst.next());
                } else {
                    p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                    p.setValor(1, "");
                    p.setValor(2, "");
                    p.setValor(3, "");
                    p.setValor(4, "");
                    p.setValor(5, "");
                    p.setValor(6, "");
                    p.printLine();
                }
                p.setValores(" ");
                p.printLine();
                rst.close();
            }
            // If the table holds a single row once every section has run, one no-items row is
            // added so the PDF does not consist of headers alone.
            if (p.datatable.getRows().size() == 1){
                p.setValor(0, getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()));
                p.setValor(1, "");
                p.setValor(2, "");
                p.setValor(3, "");
                p.setValor(4, "");
                p.setValor(5, "");
                p.setValor(6, "");
                p.printLine();
            }
            // Rendering happens once, here. An exception anywhere above leaves the table
            // unprinted.
            p.printTable();

        } catch (Exception e) {
            // The message and stack trace go to standard output. The caller receives only a
            // RuntimeException with the translated generic report error, without the original
            // exception attached.
            System.out.println(e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
        }
    }
    
    
    
    /**
     * Writes the same sections as loadDocument, as CSV, straight to the servlet response. Fields
     * are separated by ";" and lines end in CRLF. Rows are printed as they are read, so output
     * streams section by section. Unlike loadDocument, this method neither sets the operator
     * column nor prints a filter header.
     */
    public void gerarExcel(HttpServletResponse response) {
        try {
            int qtdeTotal = 0;
            double precoTotal = 0.00;
            // reset() clears any buffered body, the status and the headers set so far. It throws
            // IllegalStateException if the response was already committed, which the catch below
            // turns into the generic report error.
            response.reset();
            response.setContentType("application/csv");
            // The header gives only a filename parameter, built as RelTransacao_ then ddMMyyyy
            // then _ then HHmmss then .csv, with no disposition type in front.
            response.addHeader("Content-Disposition", "filename=" + "RelTransacao" + '_'
                + UtilDate.format(UtilDate.now(), "ddMMyyyy") + '_'
                + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
            // Every section prints through this single writer. Lines reach the client in the order
            // the sections run.
            PrintWriter saida = response.getWriter();
            String linha = "";
            // In the header row every caption is followed by ";", so the line ends with a trailing
            // separator before the CRLF. Column 3 uses the RESPONSIBLE caption here.
            linha = getTranslated(EKeyLanguage.STORE.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.DATE.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.POS.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.RESPONSIBLE.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.HOUR.getKey()) + ";";
            linha += getTranslated(EKeyLanguage.OBSERVATION.getKey()) + ";";
            linha += getTranslated("Cupom") + ";";            
            // CRLF line endings are added explicitly and do not depend on the platform's line
            // separator.
            linha += "\r\n";
            saida.print(linha);
            
            // ------------------------------------------------------------------------------------
            // Abertura
            if (getAbertura() == 1) {
                IRecordSet rst = getRstAbertura();
                linha = getTranslated(EKeyLanguage.OPENING.getKey()) + ":;";
                // Section title rows pad with empty fields after the label. The number of
                // semicolons differs from one section to another.
                linha += ";;;;;;;";
                linha += "\r\n";
                saida.print(linha);
                // The same first-next-then-do-while pattern as in loadDocument, so the first
                // record is not skipped.
                if (rst.next()) {
                    do {
                        // Each record becomes one line built field by field, each field ending in
                        // ";", with the line printed only once complete.
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha +=  Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        linha += ";";
                        // The coupon column is read as "NUM_cupom" here and as "num_cupom" in the
                        // PDF branch; both name the column selected by the query.
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }                        
                        linha += "\r\n";
                        saida.print(linha);
                    } while (rst.next());
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";
                    saida.print(linha);
                }
                // A blank CRLF line separates sections in the file, in the same way as the spacer
                // row in the PDF.
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }
            
            // ------------------------------------------------------------------------------------
            // Abertura Gaveta
            if (getAbertgaveta() == 1) {
                IRecordSet rst = getRstGaveta();
                linha = getTranslated(EKeyLanguage.DRAWER_OPENING.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        // When no responsible filter is set, the responsible field is left empty,
                        // so the later fields keep their columns.
                        if (getResponsavel() > 0) {
                        	linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                 + rst.getString("RESPONSAVEL") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        // Unlike the PDF, the CSV pads numeric operator codes to six digits, so
                        // "42" is written as 000042.
                        linha += getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                 + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                 ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                 : rst.getString("OPERADOR")) + ";";                        
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }    
                        linha += "\r\n";
                        saida.print(linha);
                    } while (rst.next());
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }
            
            // ------------------------------------------------------------------------------------
            // Alteração de preço
            if (getAltpreco() == 1) {
                IRecordSet rst = getRstAltPreco();
                linha = getTranslated(EKeyLanguage.PRICE_CHANGE.getKey()) + ":;";
                linha += ";;;;;";
                linha += "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        // Here COD_AUTOMACAO and DIG_AUTOMACAO are first joined into one string
                        // with "-", and that string is then passed to Funcoes.format with an
                        // integer pattern.
                        linha +=
                            getTranslated(EKeyLanguage.SALE_PRICE.getKey()) + ": R$ " 
                            + Funcoes.format(rst.getDouble("PRECO_VENDA"),"#####,###,##0.00") +  " "
                            + getTranslated(EKeyLanguage.ID.getKey()) + ": "
                            + Funcoes.format(rst.getDouble("PRECO_CADASTRO"),"#####,###,##0.00") + " "
                            + getTranslated(EKeyLanguage.ID.getKey()) + ": "
                            + Funcoes.format(rst.getShort("COD_AUTOMACAO") + "-" + rst.getString("DIG_AUTOMACAO"),
                                "############0") + " "
                            + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                 + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                 ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                 : rst.getString("OPERADOR")) + ";";   
                        if (super.getRetiradaDeposito() == 1) {

                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += "\r\n";
                        saida.print(linha);
                    } while (rst.next());
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey());
                    linha += ";;;;;;";
                    linha += "\r\n";
                    saida.print(linha);
                }

                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Cupons cancelados
            if (getCuponscanc() == 1) {
                IRecordSet rst = getRstCuponsCanc();
                linha = getTranslated(EKeyLanguage.CANCELLED_COUPONS.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
                saida.print(linha);
                // The total is reset even when the section turns out to be empty. In that case no
                // total line is written.
                precoTotal = 0.00;
                if (rst.next()) {
                    do {

                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";

                        linha += getTranslated(EKeyLanguage.COUPON_TOTAL.getKey()) + ": R$ "
                                 + Funcoes.format(rst.getDouble("venda"), "#####,###,##0.00") + " "
                                 + getTranslated(EKeyLanguage.COUPON.getKey()) + ": "
                                 + Funcoes.format(rst.getDouble("NUM_CUPOM"), "######0") + " "
                                 + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                 + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                 ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                 : rst.getString("OPERADOR")) + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        // Each receipt's VENDA joins the running sum before its line is printed.
                        precoTotal = precoTotal + rst.getDouble("venda");
                        linha += "\r\n";
                        saida.print(linha);
                    } while (rst.next());
                    // A total line is written only for a nonzero sum. It starts with six empty
                    // fields.
                    if (precoTotal != 0.00) {
                        linha = ";;;;;;";
                        linha +=
                            getTranslated(EKeyLanguage.TOTAL_COUPONS_VALUE.getKey()) + ": R$ " 
                            + Funcoes.format(precoTotal, "#####,###,##0.00;");
                        linha += "\r\n";
                        saida.print(linha);
                    }
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Desfazer TEF
            if (getDesfTef() == 1) {
                IRecordSet rst = getRstDesfTEF();
                linha = getTranslated(EKeyLanguage.TEF_REVERSING.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        linha += getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                 + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                 ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                 : rst.getString("OPERADOR")) + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha +=  Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += "\r\n";
                        saida.print(linha);
                    } while (rst.next());
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }
            
            // ------------------------------------------------------------------------------------
            // Entrada Oper
            if (getEntradaoper() == 1) {
                IRecordSet rst = getRstEntradaOper();
                linha = getTranslated(EKeyLanguage.INPUT_OPERATOR.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        linha += getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                : rst.getString("OPERADOR")) + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += "\r\n";
                        saida.print(linha);
                    } while (rst.next());
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha +=  "\r\n";
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Finalizadoras
            if (getFinalizadora() == 1) {
                IRecordSet rst = getRstFinalizadoras();
                linha = getTranslated(EKeyLanguage.FINISHERS.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        // The observation field carries the coupon number without decimals, the
                        // finalizer byte, and the value with two decimals.
                        linha += "Cupom: "
                                 + Funcoes.format(rst.getDouble("NUM_CUPOM"), "######0") + " "
                                 + getTranslated(EKeyLanguage.FINISHER.getKey()) + ": "
                                 + rst.getByte("COD_FINALIZ") + " "
                                 + getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ "
                                 + Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += "\r\n";
                        saida.print(linha);
                    } while (rst.next());
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Itens Cancelados
            if (getItenscanc() == 1) {
                IRecordSet rst = getRstItensCanc();
                linha = getTranslated(EKeyLanguage.CANCELED_ITEMS.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    IRecordSet rstProd = null;
                    String strDesc;
                    qtdeTotal = 0;
                    precoTotal = 0.00;
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha +=  Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha +=  Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        // Same product lookup as the PDF branch, run on the main connection with
                        // the internal code concatenated into the SQL.
                        strDesc = "select descricao_completa, digito_id from produtos where produto_id = "
                                      + rst.getLong("COD_INTERNO");
                        // A new record set is opened per item and closed after the identification
                        // line has been built.
                        rstProd = conBsp.getRecordSet(strDesc);
                        if (rstProd.next()) {
                            linha +=
                                getTranslated(EKeyLanguage.PRODUCT.getKey()) + ": " + rst.getLong("COD_INTERNO") + "-"
                                        + rstProd.getByte("DIGITO_ID") + " - " + rstProd.getString("DESCRICAO_COMPLETA") + ";";
                        } else {
                            linha +=
                                getTranslated(EKeyLanguage.PRODUCT.getKey()) + ": " + rst.getLong("COD_INTERNO") + "-X  - "
                                        + getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()) + ";";
                        }
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        rstProd.close();
                        linha += "\r\n";
                        saida.print(linha);
                        // The detail line starts with six empty fields. It uses the PRICE label
                        // where the PDF uses VALUE.
                        linha = ";;;;;;";
                        linha +=
                            getTranslated(EKeyLanguage.QUANTITY.getKey()) + ": "
                                              + Funcoes.format(rst.getDouble("QUANTIDADE"), "#######0.000") + " "
                                             + getTranslated(EKeyLanguage.PRICE.getKey()) + ": R$ "
                                             + Funcoes.format(rst.getDouble("PRECO_TOTAL"), "#####,###,##0.00") + " "
                                             + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                             + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                             ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                             : rst.getString("OPERADOR")) + " "
                                             + getTranslated(EKeyLanguage.COUPON.getKey()) + ": "
                                             + Funcoes.format(rst.getDouble("NUM_CUPOM"), "######0") + " ("
                                             + rst.getString("CANCELADO") + ") ";
                        linha += "\r\n";                        
                        saida.print(linha);
                        linha = "\r\n";
                        saida.print(linha);                                              
                        // The count and the value sum follow the same rules as in the PDF branch:
                        // one per record, and PRECO_TOTAL summed.
                        qtdeTotal++;
                        precoTotal +=  rst.getDouble("PRECO_TOTAL");
                    } while (rst.next());
                    // Totals are written only when both the count and the value are nonzero, on
                    // two separate lines.
                    if ((qtdeTotal != 0) & (precoTotal != 0.00)) {
                        linha = ";;;;;;";
                        linha += getTranslated(EKeyLanguage.TOTAL_ITEMS.getKey()) + ": " + qtdeTotal + ";";
                        linha += "\r\n";
                        saida.print(linha);                        
                        linha = ";;;;;;";
                        linha += getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ "
                              + Funcoes.format(precoTotal, "#######,###,##0.00") + ";";
                        linha += "\r\n";
                        saida.print(linha);                          
                    }
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";"; 
                    linha += ";;;;;;";
                    linha += "\r\n";
                    saida.print(linha);                
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }
            

            // ------------------------------------------------------------------------------------
            // Reabastecimento
            if (getReabast() == 1) {
                IRecordSet rst = getRstReabastecimento();
                linha = getTranslated(EKeyLanguage.REPLENISHMENT.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                 + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        linha +=
                            getTranslated(EKeyLanguage.FINISHER.getKey()) + ": " 
                            + rst.getByte("COD_FINALIZADORA") + "  "
                            + getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ " 
                            + Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") + "  "
                            + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                            + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                            ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                            : rst.getString("OPERADOR")) + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += "\r\n";
                        // The value is summed before the line is printed, but the order has no
                        // effect on the output.
                        precoTotal = precoTotal + rst.getDouble("VALOR");
                        saida.print(linha);
                    } while (rst.next());

                    if (precoTotal != 0.00) {
                        linha = ";;;;;;";
                        linha += getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ "
                                 + Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
                        linha += "\r\n";
                        saida.print(linha);
                    }
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }
            
            // ------------------------------------------------------------------------------------
            // Reducao Z
            if (getReducao() == 1) {
                IRecordSet rst = getRstReducao();
                linha = getTranslated(EKeyLanguage.REDUCTION.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha +=  Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        // The net value is VENDA_BRUTA minus (CANCELAMENTOS plus DESCONTOS), as in
                        // the PDF: 500.00, 10.00 and 5.00 give 485.00.
                        linha += getTranslated(EKeyLanguage.REDUCTION.getKey()) + ": " 
                                 + rst.getInt("NUM_REDUCAO") + " "
                                 + getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ "
                                 + Funcoes.format(rst.getDouble("VENDA_BRUTA") - (rst.getDouble("CANCELAMENTOS") + rst.getDouble("DESCONTOS")),
                                "#####,###,##0.00") + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += "\r\n";
                        saida.print(linha);
                    } while (rst.next());
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";                    
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }
            
            // ------------------------------------------------------------------------------------
            // Retirada
            if (getRetirada() == 1) {
                IRecordSet rst = getRstRetirada();
                linha = getTranslated(EKeyLanguage.RETURN.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";  
                saida.print(linha);
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                 + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        // "Valor: R$ " is a literal here rather than the translated VALUE label
                        // used by the other withdrawal sections.
                        linha += getTranslated(EKeyLanguage.FINISHER.getKey()) + ": " 
                                 + rst.getByte("COD_FINALIZADORA") + " "
                                 + "Valor: R$ " + Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") + " "
                                 + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                 + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                 ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                 : rst.getString("OPERADOR")) + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += "\r\n";
                        saida.print(linha);
                        precoTotal = precoTotal + rst.getDouble("VALOR");
                    } while (rst.next());
                    if (precoTotal != 0.00) {
                        linha = ";;;;;;";
                        linha += getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ "
                                 + Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
                        linha += "\r\n";
                        saida.print(linha);
                    }
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }
            
            // ------------------------------------------------------------------------------------
            // Retirada em dinheiro
            if (getRetiradaDinheiro() == 1) {
                IRecordSet rst = getRstRetiradaDinheiro();
                linha = getTranslated(EKeyLanguage.CASH_WITHDRAWAL.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                 + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        linha += getTranslated(EKeyLanguage.FINISHER.getKey()) + ": "
                                 + rst.getByte("COD_FINALIZADORA") + " "
                                 + getTranslated(EKeyLanguage.VALUE.getKey())
                                 + ": R$ " + Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") + " "
                                 + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                 + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                 ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                 : rst.getString("OPERADOR")) + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += "\r\n";
                        saida.print(linha);
                        precoTotal = precoTotal + rst.getDouble("VALOR");
                    } while (rst.next());
                    if (precoTotal != 0.00) {
                        linha = ";;;;;;";
                        linha += getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ "
                                 + Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
                        linha += "\r\n";
                        saida.print(linha);
                    }
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";  
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Retirada depósito
            if (getRetiradaDeposito() == 1) {
                IRecordSet rst = getRstRetiradaDeposito();
                linha = getTranslated(EKeyLanguage.DEPOSIT_WITHDRAWAL.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
  
                saida.print(linha);
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                 + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        linha += getTranslated(EKeyLanguage.FINISHER.getKey()) + ": " 
                                 + rst.getByte("COD_FINALIZADORA") + " "
                                 + getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ "
                                 + Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") + " "
                                 + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                 + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                 ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                 : rst.getString("OPERADOR")) + ";";
                        // The coupon is written without a test, because entering this block
                        // already requires the deposit flag.
                        linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        linha += "\r\n";
                        saida.print(linha);
                        precoTotal = precoTotal + rst.getDouble("VALOR");
                    } while (rst.next());
                    if (precoTotal != 0.00) {
                        linha = ";;;;;;";
                        linha += getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ "
                                 + Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
                        linha += "\r\n";
                        saida.print(linha);
                    }
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Retirada no fechamento
            if (getRetiradaFechamento() == 1) {
                IRecordSet rst = getRstRetiradaFechamento();
                linha = getTranslated(EKeyLanguage.CLOSING_WITHDRAWAL.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    precoTotal = 0.00;
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                 + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        linha += getTranslated(EKeyLanguage.FINISHER.getKey()) + ": " 
                                 + rst.getByte("COD_FINALIZADORA") + " "
                                 + getTranslated(EKeyLanguage.VALUE.getKey()) + ": R$ "
                                 + Funcoes.format(rst.getDouble("VALOR"), "#####,###,##0.00") + " "
                                 + getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                 + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                 ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                 : rst.getString("OPERADOR")) + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += "\r\n";
                        saida.print(linha);
                        precoTotal = precoTotal + rst.getDouble("VALOR");
                    } while (rst.next());
                    if (precoTotal != 0.00) {
                        linha = ";;;;;;";
                        linha += getTranslated(EKeyLanguage.TOTAL_VALUE.getKey()) + ": R$ "
                                 + Funcoes.format(precoTotal, "#####,###,##0.00") + ";";
                        linha += "\r\n";                        
                        saida.print(linha);
                    }
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";                    
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Saída operador
            if (getSaidaoper() == 1) {
                IRecordSet rst = getRstSaidaOper();
                linha = getTranslated(EKeyLanguage.EXIT_OPERATOR.getKey()) + ":;";
                linha += ";;;;;;";
                linha +=  "\r\n";
                saida.print(linha);
                if (rst.next()) {
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                 + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        linha += getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                                 + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                                 ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                                 : rst.getString("OPERADOR")) + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        linha += "\r\n";
                        saida.print(linha);
                    } while (rst.next());
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n"; 
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }

            // ------------------------------------------------------------------------------------
            // Saída operador por pausa
            if (getSaidapausa() == 1) {
                IRecordSet rst = getRstSaidaPausa();
                linha = getTranslated(EKeyLanguage.FORCED_PAUSE_EXIT.getKey()) + ":;";
                linha += ";;;;;;";
                linha += "\r\n";  
                saida.print(linha);
                if (rst.next()) {
                    do {
                        linha = Funcoes.format(rst.getInt("LOJA"), "000") + ";";
                        linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                        linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                        linha += Funcoes.format(rst.getLong("codResponsavel"), "000000") + " - " 
                                + rst.getString("RESPONSAVEL") + ";";
                        linha += UtilDate.format(rst.getDate("HORA"), "HH:mm:ss") + ";";
                        // No space separates the first code from the FORCED_OPERATOR label. Both
                        // codes are padded to six digits when numeric.
                        linha +=
                            getTranslated(EKeyLanguage.OPERATOR.getKey()) + ": "
                            + (Funcoes.isNumber(rst.getString("OPERADOR")) 
                            ? Funcoes.format(Integer.parseInt(rst.getString("OPERADOR")), "000000")
                            : rst.getString("OPERADOR"))
                            + getTranslated(EKeyLanguage.FORCED_OPERATOR.getKey()) + ": "
                            + (Funcoes.isNumber(rst.getString("CODIGOINFORMADO")) 
                            ? Funcoes.format(Integer.parseInt(rst.getString("CODIGOINFORMADO")), "000000")
                            : rst.getString("CODIGOINFORMADO")) + ";";
                        if (super.getRetiradaDeposito() == 1) {
                            linha += Funcoes.format(rst.getInt("NUM_cupom"), "000000") + ";";
                        } else {
                            linha += ";";
                        }
                        
                        linha += "\r\n";
                        saida.print(linha);
                    } while (rst.next());
                } else {
                    linha = getTranslated(EnmMsgSysi18n.THERE_ARE_NO_ITEMS_REGISTERED.getKey()) + ";";
                    linha += ";;;;;;";
                    linha += "\r\n";  
                    saida.print(linha);
                }
                linha = "\r\n";
                saida.print(linha);
                rst.close();
            }
            return;
        } catch (Exception e) {
            // By the time an exception reaches this point, headers and part of the CSV may already
            // have been written. The caller receives only the translated generic error.
            e.printStackTrace();
            throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));            
        }
    }
    
    /**
     * ABERTURA
     **/
    private IRecordSet getRstAbertura() {
        // Openings come from ABERTURA left-joined to the operator table. A null responsavel is
        // coalesced to '-1' and cast to int, so such rows match only an operator coded -1 and
        // otherwise get the not-registered label.
        SQLCreator sql = new SQLCreator("ABERTURA a left join ACESSO_OPERADORES " +
        		" operador on cast(coalesce(a.responsavel, '-1') as int) = operador.CODIGO");
        sql.addCampo("a.LOJA");
        sql.addCampo("a.num_cupom");
        sql.addCampo("a.NUM_PDV");
        sql.addCampo("a.DATA");
        sql.addCampo("operador.codigo as codResponsavel");
        // Rows with no matching operator get a fixed not-registered label, so RESPONSAVEL is never
        // null in the result.
        sql.addCampo("CASE WHEN operador.NOME IS NULL THEN 'Não Cadastrado' else operador.NOME end as RESPONSAVEL");
        sql.addCampo("a.HORA");
        // Both period bounds are inclusive. The values are rendered as SQL literals through the
        // connection's toString.
        sql.addCampo("a.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("a.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        // Zero means "no filter" for store, PDV start, PDV end, operator and responsible
        // throughout these query builders. With pdvIni 0 and pdvFim 9999, only NUM_PDV <= 9999 is
        // added.
        if (this.getLoja() != 0) {
            sql.addCampo("a.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        // The PDV bounds are independent: setting only the end keeps every PDV up to it, and
        // setting only the start keeps every PDV from it upward.
        if (this.getPdvIni() != 0) {
            sql.addCampo("a.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("a.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        // The responsible filter uses the addCampo overload without an explicit operator,
        // comparing the cast column with the filter value.
        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(a.RESPONSAVEL as float)", getConexao().toString(this.getResponsavel()), true);
        }

        // Every section sorts by store, date, hour and then PDV, so rows from different PDVs of
        // one store interleave in time order.
        sql.addSort("a.LOJA", true);
        sql.addSort("a.DATA", true);
        sql.addSort("a.HORA", true);
        sql.addSort("a.NUM_PDV", true);

        // The SQL runs on the parent's connection, which the constructor set to the log
        // connection.
        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * ABERTURA DE GAVETA
     **/
    private IRecordSet getRstGaveta() {
        // ROLETA is joined twice to the operator table: once on OPERADOR for the operator column
        // and once on CLIENTE for the responsible name. Casting both sides to float lets text and
        // numeric codes match, so '000042' equals 42.
        SQLCreator sql = new SQLCreator("ROLETA r LEFT JOIN ACESSO_OPERADORES operador ON cast(r.OPERADOR as float) = " +
                "cast(operador.CODIGO as float) LEFT JOIN ACESSO_OPERADORES oper ON cast(r.cliente as float) = cast(oper.CODIGO as float)");
        sql.addCampo("r.LOJA");
        sql.addCampo("r.num_cupom");
        sql.addCampo("r.NUM_PDV");
        sql.addCampo("r.cliente as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end as RESPONSAVEL");
        // The operator column comes from the field picked in loadDocument, cast to VARCHAR(20). It
        // falls back to the not-registered label when no operator matches.
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+
                        " AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' ELSE CAST(operador."+getCampoOperador()+
                " AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("r.HORA");
        sql.addCampo("r.CLIENTE");
        sql.addCampo("r.DATA");
        // The operator filter is added only for a nonzero operator, comparing cast(r.OPERADOR as
        // float) with the value.
        if (this.getOperador() != 0) {
            sql.addCampo("cast(r.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }
        
        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(r.CLIENTE as float)", getConexao().toString(this.getResponsavel()), true);
        }
        // Only ROLETA rows with TRANSACAO 94 belong to this section. TEF undo and pause exit read
        // the same table with other TRANSACAO values.
        sql.addCampo("r.TRANSACAO", "94", true, "=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("r.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("r.LOJA", true);
        sql.addSort("r.DATA", true);
        sql.addSort("r.HORA", true);
        sql.addSort("r.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * ALTERAÇÃO DE PREÇO
     **/
    private IRecordSet getRstAltPreco() {
        // Price changes join ITEM_VENDA to the operator table on OPERADOR and again on
        // responsavel, with float casts on both sides of each join.
        SQLCreator sql = new SQLCreator("ITEM_VENDA i LEFT JOIN ACESSO_OPERADORES operador ON cast(i.OPERADOR as float) = cast(operador.CODIGO as float) "
                                           + " LEFT JOIN ACESSO_OPERADORES oper ON cast(i.responsavel as float) = cast(oper.CODIGO as float)");
        sql.addCampo("i.LOJA");
        sql.addCampo("i.num_cupom");
        sql.addCampo("i.NUM_PDV");
        sql.addCampo("i.DATA");
        sql.addCampo("i.TIPOPRECO");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("i.responsavel as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end as RESPONSAVEL");
        sql.addCampo("i.HORA");
        sql.addCampo("i.PRECO_VENDA");
        sql.addCampo("i.PRECO_CADASTRO");
        sql.addCampo("i.COD_AUTOMACAO");
        sql.addCampo("i.DIG_AUTOMACAO");
        // Only TIPOPRECO 4 rows are kept. TIPOPRECO is also selected, though neither output reads
        // it.
        sql.addCampo("i.TIPOPRECO", "4", true, "=");
        sql.addCampo("i.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("i.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("i.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        // Here the operator value is first formatted as a six-digit string, so 42 becomes
        // '000042', and is then compared with cast(i.OPERADOR as float).
        if (this.getOperador() != 0) {
            sql.addCampo("cast(i.OPERADOR as float)", getConexao().toString(Funcoes.format(this.getOperador(), "000000")),
                         true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(i.RESPONSAVEL as float)", getConexao().toString(Funcoes.format(this.getResponsavel(),
                                                                                              "000000")), true);
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("i.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("i.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("i.LOJA", true);
        sql.addSort("i.DATA", true);
        sql.addSort("i.HORA", true);
        sql.addSort("i.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * CUPONS CANCELADOS
     **/
    private IRecordSet getRstCuponsCanc() {
        // Cancelled receipts read TOTAL_CUPOM, with the same pair of operator and responsible
        // joins as the other sections.
        SQLCreator sql = new SQLCreator("TOTAL_CUPOM t LEFT JOIN ACESSO_OPERADORES operador ON cast(t.OPERADOR as float) = cast(operador.CODIGO as float) " +
                " LEFT JOIN ACESSO_OPERADORES oper ON cast(t.responsavel as float) = cast(oper.codigo as float)");
        sql.addCampo("t.LOJA");
        sql.addCampo("t.DATA");
        sql.addCampo("t.NUM_PDV");
        sql.addCampo("t.NUM_CUPOM");
        sql.addCampo("t.HORA");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        // VENDA is the gross sale minus cancellations, computed per receipt in SQL and summed by
        // both outputs.
        sql.addCampo("t.VENDA_BRUTA - t.CANCELAMENTOS AS VENDA");
        sql.addCampo("t.responsavel as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end as RESPONSAVEL");

        if (this.getOperador() != 0) {
            sql.addCampo("cast(t.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(t.RESPONSAVEL as float)", getConexao().toString(this.getResponsavel()), true);
        }

        // Keeps receipts whose CANCELADO is anything but 0.
        sql.addCampo("t.CANCELADO", "0", true, "<>");
        sql.addCampo("t.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("t.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("t.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("t.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("t.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("t.LOJA", true);
        sql.addSort("t.DATA", true);
        sql.addSort("t.HORA", true);
        sql.addSort("t.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * DESFAZER TEF
     **/
    private IRecordSet getRstDesfTEF() {
        // TEF undo rows come from ROLETA. The responsible is taken from CLIENTE, as in the drawer
        // and pause sections.
        SQLCreator sql = new SQLCreator("ROLETA r LEFT JOIN ACESSO_OPERADORES operador ON cast(r.OPERADOR as float) = cast(operador.CODIGO as float) LEFT JOIN ACESSO_OPERADORES oper ON cast(r.CLIENTE as float) = cast(oper.CODIGO as float)");
        sql.addCampo("r.LOJA");
        sql.addCampo("r.DATA");
        sql.addCampo("r.num_cupom");
        sql.addCampo("r.cliente as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end as RESPONSAVEL");
        sql.addCampo("r.NUM_PDV");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) " +
        		"IS NULL THEN 'Não Cadastrado' ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("r.CLIENTE");
        sql.addCampo("r.HORA");

        if (this.getOperador() != 0) {
            sql.addCampo("cast(r.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(r.CLIENTE as float)", getConexao().toString(this.getResponsavel()), true);
        }

        // This section keeps TRANSACAO 96. The drawer section uses 94 and the pause section 99.
        sql.addCampo("r.TRANSACAO", "96", true, "=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("r.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("r.LOJA", true);
        sql.addSort("r.DATA", true);
        sql.addSort("r.HORA", true);
        sql.addSort("r.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * ENTRADA OPERADOR
     **/
    private IRecordSet getRstEntradaOper() {
        // Operator entries read ENTRADA_OPER, with operator and responsible both resolved by
        // float-cast joins.
        SQLCreator sql = new SQLCreator("ENTRADA_OPER e LEFT JOIN ACESSO_OPERADORES operador ON cast(e.OPERADOR as float) = " +
        		"cast(operador.CODIGO as float) LEFT JOIN ACESSO_OPERADORES oper ON cast(e.RESPONSAVEL as float) = cast(oper.CODIGO as float)");
        sql.addCampo("e.LOJA");
        sql.addCampo("e.DATA");
        sql.addCampo("e.num_cupom");
        sql.addCampo("e.NUM_PDV");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("e.responsavel as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end as RESPONSAVEL");
        sql.addCampo("e.HORA");

        if (this.getOperador() != 0) {
            sql.addCampo("cast(e.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(e.RESPONSAVEL as float)", getConexao().toString(this.getResponsavel()), true);
        }

        sql.addCampo("e.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("e.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("e.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("e.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("e.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("e.LOJA", true);
        sql.addSort("e.DATA", true);
        sql.addSort("e.HORA", true);
        sql.addSort("e.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * FINALIZADORAS
     **/
    private IRecordSet getRstFinalizadoras() {
        // Finalizer details join the operator table on CODIGOUSUARIO and on FISCAL. FISCAL
        // provides codResponsavel and the responsible name.
        SQLCreator sql = new SQLCreator("FINALIZADORA_DET f LEFT JOIN ACESSO_OPERADORES operador ON cast(f.CODIGOUSUARIO as float) = " +
        		"cast(operador.CODIGO as float) LEFT JOIN ACESSO_OPERADORES oper ON cast(f.FISCAL as float) = cast(oper.CODIGO as float)");
        sql.addCampo("f.LOJA");
        sql.addCampo("f.DATA");
        sql.addCampo("f.NUM_PDV");
        sql.addCampo("f.FISCAL as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end as RESPONSAVEL");
        // The operator expression is aliased CODIGOUSUARIO here, not OPERADOR, and no operator
        // filter is applied in this query.
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20))  IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS CODIGOUSUARIO");
        sql.addCampo("f.HORA");
        sql.addCampo("f.NUM_CUPOM");
        sql.addCampo("f.COD_FINALIZ");
        sql.addCampo("f.VALOR");

        // With a responsible filter, FISCAL must equal it; without one, FISCAL must differ from 0.
        // Rows with a zero FISCAL are therefore excluded in both cases.
        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(f.FISCAL as float)", getConexao().toString(this.getResponsavel()), true);
        } else {
            sql.addCampo("cast(f.FISCAL as float)", getConexao().toString(0), true, "<>");
        }

        sql.addCampo("f.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("f.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("f.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("f.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("f.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("f.LOJA", true);
        sql.addSort("f.DATA", true);
        sql.addSort("f.HORA", true);
        sql.addSort("f.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * ITENS CANCELADOS
     **/
    private IRecordSet getRstItensCanc() {
        // ITENS VENDA - TABELA
        SQLCreator sql = new SQLCreator("ITEM_VENDA i LEFT JOIN ACESSO_OPERADORES operador ON " +
        		"cast(i.OPERADOR as float)= operador.CODIGO  LEFT JOIN ACESSO_OPERADORES oper ON cast(i.responsavel as float) = oper.CODIGO");
        // Cancelled items join on cast(i.OPERADOR as float) against an uncast operator CODIGO. The
        // other queries cast both sides.
        sql.addCampo("i.LOJA");
        sql.addCampo("i.DATA");
        sql.addCampo("i.NUM_CUPOM");
        sql.addCampo("i.NUM_PDV");
        sql.addCampo("i.HORA");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("i.COD_AUTOMACAO");
        sql.addCampo("i.CANCELADO");
        sql.addCampo("i.DIG_AUTOMACAO");
        sql.addCampo("i.COD_INTERNO");
        sql.addCampo("i.QUANTIDADE");
        sql.addCampo("i.PRECO_TOTAL");
        sql.addCampo("i.responsavel as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end AS RESPONSAVEL");

        // The operator and responsible filters pass six-digit strings, so 7 becomes '000007',
        // compared with float-cast columns.
        if (this.getOperador() != 0) {
            sql.addCampo("cast(i.OPERADOR as float)", getConexao().toString(Funcoes.format(this.getOperador(), "000000")),
                         true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(i.RESPONSAVEL as float)", getConexao().toString(Funcoes.format(this.getResponsavel(),
                                                                                              "000000")), true);
        }

        // Both conditions apply together, so CANCELADO values 0 and 2 are excluded and every other
        // value is kept.
        sql.addCampo("i.CANCELADO", "0", true, "<>");
        sql.addCampo("i.CANCELADO", "2", true, "<>");
        sql.addCampo("i.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("i.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("i.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("i.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("i.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("i.LOJA", true);
        sql.addSort("i.DATA", true);
        sql.addSort("i.HORA", true);
        sql.addSort("i.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * REABASTECIMENTO
     **/
    private IRecordSet getRstReabastecimento() {
        // Replenishments read REABASTECIMENTO with the usual operator and responsible joins and
        // filters.
        SQLCreator sql = new SQLCreator("REABASTECIMENTO r LEFT JOIN ACESSO_OPERADORES operador ON cast(r.OPERADOR as float) = cast(operador.CODIGO " +
        		"as float) LEFT JOIN ACESSO_OPERADORES oper ON cast(r.RESPONSAVEL as float) = cast(oper.CODIGO as float)");
        sql.addCampo("r.LOJA");
        sql.addCampo("r.num_cupom");
        sql.addCampo("r.DATA");
        sql.addCampo("r.NUM_PDV");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("r.HORA");
        sql.addCampo("r.COD_FINALIZADORA");
        sql.addCampo("r.VALOR");
        sql.addCampo("r.responsavel as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end AS RESPONSAVEL");

        if (this.getOperador() != 0) {
            sql.addCampo("cast(r.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(r.RESPONSAVEL as float)", getConexao().toString(this.getResponsavel()), true);
        }

        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("r.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("r.LOJA", true);
        sql.addSort("r.DATA", true);
        sql.addSort("r.HORA", true);
        sql.addSort("r.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * REDUÇÃO
     **/
    private IRecordSet getRstReducao() {
        // Z reductions join the operator table once, on RESPONSAVEL. The query has no operator
        // column and applies no operator filter.
        SQLCreator sql = new SQLCreator("TOTAL_DIA td  left join ACESSO_OPERADORES" +
        		"  operador on cast(td.RESPONSAVEL as float) = cast(operador.CODIGO as float)");
        sql.addCampo("td.LOJA");
        sql.addCampo("td.DATA");
        sql.addCampo("td.num_cupom");
        sql.addCampo("td.NUM_PDV");
        sql.addCampo("td.responsavel as codResponsavel");
        sql.addCampo("CASE WHEN operador.NOME IS NULL THEN 'Não Cadastrado' else operador.NOME end AS RESPONSAVEL");
        sql.addCampo("td.HORA");
        sql.addCampo("td.NUM_REDUCAO");
        sql.addCampo("td.VENDA_BRUTA");
        sql.addCampo("td.CANCELAMENTOS");
        sql.addCampo("td.DESCONTOS");

        // Only the responsible filter applies here, in addition to period, store and PDV range.
        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(td.RESPONSAVEL as float)", getConexao().toString(this.getResponsavel()), true);
        }

        sql.addCampo("td.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("td.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("td.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("td.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("td.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("td.LOJA", true);
        sql.addSort("td.DATA", true);
        sql.addSort("td.HORA", true);
        sql.addSort("td.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * RETIRADAS
     **/
    private IRecordSet getRstRetirada() {
        // General withdrawals apply no finalizer or withdrawal-type condition, so every RETIRADA
        // row in range qualifies.
        SQLCreator sql =
            new SQLCreator("RETIRADA r LEFT JOIN ACESSO_OPERADORES operador ON cast(r.OPERADOR as float) = cast(operador.CODIGO as float)"
                                                          +
                           " LEFT JOIN ACESSO_OPERADORES oper ON cast(r.responsavel as float) = cast(oper.CODIGO as float)");
        sql.addCampo("r.LOJA");
        sql.addCampo("r.DATA");
        sql.addCampo("r.NUM_PDV");
        sql.addCampo("r.num_cupom");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("r.responsavel as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end AS RESPONSAVEL");
        sql.addCampo("r.HORA");
        sql.addCampo("r.COD_FINALIZADORA");
        sql.addCampo("r.VALOR");

        if (this.getOperador() != 0) {
            sql.addCampo("cast(r.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(r.RESPONSAVEL as float)", getConexao().toString(this.getResponsavel()), true);
        }

        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("r.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("r.LOJA", true);
        sql.addSort("r.DATA", true);
        sql.addSort("r.HORA", true);
        sql.addSort("r.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * RETIRADAS EM DINHEIRO
     **/
    private IRecordSet getRstRetiradaDinheiro() {
        // Cash withdrawals left-join evento on date, store, PDV, the next event NSU and a
        // tipoevento other than 4. No evento column is selected or filtered, so the join only
        // repeats a withdrawal when several events match.
        SQLCreator sql =
            new SQLCreator("RETIRADA r left join evento e on " + "r.data = e.data and    "
                                                              + "r.loja = e.loja and    "
                                                              + "r.num_pdv = e.pdv and    "
                                                              + "(r.evento_nsu + 1) = e.evento_nsu and    "
                                                              + "4 <> cast(e.tipoevento as float) "
                                                              + "left join acesso_operadores operador ON cast(r.OPERADOR as float) = cast(operador.CODIGO as float) "
                                                              + " left join acesso_operadores oper ON cast(r.responsavel as float) = cast(oper.CODIGO as float)");

        sql.addCampo("r.LOJA");
        sql.addCampo("r.DATA");
        sql.addCampo("r.NUM_PDV");
        sql.addCampo("r.NUM_CUPOM");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("r.responsavel as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end AS RESPONSAVEL");
        sql.addCampo("r.HORA");
        sql.addCampo("r.COD_FINALIZADORA");
        sql.addCampo("r.VALOR");

        if (this.getOperador() != 0) {
            sql.addCampo("cast(r.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(r.RESPONSAVEL as float)", getConexao().toString(this.getResponsavel()), true);
        }

        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("r.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        // Only finalizer 1 withdrawals with VALOR strictly above 100 qualify: 100.00 is left out
        // and 100.01 is kept.
        sql.addCampo("r.COD_FINALIZADORA", getConexao().toString(1), true, "=");
        sql.addCampo("r.VALOR", getConexao().toString(100), true, ">");

        if (this.getPdvIni() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("r.LOJA", true);
        sql.addSort("r.DATA", true);
        sql.addSort("r.HORA", true);
        sql.addSort("r.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * RETIRADAS NO FECHAMENTO
     **/
    private IRecordSet getRstRetiradaFechamento() {
        // Closing withdrawals join only on OPERADOR. The responsible fields shown are therefore
        // the operator's code and name.
        SQLCreator sql =
            new SQLCreator("RETIRADA r LEFT JOIN ACESSO_OPERADORES operador ON cast(r.OPERADOR as float) = cast(operador.CODIGO as float)");
        sql.addCampo("r.LOJA");
        sql.addCampo("r.DATA");
        sql.addCampo("r.num_cupom");
        sql.addCampo("r.NUM_PDV");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        // codResponsavel comes from r.operador here, but the responsible filter below still
        // compares r.RESPONSAVEL.
        sql.addCampo("r.operador as codResponsavel");
        sql.addCampo("CASE WHEN operador.NOME IS NULL THEN 'Não Cadastrado' else operador.NOME end AS RESPONSAVEL");
        sql.addCampo("r.HORA");
        sql.addCampo("r.COD_FINALIZADORA");
        sql.addCampo("r.VALOR ");

        if (this.getOperador() != 0) {
            sql.addCampo("cast(r.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }
        
        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(r.RESPONSAVEL as float)", getConexao().toString(this.getResponsavel()), true);
        }

        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("r.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        // Finalizer 1 with tiporetirada 1 defines closing withdrawals. Deposit withdrawals use
        // tiporetirada 0 with any finalizer.
        sql.addCampo("r.COD_FINALIZADORA", getConexao().toString(1), true, "=");
        sql.addCampo("r.tiporetirada", getConexao().toString(1), true, "=");

        if (this.getPdvIni() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("r.LOJA", true);
        sql.addSort("r.DATA", true);
        sql.addSort("r.HORA", true);
        sql.addSort("r.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * RETIRADAS DEPÓSITO
     **/
    private IRecordSet getRstRetiradaDeposito() {
        // Deposit withdrawals share the closing layout: one operator join, with the operator's
        // code and name reported as responsible.
        SQLCreator sql = new SQLCreator("RETIRADA r LEFT JOIN ACESSO_OPERADORES operador ON cast(r.OPERADOR as float) = cast(operador.CODIGO as float)");
        sql.addCampo("r.LOJA");
        sql.addCampo("r.num_cupom");
        sql.addCampo("r.DATA");
        sql.addCampo("r.NUM_PDV");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("r.operador as codResponsavel");
        sql.addCampo("CASE WHEN operador.NOME IS NULL THEN 'Não Cadastrado' else operador.NOME end  AS RESPONSAVEL");
        sql.addCampo("r.HORA");
        sql.addCampo("r.COD_FINALIZADORA");
        sql.addCampo("r.VALOR");

        if (this.getOperador() != 0) {
            sql.addCampo("cast(r.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(r.RESPONSAVEL as float)", getConexao().toString(this.getResponsavel()), true);
        }

        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("r.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        // tiporetirada 0 is the only type condition, so any finalizer code qualifies.
        sql.addCampo("r.tiporetirada", getConexao().toString(0), true, "=");

        if (this.getPdvIni() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("r.LOJA", true);
        sql.addSort("r.DATA", true);
        sql.addSort("r.HORA", true);
        sql.addSort("r.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * SAÍDA OPERADOR
     **/
    private IRecordSet getRstSaidaOper() {
        // Operator exits read TOTAL_OPER, with operator and responsible joins like the entry
        // section.
        SQLCreator sql = new SQLCreator("TOTAL_OPER t LEFT JOIN ACESSO_OPERADORES operador ON cast(t.OPERADOR as float) = cast(operador.CODIGO as float)"
                                           + " LEFT JOIN ACESSO_OPERADORES oper ON cast(t.responsavel as float) = cast(oper.CODIGO as float)");
        sql.addCampo("t.LOJA");
        sql.addCampo("t.DATA");
        sql.addCampo("t.num_cupom");
        sql.addCampo("t.NUM_PDV");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("t.responsavel as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end AS RESPONSAVEL");
        sql.addCampo("t.HORA");

        if (this.getOperador() != 0) {
            sql.addCampo("cast(t.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(t.RESPONSAVEL as float)", getConexao().toString(this.getResponsavel()), true);
        }

        sql.addCampo("t.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("t.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("t.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("t.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("t.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("t.LOJA", true);
        sql.addSort("t.DATA", true);
        sql.addSort("t.HORA", true);
        sql.addSort("t.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * SAÍDA OPERADOR POR PAUSA
     **/
    private IRecordSet getRstSaidaPausa() {
        // Pause exits read ROLETA, with the responsible taken from CLIENTE, as in the drawer and
        // TEF undo sections.
        SQLCreator sql = new SQLCreator("ROLETA r LEFT JOIN ACESSO_OPERADORES operador ON cast(r.OPERADOR as float) = cast(operador.CODIGO as float)"
                                           + " LEFT JOIN ACESSO_OPERADORES oper ON cast(r.CLIENTE as float) = cast(oper.CODIGO as float) ");
        sql.addCampo("r.LOJA");
        sql.addCampo("r.DATA");
        sql.addCampo("r.NUM_PDV");
        sql.addCampo("r.cliente as codResponsavel");
        sql.addCampo("CASE WHEN oper.NOME IS NULL THEN 'Não Cadastrado' else oper.NOME end AS RESPONSAVEL");
        sql.addCampo("CASE WHEN CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) IS NULL THEN 'Não Cadastrado' " +
        		"ELSE CAST(operador."+getCampoOperador()+" AS VARCHAR(20)) END AS OPERADOR");
        sql.addCampo("r.CLIENTE");
        sql.addCampo("r.HORA");
        // CODIGOINFORMADO is the second code printed for pause exits, next to the recorded
        // operator.
        sql.addCampo("r.CODIGOINFORMADO");

        if (this.getOperador() != 0) {
            sql.addCampo("cast(r.OPERADOR as float)", getConexao().toString(this.getOperador()), true);
        }

        if (this.getResponsavel() != 0) {
            sql.addCampo("cast(r.CLIENTE as float)", getConexao().toString(this.getResponsavel()), true);
        }

        // This section keeps TRANSACAO 99 only.
        sql.addCampo("r.TRANSACAO", "99", true, "=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoIni()), true, ">=");
        sql.addCampo("r.DATA", getConexao().toString(this.getPeriodoFim()), true, "<=");

        if (this.getLoja() != 0) {
            sql.addCampo("r.LOJA", getConexao().toString(this.getLoja()), true, "=");
        }

        if (this.getPdvIni() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvIni()), true, ">=");
        }

        if (this.getPdvFim() != 0) {
            sql.addCampo("r.NUM_PDV", getConexao().toString(this.getPdvFim()), true, "<=");
        }

        sql.addSort("r.LOJA", true);
        sql.addSort("r.DATA", true);
        sql.addSort("r.HORA", true);
        sql.addSort("r.NUM_PDV", true);

        return getConexao().getRecordSet(sql.getSelect());
    }

    /**
     * Hook invoked by the report base with an event source and a class name. Only PdfTable sources
     * are handled; any other source is ignored.
     */
    @Override
    protected void eventLine(Object e, String className) {
        // The current line's column 0 is read back as an Integer store code and replaced by the
        // description that aux returns for it.
        if (e instanceof PdfTable) {
            PdfTable p = (PdfTable) e;

            // Substitui o código da loja pela sua descrição
            int loja = (Integer) p.getValorLinha(0);
            p.setValor(0, aux.getDescLoja(loja));
        }
        
    }

    /**
     * Runs only the opening query and reports whether it returned at least one row. Rows in other
     * sections do not count, and the record set is closed before returning.
     */
    public boolean existeDados() {
        IRecordSet rst = getRstAbertura();
        // next() both tests for a row and advances. The result is stored first so the record set
        // can be closed before the method returns.
        boolean existe = rst.next();
        rst.close();
        return existe;
    }

    /**
     * Rebuilds the printed filter list: period, store, PDV range, operator and responsible, then
     * the stores the user may access. Clearing first means repeated calls do not stack duplicate
     * lines.
     */
    public void gerarCabecalho() {
        try {
            // Without this clear, lines from an earlier run of the same object would be printed
            // again.
            super.clearFiltros();
            super.addFiltro(lblPeriodo + UtilDate.format(this.getPeriodoIni(), "dd/MM/yyyy") + lblSeparador +
                UtilDate.format(this.getPeriodoFim(), "dd/MM/yyyy"));
            // Zero filters are still printed, padded: store 0 shows as 0000 and operator 0 as
            // 000000, even though no filter is applied.
            super.addFiltro(lblLoja + Funcoes.format(this.getLoja(), "0000"));
            super.addFiltro(lblPdv + Funcoes.format(this.getPdvIni(), "000") + lblSeparador +
                Funcoes.format(this.getPdvFim(), "000"));
            super.addFiltro(lblOperador + Funcoes.format(this.getOperador(), "000000"));
            super.addFiltro(lblResp + Funcoes.format(this.getResponsavel(), "000000"));

            // Adiciona as lojas que o usuario tem acesso
            String filtro = aux.getFiltroLojasString(getUsuario());
            // The user-store line is added only when the helper returns a non-empty list, so users
            // with no store restriction get no such line.
            if (!filtro.equals("")) {
                addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
            }

            // Emits the collected lines. This runs before loadDocument creates the table, so the
            // filters print above it.
            super.printFiltros();
        } catch (Exception e) {
            // A failure while building the header is printed and swallowed, and the report then
            // continues without filter lines.
            e.printStackTrace();
        }
    }
    
    /**
     * Standalone run: initialises the application from a configuration file, builds the report on
     * the main and log connections, sets filters and flags, and writes a PDF only when existeDados
     * finds rows.
     */
    public static void main(String[] args) {
        Application.ArquivoConf = "C:\\java\\eclipse\\vm_visualstore_adm.conf";
        Application.initialize();
        // The constructor arguments follow the class's convention: main connection first, log
        // connection second.
        RelTransacao relatorio = new RelTransacao(Application.getInstance().getConexaoPrincipal(), Application.getInstance().getConexaoLog());
        relatorio.setPeriodoIni(UtilDate.strToDate("31/05/2010", "dd/mm/yyyy"));
        relatorio.setUsuario(999999);
        relatorio.setPeriodoIni(UtilDate.strToDate("01/10/2013", "dd/MM/yyyy"));
        relatorio.setPeriodoFim(UtilDate.strToDate("10/10/2013", "dd/MM/yyyy"));
        relatorio.setLoja(1);
        relatorio.setOperador(0); 
        relatorio.setResponsavel(0);
        // PDV 0 to 9999 adds only the upper bound, since a zero start adds no condition. Operator
        // and responsible 0 add no filter.
        relatorio.setPdvIni((short) 0);
        relatorio.setPdvFim((short) 9999);
        relatorio.setUsuario(999999); 
        // Only the four withdrawal flags are enabled. The deposit flag also fills the coupon
        // column in every section that runs.
        relatorio.setRetiradaDeposito((byte)1);
        relatorio.setRetiradaFechamento((byte)1);
        relatorio.setRetiradaDinheiro((byte)1);
        relatorio.setRetirada((byte)1);
        // existeDados checks only opening rows; when it finds none, a log line is written instead
        // of a PDF.
        if (relatorio.existeDados()) {
            relatorio.Imprimir("c:\\teste.pdf");
        } else {
            Sistema.log.write("Não Possui dados");
        }        
    }    
}
