/*
 * Reports sold items from coupons that carry a discount but have no matching rows in
 * desconto_Detalhe or descontos, and looks up in a second database the cupom entries that apply to
 * each item and its discount. Items are read through the log connection by findItensVendidos and
 * packed into batched union queries against conMdb by findMdbCuponagem. The rows that come back
 * are sorted and rendered either as a PDF table or as a CSV on a servlet response. Both outputs
 * call findCuponagens, so each rendering runs both queries again. The store and date filters
 * default to stores 1 to 9999 and the current moment.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocuponagem;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.BaseRelPdf;
import br.com.brivavel.generico.relatorios.PdfTable;

import com.lowagie.text.Document;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

public class RelDescCuponagem extends BaseRelPdf {

    private int lojaIni;
    private int lojaFim;
    private Date dataIni;
    private Date dataFim;
    /**
     * Second connection, used only for the cupom lookups; the log connection given to setConexao
     * supplies the sold items.
     */
    private final Conexao conMdb;

    public RelDescCuponagem(Conexao conLog, Conexao conMdb) {
        this.conMdb = conMdb;

        setConexao(conLog);
        setTitulo("Relatório de Desconto Cuponagem");
        setPageOrientaton(1);

        lojaIni = 1;
        lojaFim = 9999;
        // Both defaults point to the same Date object until a setter replaces one of them.
        dataIni = dataFim = UtilDate.now();

    }

    @Override
    protected void loadDocument(Document document) {
        PdfTable pdf;
        List<RelDescCuponagemData> itens;

        // Filters are printed before the query, so they appear even when no rows are found.
        makeFiltros();

        itens = findCuponagens();

        // findCuponagens throws on any failure, so only an empty result reaches this message.
        if (null == itens || itens.size() == 0) {
            // A single 780-wide column holds the "no data" message in place of the nine-column
            // table.
            pdf = new PdfTable(this, 1);
            pdf.setHeader(0, " ", 780, 1);
            pdf.setValor(0, "Não existem dados a serem consultados.");
            pdf.printLine();
            pdf.printTable();
            return;
        }

        // Nine columns, one for each setValor index 0 to 8 below; makeHeader sets their headers
        // and prints them.
        pdf = new PdfTable(this, 9);
        makeHeader(pdf);

        for (RelDescCuponagemData item : itens) {
            pdf.setValor(0, UtilDate.format(item.getData(), "dd/MM/yyyy"));
            pdf.setValor(1, Funcoes.format(item.getLoja(), "0000"));
            pdf.setValor(2, Funcoes.format(item.getNumPdv(), "000"));
            // Coupon and product code are padded to six digits and the cupom code to four, while
            // the three money columns use a two-decimal pattern.
            pdf.setValor(3, Funcoes.format(item.getNumCupom(), "000000"));
            pdf.setValor(4, Funcoes.format(item.getCodInterno(), "000000"));
            pdf.setValor(5, Funcoes.format(item.getPrecoTotal(), "###,###,##0.00"));
            pdf.setValor(6, Funcoes.format(item.getDesconto(), "###,###,##0.00"));
            pdf.setValor(7, Funcoes.format(item.getPrecoLiquido(), "###,###,##0.00"));
            pdf.setValor(8, Funcoes.format(item.getCuponagem(), "0000"));
            pdf.printLine();
        }

        pdf.printTable();

    }

    /**
     * The file name carries the current date and time rather than the filter range. Any failure to
     * get the writer is thrown to the caller.
     */
    public void gerarExcel(HttpServletResponse response) throws IOException {
        PrintWriter saida;
        List<RelDescCuponagemData> itens;

        response.reset();
        response.setContentType("application/csv");
        response.addHeader("Content-Disposition", "filename=" + "RelDescontosCuponagem_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");

        saida = response.getWriter();

        // The header line has no trailing ";", but every data line ends with one.
        saida.println("Data;Loja;Pdv;Cupom;Produto;Preço Total;Desconto;Preço Liquido; Cuponagem");

        itens = findCuponagens();

        if (null == itens || itens.size() == 0) {
            saida.println("Não existem dados a serem consultados.");
            saida.close();
            return;
        }

        // Columns and formats match the PDF table, one semicolon-separated line per item.
        for (RelDescCuponagemData item : itens) {
            saida.print(UtilDate.format(item.getData(), "dd/MM/yyyy") + ";");
            saida.print(Funcoes.format(item.getLoja(), "0000") + ";");
            saida.print(Funcoes.format(item.getNumPdv(), "000") + ";");
            saida.print(Funcoes.format(item.getNumCupom(), "000000") + ";");
            saida.print(Funcoes.format(item.getCodInterno(), "000000") + ";");
            saida.print(Funcoes.format(item.getPrecoTotal(), "###,###,##0.00") + ";");
            saida.print(Funcoes.format(item.getDesconto(), "###,###,##0.00") + ";");
            saida.print(Funcoes.format(item.getPrecoLiquido(), "###,###,##0.00") + ";");
            saida.println(Funcoes.format(item.getCuponagem(), "0000") + ";");
        }

        saida.close();
        
    }

    private void makeHeader(PdfTable pdf) {
        pdf.setHeader(0, "Data", 50, 1);
        pdf.setHeader(1, "Loja", 40, 0);
        pdf.setHeader(2, "Pdv", 40, 0);
        pdf.setHeader(3, "Cupom", 40, 0);
        pdf.setHeader(4, "Produto", 60, 0);
        pdf.setHeader(5, "Preço Total", 70, 2);
        pdf.setHeader(6, "Desconto", 70, 2);
        pdf.setHeader(7, "Preço Liquido", 70, 2);
        pdf.setHeader(8, "Cuponagem", 60, 2);

        pdf.printHeader();

        pdf.setAlinhamento(1);
    }

    /**
     * Runs the two-step lookup and sorts the result by RelDescCuponagemData's natural ordering.
     * Any exception is printed and rethrown with its message and cause attached.
     */
    private List<RelDescCuponagemData> findCuponagens() {
        try {
            List<RelDescCuponagemData> result;

            result = findMdbCuponagem(findItensVendidos());

            // The result comes from findMdbCuponagem as a new ArrayList, so sorting it leaves the
            // item list untouched.
            Collections.sort(result);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Erro ao consultar cuponagens. " + e.getMessage(), e);
        }
    }

    private List<RelDescCuponagemData> findItensVendidos() {
        IRecordSet rst = null;
        // A LinkedList suits this list because builderQueryMdb removes its first element
        // repeatedly, which is constant time here.
        List<RelDescCuponagemData> itens = new LinkedList();

        try {
            rst = getConexao().getRecordSet(getQuery());

            while (rst.next()) {
                RelDescCuponagemData relData = new RelDescCuponagemData();
                // Only the sale key and the gross price are filled here; discount and cupom code
                // are added by the second query.
                relData.setLoja(rst.getInt("loja"));
                relData.setData(rst.getDate("data"));
                relData.setNumPdv(rst.getInt("num_pdv"));
                relData.setNumCupom(rst.getInt("num_cupom"));
                relData.setCodInterno(rst.getInt("cod_interno"));
                relData.setPrecoTotal(rst.getDouble("preco_total"));

                itens.add(relData);
            }

        } catch (Exception e) {
            // Failures are rethrown with the original message, and the finally block closes the
            // record set in every case.
            throw new RuntimeException("Erro ao realizar a consulta de itens vendidos. " + e.getMessage());
        } finally {
            Funcoes.closeRecordSet(rst);
        }

        return itens;
    }

    /**
     * Empties the list it is given. With 95 items, for example, it runs three queries covering 40,
     * 40 and 15 items. Each item can return zero or several rows, one for each matching cupom, so
     * the result size can differ from the input size. Exceptions are not caught here; the record
     * set is closed and the error goes up to findCuponagens.
     */
    private List<RelDescCuponagemData> findMdbCuponagem(List<RelDescCuponagemData> itens) {
        IRecordSet rst = null;
        List<RelDescCuponagemData> result = new ArrayList();

        // builderQueryMdb consome os itens da lista a cada consulta
        while (itens.size() > 0) {
            try {
                rst = conMdb.getRecordSet(builderQueryMdb(itens));

                while (rst.next()) {
                    RelDescCuponagemData relData = new RelDescCuponagemData();

                    relData.setLoja(rst.getInt("loja"));
                    relData.setData(rst.getDate("data"));
                    relData.setNumPdv(rst.getInt("num_pdv"));
                    relData.setNumCupom(rst.getInt("num_cupom"));
                    relData.setCodInterno(rst.getInt("cod_interno"));
                    // preco_total comes back as integer cents from getQueryMdb, so dividing by 100
                    // restores the price: 1234 becomes 12.34.
                    relData.setPrecoTotal((double) rst.getInt("preco_total") / 100);
                    // The computed discount is rounded to two decimals.
                    relData.setDesconto(Funcoes.doubleRound(rst.getDouble("desconto"), 2));
                    relData.setCuponagem(rst.getInt("codigo"));

                    result.add(relData);
                }
            } finally {
                Funcoes.closeRecordSet(rst);
            }

        }

        return result;
    }

    /**
     * Each item's select is followed by " union all ", and the final substring strips the
     * separator after the last select. The list must not be empty, or the substring end would be
     * negative; findMdbCuponagem only calls this while items remain.
     */
    private String builderQueryMdb(List<RelDescCuponagemData> itens) {
        StringBuilder queryMdb = new StringBuilder();

        // no máximo 40 selects unidos por consulta
        for (int i = 0; i < 40 && itens.size() > 0; i++) {
            queryMdb.append(getQueryMdb(itens.get(0)));
            itens.remove(0);
            queryMdb.append(appendQueryMdb());
        }

        return queryMdb.toString().substring(0, queryMdb.length() - " union all ".length());
    }

    /**
     * The sale's values are embedded as literal columns, so each returned row carries the identity
     * of the item it was matched for.
     */
    private String getQueryMdb(RelDescCuponagemData relDesc) {
        String chave;

        // The product code is padded to twelve digits to compare with ci.chave as text; for
        // example, 789 becomes "000000000789".
        chave = Funcoes.format(relDesc.getCodInterno(), "000000000000");

        // The price goes out as rounded cents. Rounding rather than truncating keeps a product
        // that lands just under a whole number, as binary doubles often do, from losing a cent.
        return " select " + conMdb.toString(relDesc.getData()) + " as data, "
                + conMdb.toString(relDesc.getLoja()) + " as loja, "
                + conMdb.toString(relDesc.getNumPdv()) + " as num_pdv, "
                + conMdb.toString(relDesc.getNumCupom()) + " as num_cupom, "
                + conMdb.toString(relDesc.getCodInterno()) + " as cod_interno, "
                + conMdb.toString((int) Math.round(relDesc.getPrecoTotal() * 100)) + " as preco_total, "
                + conMdb.toString(relDesc.getPrecoTotal()) + " * (c.desconto / 100) as desconto, "
                + " c.codigo from cupom c "
                + " inner join cupom_itens ci on c.codigo = ci.codigo "
                + " where c.validade >= " + conMdb.toString(relDesc.getData()) + " and " + conMdb.toString(relDesc.getData())
                + " >= c.dataInicial "
                + " and ci.chave = " + conMdb.toString(chave);
    }

    private String appendQueryMdb() {
        return " union all ";
    }

    /**
     * The left joins keep only items that have no desconto_Detalhe row for their sequence and no
     * descontos row for their coupon, within coupons whose DESCONTOS is above zero. Both store and
     * date bounds are inclusive.
     */
    private String getQuery() {
        return " select iv.loja, iv.data, iv.num_pdv, iv.num_cupom, iv.cod_interno, iv.preco_total from item_venda iv "
                + " INNER JOIN total_cupom tc ON iv.loja = tc.loja AND iv.DATA = tc.DATA AND iv.NUM_PDV = tc.NUM_PDV "
                + " AND   "
                + "\tiv.EVENTO_CUPOM = tc.EVENTO_CUPOM AND iv.EVENTO_NSU = tc.EVENTO_NSU AND tc.DESCONTOS > 0 "
                + " LEFT JOIN desconto_Detalhe d  "
                + " on iv.loja = d.loja and iv.data = d.data and iv.num_pdv = d.num_pdv and iv.EVENTO_CUPOM = d.evento_cupom AND iv.EVENTO_NSU = d.evento_nsu AND iv.cod_interno = d.cod_interno AND iv.SEQUENCIA = d.sequencia "
                + " LEFT JOIN descontos d2  "
                + " on iv.loja = d2.loja and iv.data = d2.data and iv.num_pdv = d2.num_pdv and iv.EVENTO_CUPOM = d2.evento_cupom AND iv.EVENTO_NSU = d2.evento_nsu "
                + " where d.loja IS NULL AND d2.loja IS NULL AND iv.loja >= " + getConexao().toString(lojaIni)
                + " AND iv.loja <=  " + getConexao().toString(lojaFim) + " "
                + " and iv.data >= " + getConexao().toString(dataIni)
                + " AND iv.DATA <= " + getConexao().toString(dataFim);
    }

    /**
     * Clearing first keeps filters from an earlier render from being printed twice.
     */
    private void makeFiltros() {
        this.clearFiltros();
        this.addFiltro("Loja: " + Funcoes.format(getLojaIni(), "0000") + " a " + Funcoes.format(getLojaFim(), "0000"));
        this.addFiltro("Data: " + UtilDate.format(getDataIni(), "dd/MM/yyyy") + " a " + UtilDate.format(getDataFim(), "dd/MM/yyyy"));
        this.printFiltros();
    }

    public int getLojaIni() {
        return lojaIni;
    }

    public void setLojaIni(int lojaIni) {
        this.lojaIni = lojaIni;
    }

    public int getLojaFim() {
        return lojaFim;
    }

    public void setLojaFim(int lojaFim) {
        this.lojaFim = lojaFim;
    }

    public Date getDataIni() {
        return dataIni;
    }

    public void setDataIni(Date dataIni) {
        this.dataIni = dataIni;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

}
