/*
 * Builds a report of items sold with discounts over a date range, optionally narrowed by store,
 * supplier and discount type, and outputs it either as a PDF table or as semicolon-separated lines
 * written to an HTTP response. getRst assembles the SQL from the filter fields inherited from
 * RelVendasDescontoData and returns grouped rows ordered by item code. loadDocument prints the
 * filter lines through gerarCabecalho and then one table line per record, while gerarExcel writes
 * the same columns as CSV lines. Both keep six running sums while reading and finish with a totals
 * line.
 */
package br.com.brivavel.visualstore.log.relatorio.itensvendidosdesconto;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelVendasDesconto extends RelVendasDescontoData {

    /**
     * Resolves store descriptions and supplier names for the filter lines, using the second
     * constructor connection rather than the one the queries run on.
     */
    AutomacaoAuxiliar aux;

    /**
     * The first connection is the one getRst and getSqlFornec query; the second only backs the
     * name lookups in gerarCabecalho.
     */
    public RelVendasDesconto(Conexao conLog, Conexao conDataBsp) {
        super.setPageOrientaton(1);
        super.setConexao(conLog);
        aux = new AutomacaoAuxiliar(conDataBsp);
        super.setTitulo(getTranslated(EKeyLanguageRelVendasItensDesconto.TITLE.getKey()));
    }

    /**
     * Fills the PDF: filter lines first, then an eight-column table with the widths given below,
     * one line per record from getRst, a blank spacer line and a totals line. Any exception in
     * this block is rethrown as a RuntimeException with a fixed message.
     */
    @Override
    protected void loadDocument(Document document) {

        try {
            // Running sums over every record, printed in the totals line after the loop.
            double qtdVenda = 0;
            double valorVenda = 0;
            double qtdDesc = 0;
            double valorDesc = 0;
            double valorTotal = 0;
            double valorLiquido = 0;

            gerarCabecalho();

            PdfTable p = new PdfTable(this, 8);
            p.setHeader(0, getTranslated(EKeyLanguage.ID.getKey()), 55, Element.ALIGN_RIGHT);
            p.setHeader(1, getTranslated(EKeyLanguage.PRODUCT.getKey()), 220, Element.ALIGN_LEFT);
            p.setHeader(2, getTranslated(EKeyLanguage.SALES_QUANTITY.getKey()), 60, Element.ALIGN_RIGHT);
            p.setHeader(3, getTranslated(EKeyLanguage.SALE_VALUE.getKey()), 110, Element.ALIGN_RIGHT);
            p.setHeader(4, getTranslated(EKeyLanguage.ITEM_DISCOUNTED_QUANTITY.getKey()), 60, Element.ALIGN_RIGHT);
            p.setHeader(5, getTranslated(EKeyLanguage.ITEM_DISCOUNT_VALUE.getKey()), 80, Element.ALIGN_RIGHT);
            p.setHeader(6, getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey()), 80, Element.ALIGN_RIGHT);
            p.setHeader(7, getTranslated(EKeyLanguage.NET_VALUE.getKey()), 105, Element.ALIGN_RIGHT);
            p.printHeader();

            IRecordSet rst = this.getRst();
            while (rst.next()) {

                p.setValor(0, Funcoes.format(rst.getLong("cod_interno"), "000000"));
                p.setValor(1, rst.getString("descricao_completa"));
                // Row quantities use three decimals, while the totals line below formats every
                // sum, quantities included, with two.
                p.setValor(2, Funcoes.format(rst.getDouble("qtde"), "#####,###,##0.000"));

                qtdVenda += rst.getDouble("qtde");

                p.setValor(3, Funcoes.format(rst.getDouble("vendabruta"), "#####,###,##0.00"));

                valorVenda += rst.getDouble("vendabruta");

                p.setValor(4, Funcoes.format(rst.getDouble("descquant"), "#####,###,##0.000"));

                qtdDesc += rst.getDouble("descquant");

                p.setValor(5, Funcoes.format(rst.getDouble("descitem"), "#####,###,##0.00"));

                valorDesc += rst.getDouble("descitem");

                p.setValor(6, Funcoes.format(rst.getDouble("desctot"), "#####,###,##0.00"));

                valorTotal += rst.getDouble("desctot");

                p.setValor(7, Funcoes.format(rst.getDouble("vendaliquida"), "#####,###,##0.00"));

                valorLiquido += rst.getDouble("vendaliquida");

                p.setAlinhamento(Element.ALIGN_CENTER);

                p.printLine();
            }
            // The record set is closed once all rows are read; the totals after this point come
            // only from the local sums.
            rst.close();

            // A line of empty cells separates the item lines from the totals.
            p.setValor(0, " ");
            p.setValor(1, "");
            p.setValor(2, "");
            p.setValor(3, "");
            p.setValor(4, "");
            p.setValor(5, "");
            p.setValor(6, "");
            p.setValor(7, "");

            p.printLine();

            // Bold is set on the table font only after all item lines have been printed, just
            // before the totals line.
            p.fonte.setStyle(Font.BOLD);
            p.setValor(0, "");
            p.setValor(1, getTranslated(EKeyLanguage.TOTAL_VALUES.getKey()) + ":");
            p.setValor(2, Funcoes.format(qtdVenda, "#####,###,##0.00"));
            p.setValor(3, Funcoes.format(valorVenda, "#####,###,##0.00"));
            p.setValor(4, Funcoes.format(qtdDesc, "#####,###,##0.00"));
            p.setValor(5, Funcoes.format(valorDesc, "#####,###,##0.00"));
            p.setValor(6, Funcoes.format(valorTotal, "#####,###,##0.00"));
            p.setValor(7, Funcoes.format(valorLiquido, "#####,###,##0.00"));
            p.printLine();
            p.printTable();

        } catch (Exception e) {
            throw new RuntimeException("Erro ao gerar relatório.");
        }
    }

    /**
     * Streams the report as CSV into the servlet response: a line of translated column names, one
     * line per record and a totals line, each field followed by a semicolon and each line ended by
     * CRLF.
     */
    public void gerarExcel(HttpServletResponse response) {

        double qtdVenda = 0;
        double valorVenda = 0;
        double qtdDesc = 0;
        double valorDesc = 0;
        double valorTotal = 0;
        double valorLiquido = 0;

        String linha = "";

        PrintWriter saida = null;

        // reset discards buffered output and headers set earlier, so only the type and file name
        // below are sent; the servlet API throws IllegalStateException here if the response is
        // already committed.
        response.reset();
        response.setContentType("application/csv");
        // Both period bounds go into the file name as ddMMyyyy, giving
        // RelVendasDesconto_start_end.csv.
        response.addHeader("Content-Disposition", "filename=RelVendasDesconto_" + UtilDate.format(this.getPeriodoIni(), "ddMMyyyy") + "_" + UtilDate.format(this.getPeriodoFim(), "ddMMyyyy") + ".csv;");
        try {
            saida = response.getWriter();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        linha = getTranslated(EKeyLanguage.ID.getKey()) + ";" + getTranslated(EKeyLanguage.DESCRIPTION.getKey()) + ";"
                + getTranslated(EKeyLanguage.SALES_QUANTITY.getKey()) + ";" + getTranslated(EKeyLanguage.SALE_VALUE.getKey()) + ";"
                + getTranslated(EKeyLanguage.ITEM_DISCOUNTED_QUANTITY.getKey()) + ";" + getTranslated(EKeyLanguage.ITEM_DISCOUNT_VALUE.getKey()) + ";"
                + getTranslated(EKeyLanguage.TOTAL_OF_DISCOUNT.getKey()) + ";" + getTranslated(EKeyLanguage.NET_VALUE.getKey()) + ";";
        saida.print(linha + "\r\n");

        IRecordSet rst = this.getRst();
        while (rst.next()) {
            // Same column order as the header line; quantity columns keep three decimals and money
            // columns two.
            linha = Funcoes.format(rst.getInt("cod_interno"), "000000") + ";";
            linha += rst.getString("descricao_completa") + ";";
            linha += Funcoes.format(rst.getDouble("qtde"), "#####,###,##0.000") + ";";
            qtdVenda += rst.getDouble("qtde");
            linha += Funcoes.format(rst.getDouble("vendabruta"), "#####,###,##0.00") + ";";
            valorVenda += rst.getDouble("vendabruta");
            linha += Funcoes.format(rst.getDouble("descquant"), "#####,###,##0.000") + ";";
            qtdDesc += rst.getDouble("descquant");
            linha += Funcoes.format(rst.getDouble("descitem"), "#####,###,##0.00") + ";";
            valorDesc += rst.getDouble("descitem");
            linha += Funcoes.format(rst.getDouble("desctot"), "#####,###,##0.00") + ";";
            valorTotal += rst.getDouble("desctot");
            linha += Funcoes.format(rst.getDouble("vendaliquida"), "#####,###,##0.00") + ";";
            valorLiquido += rst.getDouble("vendaliquida");
            saida.print(linha + "\r\n");
        }
        rst.close();

        // The leading semicolon leaves the ID cell empty so the label falls under the description
        // column; here every sum, money included, is formatted with three decimals.
        linha = ";";
        linha += getTranslated(EKeyLanguage.TOTAL_VALUES.getKey()) + ";";
        linha += Funcoes.format(qtdVenda, "#####,###,##0.000") + ";";
        linha += Funcoes.format(valorVenda, "#####,###,##0.000") + ";";
        linha += Funcoes.format(qtdDesc, "#####,###,##0.000") + ";";
        linha += Funcoes.format(valorDesc, "#####,###,##0.000") + ";";
        linha += Funcoes.format(valorTotal, "#####,###,##0.000") + ";";
        linha += Funcoes.format(valorLiquido, "#####,###,##0.000") + ";";
        saida.print(linha + "\r\n");
    }

    /**
     * Builds and runs the grouped query over item_venda for the current filters and returns its
     * record set ordered by cod_interno; both callers close it after reading. Discounts come from
     * two places: the line's own desconto column and, through the left join, a matching
     * item_desconto row with transacao 89. Each branch for the discount type ends with the same
     * eight columns the readers expect: cod_interno, descricao_completa, qtde, vendabruta,
     * descquant, descitem, vendaliquida and desctot.
     */
    public IRecordSet getRst() {
        Conexao con = super.getConexao();
        // cod_interno and cod_loja hold raw SQL fragments for the DESCONTO_DETALHE query, which is
        // written by hand rather than through SQLCreator; they stay empty when their filter is
        // off.
        String cod_interno = "";
        String queryPrincipal = "";
        String cod_loja = "";
        // Each sale line is matched to its item_desconto row on date, store, PDV, receipt and
        // sequence; lines without one keep null d columns, which the CASE expressions below turn
        // into defaults.
        String tabela = " item_venda i left join item_desconto d on  i.data = d.data and i.loja = d.loja and i.num_pdv = d.num_pdv and  i.num_cupom = d.num_cupom and 89 = d.transacao and i.sequencial = d.sequencial  left join produtos p on i.cod_interno = p.produto_id ";
        SQLCreator sql = new SQLCreator(tabela);

        sql.addCampo("i.cod_interno");
        sql.addCampo("p.descricao_completa");
        // Package size multiplies the quantity, a size of zero or less counting as one: quantidade
        // 2 with qtd_embalagem 6 gives 12, with 0 gives 2.
        sql.addCampo("sum(i.quantidade * case when i.qtd_embalagem <= 0 then 1 else i.qtd_embalagem end)", "qtde"); // QUANTIDADE
        sql.addCampo("sum(i.preco_total)", "vendabruta"); // VENDA BRUTA
        // A line with no matched discount row counts as 1, so one line matched with quantidade 3
        // plus one unmatched line give descquant 4.
        sql.addCampo("sum(case when d.quantidade is null then 1 else d.quantidade end)", "descquant"); // DESCONTO QUANT
        sql.addCampo("sum(case when d.desconto is null then 0 else d.desconto end)", "descitem"); // DESCONTO ITEM
        // Both discounts are subtracted: preco_total 100 with item desconto 5 and joined desconto
        // 10 gives 85.
        sql.addCampo("sum(i.preco_total - (i.desconto + case when d.desconto is null then 0 else d.desconto end) )", "vendaliquida"); // VENDA LIQUIDA

        // As used here, calls passing true and an operator become filter conditions rather than
        // selected columns; both period bounds are inclusive.
        sql.addCampo("i.data", con.toString(getPeriodoIni()), true, ">=");
        sql.addCampo("i.data", con.toString(getPeriodoFim()), true, "<=");
        // Keeps only lines discounted in at least one of the two places.
        sql.addCampo("(i.desconto>0 or d.desconto>0)", "", true, "");

        // Store 9999 means every store, matching the label in gerarCabecalho, so no store filter
        // is added.
        if (getLoja() != 9999) {
            cod_loja = " AND loja = " + con.toString(getLoja());
            sql.addCampo("i.loja", con.toString(getLoja()), true);
        }

        // A supplier of zero or less selects all products; otherwise both the main query and
        // DESCONTO_DETALHE restrict cod_interno to the subselect from getSqlFornec.
        if (getFornecedor() > 0) {
            cod_interno = " and cod_interno IN(" + getSqlFornec(getFornecedor()) + ")";
            sql.addCampo("i.cod_interno", "(" + getSqlFornec(getFornecedor()) + ")", true, " in ");
        }

        if (getDescontoVal() != 0) {
            // Only type 10 adds the condition that the joined row has a nonzero NUMEROPREVENDA.
            if (getDescontoVal() == 10) {

                sql.addCampo("d.NUMEROPREVENDA ", con.toString(0), true, "<>");
                sql.addCampo("sum(0)", "desctot"); // DESC TOT
            } else if (getDescontoVal() == 2 || getDescontoVal() == 11) {
                sql.addCampo("sum(0)", "desctot"); // DESC TOT
            }
        }

        // For type 0 desctot is the sum of the line's own desconto, null counted as zero; any
        // other type filters on the joined d.TIPO_PRODUTO, which also drops lines with no matching
        // item_desconto row since a null never equals the type.
        if (getDescontoVal() == 0) {
            sql.addCampo("sum(case when i.desconto is null then 0 else i.desconto end)", "desctot"); // DESC TOT
        } else {
            sql.addCampo("d.TIPO_PRODUTO ", con.toString(getDescontoVal()), true);
        }

        // Cancelled lines are left out; grouping by code and description gives one row per
        // product.
        sql.addCampo("i.cancelado", con.toString(0), true);
        sql.addGroupBy("i.cod_interno");
        sql.addGroupBy("p.descricao_completa");
        queryPrincipal = sql.getSelect();

        // Types other than 0, 2, 10 and 11 also add discounts from DESCONTO_DETALHE. Types 2 and
        // 11, like type 10, get a zero desctot from the main query only.
        if (getDescontoVal() != 0) {

            if (getDescontoVal() != 10 && getDescontoVal() != 2 && getDescontoVal() != 11) {

                // UNION ALL pairs columns by position, so the main select and desDetalhe must list
                // the same eight columns in the same order, desctot last.
                sql.addCampo("SUM(0)", "desctot"); // DESC TOT
                queryPrincipal = sql.getSelect();

                // Descontos lançados em DESCONTO_DETALHE, somados ao resultado principal
                String desDetalhe = "SELECT dd.cod_interno,p.descricao_completa AS descricao_completa, SUM(0) AS qtde, SUM(0) AS venda_bruta, SUM(0) AS descquant,SUM(0) AS descitem,SUM(0) AS vendaliquida,SUM(DESCONTO) AS desctot FROM DESCONTO_DETALHE dd left join produtos p on (dd.cod_interno = p.produto_id) WHERE transacao=89 " + cod_interno + " AND data >=" + con.toString(getPeriodoIni()) + " AND data<=" + con.toString(getPeriodoFim()) + " AND desconto > 0" + cod_loja
                        + " AND CANCELADO = 0 AND NUMEROPREVENDA = 0 AND TIPO_CODIGO IN(1,2) AND TIPO_PRODUTO =" + con.toString(getDescontoVal()) + " group by dd.COD_INTERNO, p.DESCRICAO_COMPLETA";

                // Re-sums by product over both selects, so a product found in both gives one row
                // whose desctot comes from DESCONTO_DETALHE alone, the main part supplying zero.
                // Column names come from the first select, so the venda_bruta alias in desDetalhe
                // does not affect SUM(vendabruta).
                String cabecalho = "SELECT cod_interno, descricao_completa, sum(qtde)AS qtde,SUM(vendabruta)AS vendabruta,SUM(descquant)AS descquant,SUM(descitem)AS descitem,SUM(vendaliquida) AS vendaliquida,SUM(desctot)AS desctot FROM("
                        + queryPrincipal + " UNION ALL " + desDetalhe + ") REL GROUP BY cod_interno,descricao_completa";

                queryPrincipal = cabecalho;
            }
        }
        // ORDER BY is appended after any wrapping, so it applies to the outermost query.
        return con.getRecordSet(queryPrincipal + " ORDER BY cod_interno asc");
    }

    //RETORNA OS PRODUTOS DO FORNECEDOR
    public String getSqlFornec(long fornec) {
        // Returns, without running it, a select of produto_id for one supplier, embedded as an IN
        // subquery; getRst builds it twice, once for each filter form.
        Conexao con = super.getConexao();
        SQLCreator sql = new SQLCreator("produtos");
        sql.addCampo("produto_id");
        sql.addCampo("fornecedor", con.toString(fornec), true);
        return sql.getSelect();
    }

    /**
     * Reports data as present whatever getRst would return.
     */
    public boolean existeDados() {
        return true;
    }

    /**
     * Replaces the filter lines above the table with the current period, store, supplier and
     * discount type, then prints them; an exception inside the try is only printed, so the report
     * goes on without them.
     */
    public void gerarCabecalho() {
        // Store 9999 is shown as all stores; any other code is resolved through aux.
        String lojaNome = (this.getLoja() == 9999 ? "9999 -" + getTranslated(EKeyLanguage.ALL_STORES.getKey()) : this.aux.getDescLoja(getLoja()));

        try {
            super.clearFiltros();
            super.addFiltro(lblPeriodo + UtilDate.format(this.getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(this.getPeriodoFim(), "dd/MM/yyyy"));
            super.addFiltro(lblLoja + lojaNome);
            super.addFiltro(lblFornecedor + (this.getFornecedor() > 0 ? this.aux.getFornecedorRse(this.getFornecedor()) : getTranslated(EKeyLanguage.ALL_PROVIDERS.getKey())));
            // getDesconto yields null for types 2 and 11, which have no entry in the type map.
            super.addFiltro(lblDesconto + getTranslated(this.getDesconto()));
            super.printFiltros();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * APENAS PARA TESTE *
     */
    public static void main(String[] args) {
        // Runs the report once from a local configuration file and writes the PDF to a local path;
        // Application must be initialized before its connections are requested.
        Application.ArquivoConf = "c:\\java\\eclipse\\VM_VisualStore_Adm.conf";
        Application.initialize();
        RelVendasDesconto rel = new RelVendasDesconto(Application.getInstance().getConexaoLog(), Application.getInstance().getConexaoPrincipal());

        rel.setLoja(1);
        rel.setFornecedor(0);
        rel.setPeriodoIni(UtilDate.strToDate("26/05/2015", "dd/MM/yyyy"));
        rel.setPeriodoFim(UtilDate.strToDate("26/05/2015", "dd/MM/yyyy"));
        rel.setTipoDesconto((byte) 0);
        rel.Imprimir("c:\\ver.pdf");
        Sistema.log.write("Done!");
    }
}
