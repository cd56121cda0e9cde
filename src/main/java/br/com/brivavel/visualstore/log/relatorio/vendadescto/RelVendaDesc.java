/*
 * Builds a PDF report of sales and discounts by merchandise category for a store range and a date
 * period. getRst joins several aggregate queries into one union, each tagged by a numeric "tipo":
 * level-one categories (1), level-two categories (2, only when nivel > 1), charges (8), bag sales
 * (9), container entries (10) and a coupon count (99). loadDocument prints the filter header
 * first, then walks the sorted rows. Category rows print as they arrive, while the other kinds are
 * held in locals and printed after the totals. consistido checks the per-store consistency log for
 * the period and adds a warning to the header.
 */
package br.com.brivavel.visualstore.log.relatorio.vendadescto;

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

public class RelVendaDesc extends RelVendaDescData {

    /**
     * Second connection, used only for reading the parameter table in getSacola and by the aux
     * helper; every sales query runs on the connection set in the base class.
     */
    Conexao conDataBsp = new Conexao();
    AutomacaoAuxiliar aux;

    /**
     * conLog becomes the base-class connection that every report query uses. conDataBsp is wrapped
     * in this class's own Conexao so parameter lookups go to that database.
     */
    public RelVendaDesc(Conexao conLog, Conexao conDataBsp) {
        super();
        super.setPageOrientaton(0);
        super.setConexao(conLog);
        this.conDataBsp.setConexao(conDataBsp);
        aux = new AutomacaoAuxiliar(this.conDataBsp);
        super.setTitulo(EKeyLanguageRelVendasDescontos.TITLE.getKey());
    }

