/*
 * Builds the casadinha discount report from CSTREL_DESCTCASADINHA, either as a PDF table or as a
 * semicolon-separated CSV download. getRst assembles one query whose columns, grouping and sort
 * depend on the selected grouping type. Every query is filtered by the period, store and PDV
 * ranges, by the optional type and casadinha code, and by the user's store filter. loadDocument
 * prints the filter header, declares PdfTable columns bound to the query's column names and prints
 * the record set, while eventLine swaps the codes in each row for readable labels. gerarExcel
 * writes the same data as CSV, relying on getRst to set cabecalhoCSV and on getCamposDefault to
 * accumulate the inherited total fields.
 */
package br.com.brivavel.visualstore.log.relatorio.descontocasadinha.antigo;

import br.com.maxicode.core.Conexao;
import br.com.maxicode.core.SQLCreator;
import br.com.maxicode.db.IRecordSet;
import br.com.maxicode.util.Funcoes;
import br.com.maxicode.util.UtilDate;
import br.com.brivavel.generico.conexao.Application;
import br.com.brivavel.generico.relatorios.Calculo;
import br.com.brivavel.generico.relatorios.PdfTable;
import br.com.brivavel.visualstore.Sistema;
import br.com.brivavel.visualstore.utils.AutomacaoAuxiliar;

