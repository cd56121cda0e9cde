/*
 * Builds a store-by-day conference report of summary-map totals and per-tax-code bases and taxes,
 * rendered either as a PDF table by loadDocument or as a semicolon-separated CSV streamed to an
 * HTTP response by gerarExcel. Both paths read the store and date ranges from the inherited
 * getters. They first find the tax codes in range to lay out one column per code, then walk every
 * store code that exists in LOJAS and every day in range. For each store and day they query
 * MAPA_RESUMO, MAPA_IMPOSTO and MAPA_SEQUENCIAL and write a base line and a tax line. Per-store
 * and grand-total lines follow, from printTotal or printTotalExcel. All queries go through the
 * shared conDataBsp connection, and getTotalAliq supplies every per-code tax value.
 */
package br.com.brivavel.visualstore.log.mapa.conferencia;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.Erros;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;
import com.lowagie.text.Font;

import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Report generator whose filter ranges, title and page settings come from
 * ConferenciaMapaResumoData.
 */
public class ConferenciaMapaResumo extends ConferenciaMapaResumoData {


    /**
     * Receives the IOException message when gerarExcel fails; the PDF path throws instead of
     * writing here.
     */
    public Erros objerro = new Erros();
    /**
     * Every query in this class runs through this instance, which the constructor binds to the
     * caller's connection.
     */
    Conexao conDataBsp = new Conexao();


    /**
     * The caller's connection is handed to setConexao on this object's own Conexao rather than
     * stored directly, so the field is never null once construction finishes.
     */
    public ConferenciaMapaResumo(Conexao conDataBsp) {
        super.setPageOrientaton(1);
        this.conDataBsp.setConexao(conDataBsp);
        super.setTitulo("Relatório de Conferência Mapa Resumo");
    }

    /**
     * Counts distinct tax codes in range by grouping MAPA_IMPOSTO on COD_IMPOSTO and counting the
     * grouped rows one by one; for example rows with codes 1, 1 and 3 give 2. The filters match
     * the header query in loadDocument, and that match keeps the table width equal to the number
     * of headers set.
     */
    private int getQtdeAliquotas() {
        int retorno = 0;

        SQLCreator sql = new SQLCreator("MAPA_IMPOSTO");
        sql.addCampo("COD_IMPOSTO");
        sql.addCampo("LOJA", conDataBsp.toString(getLojaIni()), true, ">=");
        sql.addCampo("LOJA", conDataBsp.toString(getLojaFim()), true, "<=");
        sql.addCampo("DATA", conDataBsp.toString(getDataIni()), true, ">=");
        sql.addCampo("DATA", conDataBsp.toString(getDataFim()), true, "<=");
        sql.addGroupBy("COD_IMPOSTO");
        IRecordSet rst = conDataBsp.getRecordSet(sql.getSelect());
        while(rst.next()) {
            retorno++;
        }
        rst.close();

        return retorno;
    }

