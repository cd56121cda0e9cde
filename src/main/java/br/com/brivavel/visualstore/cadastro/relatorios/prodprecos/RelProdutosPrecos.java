/*
 * Produces a product price comparison across up to five stores, either as a PDF table through
 * loadDocument or as semicolon-separated CSV written to an HTTP response through gerarExcel. Both
 * outputs read the same record set from getRstEmbalagemLoja, which turns each product and package
 * sequence into one row with one price column per store slot. For club or promotion prices it also
 * adds start and end date columns. The store slots lojaA to lojaE and the filter fields come from
 * the parent class and must be set before a report is built. verificaLojas can be called first so
 * that a store chosen twice stays in one slot only, and existeDados runs the same query to tell
 * whether any row would be printed.
 */
package br.com.brivavel.visualstore.cadastro.relatorios.prodprecos;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class RelProdutosPrecos extends RelProdutosPrecosData {

    /**
     * Wraps the connection handed to the constructor; it runs the report query and, through
     * toString, turns Java values into the text spliced into the SQL.
     */
    Conexao conDataBsp = new Conexao();
    Map<Integer, String> valores = new LinkedHashMap<Integer, String>();
    Map<Integer, String> valoresPrecos = new LinkedHashMap<Integer, String>();
    /**
     * Holds the CSV line being built; only gerarExcel writes it, overwriting it for each header,
     * price or period line.
     */
    String linha = "";

    /**
     * Reuses an existing connection rather than opening one, and sets the page orientation flag
     * and the translated title key before any document is loaded.
     */
    public RelProdutosPrecos(Conexao conn) {
        super();
        super.setPageOrientaton(1);
        this.conDataBsp.setConexao(conn);
        super.setTitulo(EKeyLanguageRelProdutosPrecos.TITLE.getKey());
    }

    /**
     * Writes the filter summary, the header row and one or two table lines per product; the
     * Document argument is not read, since output goes through the inherited filter methods and
     * PdfTable.
     */
    protected void loadDocument(Document obj) {
        try {
            String descMerc = "";

            // Filters are cleared first so that loading the document again does not repeat filter
            // lines from an earlier run.
            super.clearFiltros();

            // A first market level of -1 means no filter and is shown as "0-" plus the translated
            // word for all; deeper levels are appended only when set, e.g. levels 2 and 5 with the
            // rest at -1 give "label: 2, 5".
            if (this.getMercadologico1() != -1) {
                descMerc = getTranslated(EKeyLanguage.LOGICAL_MARKETS.getKey()) + ": " + this.getMercadologico1();
            } else {
                descMerc = getTranslated(EKeyLanguage.LOGICAL_MARKETS.getKey()) + ": 0-" + getTranslated(EKeyLanguage.ALL.getKey());
            }
            if (this.getMercadologico2() != -1) {
                descMerc = descMerc + ", " + this.getMercadologico2();
            }
            if (this.getMercadologico3() != -1) {
                descMerc = descMerc + ", " + this.getMercadologico3();
            }
            if (this.getMercadologico4() != -1) {
                descMerc = descMerc + ", " + this.getMercadologico4();
            }
            if (this.getMercadologico5() != -1) {
                descMerc = descMerc + ", " + this.getMercadologico5();
            }
            // The club and promotion lines also print dataFim as dd/MM/yyyy, which is the cutoff
            // the query applies to end dates.
            if (this.isTipoVenda()) {
                super.addFiltro(getTranslated(EKeyLanguage.PRICE_TYPE.getKey()) + ": " + getTranslated(EKeyLanguage.SALE.getKey()));
            }
            if (this.isTipoClube()) {
                super.addFiltro(getTranslated(EKeyLanguage.PRICE_TYPE.getKey()) + ": " + getTranslated(EnmMsgSysi18n.CLUB_END_DATE_GREATER_THAN_OR_EQUAL_TO.getKey()) + UtilDate.format(this.getDataFim(), "dd/MM/yyyy"));
            }
            if (this.isTipoPromocao()) {
                super.addFiltro(getTranslated(EKeyLanguage.PRICE_TYPE.getKey()) + ": " + getTranslated(EnmMsgSysi18n.PROMOTION_END_DATE_GREATER_THAN_OR_EQUAL_TO.getKey()) + UtilDate.format(this.getDataFim(), "dd/MM/yyyy"));
            }
            super.addFiltro(descMerc);
            super.printFiltros();

            PdfTable p = null;
            // Eight columns: ID, description, an empty zero-width column, then store slots A to E
            // in that order, matching preco01 to preco05.
            p = new PdfTable(this, 8);

            p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 70, 0);
            p.setHeader(1, getTranslated(EKeyLanguage.PROD_DESC.getKey()), 240, 0);
            p.setHeader(2, "", 0, 2);
            // A slot holding one of its own placeholder codes (-1 or -6 for A, -2 or -7 for B, and
            // so on) is labelled "-*-"; any other code is padded to four digits, e.g. store 12
            // gives "0012".
            if (getLojaA() == -1 || getLojaA() == -6) {
                p.setHeader(3, getTranslated(EKeyLanguage.STORE.getKey()) + " -*-", 90, 2);
            } else {
                p.setHeader(3, getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaA(), "0000"), 90, 2);
            }
            if (getLojaB() == -2 || getLojaB() == -7) {
                p.setHeader(4, getTranslated(EKeyLanguage.STORE.getKey()) + " -*-", 90, 2);
            } else {
                p.setHeader(4, getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaB(), "0000"), 90, 2);
            }
            if (getLojaC() == -3 || getLojaC() == -8) {
                p.setHeader(5, getTranslated(EKeyLanguage.STORE.getKey()) + " -*-", 90, 2);
            } else {
                p.setHeader(5, getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaC(), "0000"), 90, 2);
            }
            if (getLojaD() == -4 || getLojaD() == -9) {
                p.setHeader(6, getTranslated(EKeyLanguage.STORE.getKey()) + " -*-", 90, 2);
            } else {
                p.setHeader(6, getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaD(), "0000"), 90, 2);
            }
            if (getLojaE() == -5 || getLojaE() == -10) {
                p.setHeader(7, getTranslated(EKeyLanguage.STORE.getKey()) + " -*-", 90, 2);
            } else {
                p.setHeader(7, getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaE(), "0000"), 90, 2);
            }
            p.printHeader();

            // Alignment is changed only after the header is printed, so it applies to the data
            // lines.
            p.setAlinhamento(1);

            IRecordSet rst = getRstEmbalagemLoja();

            while (rst.next()) {
                // The ID joins product and package sequence, e.g. product 1234 with sequence 1
                // gives "000001234/001".
                p.setValor(0, Funcoes.format(rst.getLong("PRODUTO_ID"), "000000000") + "/" + Funcoes.format(rst.getInt("sequencia"), "000"));
                p.setValor(1, rst.getString("descricao"));
                p.setValor(2, "");
                // Prices print only for slots with a positive store code; other slots show "-*-"
                // although the query returns 0 for them.
                if (getLojaA() > 0) {
                    p.setValor(3, Funcoes.format(rst.getDouble("preco01"), "#####,###,##0.00"));
                } else {
                    p.setValor(3, "-*-");
                }
                if (getLojaB() > 0) {
                    p.setValor(4, Funcoes.format(rst.getDouble("preco02"), "#####,###,##0.00"));
                } else {
                    p.setValor(4, "-*-");
                }
                if (getLojaC() > 0) {
                    p.setValor(5, Funcoes.format(rst.getDouble("preco03"), "#####,###,##0.00"));
                } else {
                    p.setValor(5, "-*-");
                }
                if (getLojaD() > 0) {
                    p.setValor(6, Funcoes.format(rst.getDouble("preco04"), "#####,###,##0.00"));
                } else {
                    p.setValor(6, "-*-");
                }
                if (getLojaE() > 0) {
                    p.setValor(7, Funcoes.format(rst.getDouble("preco05"), "#####,###,##0.00"));
                } else {
                    p.setValor(7, "-*-");
                }
                p.printLine();
                // Club and promotion prices get an extra line with the validity period
                if (!this.isTipoVenda()) {
                    // The inicio and fim columns read below exist in the record set only when club
                    // or promotion was selected, since getRstEmbalagemLoja adds them only in that
                    // case.
                    p.setValor(0, "");
                    p.setValor(1, "                                                                           Período:");
                    p.setValor(1, "");
                    p.setValor(2, "");

                    // A period is shown only for a real store with a price above 0; when the store
                    // has no row, its dates would be the query's filler date.
                    if (getLojaA() > 0 && rst.getDouble("preco01") > 0) {
                        p.setValor(3, UtilDate.format(rst.getDate("inicio01"), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("fim01"), "dd/MM/yy"));
                    } else {
                        p.setValor(3, "");
                    }
                    if (getLojaB() > 0 && rst.getDouble("preco02") > 0) {
                        p.setValor(4, UtilDate.format(rst.getDate("inicio02"), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("fim02"), "dd/MM/yy"));
                    } else {
                        p.setValor(4, "");
                    }
                    if (getLojaC() > 0 && rst.getDouble("preco03") > 0) {
                        p.setValor(5, UtilDate.format(rst.getDate("inicio03"), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("fim03"), "dd/MM/yy"));
                    } else {
                        p.setValor(5, "");
                    }
                    if (getLojaD() > 0 && rst.getDouble("preco04") > 0) {
                        p.setValor(6, UtilDate.format(rst.getDate("inicio04"), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("fim04"), "dd/MM/yy"));
                    } else {
                        p.setValor(6, "");
                    }
                    if (getLojaE() > 0 && rst.getDouble("preco05") > 0) {
                        p.setValor(7, UtilDate.format(rst.getDate("inicio05"), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("fim05"), "dd/MM/yy"));
                    } else {
                        p.setValor(7, "");
                    }
                    p.printLine();
                }
            }
            rst.close();

            p.printTable();
        } catch (Exception e) {
            // Any failure, including SQL errors, is replaced by a RuntimeException that carries
            // only the translated report-error text.
            throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
        }
    }

    /**
     * Streams the same data as CSV. Unlike the PDF, slots without a positive store code are left
     * out entirely, so each line has 2 fields plus one per real store.
     */
    public void gerarExcel(HttpServletResponse response) {
        PrintWriter saida = null;
        // reset drops buffered output and headers before the CSV type and file name are set; the
        // name carries the current date and time as ddMMyyyy_HHmmss.
        response.reset();
        response.setContentType("application/csv");
        response.addHeader("Content-Disposition", "filename=RelProdPrecos_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
        try {
            saida = response.getWriter();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Every field, including the last, ends with ";", and every line ends with CRLF.
        linha = "" + this.getTranslated(EKeyLanguage.ID.getKey()) + ";";
        linha = linha + this.getTranslated(EKeyLanguage.PROD_DESC.getKey()) + ";";
        if (getLojaA() > 0) {
            linha = linha + this.getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaA(), "0000") + ";";
        }
        if (getLojaB() > 0) {
            linha = linha + this.getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaB(), "0000") + ";";
        }
        if (getLojaC() > 0) {
            linha = linha + this.getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaC(), "0000") + ";";
        }
        if (getLojaD() > 0) {
            linha = linha + this.getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaD(), "0000") + ";";
        }
        if (getLojaE() > 0) {
            linha = linha + this.getTranslated(EKeyLanguage.STORE.getKey()) + " " + Funcoes.format(getLojaE(), "0000") + ";";
        }
        saida.print(linha + "\r\n");

        // Runs the same query as the PDF, so store, market and price-type filters match between
        // both outputs.
        IRecordSet rst = getRstEmbalagemLoja();
        while (rst.next()) {
            linha = Funcoes.format(rst.getLong("PRODUTO_ID"), "000000000") + "/" + Funcoes.format(rst.getInt("sequencia"), "000") + ";";
            linha = linha + rst.getString("descricao") + ";";
            if (getLojaA() > 0) {
                linha = linha + Funcoes.format(rst.getDouble("preco01"), "#####,###,##0.00") + ";";
            }
            if (getLojaB() > 0) {
                linha = linha + Funcoes.format(rst.getDouble("preco02"), "#####,###,##0.00") + ";";
            }
            if (getLojaC() > 0) {
                linha = linha + Funcoes.format(rst.getDouble("preco03"), "#####,###,##0.00") + ";";
            }
            if (getLojaD() > 0) {
                linha = linha + Funcoes.format(rst.getDouble("preco04"), "#####,###,##0.00") + ";";
            }
            if (getLojaE() > 0) {
                linha = linha + Funcoes.format(rst.getDouble("preco05"), "#####,###,##0.00") + ";";
            }
            saida.print(linha + "\r\n");
            if (!this.isTipoVenda()) {
                // " ; ;" fills the ID and description fields so the periods line up under their
                // store columns; a real store with no price gets " ;" to keep that alignment.
                linha = " ; ;";
                if (getLojaA() > 0 && rst.getDouble("preco01") > 0) {
                    linha = linha + UtilDate.format(rst.getDate("inicio01"), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("fim01"), "dd/MM/yy") + ";";
                } else if (getLojaA() > 0) {
                    linha = linha + " ;";
                }
                if (getLojaB() > 0 && rst.getDouble("preco02") > 0) {
                    linha = linha + UtilDate.format(rst.getDate("inicio02"), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("fim02"), "dd/MM/yy") + ";";
                } else if (getLojaB() > 0) {
                    linha = linha + " ;";
                }
                if (getLojaC() > 0 && rst.getDouble("preco03") > 0) {
                    linha = linha + UtilDate.format(rst.getDate("inicio03"), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("fim03"), "dd/MM/yy") + ";";
                } else if (getLojaC() > 0) {
                    linha = linha + " ;";
                }
                if (getLojaD() > 0 && rst.getDouble("preco04") > 0) {
                    linha = linha + UtilDate.format(rst.getDate("inicio04"), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("fim04"), "dd/MM/yy") + ";";
                } else if (getLojaD() > 0) {
                    linha = linha + " ;";
                }
                if (getLojaE() > 0 && rst.getDouble("preco05") > 0) {
                    linha = linha + UtilDate.format(rst.getDate("inicio05"), "dd/MM/yy") + " a " + UtilDate.format(rst.getDate("fim05"), "dd/MM/yy") + ";";
                } else if (getLojaE() > 0) {
                    linha = linha + " ;";
                }
                saida.print(linha + "\r\n");
            }
        }
        rst.close();

    }

    /**
     * Asks SQLCreator whether LOJAS holds a row whose CODIGO is the given store and whose ATIVO is
     * 1.
     */
    public boolean existeLoja(int loja) {
        SQLCreator sql = new SQLCreator("LOJAS");
        sql.addCampo("*");
        sql.addCampo("CODIGO", conDataBsp.toString(loja), true);
        sql.addCampo("ATIVO", conDataBsp.toString(1), true);
        return sql.getExiste(conDataBsp.getConexao());
    }

    /**
     * Builds the pivot query. Rows of embalagem_loja for the five slot codes are grouped by
     * product and sequence, and max over a case per slot picks that store's price, or 0 when the
     * store has no row. For example, a product priced 5.00 in store A and absent from B yields
     * preco01 5.00 and preco02 0.
     */
    private IRecordSet getRstEmbalagemLoja() {
        String lojas = "";
        String select = "";
        // All five slot codes go into the IN list, placeholders included.
        lojas = getLojaA() + "," + getLojaB() + "," + getLojaC() + "," + getLojaD() + "," + getLojaE();
        String preco = "preco_venda";
        String tipodata = "";
        // Promotion is checked after club, so if both flags are set the promotion price and date
        // columns are the ones selected.
        if (isTipoClube()) {
            preco = "PRECO_CLUBE";
            tipodata = "CLUBE";
        }
        if (isTipoPromocao()) {
            preco = "PRECO_PROMOCAO";
            tipodata = "PROM";
        }

        // The date cases use this fixed early date as their else value so that max returns the
        // store's real date within the group.
        String datanula = conDataBsp.toString(UtilDate.strToDate("01/01/1900", "dd/MM/yyyy"));

        select = "select e.produto_id, e.sequencia, min(p.descricao_completa) as descricao, ";
        select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaA()) + " then e." + preco + " else 0 end) as preco01,";
        select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaB()) + " then e." + preco + " else 0 end) as preco02,";
        select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaC()) + " then e." + preco + " else 0 end) as preco03,";
        select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaD()) + " then e." + preco + " else 0 end) as preco04,";
        select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaE()) + " then e." + preco + " else 0 end) as preco05 ";

        // tipodata completes the date column names, e.g. data_inicio_CLUBE or data_fim_PROM.
        if (!tipodata.equals("")) {
            select = select + ",";
            select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaA()) + " then e.data_inicio_" + tipodata + " else " + datanula + " end) as inicio01,";
            select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaB()) + " then e.data_inicio_" + tipodata + " else " + datanula + " end) as inicio02,";
            select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaC()) + " then e.data_inicio_" + tipodata + " else " + datanula + " end) as inicio03,";
            select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaD()) + " then e.data_inicio_" + tipodata + " else " + datanula + " end) as inicio04,";
            select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaE()) + " then e.data_inicio_" + tipodata + " else " + datanula + " end) as inicio05,";

            select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaA()) + " then e.data_fim_" + tipodata + " else " + datanula + " end) as fim01,";
            select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaB()) + " then e.data_fim_" + tipodata + " else " + datanula + " end) as fim02,";
            select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaC()) + " then e.data_fim_" + tipodata + " else " + datanula + " end) as fim03,";
            select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaD()) + " then e.data_fim_" + tipodata + " else " + datanula + " end) as fim04,";
            select = select + "max(case when e.loja = " + conDataBsp.toString(getLojaE()) + " then e.data_fim_" + tipodata + " else " + datanula + " end) as fim05";
        }

        select = select + " from embalagem_loja e ";
        select = select + " inner join produtos p on e.produto_id = p.produto_id ";
        select = select + " where e.loja in (" + lojas + ") ";

        // Each market level other than -1 narrows the products by equality on the matching
        // produtos column.
        if (this.getMercadologico1() != -1) {
            select = select + " and P.MERCADOLOGICO1 = " + conDataBsp.toString(this.getMercadologico1());
        }
        if (this.getMercadologico2() != -1) {
            select = select + " and P.MERCADOLOGICO2 = " + conDataBsp.toString(this.getMercadologico2());
        }
        if (this.getMercadologico3() != -1) {
            select = select + " and P.MERCADOLOGICO3 = " + conDataBsp.toString(this.getMercadologico3());
        }
        if (this.getMercadologico4() != -1) {
            select = select + " and P.MERCADOLOGICO4 = " + conDataBsp.toString(this.getMercadologico4());
        }
        if (this.getMercadologico5() != -1) {
            select = select + " and P.MERCADOLOGICO5 = " + conDataBsp.toString(this.getMercadologico5());
        }
        // Club and promotion reports keep only rows with a positive price whose end date is on or
        // after dataFim.
        if (isTipoClube()) {
            select = select + " and e.preco_clube > 0 ";
            select = select + " and e.data_fim_clube >= " + conDataBsp.toString(this.getDataFim());
        }
        if (isTipoPromocao()) {
            select = select + " and e.preco_promocao > 0 ";
            select = select + " and e.data_fim_prom >= " + conDataBsp.toString(this.getDataFim());
        }

        // Ordering by product and sequence makes the PDF and CSV lines come out in ID order.
        select = select + " group by e.produto_id, e.sequencia order by e.produto_id, e.sequencia";

        return conDataBsp.getRecordSet(select, 1005, 1007);
    }

    /**
     * Replaces stores chosen more than once with a placeholder code, so each store appears only once.
     */
    public void verificaLojas() {
        // Slots are checked from E back to A, and a repeated code is replaced in the later slot,
        // so the earliest slot holding a code keeps it. For example, with A = B = 3, B becomes -7,
        // and A, now compared with -7, keeps 3. Each slot has its own placeholder, from -6 for A
        // to -10 for E.
        if (this.getLojaE() == this.getLojaA() || this.getLojaE() == this.getLojaB() || this.getLojaE() == this.getLojaC() || this.getLojaE() == this.getLojaD()) {
            setLojaE(-10L);
        }

        if (this.getLojaD() == this.getLojaA() || this.getLojaD() == this.getLojaB() || this.getLojaD() == this.getLojaC() || this.getLojaD() == this.getLojaE()) {
            setLojaD(-9L);
        }

        if (this.getLojaC() == this.getLojaA() || this.getLojaC() == this.getLojaB() || this.getLojaC() == this.getLojaD() || this.getLojaC() == this.getLojaE()) {
            setLojaC(-8L);
        }

        if (this.getLojaB() == this.getLojaA() || this.getLojaB() == this.getLojaC() || this.getLojaB() == this.getLojaD() || this.getLojaB() == this.getLojaE()) {
            setLojaB(-7L);
        }

        if (this.getLojaA() == this.getLojaB() || this.getLojaA() == this.getLojaC() || this.getLojaA() == this.getLojaD() || this.getLojaA() == this.getLojaE()) {
            setLojaA(-6L);
        }
    }

    /**
     * Verifica se existem dados para serem impressos.
     */
    public boolean existeDados() {
        // Runs the full report query and only checks for a first row, so it applies exactly the
        // same store, market and price-type filters as the report.
        boolean existe = false;
        IRecordSet rst = getRstEmbalagemLoja();
        if (rst.next()) {
            existe = true;
        }
        rst.close();
        return existe;
    }
}
