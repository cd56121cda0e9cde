/*
 * Lists wholesale packaging rows for the stores an operator may access, either as a PDF table or
 * as a semicolon-separated CSV download. Filters come from the data object, which must be filled
 * before the query runs. gerarPdfTable creates the nine-column table p that gerarPdf fills, and
 * both outputs read rows from getRstPrincipal and format them the same way except for product id
 * padding.
 */
package br.com.brivavel.visualstore.relatorio.cadastro.produtosatacado;

import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.i18n.messages.EKeyLanguage;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.cadastro.atacado.TipoPrecoEnum;
import br.com.brivavel.visualstore.enums.EnmMsgSysi18n;
import br.com.brivavel.visualstore.log.relatorio.modelo.RelatorioModeloGenerico;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import javax.servlet.http.HttpServletResponse;

/**
 * Implementação do relatório de produtos do atacado
 *
 */
public class ProdutoAtacadoImpressao extends RelatorioModeloGenerico {

    /**
     * Filter values read by the header and by the query.
     */
    public ProdutoAtacadoImpressaoData data = new ProdutoAtacadoImpressaoData();

    public ProdutoAtacadoImpressao() {
        // Passes the title key and portrait orientation to the base report.
        super(EKeyLanguageRelProdutosAtacado.TITLE.getKey(), ORIENTACAO_RETRATO);
    }

    @Override
    public void gerarCabecalho() {

        // Clearing first keeps filters from an earlier call from piling up.
        clearFiltros();
        addFiltro(getTranslated(EKeyLanguage.PRODUCT.getKey()) + ": " + data.getProduto());
        addFiltro(getTranslated(EKeyLanguage.STORE.getKey()) + ": " + data.getLojaIni() + " " + getTranslated(EKeyLanguage.UNTIL.getKey()) + " " + data.getLojaFim());

        printFiltros();

    }

    @Override
    public void gerarPdf() {
        try {
            IRecordSet rst = getRstPrincipal();

            // With no rows, the no-information message goes to column 1 and the table is still
            // printed.
            if (!rst.next()) {
                rst.close();
                p.setValor(1, getTranslated(EnmMsgSysi18n.NO_INFORMATION.getKey()));
                p.printLine();
                p.printTable();
                return;
            }

            do {
                // Store is padded to four digits (7 becomes 0007), product id to nine and sequence
                // to three.
                p.setValor(0, Funcoes.format(rst.getInt("LOJA"), "0000"));
                p.setValor(1, Funcoes.format(rst.getLong("PRODUTO_ID"), "000000000") + " - " + rst.getString("DESCRICAO_COMPLETA"));
                p.setValor(2, Funcoes.format(rst.getInt("SEQUENCIA"), "000"));
                // The list maps the TIPOVENDA code (as Integer) to its label. A missing key gives null.
                p.setValor(3, AutomacaoAuxiliar.getListaAtacadoTipoVenda().get((int) rst.getByte("TIPOVENDA")));
                p.setValor(4, UtilDate.format(rst.getDate("DTINICIO"), "dd/MM/yyyy"));
                p.setValor(5, UtilDate.format(rst.getDate("DTFIM"), "dd/MM/yyyy"));
                p.setValor(6, Funcoes.format(rst.getInt("PAIPRODUTO_ID"), "000000000"));
                p.setValor(7, Funcoes.format(rst.getInt("PAISEQUENCIA"), "000"));
                p.setValor(8, TipoPrecoEnum.getTexto(rst.getByte("TIPOPRECO")));
                p.printLine();
            } while (rst.next());
            rst.close();
            p.printTable();

        } catch (Exception e) {
            // Any failure, a missing column included, becomes a RuntimeException carrying only the
            // translated report-error message.
            throw new RuntimeException(getTranslated(EnmMsgSysi18n.ERROR_GENERATING_REPORT.getKey()));
        }
    }

    @Override
    public void gerarPdfTable() {
        // Nine columns; indexes 0 to 8 match the setValor calls in gerarPdf.
        p = new PdfTable(this, 9);
        p.setHeader(0, getTranslated(EKeyLanguage.STORE.getKey()), 35, 1);
        p.setHeader(1, getTranslated(EKeyLanguage.PRODUCT.getKey()), 200, 0);
        p.setHeader(2, getTranslated(EKeyLanguage.SEQUENCE.getKey()), 60, 2);
        p.setHeader(3, getTranslated(EKeyLanguage.SALE_TYPE.getKey()), 100, 1);
        p.setHeader(4, getTranslated(EKeyLanguage.INITIAL_DATE.getKey()), 50, 1);
        p.setHeader(5, getTranslated(EKeyLanguage.FINAL_DATE.getKey()), 50, 1);
        p.setHeader(6, getTranslated(EKeyLanguage.PARENT_PRODUCT.getKey()), 70, 2);
        p.setHeader(7, getTranslated(EKeyLanguage.PARENT_SEQUENCE.getKey()), 70, 2);
        p.setHeader(8, getTranslated(EKeyLanguage.PRICE_TYPE.getKey()), 60, 2);
        p.setAlinhamento(1);
        p.printHeader();
    }