    /**
     * Column layout: 0–6 are fixed (store, date, movement, cancellations, discounts, book value,
     * base). One column per tax code starts at 7, and a final Consistido column follows. With
     * three codes the table has 8 + 3 = 11 columns: codes in 7, 8 and 9, Consistido in 10. Each
     * day yields a base row and, when a MAPA_SEQUENCIAL record exists, a tax row.
     */
    protected void loadDocument(Document document) {
        try {
            // Eight counts the seven leading columns plus the trailing Consistido column, not the
            // seven fixed data columns alone.
            int qtdeColunasFixas = 8;
            int valorIniClnAliquota = 7; // primeira coluna das aliquotas

            this.getQtdeAliquotas();
            // The table is sized from this count, so the header query below must return the same
            // number of codes; both group by COD_IMPOSTO under identical store and date filters.
            int qtdAliq = this.getQtdeAliquotas();

            // Filter lines describing the store range (four-digit codes) and the date range are
            // printed above the table.
            this.clearFiltros();
            this.addFiltro("Loja: " + Funcoes.format(this.getLojaIni(), "0000") + " a " + Funcoes.format(this.getLojaFim(), "0000"));
            this.addFiltro("Data: " + UtilDate.format(this.getDataIni(), "dd/MM/yyyy") + " a " + UtilDate.format(this.getDataFim(), "dd/MM/yyyy"));
            this.printFiltros();

            PdfTable p = null;
            p = new PdfTable(this, qtdeColunasFixas + qtdAliq);
            p.fonte = new Font(Font.NORMAL, 7);
            p.setHeader(0, "Loja",            25, 1);
            p.setHeader(1, "Data",            40, 0);
            p.setHeader(2, "Movimento do Dia",52, 2);
            p.setHeader(3, "Cancela mentos",  50, 2);
            p.setHeader(4, "Descontos",       48, 2);
            p.setHeader(5, "Valor Contábil",  55, 2);
            p.setHeader(6, "Base Cálculo",    50, 2);

            int i = valorIniClnAliquota;
            // LEFT JOIN keeps tax codes that have no ALIQUOTAS row, so every code in MAPA_IMPOSTO
            // gets a column even if its description is null. MIN(DESCRICAO) is there only because
            // the grouping is by code alone.
            SQLCreator sql = new SQLCreator("MAPA_IMPOSTO LEFT JOIN ALIQUOTAS ON MAPA_IMPOSTO.COD_IMPOSTO = ALIQUOTAS.CODIGO");
            sql.addCampo("MAPA_IMPOSTO.COD_IMPOSTO");
            sql.addCampo("MIN(ALIQUOTAS.DESCRICAO) AS DESCRICAO");
            sql.addCampo("LOJA", this.conDataBsp.toString(this.getLojaIni()), true, ">=");
            sql.addCampo("LOJA", this.conDataBsp.toString(this.getLojaFim()), true, "<=");
            sql.addCampo("DATA", this.conDataBsp.toString(this.getDataIni()), true, ">=");
            sql.addCampo("DATA", this.conDataBsp.toString(this.getDataFim()), true, "<=");
            sql.addGroupBy("MAPA_IMPOSTO.COD_IMPOSTO");
            IRecordSet rst = this.conDataBsp.getRecordSet(sql.getSelect());
            // Maps each tax code to its table column; later setValor calls look codes up here.
            // Per-day and per-store queries use narrower filters than this one, so the codes they
            // return are among the keys.
            Map<Integer, Integer> valores = new HashMap<Integer, Integer>();
            while(rst.next()) {
                p.setHeader(i, rst.getString("DESCRICAO"), 55, 2);
                valores.put(rst.getInt("COD_IMPOSTO"), i);
                i++;
            }
            rst.close();
            sql = null;

            // Consistido takes the column right after the last tax code, index 7 + number of
            // codes.
            p.setHeader(i, "Consistido", 30, 1);

            p.printHeader();
            p.setAlinhamento(1);

            // Every integer between the first and last store code is tried, and existeLoja costs
            // one query per code. Codes missing from LOJAS produce no day rows and no store total.
            for(int loja = this.getLojaIni(); loja <= this.getLojaFim(); loja++) {
                Date data = this.getDataIni();

                if(this.existeLoja(loja)) {
                    // Walks the date range one day per pass, with data advanced at the end of the
                    // body. Each pass runs four queries plus two getTotalAliq queries per tax code
                    // present that day.
                    while(UtilDate.comparaDatas(data, this.getDataFim()) != -1) {
                        // Each day starts from empty cells and black text; the colour reset
                        // matters because a non-consistido day below switches the row to red.
                        p.setValores("");
                        p.setColor(Color.BLACK);
                        // Turns false only when MAPA_SEQUENCIAL has no record for this store and
                        // day; the base row still prints, but the tax row is suppressed.
                        boolean existeDados = true;

                        sql = new SQLCreator("MAPA_RESUMO");
                        // Movement is the grand-total difference and book value subtracts
                        // cancellations and discounts. For example GT 1000 → 1500, cancellations
                        // 20 and discounts 30 give movement 500 and book value 450.
                        sql.addCampo("SUM (GT_FINAL - GT_INICIAL) AS MOVIMENTOS_DIA");
                        sql.addCampo("SUM (CANCELAMENTOS) AS CANCELAMENTOS");
                        sql.addCampo("SUM (DESCONTOS) AS DESCONTOS");
                        sql.addCampo("SUM ((GT_FINAL - GT_INICIAL) - (CANCELAMENTOS + DESCONTOS)) AS VALOR_CONTABIL");
                        sql.addCampo("LOJA", this.conDataBsp.toString(loja), true);
                        sql.addCampo("DATA", this.conDataBsp.toString(data), true);
                        rst = this.conDataBsp.getRecordSet(sql.getSelect());
                        // SUM with no GROUP BY returns one row even when nothing matches, so
                        // columns 0–5 are written for every day walked.
                        if(rst.next()) {
                            p.setValor(0, Funcoes.format(loja, "0000"));
                            p.setValor(1, UtilDate.format(data, "dd/MM/yy"));
                            p.setValor(2, Funcoes.format(rst.getDouble("MOVIMENTOS_DIA"), "#####,###,##0.00"));
                            p.setValor(3, Funcoes.format(rst.getDouble("CANCELAMENTOS"), "#####,###,##0.00"));
                            p.setValor(4, Funcoes.format(rst.getDouble("DESCONTOS"), "#####,###,##0.00"));
                            p.setValor(5, Funcoes.format(rst.getDouble("VALOR_CONTABIL"), "#####,###,##0.00"));
                        }
                        rst.close();
                        sql = null;

                        sql = new SQLCreator("MAPA_IMPOSTO");
                        sql.addCampo("SUM (BASE_CALCULO) AS BASE_CALCULO");
                        sql.addCampo("LOJA", this.conDataBsp.toString(loja), true);
                        sql.addCampo("DATA", this.conDataBsp.toString(data), true);
                        rst = this.conDataBsp.getRecordSet(sql.getSelect());
                        if(rst.next()) {
                            p.setValor(6, Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00"));
                        } else {
                            p.setValor(6, "0,00");
                        }
                        rst.close();
                        // Fills every tax-code column with the placeholder: x runs from 7 to 7 + n
                        // − 1. With n = 3 that is columns 7, 8 and 9. Codes with no base that day
                        // keep "-*-" in the base row.
                        for (int x = valorIniClnAliquota; x < (qtdeColunasFixas + valores.size()) - 1 ; x++) {
                            p.setValor(x, "-*-");
                        }

                        sql = new SQLCreator("MAPA_SEQUENCIAL");
                        sql.addCampo("*");
                        sql.addCampo("LOJA", this.conDataBsp.toString(loja), true);
                        sql.addCampo("DATA", this.conDataBsp.toString(data), true);
                        rst = this.conDataBsp.getRecordSet(sql.getSelect());
                        // A CONSISTIDO value of 0 writes "Não" in the last column and turns the
                        // whole row red; any other value writes "Sim".
                        if(rst.next()) {
                            if(rst.getInt("CONSISTIDO") == 0) {
                                p.setValor(valorIniClnAliquota + valores.size(), "Não");
                                p.setColor(Color.RED);
                            } else
                                p.setValor(valorIniClnAliquota + valores.size(), "Sim");
                        } else {
                            existeDados = false;
                        }
                        rst.close();

                        // The scrollable result is read twice, first for the base row and, after
                        // beforeFirst, for the tax row, so it stays open until the close after the
                        // tax row.
                        rst = this.getValoresAliq(loja, loja, data, data);
                        while(rst.next()) {
                            // Replaces the placeholder in this code's mapped column with the
                            // code's summed base for the store and day.
                            p.setValor(valores.get(rst.getInt("COD_IMPOSTO")), Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00"));
                            if(rst.getInt("PERCENTUAL") > 0) {
                            }
                        }
                        p.printLine();
                        double totalImpAliq = 0;

                        // Rewinding lets the same set of codes drive the tax row; clearing the
                        // cells means codes without data show blank there instead of "-*-".
                        rst.beforeFirst();
                        p.setValores("");
                        p.setValores("");
                        while(rst.next()) {
                          p.setValor(0, "");
                          p.setValor(1, "");
                          p.setValor(2, "");
                          p.setValor(3, "");
                          p.setValor(4, "");
                          p.setValor(5, "");

                            // getTotalAliq runs its own query per call, once for the cell and
                            // again for the running total, and both calls use the same one-store,
                            // one-day range.
                            p.setValor(valores.get(rst.getInt("COD_IMPOSTO")), Funcoes.format(this.getTotalAliq(rst.getInt("COD_IMPOSTO"), loja, loja, data, data), "#####,###,##0.00"));
                            totalImpAliq += this.getTotalAliq(rst.getInt("COD_IMPOSTO"), loja, loja, data, data);
                        }

                        // In the tax row, column 5 carries the label and column 6 (Base Cálculo in
                        // the header) carries the sum of the per-code taxes.
                        p.setValor(5, "Imposto:");
                        p.setValor(6, Funcoes.format(totalImpAliq, "#####,###,##0.00"));

                        if(existeDados)
                            p.printLine();
                        rst.close();
                        sql = null;

                        data = UtilDate.addDiasData(data, 1);
                    }
                    // The subtotal covers only this store across the whole date range and is
                    // printed after its last day.
                    printTotal("Total Loja: ",loja,loja,p,valorIniClnAliquota,qtdeColunasFixas,valores);
                }
            }

            // The grand total filters only by the store range, so MAPA rows whose store code is
            // absent from LOJAS still count here even though they got no day rows.
            printTotal("Total Geral: ",this.getLojaIni(),this.getLojaFim(),p,valorIniClnAliquota,qtdeColunasFixas,valores);
            p.printTable();


        } catch (Exception e) {
            // The caught exception is not attached, so callers see only this message.
            throw new RuntimeException("Erro ao gerar o relatório.");
        }
    }

    /**
     * Sums tax for one code over a store and date range, one MAPA_IMPOSTO row per PDV. Rows whose
     * component is NFC-e (NFCE = 1) add the stored VALOR_IMPOSTO. Other rows compute base ×
     * percent / 100 to two decimals, truncating when TIPOARREDMAPA is 0 and rounding otherwise.
     * Because each row is cut separately, two PDVs with 0.735 each truncate to 0.73 + 0.73 = 1.46,
     * while 1.47 would come from truncating the combined 1.47 directly.
     */
    public double getTotalAliq(int codImposto, int lojaInicial, int lojaFinal, Date dataInicial, Date dataFinal) {
        double valorTotal = 0;

        // COMPONENTES is joined on both PDV number and store, because PDV numbers are matched
        // within a store.
        SQLCreator sql = new SQLCreator("MAPA_IMPOSTO m left join ALIQUOTAS a on m.COD_IMPOSTO = a.CODIGO " +
                "LEFT JOIN COMPONENTES C on M.NUM_PDV = C.CODIGO AND M.LOJA = C.LOJA");
        sql.addCampo("m.COD_IMPOSTO");
        sql.addCampo("a.PERCENTUAL");
        sql.addCampo("C.TIPOARREDMAPA");
        sql.addCampo("C.NFCE");
        sql.addCampo("m.BASE_CALCULO");
        sql.addCampo("m.VALOR_IMPOSTO");
        sql.addCampo("m.LOJA", this.conDataBsp.toString(lojaInicial), true, ">=");
        sql.addCampo("m.LOJA", this.conDataBsp.toString(lojaFinal), true, "<=");
        sql.addCampo("m.DATA", this.conDataBsp.toString(dataInicial), true, ">=");
        sql.addCampo("m.DATA", this.conDataBsp.toString(dataFinal), true, "<=");
        sql.addCampo("m.COD_IMPOSTO", this.conDataBsp.toString(codImposto), true);
        sql.addSort("m.COD_IMPOSTO, M.NUM_PDV", true);
        IRecordSet rst = this.conDataBsp.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        while(rst.next()) {
        	if (rst.getByte("NFCE") == 1) {
        		valorTotal+=rst.getDouble("VALOR_IMPOSTO");
        	} else
	            if(rst.getByte("TIPOARREDMAPA") == 0) {
	                // The 1e-12 nudge lifts a product meant to be exactly, say, 0.735 but stored
	                // just below it in binary, so truncation gives 0.73 rather than 0.72 and
	                // rounding gives 0.74.
	                valorTotal += Funcoes.doubleTruncation((rst.getDouble("BASE_CALCULO") * (rst.getDouble("PERCENTUAL") / 100)) + 0.000000000001, 2);
	            } else {
	                valorTotal += Funcoes.doubleRound((rst.getDouble("BASE_CALCULO") * (rst.getDouble("PERCENTUAL") / 100)) + 0.000000000001, 2);
	            }
        }
        rst.close();

        return valorTotal;
    }

    /**
     * Sums the base of taxed codes only. The PERCENTUAL > 0 condition also drops codes with no
     * ALIQUOTAS row, since a null percent fails the comparison despite the LEFT JOIN.
     */
    public double getBaseCalcTrib(int lojaInicial, int lojaFinal, Date dataInicial, Date dataFinal) {
        double valorTotal = 0;

        SQLCreator sql = new SQLCreator("MAPA_IMPOSTO m left join ALIQUOTAS a on m.COD_IMPOSTO = a.CODIGO");
        sql.addCampo("sum(BASE_CALCULO) AS BASE_CALCULO");
        sql.addCampo("m.LOJA", this.conDataBsp.toString(lojaInicial), true, ">=");
        sql.addCampo("m.LOJA", this.conDataBsp.toString(lojaFinal), true, "<=");
        sql.addCampo("m.DATA", this.conDataBsp.toString(dataInicial), true, ">=");
        sql.addCampo("m.DATA", this.conDataBsp.toString(dataFinal), true, "<=");
        sql.addCampo("a.PERCENTUAL", this.conDataBsp.toString(0), true, ">");
        IRecordSet rst = this.conDataBsp.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        if(rst.next()) {
            valorTotal = rst.getDouble("BASE_CALCULO");
        }
        rst.close();

        return valorTotal;
    }

    /**
     * Returns one row per code and percent with the summed base, ordered by code. The result is
     * scroll-sensitive so callers can rewind it with beforeFirst, and the caller is responsible
     * for closing it.
     */
    public IRecordSet getValoresAliq(int lojaIni, int lojaFim, Date dataIni, Date dataFim) {
        SQLCreator sql = new SQLCreator("MAPA_IMPOSTO m left join ALIQUOTAS a on m.COD_IMPOSTO = a.CODIGO");
        sql.addCampo("m.COD_IMPOSTO");
        sql.addCampo("a.PERCENTUAL");
        sql.addCampo("SUM(m.BASE_CALCULO) AS BASE_CALCULO");
        sql.addCampo("m.LOJA", this.conDataBsp.toString(lojaIni), true, ">=");
        sql.addCampo("m.LOJA", this.conDataBsp.toString(lojaFim), true, "<=");
        sql.addCampo("m.DATA", this.conDataBsp.toString(dataIni), true, ">=");
        sql.addCampo("m.DATA", this.conDataBsp.toString(dataFim), true, "<=");
        sql.addGroupBy("m.COD_IMPOSTO");
        sql.addGroupBy("a.PERCENTUAL");
        sql.addSort("m.COD_IMPOSTO", true);
        return this.conDataBsp.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }

    /**
     * Writes up to three PDF lines for a store range over the full date range: a bold summary with
     * per-code bases, a tax line, and a blank spacer. The valores map supplies the column of each
     * code, and p.fonte is changed in place, so the style set here carries into later rows.
     */
    private void printTotal(String descricao, int lojaIni,int lojaFim,PdfTable p, int valorIniClnAliquota,int qtdeColunasFixas,Map<Integer, Integer> valores){
        SQLCreator sql = new SQLCreator("MAPA_RESUMO");
        sql.addCampo("SUM (GT_FINAL - GT_INICIAL) AS MOVIMENTOS_DIA");
        sql.addCampo("SUM (CANCELAMENTOS) AS CANCELAMENTOS");
        sql.addCampo("SUM (DESCONTOS) AS DESCONTOS");
        sql.addCampo("SUM ((GT_FINAL - GT_INICIAL) - (CANCELAMENTOS + DESCONTOS)) AS VALOR_CONTABIL");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaIni), true, ">=");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaFim), true, "<=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataIni()), true, ">=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataFim()), true, "<=");
        IRecordSet rst = this.conDataBsp.getRecordSet(sql.getSelect());
        // Clears the row left over from the last day's tax line before the totals are written.
        p.setValores("");

        p.fonte.setStyle(Font.BOLD);
        if(rst.next()) {
            // Column 0 stays empty and the label goes in the date column.
            p.setValor(0, "");
            p.setValor(1, descricao);
            p.setValor(2, Funcoes.format(rst.getDouble("MOVIMENTOS_DIA"), "#####,###,##0.00"));
            p.setValor(3, Funcoes.format(rst.getDouble("CANCELAMENTOS"), "#####,###,##0.00"));
            p.setValor(4, Funcoes.format(rst.getDouble("DESCONTOS"), "#####,###,##0.00"));
            p.setValor(5, Funcoes.format(rst.getDouble("VALOR_CONTABIL"), "#####,###,##0.00"));
        }
        rst.close();
        sql = null;

        // False when the summed base over the range is zero; that suppresses the summary line
        // only, and the tax line below still prints.
        boolean existeDados = true;
        sql = new SQLCreator("MAPA_IMPOSTO");
        sql.addCampo("SUM (BASE_CALCULO) AS BASE_CALCULO");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaIni), true, ">=");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaFim), true, "<=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataIni()), true, ">=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataFim()), true, "<=");
        rst = this.conDataBsp.getRecordSet(sql.getSelect());
        if(rst.next()) {
                if (rst.getDouble("BASE_CALCULO") == 0) {
                    existeDados = false;
                }
            p.setValor(6, Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00"));
        } else {
            p.setValor(6, "0,00");
        }

        // Same placeholder rule as the day rows: columns 7 up to 7 + n − 1 start as "-*-" until a
        // code's base replaces them.
        for (int x = valorIniClnAliquota; x < (qtdeColunasFixas + valores.size()) - 1 ; x++) {
            p.setValor(x, "-*-");
        }


        rst.close();
        sql = null;
        // Codes come from MAPA_IMPOSTO under filters no wider than the header query, so each maps
        // to a column in valores.
        sql = new SQLCreator("MAPA_IMPOSTO LEFT JOIN ALIQUOTAS ON MAPA_IMPOSTO.COD_IMPOSTO = ALIQUOTAS.CODIGO");
        sql.addCampo("MAPA_IMPOSTO.COD_IMPOSTO AS CODIGOALIQUOTA");
        sql.addCampo("SUM(MAPA_IMPOSTO.BASE_CALCULO) AS BASE_CALCULO");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaIni), true, ">=");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaFim), true, "<=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataIni()), true, ">=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataFim()), true, "<=");
        sql.addGroupBy("MAPA_IMPOSTO.COD_IMPOSTO");
        rst = this.conDataBsp.getRecordSet(sql.getSelect());
        while(rst.next()) {
            p.setValor(valores.get(rst.getInt("CODIGOALIQUOTA")), Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00"));
        }

        if(existeDados)
            p.printLine();

        // The grand-total call passes this same literal, so its tax line stays bold, while store
        // totals revert to style -1.
        if(descricao == "Total Geral: "){
            p.fonte.setStyle(Font.BOLD);
        }else{
            p.fonte.setStyle(-1);
        }

        rst.close();
        // Rewrites the same code bases, then the rewound pass replaces each code's cell with its
        // tax. Cells not overwritten in that pass keep the summary line's contents, since the row
        // is not cleared here.
        rst = this.getValoresAliq(lojaIni, lojaFim, this.getDataIni(), this.getDataFim());
        while(rst.next()) {
          p.setValor(valores.get(rst.getInt("COD_IMPOSTO")), Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00"));
          if(rst.getInt("PERCENTUAL") > 0) {
          }
        }
        double totalImpAliq = 0;

        rst.beforeFirst();
        while(rst.next()) {
            p.setValor(0, "");
            p.setValor(1, "");
            p.setValor(2, "");
            p.setValor(3, "");
            p.setValor(4, "");
            p.setValor(5, "");
            p.setValor(valores.get(rst.getInt("COD_IMPOSTO")), Funcoes.format(this.getTotalAliq(rst.getInt("COD_IMPOSTO"), lojaIni, lojaFim, this.getDataIni(), this.getDataFim()), "#####,###,##0.00"));
            totalImpAliq += this.getTotalAliq(rst.getInt("COD_IMPOSTO"), lojaIni, lojaFim, this.getDataIni(), this.getDataFim());
        }

        p.setValor(5, "Imposto:");
        p.setValor(6, Funcoes.format(totalImpAliq, "#####,###,##0.00"));
        // Prints the tax line without any existeDados check, resets the font style, and emits a
        // blank spacer row made of single spaces.
        p.printLine();
        p.fonte.setStyle(-1);
        p.setValores(" ");
        p.printLine();
        rst.close();
        sql = null;
    }

    /**
     * Checks LOJAS for a row whose CODIGO equals the given store number, using the underlying
     * connection for the existence test.
     */
    public boolean existeLoja(int loja) {
        SQLCreator sql = new SQLCreator("LOJAS");
        sql.addCampo("*");
        sql.addCampo("CODIGO", this.conDataBsp.toString(loja), true);
        return sql.getExiste(this.conDataBsp.getConexao());
    }

    /**
     * Streams a CSV report to the response with the same store/day walk as loadDocument. It adds a
     * taxed-base column and an observation column and pads store codes to six digits. valores
     * holds the pending cell text for each code and starts as the "'-*-';" placeholder. After each
     * line a code's text is written, then reset to the placeholder. Only codes 1 to 40 are
     * emitted, in ascending order, matching the header order, which is sorted by code.
     */
    public void gerarExcel(HttpServletResponse response){
        String linha = "";
        String observacao = "";
        try {
            // Servlet reset discards any buffered output and headers before the CSV content type
            // and filename are set; it throws IllegalStateException if the response is already
            // committed.
            response.reset();
            response.setContentType("application/csv");
            // The filename stamps the current date as ddMMyyyy and the time as HHmmss, both from
            // UtilDate.now().
            response.addHeader("Content-Disposition", "filename=ConfMapaResumo_" + UtilDate.format(UtilDate.now(),"ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(),"HHmmss") + ".csv;");
            PrintWriter saida = response.getWriter();
            linha = "Loja;";
            linha += "Data;";
            linha += "Movimento do Dia;";
            linha += "Cancelamentos;";
            linha += "Descontos;";
            linha += "Valor Contábil;";
            linha += "Base Cálculo;";
            linha += "Base Cálculo Tributado;";

            SQLCreator sql = new SQLCreator("MAPA_IMPOSTO LEFT JOIN ALIQUOTAS ON MAPA_IMPOSTO.COD_IMPOSTO = ALIQUOTAS.CODIGO");
            sql.addCampo("MAPA_IMPOSTO.COD_IMPOSTO");
            sql.addCampo("MIN(ALIQUOTAS.DESCRICAO) AS DESCRICAO");
            sql.addCampo("LOJA", this.conDataBsp.toString(this.getLojaIni()), true, ">=");
            sql.addCampo("LOJA", this.conDataBsp.toString(this.getLojaFim()), true, "<=");
            sql.addCampo("DATA", this.conDataBsp.toString(this.getDataIni()), true, ">=");
            sql.addCampo("DATA", this.conDataBsp.toString(this.getDataFim()), true, "<=");
            sql.addGroupBy("MAPA_IMPOSTO.COD_IMPOSTO");
            // Sorting by code keeps header columns in the same ascending order the 1–40 loops use
            // when writing cells.
            sql.addSort("MAPA_IMPOSTO.COD_IMPOSTO", true);
            IRecordSet rst = this.conDataBsp.getRecordSet(sql.getSelect());
            Map<Integer,String> valores = new HashMap<Integer,String>();

            while(rst.next()) {
                linha += rst.getString("DESCRICAO") + ";";
                valores.put(rst.getInt("COD_IMPOSTO"), "'-*-';");
            }

            rst.close();
            sql = null;

            // The header line ends with CRLF, as every CSV line here does.
            linha += "Observação" + "\r\n";

            saida.print(linha);

            for (int loja = this.getLojaIni(); loja <= this.getLojaFim(); loja++) {
                Date data = this.getDataIni();

                if (this.existeLoja(loja)) {
                    // A blank line separates stores, skipped only when the store equals the first
                    // code of the range; if that code is not in LOJAS, the first printed store
                    // still gets one.
                    if(loja != this.getLojaIni()){
                        linha = "\r\n";
                        saida.print(linha);
                    }
                    linha = "";
                    while (UtilDate.comparaDatas(data, this.getDataFim()) != -1) {
                        sql = new SQLCreator("MAPA_RESUMO");
                        sql.addCampo("SUM (GT_FINAL - GT_INICIAL) AS MOVIMENTOS_DIA");
                        sql.addCampo("SUM (CANCELAMENTOS) AS CANCELAMENTOS");
                        sql.addCampo("SUM (DESCONTOS) AS DESCONTOS");
                        sql.addCampo("SUM ((GT_FINAL - GT_INICIAL) - (CANCELAMENTOS + DESCONTOS)) AS VALOR_CONTABIL");
                        sql.addCampo("LOJA", this.conDataBsp.toString(loja), true);
                        sql.addCampo("DATA", this.conDataBsp.toString(data), true);
                        rst = this.conDataBsp.getRecordSet(sql.getSelect());

                        linha += "" + "\r\n" + ";";
                        if (rst.next()) {
                            linha = "";
                            // Store codes are padded to six digits here, against four in the PDF.
                            linha += Funcoes.format(loja, "000000") + ";";
                            linha += UtilDate.format(data, "dd/MM/yyyy") + ";";
                            linha += Funcoes.format(rst.getDouble("MOVIMENTOS_DIA"), "#####,###,##0.00") + ";";
                            linha += Funcoes.format(rst.getDouble("CANCELAMENTOS"), "#####,###,##0.00") + ";";
                            linha += Funcoes.format(rst.getDouble("DESCONTOS"), "#####,###,##0.00") + ";";
                            linha += Funcoes.format(rst.getDouble("VALOR_CONTABIL"), "#####,###,##0.00") + ";";
                        }
                        rst.close();
                        sql = null;

                        sql = new SQLCreator("MAPA_IMPOSTO");
                        sql.addCampo("SUM (BASE_CALCULO) AS BASE_CALCULO");
                        sql.addCampo("LOJA", this.conDataBsp.toString(loja), true);
                        sql.addCampo("DATA", this.conDataBsp.toString(data), true);
                        rst = this.conDataBsp.getRecordSet(sql.getSelect());
                        if(rst.next()) {
                            linha += Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00") + ";";
                        }

                        boolean existeDados = true;


                        rst.close();

                        // The taxed base sums the bases of codes whose percent is above zero. Each
                        // code's formatted base is stored in valores for the emission loop below.
                        double baseCalcTrib = 0;
                        rst = this.getValoresAliq(loja, loja, data, data);
                        while(rst.next()) {
                            valores.put(rst.getInt("COD_IMPOSTO"), Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00") + ";");
                            if(rst.getInt("PERCENTUAL") > 0) {
                                baseCalcTrib += rst.getDouble("BASE_CALCULO");

                            }
                        }

                        linha += Funcoes.format(baseCalcTrib, "#####,###,##0.00") + ";";
                        // Emits the code cells in order and resets each to the placeholder. With
                        // header codes 2 and 5 and data only for 5, the line gets "'-*-';" and
                        // then code 5's base.
                        for(int i = 1; i < 41; i++) {
                            if(valores.containsKey(i)) {
                                linha += valores.get(i);
                                valores.put(i, "'-*-';");
                            }
                        }

                        sql = null;
                        sql = new SQLCreator("MAPA_SEQUENCIAL");
                        sql.addCampo("*");
                        sql.addCampo("LOJA", this.conDataBsp.toString(loja), true);
                        sql.addCampo("DATA", this.conDataBsp.toString(data), true);
                        // A separate result variable keeps rst, the per-code values, open for the
                        // two rewinds that build the tax line.
                        IRecordSet rst1 = this.conDataBsp.getRecordSet(sql.getSelect());
                        // The status text ends the base line and is also kept in observacao, which
                        // is appended to the tax line. When no record exists, existeDados
                        // suppresses that tax line, so a stale observacao from an earlier day is
                        // not written.
                        if(rst1.next()) {
                            if(rst1.getInt("CONSISTIDO") == 0) {
                                linha += "Não Consistido" + "\r\n";
                                observacao = "Não Consistido" + "\r\n";
                            }else {
                                linha += "Consistido" + "\r\n";
                                observacao= "Consistido" + "\r\n";
                            }

                        } else {
                            existeDados = false;
                            linha += "" + "\r\n";
                        }
                        // The base line is written whether or not a MAPA_SEQUENCIAL record exists.
                        saida.print(linha);

                        rst1.close();
                        sql = null;

                        rst.beforeFirst();

                        // The tax line has six empty cells, "Imposto: " under Base Cálculo and the
                        // tax total under Base Cálculo Tributado, so it sits one column to the
                        // right of the PDF layout.
                        linha = "";
                        linha += ";";
                        linha += ";";
                        linha += ";";
                        linha += ";";
                        linha += ";";
                        linha += ";";
                        linha += "Imposto: ;";

                        // Two passes over the same codes, first for the total and then for
                        // per-code cells; each getTotalAliq call runs its own query.
                        double totalImpAliq = 0;

                        while(rst.next()) {
                          totalImpAliq += this.getTotalAliq(rst.getInt("COD_IMPOSTO"), loja, loja, data, data);
                        }

                        linha += Funcoes.format(totalImpAliq, "#####,###,##0.00") + ";";
                        rst.beforeFirst();
                        while(rst.next()) {
                          valores.put(rst.getInt("COD_IMPOSTO"), Funcoes.format(this.getTotalAliq(rst.getInt("COD_IMPOSTO"), loja, loja, data, data), "#####,###,##0.00") + ";");
                        }
                        for(int i = 1; i < 41; i++) {
                          if(valores.containsKey(i)) {
                            linha += valores.get(i);
                            valores.put(i, "'-*-';");
                          }
                        }

                        // Only written when MAPA_SEQUENCIAL had a record; observacao supplies the
                        // last cell and the closing CRLF.
                        if(existeDados)
                                saida.print(linha + observacao );
                        rst.close();
                        sql = null;
                        data = UtilDate.addDiasData(data, 1);
                    }
                    linha = "";
                    // The store subtotal follows the store's last day; linha is reset first,
                    // although printTotalExcel builds its own lines from the value passed.
                    printTotalExcel("Total Loja: ",loja,loja,linha,valores,saida);
                }
            }
            linha = "";
            // Closing the writer ends the response body, so nothing may be written after this.
            printTotalExcel("Total Geral: ",this.getLojaIni(),this.getLojaFim(),linha,valores,saida);
            saida.close();

        } catch (IOException e) {
            objerro.gerarErro(e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Writes a summary line and, when the summed base is nonzero, a tax line for a store range
     * over the full date range. linha is a local copy, so changes never reach the caller. valores
     * is shared with gerarExcel and left with every emitted code reset to the placeholder. Unlike
     * printTotal, the summary line is always written.
     */
    private void printTotalExcel(String descricao, int lojaIni, int lojaFim, String linha,Map<Integer, String> valores, PrintWriter saida) throws IOException {
        SQLCreator sql = new SQLCreator("MAPA_RESUMO");
        sql.addCampo("SUM (GT_FINAL - GT_INICIAL) AS MOVIMENTOS_DIA");
        sql.addCampo("SUM (CANCELAMENTOS) AS CANCELAMENTOS");
        sql.addCampo("SUM (DESCONTOS) AS DESCONTOS");
        sql.addCampo("SUM ((GT_FINAL - GT_INICIAL) - (CANCELAMENTOS + DESCONTOS)) AS VALOR_CONTABIL");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaIni), true, ">=");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaFim), true, "<=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataIni()), true, ">=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataFim()), true, "<=");
        IRecordSet rst = this.conDataBsp.getRecordSet(sql.getSelect());

        // The grand-total call passes this same literal, so a blank line is put in front of it;
        // store totals get none.
        if(descricao == "Total Geral: "){
            linha += "" + "\r\n";
        }

        // Cell 0 stays empty and the label takes the date column, as in the PDF totals.
        if(rst.next()) {
            linha += ";";
            linha += descricao + ";";
            linha += Funcoes.format(rst.getDouble("MOVIMENTOS_DIA"), "#####,###,##0.00") + ";";
            linha += Funcoes.format(rst.getDouble("CANCELAMENTOS"), "#####,###,##0.00") + ";";
            linha += Funcoes.format(rst.getDouble("DESCONTOS"), "#####,###,##0.00") + ";";
            linha += Funcoes.format(rst.getDouble("VALOR_CONTABIL"), "#####,###,##0.00") + ";";
        }

        rst.close();
        sql = null;

        boolean existeDados = true;
        sql = new SQLCreator("MAPA_IMPOSTO");
        sql.addCampo("SUM (BASE_CALCULO) AS BASE_CALCULO");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaIni), true, ">=");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaFim), true, "<=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataIni()), true, ">=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataFim()), true, "<=");
        rst = this.conDataBsp.getRecordSet(sql.getSelect());
        if(rst.next()) {
            if (rst.getDouble("BASE_CALCULO") == 0) {
                existeDados = false;
            }
            linha += Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00") + ";";
        } else {
            // Writes the placeholder in the base column when no row came back, and existeDados
            // stays true.
            linha += "'-*-';";
        }


        rst.close();
        sql = null;

        // The taxed base counts only codes with a positive percent; every code's base also goes
        // into valores for the cells below.
        double baseCalcTrib = 0;
        rst = this.getValoresAliq(lojaIni, lojaFim, this.getDataIni(), this.getDataFim());
        while(rst.next()) {
          valores.put(rst.getInt("COD_IMPOSTO"),Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00") + ";");
          if(rst.getInt("PERCENTUAL") > 0) {
            baseCalcTrib += rst.getDouble("BASE_CALCULO");
          }
        }

        linha += Funcoes.format(baseCalcTrib, "#####,###,##0.00") + ";";
        rst.close();
        // The same bases are stored again, keyed by ALIQUOTAS.CODIGO, so codes with an ALIQUOTAS
        // row are overwritten with equal sums.
        sql = new SQLCreator("MAPA_IMPOSTO LEFT JOIN ALIQUOTAS ON MAPA_IMPOSTO.COD_IMPOSTO = ALIQUOTAS.CODIGO");
        sql.addCampo("ALIQUOTAS.CODIGO AS CODIGOALIQUOTA");
        sql.addCampo("SUM(MAPA_IMPOSTO.BASE_CALCULO) AS BASE_CALCULO");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaIni), true, ">=");
        sql.addCampo("LOJA", this.conDataBsp.toString(lojaFim), true, "<=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataIni()), true, ">=");
        sql.addCampo("DATA", this.conDataBsp.toString(this.getDataFim()), true, "<=");
        sql.addGroupBy("ALIQUOTAS.CODIGO");
        sql.addSort("ALIQUOTAS.CODIGO", true);
        rst = this.conDataBsp.getRecordSet(sql.getSelect());
        while(rst.next()) {
            valores.put(rst.getInt("CODIGOALIQUOTA"),Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00") + ";");
        }
        // Emits codes 1 to 40 in order and resets each to the placeholder before the tax line
        // reuses the map.
        for(int i = 1; i < 41; i++) {
            if(valores.containsKey(i)) {
                linha += valores.get(i);
                valores.put(i, "'-*-';");
            }
        }

        saida.print(linha + "\r\n");

        sql = new SQLCreator("MAPA_IMPOSTO m LEFT JOIN ALIQUOTAS a ON m.COD_IMPOSTO = a.CODIGO");
        sql.addCampo("m.COD_IMPOSTO");
        sql.addCampo("a.PERCENTUAL");
        sql.addCampo("SUM(m.BASE_CALCULO) AS BASE_CALCULO");
        sql.addCampo("m.LOJA", this.conDataBsp.toString(lojaIni), true, ">=");
        sql.addCampo("m.LOJA", this.conDataBsp.toString(lojaFim), true, "<=");
        sql.addCampo("m.DATA", this.conDataBsp.toString(this.getDataIni()), true, ">=");
        sql.addCampo("m.DATA", this.conDataBsp.toString(this.getDataFim()), true, "<=");
        sql.addGroupBy("m.COD_IMPOSTO");
        sql.addGroupBy("a.PERCENTUAL");
        sql.addSort("m.COD_IMPOSTO", true);
        // Insensitive scrolling allows the two rewinds below, one for the total and one for
        // per-code taxes, over the same set of codes.
        rst = this.conDataBsp.getRecordSet(sql.getSelect(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        while(rst.next()) {
        	linha += Funcoes.format(rst.getDouble("BASE_CALCULO"), "#####,###,##0.00") + ";";
        }


        rst.beforeFirst();
        // The tax line layout matches the per-day one: six empty cells, the label, the total, then
        // per-code taxes.
        linha = "";
        linha += ";";
        linha += ";";
        linha += ";";
        linha += ";";
        linha += ";";
        linha += ";";
        linha += "Imposto: ;";
        double totalImpAliq = 0;
        while(rst.next()) {
                totalImpAliq += this.getTotalAliq(rst.getInt("COD_IMPOSTO"), lojaIni,lojaFim, this.getDataIni(), this.getDataFim());
        }

        linha += Funcoes.format(totalImpAliq, "#####,###,##0.00") + ";";
        rst.beforeFirst();
        while(rst.next()) {
                valores.put(rst.getInt("COD_IMPOSTO"), Funcoes.format(this.getTotalAliq(rst.getInt("COD_IMPOSTO"), lojaIni, lojaFim, this.getDataIni(), this.getDataFim()), "#####,###,##0.00") + ";");
        }
        for(int i = 1; i < 41; i++) {
                if(valores.containsKey(i)) {
                        linha += valores.get(i);
                        valores.put(i, "'-*-';");
                }
        }

        // Suppressed when the summed base is zero, so ranges without tax bases end with only the
        // summary line.
        if(existeDados) {
            saida.print(linha + "\r\n");
        }
        linha = "";
        rst.close();
        sql = null;
    }
}