    @Override
    protected void loadDocument(Document document) {
        try {

            boolean temvenda = false;
            boolean temencargo = false;
            boolean temsacolinha = false;
            boolean temvasilhame = false;

            // Slots 0 to 3 receive description, quantity, value and discount, already formatted,
            // for printing after the loop.
            String[] sacolinha = { "", "", "", "", "" };
            String[] vasilhame = { "", "", "", "", "" };


            int qtdecupons = 0;

            double encargo = 0;
            double total = 0;
            double totaldesc = 0;

            boolean imprimir = true;


            
            // The header runs before the table is created so that the filters and any
            // inconsistency warning appear above the rows.
            gerarCabecalho();

            PdfTable p = null;


            // Column 0 holds the category code, column 1 the description, and columns 2 to 4 the
            // quantity, sale value and discount.
            p = new PdfTable(this, 9);
            p.setHeader(0, getTranslated(EKeyLanguage.LOGICAL_MARKET.getKey()), 70,
                    0);
            p.setHeader(1, getTranslated(EKeyLanguage.DESCRIPTION.getKey()), 200,
                    0);
            p.setHeader(2, getTranslated(EKeyLanguage.SALE_QUANTITY.getKey()), 70,
                    2);
            p.setHeader(3, getTranslated(EKeyLanguage.SALE_VALUE.getKey()), 70,
                    2);
            p.setHeader(4, getTranslated(EKeyLanguage.VALUE_DISCOUNT.getKey()), 70,
                    2);
            p.printHeader();


            IRecordSet rst = getRst();



            // Rows come sorted by level-one code, then tipo, then level-two code. Each level-one
            // row (tipo 1) therefore comes right before its own level-two rows and acts as the
            // heading of its group.
            while (rst.next()) {


                // Reset for every row; the special kinds switch it off so that they are not
                // printed inline.
                imprimir = true;


                switch (rst.getInt("tipo")) {
                // Only level-one rows add to the totals, so level-two rows, which split the same
                // sales, are never counted twice. Example: a group with value 1000 and discount 50
                // adds 1000 to total and 50 to totaldesc.
                case 1:
                    temvenda = true;
                    // Blanks every column so nothing from the previous row leaks into the spacer
                    // line or into the columns this row does not set; the spacer is printed only
                    // when subgroups follow.
                    p.setValores(" ");
                    if (nivel > 1) {
                    	p.printLine();
                    }
                    p.setValor(0, Funcoes.format(
                            rst.getDouble("mercadologico1"), "00000"));
                    total = total + rst.getDouble("VALOR");
                    totaldesc = totaldesc + rst.getDouble("DESCONTO");
                    break;
                // The charge value arrives already positive, and it goes into total but not into
                // totaldesc.
                case 8:
                    temencargo = true;
                    imprimir = false;
                    encargo = rst.getDouble("VALOR");
                    total = total + rst.getDouble("VALOR");
                    break;
                // Bag and container values are kept out of both totals and are printed on their
                // own lines after them.
                case 9:
                    temsacolinha = true;
                    imprimir = false;
                    sacolinha[0] = rst.getString("descricao");
                    sacolinha[1] = Funcoes.format(rst.getDouble("quantidade"),
                            "####,###,##0.000");
                    sacolinha[2] = Funcoes.format(rst.getDouble("VALOR"),
                            "#####,###,##0.00");
                    sacolinha[3] = Funcoes.format(rst.getDouble("DESCONTO"),
                            "#####,###,##0.00");
                    break;
                case 10:
                    temvasilhame = true;
                    imprimir = false;
                    vasilhame[0] = rst.getString("descricao");
                    vasilhame[1] = Funcoes.format(rst.getDouble("quantidade"),
                            "####,###,##0.000");
                    vasilhame[2] = Funcoes.format(rst.getDouble("VALOR"),
                            "#####,###,##0.00");
                    vasilhame[3] = Funcoes.format(rst.getDouble("DESCONTO"),
                            "#####,###,##0.00");
                    break;

                // The coupon count is only used inside the grand-total label.
                case 99:
                    imprimir = false;
                    qtdecupons = rst.getInt("quantidade");
                    break;

                // Level-two rows show both category codes, each padded with the five-digit pattern
                // and joined by a dot.
                default:

                    p.setValor(
                            0,
                            Funcoes.format(rst.getDouble("mercadologico1"),
                                    "00000")
                                    + "."
                                    + Funcoes.format(
                                            rst.getDouble("mercadologico2"),
                                            "00000"));
                    break;

                }

                // The description and the three numeric columns are filled the same way for
                // level-one and level-two rows.
                if (imprimir) {

                    p.setValor(1, rst.getString("descricao"));
                    p.setValor(2, Funcoes.format(rst.getDouble("QUANTIDADE"),
                            "####,###,##0.000"));
                    p.setValor(3, Funcoes.format(rst.getDouble("VALOR"),
                            "#####,###,##0.00"));
                    p.setValor(4, Funcoes.format(rst.getDouble("DESCONTO"),
                            "#####,###,##0.00"));
                    p.setAlinhamento(1);

                    p.printLine();
                }
            }

            // With no level-one rows, a single "no information" line with zero values is printed
            // between blank lines. The charges line and the grand total are then left out, even if
            // a charge row was read.
            if (!temvenda) {
                p.setValores(" ");

                p.printLine();
                p.setValor(0, " ");
                p.setValor(1,
                        getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()));
                p.setValor(3, Funcoes.format(0, "#####,###,##0.00"));
                p.setValor(4, Funcoes.format(0, "#####,###,##0.00"));
                p.setAlinhamento(1);
                p.printLine();

                p.setValores(" ");
                p.printLine();

            } else {
                // The charges line is shown only when there were sales. Its discount column is
                // always zero.
                if (temencargo) {
                    p.setValor(0, "00501");
                    p.setValor(1, getTranslated(EKeyLanguage.CHARGES.getKey()));
                    p.setValor(2, " ");
                    p.setValor(3, Funcoes.format(encargo, "#####,###,##0.00"));
                    p.setValor(4, Funcoes.format(0, "#####,###,##0.00"));
                    p.setAlinhamento(1);
                    p.printLine();

                }

                // Rule lines appear under the value and discount columns only.
                p.setValores(" ");
                p.setValor(3, "----------------------");
                p.setValor(4, "----------------------");
                p.setAlinhamento(1);
                p.printLine();

                // The grand total includes charges in the value column but not in the discount
                // column. Example: categories worth 1000 with 50 discount, plus 20 in charges,
                // print 1020 and 50, labelled with the trimmed coupon count.
                p.setValor(0, " ");
                p.setValor(
                        1,
                        getTranslated(EKeyLanguage.GRAND_TOTAL.getKey())
                                + " ("
                                + Funcoes.format(qtdecupons, "###,###,##0")
                                        .trim()
                                + " "
                                + getTranslated(EKeyLanguage.COUPONS.getKey())
                                + ")");
                p.setValor(3, Funcoes.format(total, "#####,###,##0.00"));
                p.setValor(4, Funcoes.format(totaldesc, "#####,###,##0.00"));
                p.setAlinhamento(1);
                p.printLine();
            }

            // The bag and container lines print after the totals whether or not there were sales.
            if (temsacolinha) {
                p.setValores(" ");
                p.printLine();

                p.setValor(1, sacolinha[0]);
                p.setValor(2, sacolinha[1]);
                p.setValor(3, sacolinha[2]);
                p.setValor(4, sacolinha[3]);
                p.setAlinhamento(1);
                p.printLine();
            }

            if (temvasilhame) {
                p.setValores(" ");
                p.printLine();
                p.setValor(1, vasilhame[0]);
                p.setValor(2, vasilhame[1]);
                p.setValor(3, vasilhame[2]);
                p.setValor(4, vasilhame[3]);
                p.setAlinhamento(1);
                p.printLine();
            }

            // The buffered lines are written to the document only here, after every row has been
            // set.
            p.printTable();



            rst.close();
        } catch (Exception e) {
            // Any failure while reading or printing becomes one translated generic error; the
            // original exception is not attached as the cause.
            throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));

        }
    }

    /**
     * Produces one row per level-one category. Each item line is left-joined to the discount view
     * on the same sale item (date, store, PDV, coupon, sequence) with transaction 89, and to the
     * level-one category name. Valor is preco_total minus the item discount (null or negative
     * counts as 0) minus the view discount (null counts as 0). Example: price 10, item discount 1
     * and view discount 0.5 give Valor 8.5 and DESCONTO 1.5.
     */
    private String getM1() {
        Conexao con = super.getConexao();

        String tabela = "item_venda v"
                + " left join VW_ITEM_DESCONTO d "
                + " on v.data = d.data and v.loja = d.loja and v.num_pdv = d.num_pdv and v.num_cupom = d.num_cupom "
                + " and 89 = d.transacao and v.sequencial = d.sequencial "
                + " left join mercadologicos m on v.mercadologico1 = m.mercadologico1 "
                + " and 1 = m.nivel ";

        SQLCreator sql = new SQLCreator(tabela);
        // tipo and mercadologico2 are constants wrapped in aggregates so they fit the GROUP BY.
        // They also give the union parts matching columns.
        sql.addCampo("min(1) as tipo");
        sql.addCampo("v.mercadologico1");
        sql.addCampo("sum(0) as mercadologico2");
        sql.addCampo("min(m.descricao) as descricao");
        sql.addCampo("sum(v.preco_total - "
        		+ "                  ( (case when (v.DESCONTO is null) or (v.DESCONTO < 0) then 0 else v.DESCONTO end) + "
        		+ "                     (case when d.DESCONTO is null then 0 else d.DESCONTO end) ) "
        		+ "    ) as Valor");

        sql.addCampo("sum ((case when (v.desconto is null) or (v.desconto < 0) then 0 else v.desconto end) + "
        		+ "     (case when (d.desconto is null) or (d.desconto < 0) then 0 else d.desconto end))   as DESCONTO ");
        // Quantity is scaled by package size, and a size of zero or less counts as 1. Example: 2
        // packs of 6 give 12, while quantity 3 with size 0 gives 3.
        sql.addCampo("sum((case when v.qtd_embalagem <= 0 then 1 else v.qtd_embalagem end) * v.quantidade) as quantidade ");

        // All filters are inclusive: store from getLoja to getLojaFinal and date from the period
        // start to its end, with cancelled items excluded. The other parts use the same bounds, so
        // every section covers the same scope.
        sql.addCampo("v.LOJA", con.toString(getLoja()), true, " >= ");
        sql.addCampo("v.LOJA", con.toString(getLojaFinal()), true, " <= ");
        sql.addCampo("v.DATA", con.toString(getPeriodoIni()), true, " >= ");
        sql.addCampo("v.DATA", con.toString(getPeriodoFim()), true, " <= ");
        sql.addCampo("v.cancelado", con.toString(0), true, " = ");

        sql.addGroupBy("v.mercadologico1");

        return sql.getSelect();
    }

    /**
     * Same sums as getM1, but grouped by both category codes, with the name taken from the
     * level-two entry that matches both.
     */
    private String getM2() {
        Conexao con = super.getConexao();

        String tabela = "item_venda v"
        		+ " left join VW_ITEM_DESCONTO d "
        		+ " on v.data = d.data and v.loja = d.loja and v.num_pdv = d.num_pdv and v.num_cupom = d.num_cupom and 89 = d.transacao and v.sequencial = d.sequencial "
                + " left join mercadologicos m on v.mercadologico1 = m.mercadologico1 "
                + " and v.mercadologico2 = m.mercadologico2 "
                + " and 2 = m.nivel ";

        SQLCreator sql = new SQLCreator(tabela);
        sql.addCampo("min(2) as tipo");
        sql.addCampo("v.mercadologico1");
        sql.addCampo("v.mercadologico2");
        sql.addCampo("min(m.descricao)  as descricao ");
        sql.addCampo("sum(v.preco_total -                   ( (case when (v.DESCONTO is null) or (v.DESCONTO < 0) then 0 else v.DESCONTO end) +                      (case when d.DESCONTO is null then 0 else d.DESCONTO end) )     ) as Valor");

        sql.addCampo("sum ((case when (v.desconto is null) or (v.desconto < 0) then 0 else v.desconto end) + "
        		+ "     (case when (d.desconto is null) or (d.desconto < 0) then 0 else d.desconto end))   as DESCONTO ");
        sql.addCampo("sum((case when v.qtd_embalagem <= 0 then 1 else v.qtd_embalagem end) * v.quantidade) as quantidade ");

        sql.addCampo("v.LOJA", con.toString(getLoja()), true, " >= ");
        sql.addCampo("v.LOJA", con.toString(getLojaFinal()), true, " <= ");
        sql.addCampo("v.DATA", con.toString(getPeriodoIni()), true, " >= ");
        sql.addCampo("v.DATA", con.toString(getPeriodoFim()), true, " <= ");
        sql.addCampo("v.cancelado", con.toString(0), true, " = ");

        sql.addGroupBy("v.mercadologico1");
        sql.addGroupBy("v.mercadologico2");


        return sql.getSelect();
    }

    /**
     * Sums only the negative item discounts and negates them, so -2 and -3 give a VALOR of 5.
     * getM1 treats those same negative discounts as 0, so they show up here as charges instead.
     */
    private String getEncargos() {

        Conexao con = super.getConexao();

        String tabela = "item_venda ";

        SQLCreator sql = new SQLCreator(tabela);
        // min() of a constant over no matching rows gives NULL. The outer tipo > 0 filter in
        // getRst then drops the row, so an empty section produces no row.
        sql.addCampo("min(8) as tipo");
        sql.addCampo("min(88888) as mercadologico1");
        sql.addCampo("min(88888) as mercadologico2");
        sql.addCampo("min('ENCARGOS') as descricao ");
        sql.addCampo("sum(desconto * -1) as VALOR ");
        sql.addCampo("sum(0) as DESCONTO ");
        sql.addCampo("sum(0) as quantidade ");

        sql.addCampo("LOJA", con.toString(getLoja()), true, " >= ");
        sql.addCampo("LOJA", con.toString(getLojaFinal()), true, " <= ");
        sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
        sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
        sql.addCampo("cancelado", con.toString(0), true, " = ");
        sql.addCampo("desconto", con.toString(0), true, " < ");

        return sql.getSelect();
    }

    /**
     * The payment-finalizer code is read from parameter 197 on the second connection. If that row
     * is missing or its value is not an integer, codfin stays 0 and the query filters on code 0.
     * The query sums the value and quantity of the payment details that carry that code.
     */
    private String getSacola() {
        Conexao con = super.getConexao();

        int codfin = 0;

        IRecordSet rst = conDataBsp
                .getRecordSet("select * from parametros_bsp where id = 197");

        if (rst.next()) {

            if (Funcoes.isInt(rst.getString("parametro")))
                codfin = Integer.parseInt(rst.getString("parametro"));
        }

        rst.close();

        String tabela = "finalizadora_det ";

        SQLCreator sql = new SQLCreator(tabela);
        sql.addCampo("min(9) as tipo");
        sql.addCampo("min(99999) as mercadologico1");
        sql.addCampo("min(99999) as mercadologico2");
        sql.addCampo("min('SACOLINHA') as descricao ");
        sql.addCampo("sum(valor) as VALOR ");
        sql.addCampo("sum(0) as DESCONTO ");
        sql.addCampo("sum(qtde) as quantidade ");

        sql.addCampo("LOJA", con.toString(getLoja()), true, " >= ");
        sql.addCampo("LOJA", con.toString(getLojaFinal()), true, " <= ");
        sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
        sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
        sql.addCampo("COD_FINALIZ", con.toString(codfin), true, " = ");
        sql.addCampo("cancelado", con.toString(0), true, " = ");

        return sql.getSelect();
    }

    /**
     * Sums container entries, scaling quantity by package size with the same rule as the category
     * parts.
     */
    private String getVasilhame() {
        Conexao con = super.getConexao();

        String tabela = "item_venda_vas ";

        SQLCreator sql = new SQLCreator(tabela);
        sql.addCampo("min(10) as tipo");
        sql.addCampo("min(99999) as mercadologico1");
        sql.addCampo("min(99999) as mercadologico2");
        sql.addCampo("min('ENTRADA VASILHAME') as descricao ");
        sql.addCampo("sum(preco_total) as VALOR ");
        sql.addCampo("sum(0) as DESCONTO ");
        sql.addCampo("sum((case when qtd_embalagem <= 0 then 1 else qtd_embalagem end) * quantidade) as quantidade");

        sql.addCampo("LOJA", con.toString(getLoja()), true, " >= ");
        sql.addCampo("LOJA", con.toString(getLojaFinal()), true, " <= ");
        sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
        sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
        sql.addCampo("cancelado", con.toString(0), true, " = ");

        return sql.getSelect();
    }

    /**
     * Counts the non-cancelled rows of total_cupom in scope; loadDocument uses the result only in
     * the grand-total label.
     */
    private String getCupons() {
        Conexao con = super.getConexao();

        String tabela = "total_cupom ";

        SQLCreator sql = new SQLCreator(tabela);
        sql.addCampo("min(99) as tipo");
        sql.addCampo("min(99999) as mercadologico1");
        sql.addCampo("min(99999) as mercadologico2");
        sql.addCampo("min('QTDE DE CUPOONS') as descricao ");
        sql.addCampo("sum(0) as VALOR ");
        sql.addCampo("sum(0) as DESCONTO ");
        sql.addCampo("COUNT(*) as quantidade");

        sql.addCampo("LOJA", con.toString(getLoja()), true, " >= ");
        sql.addCampo("LOJA", con.toString(getLojaFinal()), true, " <= ");
        sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
        sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
        sql.addCampo("cancelado", con.toString(0), true, " = ");

        return sql.getSelect();
    }

    public IRecordSet getRst() {
        Conexao con = super.getConexao();

        String tabela = "";

        // each section of the report is a union part; "tipo" tells them apart
        tabela = "(" + getM1();

        // Level-two rows join the union only for nivel above 1, which matches the spacer and
        // grouping logic in loadDocument.
        if (nivel > 1)
            tabela = tabela + " union all " + getM2();

        tabela = tabela + " union all " + getEncargos();
        tabela = tabela + " union all " + getSacola();
        tabela = tabela + " union all " + getVasilhame();
        tabela = tabela + " union all " + getCupons();

        tabela = tabela + " ) t";

        SQLCreator sql = new SQLCreator(tabela);
        sql.addCampo("t.tipo");
        sql.addCampo("t.mercadologico1");
        sql.addCampo("t.mercadologico2");
        sql.addCampo("t.descricao");
        sql.addCampo("t.valor");
        sql.addCampo("t.desconto");
        sql.addCampo("t.quantidade");

        // Special rows carry code 88888 or 99999 in mercadologico1, so they sort after real
        // category codes. Within one level-one code, tipo 1 sorts before tipo 2.
        sql.addSort("t.mercadologico1", true);
        sql.addSort("t.tipo", true);
        sql.addSort("t.mercadologico2", true);

        // Drops the rows of empty sections, whose aggregated tipo comes back NULL.
        sql.addCampo("t.tipo", con.toString(0), true, ">");

        // The final SQL is logged before it runs.
        Sistema.log.write(sql.getSelect());
        
        return con.getRecordSet(sql.getSelect());
    }

    @Override
    public boolean critica() {
        return true;
    }

    /**
     * For each store, the Java-computed span from the period start to the day after its end is
     * compared with the number of days flagged CONSISTIDO = 1 in DIAS_LOG. A store passes only
     * when the difference is 0.
     */
    @Override
    public boolean consistido() {
        Conexao con = super.getConexao();

        SQLCreator sql = new SQLCreator("DIAS_LOG");
        sql.addCampo("LOJA");
        sql.addCampo(UtilDate.getDiferencaEntreDatas(getPeriodoIni(),
                UtilDate.addDiasData(getPeriodoFim(), 1), (byte) 5)
                + "- count(*) as DiaCons");
        sql.addCampo("LOJA", con.toString(getLoja()), true, " >= ");
        sql.addCampo("LOJA", con.toString(getLojaFinal()), true, " <= ");
        sql.addCampo("DATA", con.toString(getPeriodoIni()), true, " >= ");
        sql.addCampo("DATA", con.toString(getPeriodoFim()), true, " <= ");
        sql.addCampo("CONSISTIDO", con.toString(1), true, "=");
        sql.addGroupBy("LOJA");

        IRecordSet rst = con.getRecordSet(sql.getSelect());
        // Every store returned is checked; no consistent day at all also returns false.
        boolean consistente = false;
        while (rst.next()) {
            if (rst.getInt("DiaCons") != 0) {
                rst.close();
                return false;
            }
            consistente = true;
        }
        rst.close();
        return consistente;
    }

    @Override
    public boolean existeDados() {
        return true;
    }

    /**
     * Clears the filters before adding new ones, so repeated calls do not pile them up. The
     * user-store line appears only when aux returns a non-empty filter. This also runs the
     * consistency query. Any exception is printed and swallowed, so the report goes on without a
     * complete header.
     */
    public void gerarCabecalho() {
        try {
            AutomacaoAuxiliar aux = new AutomacaoAuxiliar(this.getConexao());
            super.clearFiltros();
            super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + this.lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));
            super.addFiltro(this.lblLoja + aux.getDescLoja(getLoja()));
            super.addFiltro(this.lblLojaFinal
                    + aux.getDescLoja(getLojaFinal()));
            String filtro = aux.getFiltroLojasString(this.getUsuario());
            if (!filtro.equals(""))
                addFiltro(getTranslated(EKeyLanguage.USER_STORES.getKey()) + ": " + filtro);
            if (!consistido())
                addFiltro(getTranslated(EnmMsgSysi18n.THERE_IS_INCONSISTENT_DAY_IN_THE_REQUESTED_PERIOD.getKey()));
            super.printFiltros();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Standalone run: it loads the application configuration, builds the report from the log and
     * main connections, and prints one store for one day at level one.
     */
    public static void main(String[] args) {
        Application.ArquivoConf = "c:\\java\\eclipse\\VM_VisualStore_Adm.conf";
        Application.initialize();
        RelVendaDesc rel = new RelVendaDesc(Application.getInstance()
                .getConexaoLog(), Application.getInstance()
                .getConexaoPrincipal());
        rel.setLoja(2);
        rel.setPeriodoIni(UtilDate.strToDate("04/06/2014", "dd/MM/yyyy"));
        rel.setPeriodoFim(UtilDate.strToDate("04/06/2014", "dd/MM/yyyy"));
        rel.setNivel(1);
        rel.Imprimir("c:\\ver.pdf");
    }
}