    @Override
    public IRecordSet getRstPrincipal() {

        // Stores are limited to the operator's entries in ACESSO_OPERADORES_LOJAS between lojaIni
        // and lojaFim inclusive. The product test passes every row when produto is 0. LEFT JOIN
        // keeps packaging rows with no PRODUTOS match, which leaves DESCRICAO_COMPLETA null.
        IRecordSet rst = getConexao().getRecordSet(" SELECT "
                + " EA.LOJA, EA.PRODUTO_ID, P.DESCRICAO_COMPLETA, EA.SEQUENCIA, EA.TIPOVENDA, "
                + " EA.DTINICIO, EA.DTFIM, EA.PAIPRODUTO_ID, EA.PAISEQUENCIA, EA.TIPOPRECO "
                + " FROM "
                + " EMBALAGEM_ATACADO EA "
                + " LEFT JOIN "
                + " PRODUTOS P ON P.PRODUTO_ID = EA.PRODUTO_ID "
                + " WHERE EA.LOJA IN ( "
                + " SELECT "
                + " CODIGO "
                + " FROM "
                + " ACESSO_OPERADORES_LOJAS "
                + " WHERE "
                + " CODIGOOPERADOR = " + getConexao().toString(data.getUsuario()) + " AND CODIGO >= " + getConexao().toString(data.getLojaIni())
                + " AND CODIGO <= " + getConexao().toString(data.getLojaFim()) + ")"
                + " AND (EA.PRODUTO_ID = " + getConexao().toString(data.getProduto()) + " OR 0 = " + getConexao().toString(data.getProduto()) + ")");

        return rst;
    }

    @Override
    public void imprimeExcel(HttpServletResponse response) {
        try {
            // If the writer cannot be obtained, nothing is written and the method returns.
            saida = response.getWriter();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //CABEC
        saida.print(getTranslated(EKeyLanguage.STORE.getKey()) + ";"
                + getTranslated(EKeyLanguage.PRODUCT.getKey()) + ";"
                + getTranslated(EKeyLanguage.SEQUENCE.getKey()) + ";"
                + getTranslated(EKeyLanguage.SALE_TYPE.getKey()) + ";"
                + getTranslated(EKeyLanguage.INITIAL_DATE.getKey()) + ";"
                + getTranslated(EKeyLanguage.FINAL_DATE.getKey()) + ";"
                + getTranslated(EKeyLanguage.PARENT_PRODUCT.getKey()) + ";"
                + getTranslated(EKeyLanguage.PARENT_SEQUENCE.getKey()) + ";"
                + getTranslated(EKeyLanguage.PRICE_TYPE.getKey()));

        saida.print("\r\n");
        IRecordSet rst = getRstPrincipal();

        // With no rows, only the header line is sent.
        if (!rst.next()) {
            return;
        }
        StringBuilder linha;
        do {
            linha = new StringBuilder();
            linha.append(Funcoes.format(rst.getInt("LOJA"), "0000") + ";");
            // Product ids are padded to six digits here while the PDF uses nine; every field, the
            // last one included, is followed by a semicolon.
            linha.append(Funcoes.format(rst.getLong("PRODUTO_ID"), "000000") + " - " + rst.getString("DESCRICAO_COMPLETA") + ";");
            linha.append(Funcoes.format(rst.getInt("SEQUENCIA"), "000") + ";");
            linha.append(AutomacaoAuxiliar.getListaAtacadoTipoVenda().get((int) rst.getByte("TIPOVENDA")) + ";");
            linha.append(UtilDate.format(rst.getDate("DTINICIO"), "dd/MM/yyyy") + ";");
            linha.append(UtilDate.format(rst.getDate("DTFIM"), "dd/MM/yyyy") + ";");
            linha.append(Funcoes.format(rst.getInt("PAIPRODUTO_ID"), "000000") + ";");
            linha.append(Funcoes.format(rst.getInt("PAISEQUENCIA"), "000") + ";");
            linha.append(TipoPrecoEnum.getTexto(rst.getByte("TIPOPRECO")) + ";");

            saida.println(linha);
        } while (rst.next());
        rst.close();

        saida.close();

    }

    @Override
    public void addHeaderExcel(HttpServletResponse response) {
        // reset discards headers and buffered output set earlier, so only the CSV headers below
        // remain.
        response.reset();
        response.setContentType("application/csv");
        // The file name carries the generation date as ddMMyyyy and the time as HHmmss.
        response.addHeader("Content-Disposition", "filename=RelProutoAtacado_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
    }
}