import com.lowagie.text.Document;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class RelDesconto extends RelDescontoData {
    /**
     * Second connection, used only for store names and product descriptions through
     * AutomacaoAuxiliar; the report query itself runs on the connection given to super.setConexao.
     */
    Conexao conDataBsp = new Conexao();
    /**
     * Grouping column titles for the CSV header, each followed by a semicolon. getRst rebuilds it
     * on every call, so gerarExcel may read it only after calling getRst.
     */
    private String cabecalhoCSV = "";

    /**
     * Construtor da classe com os parâmetros.
     */
    public RelDesconto(Conexao conLog, Conexao conDataBsp) {
        super.setPageOrientaton(0);
        super.setConexao(conLog);
        // The given connection is copied into this object's own Conexao through setConexao,
        // instead of the field being replaced.
        this.conDataBsp.setConexao(conDataBsp);
        super.setTitulo("Relatório de Desconto - Casadinha");
    }

    /**
     * Aqui deve ser carregado todo o documento.
     */
    protected void loadDocument(Document document) {
        try {
            // Filters are printed before the table so they appear above the data.
            gerarCabecalho();
            PdfTable p = null;

            // Each branch declares one column layout. The fifth setHeader argument must equal a
            // column name or alias returned by getRst, and eventLine reads values by these column
            // positions, so any reordering here must be mirrored in both places.
            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_NENHUM) {
                p = new PdfTable(this, 7);
                p.setHeader(0, "Casadinha", 110, 0, "cod_casadinha", "0", (byte) 2);
                p.setHeader(1, "Data", 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
                p.setHeader(2, "Loja", 35, 1, "LOJA", "0000", (byte) 2);
                p.setHeader(3, "Pdv", 30, 1, "NUM_PDV", "000", (byte) 2);
                p.setHeader(4, "Cupom", 40, 1, "NUM_CUPOM", "000000", (byte) 2);
                p.setHeader(5, "Produto", 180, 0, "COD_INTERNO", "@ ", (byte) 4);
                // Sums the discount in the footer; the call below adds a row counter to the same
                // column.
                p.setHeader(6, "Valor Desconto", 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());

                // Rodape
                p.addCalculo(6, Calculo.count("Total de Registros: "));
            }

            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_DATA) {
                p = new PdfTable(this, 5);
                p.setHeader(0, "Data", 50, 1, "DATA", "dd/MM/yyyy", (byte) 5);
                // "Qtde Promovido" reads the alias Quantidade, which getRst fills with
                // sum(preco_custo), not with sum(quantidade).
                p.setHeader(1, "Qtde Promovido", 70, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
                p.setHeader(2, "Qtde Produtos", 85, 2, "qtdProdutos", "######0", (byte) 3, Calculo.sum());
                p.setHeader(3, "Qtde Ações", 85, 2, "qtdAcoes", "######0", (byte) 3, Calculo.sum());
                p.setHeader(4, "Total Desconto", 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
            }
            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_LOJA) {
                p = new PdfTable(this, 5);
                p.setHeader(0, "Loja", 250, 0, "LOJA", "0000", (byte) 2);
                p.setHeader(1, "Qtde Promovido", 70, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
                p.setHeader(2, "Qtde Produtos", 85, 2, "qtdProdutos", "######0", (byte) 3, Calculo.sum());
                p.setHeader(3, "Qtde Ações", 85, 2, "qtdAcoes", "######0", (byte) 3, Calculo.sum());
                p.setHeader(4, "Total Desconto", 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
            }
            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_PDV) {
                p = new PdfTable(this, 6);
                p.setHeader(0, "Loja", 250, 0, "LOJA", "0000", (byte) 2);
                p.setHeader(1, "Pdv", 30, 1, "NUM_PDV", "000", (byte) 2);
                p.setHeader(2, "Qtde Promovido", 70, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
                p.setHeader(3, "Qtde Produtos", 85, 2, "qtdProdutos", "######0", (byte) 3, Calculo.sum());
                p.setHeader(4, "Qtde Ações", 85, 2, "qtdAcoes", "######0", (byte) 3, Calculo.sum());
                p.setHeader(5, "Total Desconto", 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
            }
            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_TIPO) {
                p = new PdfTable(this, 5);
                p.setHeader(0, "Tipo", 250, 0, "TIPO", "0", (byte) 2);
                p.setHeader(1, "Qtde Promovido", 70, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
                p.setHeader(2, "Qtde Produtos", 85, 2, "qtdProdutos", "######0", (byte) 3, Calculo.sum());
                p.setHeader(3, "Qtde Ações", 85, 2, "qtdAcoes", "######0", (byte) 3, Calculo.sum());
                p.setHeader(4, "Total Desconto", 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
            }
            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_PRODUTO) {
                p = new PdfTable(this, 5);
                // Product codes here are replaced in eventLine without the shortening applied in
                // the ungrouped layout, which is why this column is wider.
                p.setHeader(0, "Produto", 310, 0, "cod_interno", "0", (byte) 4);
                p.setHeader(1, "Qtde Promovido", 70, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
                p.setHeader(2, "Qtde Produtos", 70, 2, "qtdProdutos", "######0", (byte) 3, Calculo.sum());
                p.setHeader(3, "Qtde Ações", 70, 2, "qtdAcoes", "######0", (byte) 3, Calculo.sum());
                p.setHeader(4, "Total Desconto", 70, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
            }

            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_CASADINHA) {
                p = new PdfTable(this, 5);

                p.setHeader(0, "Casadinha", 250, 0, "cod_casadinha", "0", (byte) 2);
                p.setHeader(1, "Qtde Promovido", 85, 2, "Quantidade", "######0", (byte) 3, Calculo.sum());
                p.setHeader(2, "Qtde Produtos", 85, 2, "qtdProdutos", "######0", (byte) 3, Calculo.sum());
                p.setHeader(3, "Qtde Ações", 85, 2, "qtdAcoes", "######0", (byte) 3, Calculo.sum());
                p.setHeader(4, "Total Desconto", 85, 2, "DESCONTO", "###,###,##0.00", (byte) 3, Calculo.sum());
            }

            // If the grouping value matched none of the constants above, p is still null here. The
            // resulting exception is caught below and surfaces only as the generic "Erro ao gerar
            // relatório." message.
            p.setAlinhamento(1);

            IRecordSet rst = getRst();
            p.printRecordset(rst);
            // Closed only on success; on an exception the record set is left to the catch path,
            // which does not close it.
            rst.close();
        } catch (Exception e) {
            throw new RuntimeException("Erro ao gerar relatório.");
        }
    }

    // Troca os codigos da linha pelas descricoes correspondentes
    protected void eventLine(Object e, String className) {
        if (e instanceof PdfTable) {
            PdfTable p = (PdfTable) e;

            long produto = 0;
            int tipo = 0;

            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_NENHUM) {
                // In the ungrouped layout, column 5 holds the product code and column 0 the
                // casadinha code, matching the setHeader positions in loadDocument.
                produto = (Long) p.getValorLinha(5);
                tipo = (Integer) p.getValorLinha(0);

                // The product label is passed through Funcoes.mid with 0 and 35 before display. A
                // code of 0 or less shows as the fixed "Desconto no Total" label from getProduto.
                p.setValor(5, Funcoes.mid(getProduto(produto), 0, 35));
                p.setValor(0, getCasadinha(tipo));

            }
            // The PDV layout also holds the store in column 0, so both layouts share this lookup;
            // the PDV number in column 1 is printed as is.
            if ((getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_PDV) | (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_LOJA)) {
                int loja = (Integer) p.getValorLinha(0);
                p.setValor(0, getLoja(loja));
            }
            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_TIPO) {
                tipo = (Integer) p.getValorLinha(0);
                p.setValor(0, getTipo(tipo));
            }
            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_PRODUTO) {
                produto = (Long) p.getValorLinha(0);
                p.setValor(0, getProduto(produto));
            }

            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_CASADINHA) {
                tipo = (Integer) p.getValorLinha(0);
                p.setValor(0, getCasadinha(tipo));
            }
        }
    }

    /**
     * Builds a new AutomacaoAuxiliar for each call, so every row costs one store-name lookup on
     * conDataBsp.
     */
    private String getLoja(int loja) {
        AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
        // For example, store 7 named "Centro" is shown with the "0000" mask followed by " -
        // Centro".
        return Funcoes.format(loja, "0000") + " - " + obj.getNomeLoja(loja);
    }

    /**
     * Maps the three known discount types. Any other value keeps its number with an unknown label,
     * for example 4 gives "4-Não Identificado".
     */
    private String getTipo(int tipo) {
        if (tipo == 1) {
            return "1-No Item";
        } else if (tipo == 2) {
            return "2-No Total";
        } else if (tipo == 3) {
            return "3-Na Finalizadora";
        } else {
            return tipo + "-Não Identificado";
        }
    }

    /**
     * Looks up the description on the application's principal connection, not on either connection
     * passed to the constructor. Each call runs one query, so every row of the ungrouped or
     * casadinha layout adds a round trip.
     */
    private String getCasadinha(int tipo) {
        Conexao conPrincipal = Application.getInstance().getConexaoPrincipal();
        SQLCreator sql = new SQLCreator("CASADINHA");
        sql.addCampo("DESCRICAO");
        // The three-argument form with true adds CODIGO as an equality condition, the same way
        // getRst adds its exact filters.
        sql.addCampo("CODIGO", conPrincipal.toString(tipo), true);

        IRecordSet rst = conPrincipal.getRecordSet(sql.getSelect());

        String retorno = "";

        // Only the first matching row is used. A code with no row still yields its zero-padded
        // number, with "Não Cadastrada" in place of the description.
        if (rst.next()) {
            retorno = Funcoes.format(tipo, "00000") + "-" + rst.getString("DESCRICAO");
        } else {
            retorno = Funcoes.format(tipo, "00000") + "-Não Cadastrada";
        }
        rst.close();
        return retorno;
    }

    private String getProduto(long cod) {
        // Codes of 0 or below never reach the lookup; they stand for a discount given on the whole
        // sale, matching the "No Total" type label.
        if (cod <= 0) {
            return "00000000-Desconto no Total";
        }

        AutomacaoAuxiliar obj = new AutomacaoAuxiliar(conDataBsp);
        // trim is called directly on the result, so this assumes getDescProduto returns a string
        // rather than null. A blank description is then replaced by a fixed label.
        String descricao = obj.getDescProduto(cod).trim();
        if (descricao.equals("")) {
            descricao = "Produto não cadastrado";
        }
        return Funcoes.format(cod, "00000000") + "-" + descricao;
    }

    /**
     * Retorna o resultSet com os dados.
     * 
     * @return IRecordSet
     */
    private IRecordSet getRst() {
        // Reset first so a grouping from an earlier call cannot leave its titles behind; the
        // ungrouped branch also leaves it empty.
        cabecalhoCSV = "";
        SQLCreator sql = new SQLCreator("CSTREL_DESCTCASADINHA");
        Conexao con = super.getConexao();
        AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());

        // Each grouped branch selects the grouping key plus the same four aggregates under fixed
        // aliases. loadDocument and getCamposDefault read those aliases, so they must not be
        // renamed in one place only.
        if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_CASADINHA) {
            sql.addCampo("cod_casadinha");
            sql.addCampo("sum(preco_custo) as Quantidade");
            sql.addCampo("sum(quantidade) as qtdProdutos");
            sql.addCampo("count(*) as qtdAcoes");
            sql.addCampo("sum(desconto) as desconto");

            sql.addGroupBy("cod_casadinha");
            sql.addSort("cod_casadinha", true);
            cabecalhoCSV = "Casadinha;";
        }

        if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_PRODUTO) {
            sql.addCampo("cod_interno");
            sql.addCampo("sum(preco_custo) as Quantidade");
            sql.addCampo("sum(quantidade) as qtdProdutos");
            sql.addCampo("count(*) as qtdAcoes");
            sql.addCampo("sum(desconto) as desconto");

            sql.addGroupBy("cod_interno");
            sql.addSort("cod_interno", true);
            cabecalhoCSV = "Produto;";
        }
        if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_DATA) {
            sql.addCampo("data");
            sql.addCampo("sum(preco_custo) as Quantidade");
            sql.addCampo("sum(quantidade) as qtdProdutos");
            sql.addCampo("count(*) as qtdAcoes");
            sql.addCampo("sum(desconto) as desconto");

            sql.addGroupBy("data");
            sql.addSort("data", true);

            cabecalhoCSV = "Data;";
        }
        if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_LOJA) {
            sql.addCampo("loja");
            sql.addCampo("sum(preco_custo) as Quantidade");
            sql.addCampo("sum(quantidade) as qtdProdutos");
            sql.addCampo("count(*) as qtdAcoes");
            sql.addCampo("sum(desconto) as desconto");

            sql.addGroupBy("loja");
            sql.addSort("loja", true);
            cabecalhoCSV = "Loja;";

        }
        // Grouped and sorted by store first and then PDV, so PDV numbers restart under each store.
        // The CSV header therefore gets two titles.
        if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_PDV) {
            sql.addCampo("loja");
            sql.addCampo("num_pdv");
            sql.addCampo("sum(preco_custo) as Quantidade");
            sql.addCampo("sum(quantidade) as qtdProdutos");
            sql.addCampo("count(*) as qtdAcoes");
            sql.addCampo("sum(desconto) as desconto");

            sql.addGroupBy("loja");
            sql.addGroupBy("num_pdv");

            sql.addSort("loja", true);
            sql.addSort("num_pdv", true);

            cabecalhoCSV = "Loja; Pdv;";

        }

        if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_TIPO) {
            sql.addCampo("tipo");
            sql.addCampo("sum(preco_custo) as Quantidade");
            sql.addCampo("sum(quantidade) as qtdProdutos");
            sql.addCampo("count(*) as qtdAcoes");
            sql.addCampo("sum(desconto) as desconto");

            sql.addGroupBy("tipo");
            sql.addSort("tipo", true);
            cabecalhoCSV = "Tipo;";
        }
        if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_NENHUM) {
            // The ungrouped mode returns every raw row, ordered by date, store, PDV and coupon, so
            // each coupon's discounts stay together.
            sql.addCampo("*");
            sql.addSort("data", true);
            sql.addSort("loja", true);
            sql.addSort("num_pdv", true);
            sql.addSort("num_cupom", true);
            cabecalhoCSV = "";
        }

        // The range bounds use >= and <=, so both ends are included; a single day is selected by
        // giving the same start and end date.
        sql.addCampo("data", con.toString(getPeriodoIni()), true, ">=");
        sql.addCampo("data", con.toString(getPeriodoFim()), true, "<=");

        sql.addCampo("loja", con.toString(getLojaIni()), true, ">=");
        sql.addCampo("loja", con.toString(getLojaFim()), true, "<=");

        sql.addCampo("num_pdv", con.toString(getPdvIni()), true, ">=");
        sql.addCampo("num_pdv", con.toString(getPdvFim()), true, "<=");

        // A type or casadinha value of 0 or less means all; only positive values add an equality
        // condition.
        if (getTipo() > 0) {
            sql.addCampo("tipo", con.toString(getTipo()), true);
        }
        if (getCasadinha() > 0) {
            sql.addCampo("cod_casadinha", con.toString(getCasadinha()), true);
        }

        // The store restriction for the user comes back as a ready-made condition. It is added
        // with an empty value and empty operator so the text is used as the whole condition, and
        // it is skipped when the user has no restriction.
        String filtro = aux.getFiltroLoja("loja", getUsuario());
        if (!filtro.equals("")) {
            sql.addCampo(filtro, "", true, "");
        }

        return con.getRecordSet(sql.getSelect());
    }

    /**
     * Runs the full report query just to see whether there is at least one row, so a caller can
     * avoid producing an empty report.
     */
    public boolean existeDados() {
        IRecordSet rst = getRst();
        boolean existe = rst.next();
        rst.close();
        return existe;
    }

    /**
     * Gerar o cabecalho apartir dos filtros recebidos.
     */
    public void gerarCabecalho() {
        try {
            AutomacaoAuxiliar aux = new AutomacaoAuxiliar(getConexao());
            // Filters are cleared first because this can run more than once on the same object,
            // for example once per generated document.
            super.clearFiltros();

            // The grouping label is looked up by the grouping code turned into a string, so the
            // map returned by getTipoAgrupamentoDesc must use string keys.
            super.addFiltro(lblAgrupamento + this.getTipoAgrupamentoDesc().get(String.valueOf(getTipoAgrupamento())));
            super.addFiltro(lblPeriodo + UtilDate.format(getPeriodoIni(), "dd/MM/yyyy") + lblSeparador + UtilDate.format(getPeriodoFim(), "dd/MM/yyyy"));

            super.addFiltro(lblLoja + Funcoes.format(getLojaIni(), "0000") + lblSeparador + Funcoes.format(getLojaFim(), "0000"));
            super.addFiltro(lblPdv + Funcoes.format(getPdvIni(), "000") + lblSeparador + Funcoes.format(getPdvFim(), "000"));
            // Reuses the same label mapping as the table rows; with no type chosen it shows the
            // "all" label instead.
            if (getTipo() > 0) {
                super.addFiltro(lblTipo + getTipo(getTipo()));
            } else {
                super.addFiltro(lblTipo + lblTodos);
            }
            String filtro = aux.getFiltroLojasString(getUsuario());
            if (!filtro.equals("")) {
                addFiltro("Lojas do Usuário: " + filtro);
            }
            super.printFiltros();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void gerarExcel(HttpServletResponse response) {
        // getRst must run before the header line is built, because it is what sets cabecalhoCSV
        // for the chosen grouping.
        IRecordSet rst = getRst();
        try {
            // Clears anything already buffered in the response before the CSV headers are set.
            response.reset();
            response.setContentType("application/csv");
            // The file name carries the current date and time, for example
            // RelDescCasadinha_ddMMyyyy_HHmmss.csv.
            response.addHeader("Content-Disposition", "filename=RelDescCasadinha_" + UtilDate.format(UtilDate.now(), "ddMMyyyy") + "_" + UtilDate.format(UtilDate.now(), "HHmmss") + ".csv;");
            PrintWriter saida = response.getWriter();

            String linha = "";

            // This next() moves the record set to its first row. Every geraCSV method therefore
            // uses do-while, reading the current row before advancing; a plain while loop would
            // drop the first row.
            if (!rst.next()) {
                linha += ";;Não existe informação.;";
                saida.print(linha + "\r\n");
                rst.close();
                return;
            }
            linha = "Relatório de Desconto;Casadinha";
            saida.print(linha + "\r\n\n");

            if (getTipoAgrupamento() == RelDescontoData.TIPO_AGRUPAMENTO_NENHUM) {
                geraCSVNenhum(saida, rst);
                // The ungrouped writer prints its own header and totals and closes rst itself; the
                // finally block below still runs its own close.
                return;
            }
            linha = cabecalhoCSV + "Qtde Promovido;Qtde Produtos;Qtde Ações;Total Desconto";

            saida.print(linha + "\r\n");

            // Setando os valores default antes de iniciar procedimentos.
            this.qtdePromovido = 0;
            this.qtdeProdutos = 0;
            this.qtdeAcoes = 0;
            this.totalDesconto = 0;

            switch (getTipoAgrupamento()) {
                case RelDesconto.TIPO_AGRUPAMENTO_LOJA:
                    geraCSVLoja(rst, saida);
                    break;
                case RelDesconto.TIPO_AGRUPAMENTO_DATA:
                    geraCSVDia(rst, saida);
                    break;
                case RelDesconto.TIPO_AGRUPAMENTO_PDV:
                    geraCSVPdv(rst, saida);
                    break;
                case RelDesconto.TIPO_AGRUPAMENTO_TIPO:
                    geraCSVTipo(rst, saida);
                    break;
                case RelDesconto.TIPO_AGRUPAMENTO_PRODUTO:
                    geraCSVProduto(rst, saida);
                    break;
                case RelDesconto.TIPO_AGRUPAMENTO_CASADINHA:
                    geraCSVCasadinha(rst, saida);
                    break;
                default:
                    break;
            }
            // Totalizando
            linha = "";
            // Pads the label with one field per grouping column so the totals line up under their
            // columns. Java's split drops the trailing empty piece, so "Loja;" counts 1 and "Loja;
            // Pdv;" counts 2.
            linha = "Totais" + Funcoes.fill("", ";", cabecalhoCSV.split(";").length);
            linha += Funcoes.format(qtdePromovido, "######0") + ";";
            linha += Funcoes.format(qtdeProdutos, "######0") + ";";
            linha += Funcoes.format(qtdeAcoes, "######0") + ";";
            linha += Funcoes.format(totalDesconto, "###,###,##0.00");
            saida.print(linha + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                rst.close();
            } catch (Exception e) {
                Sistema.log.write("Erro ao fechar rst.");
            }
        }
    }

    /**
     * Writes raw rows with their own header. It keeps local counters, so the shared total fields
     * are left untouched.
     */
    private void geraCSVNenhum(PrintWriter saida, IRecordSet rst) {

        int totalRegistros = 0;
        double totalDesconto = 0;
        String linha = "Casadinha;Data;Loja;Pdv;Cupom;Produto;Valor Desconto";
        try {
            saida.print(linha + "\r\n");
            do {
                // Codes are turned into labels the same way eventLine does for the PDF, with one
                // casadinha query and one product lookup per row.
                linha = getCasadinha(rst.getInt("COD_CASADINHA")) + ";";
                linha += UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";";
                linha += Funcoes.format(rst.getInt("LOJA"), "0000") + ";";
                linha += Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";";
                linha += Funcoes.format(rst.getInt("NUM_CUPOM"), "000000") + ";";
                linha += getProduto(rst.getInt("COD_INTERNO")) + ";";
                linha += Funcoes.format(rst.getDouble("DESCONTO"), "###,###,##0.00");

                // Geracao da Linha
                saida.print(linha + "\r\n");

                // Atualizando totalizadores
                totalRegistros++;
                totalDesconto += rst.getDouble("DESCONTO");
            } while (rst.next());

            // Totalizando Global
            saida.print("\r\n");

            // Six leading separators put both summary lines under the seventh column, Valor
            // Desconto, after a blank line.
            linha = ";;;;;;Total de Descontos: " + Funcoes.format(totalDesconto, "###,###,##0.00");
            saida.print(linha + "\r\n");

            linha = ";;;;;;Total de Registros: " + totalRegistros;
            saida.print(linha + "\r\n");

        } catch (Exception e) {
            // Only the log gets the error, so the downloaded file simply ends at the row that
            // failed.
            Sistema.log.write("Erro ao preencher TIPO_AGRUPAMENTO_NENHUM");
        } finally {
            try {
                rst.close();
            } catch (Exception e) {
                Sistema.log.write("Erro ao fechar rst.");
            }
        }
    }

    /**
     * Each geraCSV writer prints one line per grouped row: the readable key, then the four
     * aggregates from getCamposDefault, which also updates the totals.
     */
    private void geraCSVLoja(IRecordSet rst, PrintWriter saida) {

        do {
            saida.print(getLoja(rst.getInt("LOJA")) + ";" + getCamposDefault(rst) + "\r\n");
        } while (rst.next());
    }

    private void geraCSVDia(IRecordSet rst, PrintWriter saida) {

        do {
            saida.print(UtilDate.format(rst.getDate("DATA"), "dd/MM/yyyy") + ";" + getCamposDefault(rst) + "\r\n");
        } while (rst.next());
    }

    private void geraCSVPdv(IRecordSet rst, PrintWriter saida) {
        do {
            // Writes two key fields, matching the two titles that getRst puts in cabecalhoCSV for
            // this grouping.
            saida.print(getLoja(rst.getInt("LOJA")) + ";" + Funcoes.format(rst.getInt("NUM_PDV"), "000") + ";" + getCamposDefault(rst) + "\r\n");

        } while (rst.next());
    }

    private void geraCSVTipo(IRecordSet rst, PrintWriter saida) {
        do {
            saida.print(getTipo(rst.getInt("TIPO")) + ";" + getCamposDefault(rst) + "\r\n");
        } while (rst.next());
    }

    private void geraCSVProduto(IRecordSet rst, PrintWriter saida) {

        do {
            saida.print(getProduto(rst.getInt("COD_INTERNO")) + ";" + getCamposDefault(rst) + "\r\n");
        } while (rst.next());

    }

    private void geraCSVCasadinha(IRecordSet rst, PrintWriter saida) {
        do {
            saida.print(getCasadinha(rst.getInt("COD_CASADINHA")) + ";" + getCamposDefault(rst) + "\r\n");

        } while (rst.next());
    }

    /**
     * Has a side effect: every call adds the current row into the four total fields that
     * gerarExcel prints at the end, so it must be called exactly once per row.
     */
    private String getCamposDefault(IRecordSet rst) {
        // Atualizando totalizador
        qtdePromovido += rst.getDouble("QUANTIDADE");
        qtdeProdutos += rst.getDouble("QTDPRODUTOS");
        qtdeAcoes += rst.getDouble("QTDACOES");
        totalDesconto += rst.getDouble("DESCONTO");

        // Counts use the "######0" mask and the discount uses the two-decimal grouped mask, the
        // same masks as the matching PDF columns.
        return Funcoes.format(rst.getDouble("QUANTIDADE"), "######0") + ";" + Funcoes.format(rst.getDouble("QTDPRODUTOS"), "######0") + ";" + Funcoes.format(rst.getDouble("QTDACOES"), "######0") + ";" + Funcoes.format(rst.getDouble("DESCONTO"), "###,###,##0.00");

    }

}
